/*
 * Handles the asynchronous answer to the network alarm-output query that
 * LivePlayControl.onAlarmClick sends after showing a loading indicator. Both callbacks first
 * dismiss that indicator. They then either report the failure as a toast or, with a non-empty
 * result, open the alarm output screen. The device and camera captured at construction supply the
 * name and extras, so the outcome refers to the item that was current when the query was sent.
 */
package unnamed;

import android.content.Intent;

import com.ezviz.ezdatasource.AsyncListener;
import com.ezviz.ezdatasource.From;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.liveview.alarmoutput.AlarmOutputActivity;
import com.elvoro.iVMS.app.CustomApplication;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.HCNetSDKException;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;

import java.util.ArrayList;

final class DeviceOperationListener extends AsyncListener {
    final LivePlayControl owner;
    final DeviceInfoEx deviceInfo;
    /**
     * Only its channel number is read, as an extra for the launched screen.
     */
    final DeviceState cameraInfo;

    DeviceOperationListener(LivePlayControl owner, DeviceInfoEx deviceInfo, DeviceState cameraInfo) {
        super();
        this.owner = owner;
        this.deviceInfo = deviceInfo;
        this.cameraInfo = cameraInfo;
    }

    // 获取报警输出配置失败
    @Override
    public final void onError(Object obj) {
        // The toast depends on the exception type. A network SDK error shows the generic failure
        // text followed by its code in parentheses, e.g. code 2003 appends "(2003)". A device SDK
        // error shows "name: [description]" from AppErrorManager. Anything else shows the generic
        // text alone.
        Exception exception = (Exception) obj;
        owner.opAgent.dismissLoading();
        if (exception instanceof VideoGoNetSDKException) {
            VideoGoNetSDKException videoGoNetSDKException = (VideoGoNetSDKException) exception;
            StringBuilder append = new StringBuilder().append(owner.activity.getString(R.string.operational_fail)).append("(");
            int errorCode = videoGoNetSDKException.getErrorCode();
            Utils.showToast(owner.activity, append.append(errorCode).append(")").toString());
        } else if (exception instanceof HCNetSDKException) {
            HCNetSDKException sdkException = (HCNetSDKException) exception;
            String description = AppErrorManager.getInstance().getErrorDescription(sdkException.getErrorCode());
            String name = deviceInfo.getName();
            Utils.showToast(owner.activity, name + ": [" + description + "]");
        } else {
            Utils.showToastById(owner.activity, R.string.operational_fail);
        }
    }

    @Override
    public final void onResult(Object obj, From from) {
        ArrayList arrayList = (ArrayList) obj;
        owner.opAgent.dismissLoading();
        // An empty list only shows the zero-outputs toast. A non-empty one is sent as a parcelable
        // list extra, so its elements must be Parcelable.
        if (arrayList.size() > 0) {
            Intent intent = new Intent();
            intent.setClass(owner.activity, AlarmOutputActivity.class);
            intent.putParcelableArrayListExtra("OutputAlarmConfigs", arrayList);
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
            intent.putExtra("com.videogo.EXTRA_CHANNEL_NO", cameraInfo.getChannelNo());
            intent.putExtra("com.videogo.EXTRA_DEVICE_TYPE", 1);
            // Request code 3 is also what AlarmOutputTask uses for local devices.
            owner.activity.startActivityForResult(intent, 3);
            if (CustomApplication.getInstance().settings.useSlideTransition()) {
                owner.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } else {
                owner.activity.overridePendingTransition(R.anim.popup_show, R.anim.popup_dismiss);
            }
        } else {
            Utils.showToast(owner.activity, owner.activity.getResources().getString(R.string.kZeroAlarmOutput));
        }
    }
}
