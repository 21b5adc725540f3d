/*
 * Shows a seconds picker seeded from the device's stored open duration. On save it reads the
 * device's lock list, writes the new duration onto the first lock (or onto a new enabled lock with
 * id 1 when the list is empty or null), and sends the whole list back. Both requests run on an IO
 * thread and the result is delivered on the main thread. Only a successful response updates
 * dskConfig.openDuration and extStatus.openDoorTime on the shared DeviceInfoEx and notifies
 * whichever listener was given; any failure shows a toast and leaves the device object unchanged.
 */
package com.hikvision.hikconnect.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.hikvision.hikconnect.R;
import com.videogo.device.DeviceExtStatus;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.http.bean.isapi.niko.LocksParams;
import com.videogo.pre.http.bean.isapi.niko.ResponseStatus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import unnamed.NikoDeviceRepository;

/**
 * Picks how many seconds a door station keeps its door open, sends it to the device's first lock
 * and, once the device accepts it, stores it on the device and tells the listener.
 */
public class DskTimeDialog {

    public interface OnSaveListener {
        void onSaved();
    }

    public interface OnTimeSavedListener {
        void onTimeSaved();
    }

    /**
     * Bounds of the picker; a stored value outside them is clamped when the dialog opens, so 0
     * shows as 1 and 300 as 255.
     */
    private static final int MIN_SECONDS = 1;
    private static final int MAX_SECONDS = 255;

    private final Context context;
    private final DeviceInfoEx deviceInfo;
    /**
     * At most one of the two listeners is non-null, because each public constructor passes null
     * for the other; onNext calls whichever is set.
     */
    private final OnSaveListener saveListener;
    private final OnTimeSavedListener timeSavedListener;

    public DskTimeDialog(Context context, DeviceInfoEx deviceInfo, OnSaveListener listener) {
        this(context, deviceInfo, listener, null);
    }

    public DskTimeDialog(Context context, DeviceInfoEx deviceInfo, OnTimeSavedListener listener) {
        this(context, deviceInfo, null, listener);
    }

    private DskTimeDialog(Context context, DeviceInfoEx deviceInfo, OnSaveListener saveListener,
                          OnTimeSavedListener timeSavedListener) {
        this.context = context;
        this.deviceInfo = deviceInfo;
        this.saveListener = saveListener;
        this.timeSavedListener = timeSavedListener;
    }

    /**
     * Builds a fresh picker on each call; the value is read only when Save is pressed, and Cancel
     * closes the dialog without sending anything.
     */
    public void show() {
        final NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(MIN_SECONDS);
        picker.setMaxValue(MAX_SECONDS);
        picker.setValue(Math.max(MIN_SECONDS, Math.min(MAX_SECONDS, currentSeconds())));
        new AlertDialog.Builder(context)
                .setView(picker)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        save(picker.getValue());
                    }
                })
                .show();
    }

    /**
     * dskConfig takes precedence over extStatus; with neither present the picker starts at
     * MIN_SECONDS.
     */
    private int currentSeconds() {
        if (deviceInfo.dskConfig != null) {
            return deviceInfo.dskConfig.openDuration;
        }
        return deviceInfo.extStatus != null ? deviceInfo.extStatus.openDoorTime : MIN_SECONDS;
    }

    /**
     * The lock list is fetched before writing, so entries after the first are sent back as this
     * code received them and only the first entry's open duration changes.
     */
    private void save(final int seconds) {
        final String serial = deviceInfo.getDeviceSerial();
        NikoDeviceRepository.INSTANCE.getLocksList(serial).rxRemote()
                .flatMap(new Func1<List<LocksParams>, Observable<ResponseStatus>>() {
                    @Override
                    public Observable<ResponseStatus> call(List<LocksParams> locks) {
                        List<LocksParams> changed = new ArrayList<LocksParams>();
                        if (locks != null) {
                            changed.addAll(locks);
                        }
                        // With an empty or null list, a single lock with id 1, enabled, is sent so
                        // the duration still has a target.
                        if (changed.isEmpty()) {
                            LocksParams lock = new LocksParams();
                            lock.setLockId(1);
                            lock.setEnable(true);
                            changed.add(lock);
                        }
                        changed.get(0).setOpenDuration(seconds);
                        // The set request starts only after the get emits; an error in either
                        // request goes straight to onError.
                        return NikoDeviceRepository.INSTANCE.setLocksList(serial, changed).rxRemote();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseStatus>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog has already closed when Save was pressed, so this toast is
                        // the only sign of a failed request.
                        Toast.makeText(context, R.string.operational_fail, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ResponseStatus status) {
                        // A response that arrives but is null or not successful counts as a
                        // failure, and the local copy stays as it was.
                        if (status == null || !status.isSuccess()) {
                            Toast.makeText(context, R.string.operational_fail, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Both stored fields are written, creating their holders if needed, so
                        // currentSeconds returns the new value next time whichever field it reads.
                        if (deviceInfo.dskConfig == null) {
                            deviceInfo.dskConfig = new DeviceInfoEx.DskConfig();
                        }
                        deviceInfo.dskConfig.openDuration = seconds;
                        if (deviceInfo.extStatus == null) {
                            deviceInfo.extStatus = new DeviceExtStatus();
                        }
                        deviceInfo.extStatus.openDoorTime = seconds;
                        if (saveListener != null) {
                            saveListener.onSaved();
                        }
                        if (timeSavedListener != null) {
                            timeSavedListener.onTimeSaved();
                        }
                    }
                });
    }
}
