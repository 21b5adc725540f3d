package com.hikvision.hikconnect.devicemgt;

import android.text.TextUtils;

import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.restful.bean.req.UpdateCameraName;
import com.videogo.restful.bean.req.UpdateDetectorName;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.cameramgr.UpdateCameraNameReq;
import com.videogo.restful.model.cameramgr.UpdateCameraNameResp;
import com.videogo.restful.model.devicemgr.UpdateDetectorNameReq;
import com.videogo.restful.model.devicemgr.UpdateDetectorNameResp;
import com.videogo.util.LogUtil;

import unnamed.CasClientManager;
import unnamed.LocalInfo;

/**
 * Background thread that sends the rename request for the activity's current mode and posts 1001
 * (failure) or 1002 (success) to its handler.
 */
final class ModifyDeviceNameActivity$7 extends Thread {
    final ModifyDeviceNameActivity activity;

    ModifyDeviceNameActivity$7(ModifyDeviceNameActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        // 100000 marks "no error". Only a VideoGoNetSDKException replaces it, so the log-only
        // branches below also reach the success path.
        int errorCode = 100000;
        try {
            switch (activity.mode) {
                case 2:
                {
                    CasClientManager manager = activity.deviceInfoCtrl;
                    CameraInfoEx cameraInfo = activity.cameraInfo;
                    String name = activity.newName;
                    if (cameraInfo == null)
                    {
                        LogUtil.d("DeviceInfoCtrl", "modifyCameraName-> cameraInfo is null");
                    } else
                    if (name != null && !name.equals(""))
                    {
                        String cameraId = cameraInfo.getCameraId();
                        if (cameraId != null && !cameraId.equals(""))
                        {
                            UpdateCameraName param = new UpdateCameraName();
                            param.setCameraID(cameraId);
                            param.setName(name);
                            manager.cloudFileClient.restClient.request(new UpdateCameraNameReq().buidParams(param), "/api/camera/updateName", new UpdateCameraNameResp());
                            // The cached camera name is updated only after the request returns
                            // without throwing.
                            cameraInfo.setCameraName(name);
                        } else
                        {
                            LogUtil.d("DeviceInfoCtrl", "modifyCameraName-> camera id is null");
                        }
                    } else
                    {
                        LogUtil.d("DeviceInfoCtrl", "modifyCameraName-> camera name is null");
                    }
                    break;
                }

                case 1:
                    activity.deviceInfoCtrl.setDeviceName(activity.deviceInfo.getDeviceSerial(), activity.newName);
                    // Syncs local device info after the server rename has succeeded; a throw skips
                    // this.
                    CameraMgtCtrl.syncDeviceInfo(activity, activity.deviceInfo);
                    break;

                case 4:
                {
                    CasClientManager manager = activity.deviceInfoCtrl;
                    String deviceSerial = activity.peripheralInfo.deviceSerial;
                    String channelSerial = activity.peripheralInfo.channelSerial;
                    String name = activity.newName;
                    if (TextUtils.isEmpty(deviceSerial))
                    {
                        LogUtil.d("DeviceInfoCtrl", "modifyDetectorName -> deviceSerial is empty");
                    } else
                    if (TextUtils.isEmpty(channelSerial))
                    {
                        LogUtil.d("DeviceInfoCtrl", "modifyDetectorName -> channelSerial is empty");
                    } else
                    if (TextUtils.isEmpty(name))
                    {
                        LogUtil.d("DeviceInfoCtrl", "modifyDetectorName -> name is empty");
                    } else
                    {
                        UpdateDetectorName param = new UpdateDetectorName();
                        param.setChannelSerial(channelSerial);
                        param.setDeviceSerial(deviceSerial);
                        param.setName(name);
                        // Only the server is updated here. Local peripheralInfo keeps its old
                        // name, and the new one goes back to the caller through EXTRA_NAME.
                        manager.cloudFileClient.restClient.request(new UpdateDetectorNameReq().buidParams(param), "/api/device/detector/update", new UpdateDetectorNameResp());
                    }
                    break;
                }
            }
        }
        catch(VideoGoNetSDKException e)
        {
            errorCode = e.getErrorCode();
        }
        if(errorCode != 100000)
        {
            activity.handler.obtainMessage(1001, errorCode, 0).sendToTarget();
        } else
        {
            // Flagged before the success message so other screens see the change.
            LocalInfo.getInstance().dataChanged = true;
            activity.handler.obtainMessage(1002).sendToTarget();
        }
    }
}
