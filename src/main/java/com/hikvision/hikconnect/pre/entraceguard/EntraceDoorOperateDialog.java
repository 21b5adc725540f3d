package com.hikvision.hikconnect.pre.entraceguard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.hikvision.hikconnect.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IVideoIntercomBiz;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Asks to confirm a door command of an access-control device and sends it: operation 1 opens the
 * door, 0 closes it. The dialog shows itself when created; on success the device's door status
 * follows the command.
 */
public class EntraceDoorOperateDialog implements DialogInterface.OnClickListener {

    public interface OnUnlockListener {
        void onUnlockClick(int doorNo);
    }

    /**
     * Set by the live view, whose own unlock click opens this dialog: the dialog sends the command
     * itself and does not call back into onUnlockClick, which would open it again.
     */
    public OnUnlockListener operateListener;

    private final Context context;
    private final DeviceInfoEx deviceInfo;
    private final int operation;

    public EntraceDoorOperateDialog(Context context, DeviceInfoEx deviceInfo, int operation) {
        this.context = context;
        this.deviceInfo = deviceInfo;
        this.operation = operation;
        new AlertDialog.Builder(context)
                .setTitle(deviceInfo.getName())
                .setMessage(operation == 1 ? R.string.entrace_open_door_confirm : R.string.entrace_close_door_confirm)
                .setPositiveButton(R.string.confirm, this)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        IVideoIntercomBiz intercomBiz = BizFactory.create(IVideoIntercomBiz.class);
        intercomBiz.unlock(operation, deviceInfo.getDeviceSerial(), 1, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context, R.string.video_intercom_failed_in_unlock, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Object o) {
                        if (deviceInfo.doorStatusInfo == null) {
                            deviceInfo.doorStatusInfo = new DeviceInfoEx.DoorStatusInfo();
                        }
                        deviceInfo.doorStatusInfo.status = operation;
                        if (operation == 1) {
                            Toast.makeText(context, R.string.unlocked_success, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
