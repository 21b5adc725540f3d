/*
 * Runs on a worker thread to ask the cloud API to change a device's password, reading the serial
 * and the old and new passwords from the SetNewSafeModeActivity that created it. The outcome is
 * posted to that activity's handler as a message code, 0, 1 or 2, for its main-thread handler to
 * act on.
 */
package com.hikvision.hikconnect.devicemgt.safemode;

import android.os.Message;
import android.text.TextUtils;

import com.videogo.restful.bean.req.UpdateDevEncrypt;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.devicemgr.UpdateDevEncryptReq;
import com.videogo.restful.model.devicemgr.UpdateDevEncryptResp;
import com.videogo.util.LogUtil;

import unnamed.CloudFileClient;
import unnamed.LocalInfo;

final class ModifyPasswordRunnable implements Runnable {
    final SetNewSafeModeActivity activity;

    ModifyPasswordRunnable(SetNewSafeModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Renames the running thread, replacing the name given when the Thread was constructed.
        Thread.currentThread().setName("Modify Thread");
        try {
            String featureCode = LocalInfo.getInstance().getHardwareCode();
            CloudFileClient client = CloudFileClient.getInstance();
            UpdateDevEncrypt encrypt = new UpdateDevEncrypt();
            encrypt.setDeviceSerial(activity.deviceSerial);
            encrypt.setFeaturCode(featureCode);
            encrypt.setIsEncrypt(2);
            encrypt.setOldPassword(activity.oldPassword);
            encrypt.setPassword(activity.newPassword);
            encrypt.setValidateCode("");
            Object result = client.restClient.request(new UpdateDevEncryptReq().buidParams(encrypt),
                    "/api/device/updateEncrypt", new UpdateDevEncryptResp());
            // The response object's string form is taken as the encrypted password; a null
            // response counts as empty.
            String encryptPasswd = result != null ? result.toString() : null;

            // A non-empty value is posted as code 2 with the string in obj, and an empty one as
            // code 0; each send is skipped when the activity has no handler.
            if (!TextUtils.isEmpty(encryptPasswd)) {
                if(activity.handler != null) {
                    Message message = activity.handler.obtainMessage();
                    message.what = 2;
                    message.obj = encryptPasswd;
                    activity.handler.sendMessage(message);
                }
                // The value itself is masked in the log.
                LogUtil.d("SetNewSafeModeActivity", "encryptPasswd:->***");
            } else {
                if(activity.handler != null) {
                    Message message = activity.handler.obtainMessage();
                    message.what = 0;
                    activity.handler.sendMessage(message);
                }
            }

        } catch (VideoGoNetSDKException e) {
            if(activity.handler != null) {
                Message message = activity.handler.obtainMessage();
                message.what = 1;
                message.arg1 = e.getErrorCode();
                activity.handler.sendMessage(message);
            }
        }
    }
}
