/*
 * Saves one device's configuration list in the background behind a loading dialog that can't be
 * cancelled. start hands its lists to execute, and doInBackground sends only the first to
 * CasClientManager and records any SDK error code. The result then passes through onSaveResult to
 * onPostExecute(Boolean), which closes the dialog and toasts the outcome. Mode 3 switches all
 * wording to delete; any other mode uses save wording.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;

import java.util.List;

/**
 * <p>保存或删除设备配置的异步任务</p>
 */
public class DeviceSaveTask extends HikAsyncTask {

    /**
     * Stays 0 unless the save throws; a non-zero value picks the error message after the dialog
     * closes.
     */
    private int errorCode = 0;
    private Context context;
    private LoadingDialog progressDialog;
    private String deviceId;
    private int mode = 1;
    
    public DeviceSaveTask(Context context, String deviceId, int mode) {
    	this.context=context;
    	this.deviceId=deviceId;
    	this.mode=mode;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = new LoadingDialog(this.context);
        if (mode == 3) {
            this.progressDialog.setMessageText(this.context.getString(R.string.deleting));
        } else {
            this.progressDialog.setMessageText(this.context.getString(R.string.saving));
        }
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

	
    /**
     * start must receive at least one list, since params[0] is read unconditionally.
     */
    private Boolean saveDevices(List... params) {
        try {
        	CasClientManager.getInstance().saveDeviceConfig(deviceId, params[0]);
            return true;
        } catch (VideoGoNetSDKException e) {
            this.errorCode = e.getErrorCode();
            return false;
        }
    }

    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        this.progressDialog.dismiss();
        if (success.booleanValue()) {
            if (mode == 3) {
                Utils.showToast(this.context, R.string.alarm_message_del_success_txt);
            } else {
                Utils.showToast(this.context, R.string.save_success);
            }
        }
        int error = this.errorCode;
        if (error != 0) {
            // 99991 shows the network-failure text, 106002 opens signature verification, and 99997
            // redirects to login when the context is an Activity. Any other code shows the generic
            // failure text.
            switch (error) {
                default:
                    if (mode == 3) {
                        Utils.showToast(this.context, R.string.alarm_message_del_fail_txt);
                        return;
                    }
                    Utils.showToast(this.context, R.string.save_fail);
                    break;
                case 99991:
                    if (mode == 3) {
                        Utils.showToast(this.context, R.string.alarm_message_del_fail_network_exception);
                        return;
                    }
                    Utils.showToast(this.context, R.string.save_fail_networkexception);
                    break;
                case 106002:
                    ActivityUtils.openVerifySignature(this.context, null);
                    break;
                case 99997:
                    if ((this.context instanceof Activity)) {
                        ActivityUtils.redirectToLogin((Activity) this.context);
                        return;
                    }
                    break;
            }
        }
    }

    @Override
    public final Object doInBackground(Object[] params) {
    	
        // The cast holds only if the array reaching here is a List[], as the varargs array built
        // by start is.
        return saveDevices((List[]) params);
    }

    @Override
    public void onPostExecute(Object arg) {
    	
        onSaveResult((Boolean) arg);
    }

    /** The saved result: the dialog closes and the outcome is shown (onPostExecute(Boolean)). */
    public void onSaveResult(Boolean success) {
        // The Boolean argument makes overload resolution pick onPostExecute(Boolean), so this
        // doesn't loop back into onPostExecute(Object).
        onPostExecute(success);
    }

    /** Saves the first list of the array. */
    public void start(List... lists) {
        execute((Object[]) lists);
    }
}
