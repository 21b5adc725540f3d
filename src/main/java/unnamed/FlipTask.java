/*
 * Runs one display command on a camera in the background while a non-cancelable loading dialog is
 * shown, then shows a success toast or an error message chosen by code. flip sends the CENTER
 * command for the camera's channel. If the operation code or key is missing, it first fetches both
 * and caches them on the device object. It then picks a local, net or server route from the
 * device's status fields. Failures arrive as a CASClientSDKException, whose code is stored in
 * errorCode for onPostExecute to read.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.hc.CASClient.ST_DEV_INFO;
import com.hc.CASClient.ST_DISPLAY_INFO;
import com.hc.CASClient.ST_SERVER_INFO;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.CASClientSDKException;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.List;

public final class FlipTask extends HikAsyncTask {
    private Dialog waitDialog;
    private DeviceInfoEx device;
    private CameraInfoEx camera;
    private Context context;
    /**
     * Set only by flip when it fails; stays 0 after success.
     */
    private int errorCode = 0;

    public FlipTask(Context context, DeviceInfoEx device, CameraInfoEx camera) {
    	this.context = context;
    	this.camera = camera;
    	this.device = device;
    }
    
    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        // Non-cancelable, so back presses don't close it; only onPostExecute dismisses it.
        waitDialog = new LoadingDialog(context);
        waitDialog.setCancelable(false);
        waitDialog.show();
    }
    
    @Override
    public final Object doInBackground(Object[] params) {
        return flip();
    }

    @Override
    public final void onPostExecute(Object result) {
        // doInBackground always returns flip's Boolean, so both casts here hold.
        super.onPostExecute((Boolean) result);
        waitDialog.dismiss();
    
        if (((Boolean) result).booleanValue()) {
            Utils.showToast(context, R.string.set_ptz_flip_success);
        } else {
        	// Any code not listed below falls to the generic flip failure message, with the code
        	// shown.
        	switch (errorCode) {
        	case 99991:
        		Utils.showToast(context, R.string.encrypt_password_open_fail_networkexception);
        		break;
        	case 106002:
        		ActivityUtils.openVerifySignature(context, null);
        		break;
        	case 99997:
        		// This branch casts the context, so it needs the task to have been created with an
        		// Activity.
        		ActivityUtils.redirectToLogin((Activity) context);
        		break;
        	case 380450:
        	case 380456:
        	    Utils.showErrorToast(context, R.string.camera_lens_too_busy, errorCode);
                break;
        	case 380451:
        	    Utils.showErrorToast(context, R.string.ptz_control_timeout_sound_lacalization_failed, errorCode);
        	    break;
        	case 380452:
        	    Utils.showErrorToast(context, R.string.ptz_control_timeout_cruise_track_failed, errorCode);
                break;
        	case 380453:
        	    Utils.showErrorToast(context, R.string.ptz_preset_invalid_position_failed, errorCode);
                break;
        	case 380454:
        	    Utils.showErrorToast(context, R.string.ptz_preset_current_position_failed, errorCode);
                break;
        	case 380455:
        	    Utils.showErrorToast(context, R.string.ptz_preset_sound_localization_failed, errorCode);
                break;
        	case 380459:
        	    Utils.showErrorToast(context, R.string.ptz_operation_failed, errorCode);
        	    break;
            case 380461:
                Utils.showErrorToast(context, R.string.ptz_privacying_failed, errorCode);
                break;
                
        	// These four codes share one message, as do 380450 and 380456 above.
        	case 380457:
        	case 380458:
        	case 380462:
        	case 380463:
        	    Utils.showErrorToast(context, R.string.ptz_operation_too_frequently, errorCode);
                break;
                
    		case 380460:
    		    Utils.showErrorToast(context, R.string.ptz_preset_exceed_maxnum_failed, errorCode);
    		    break;        		
            case 380464:
                Utils.showErrorToast(context, R.string.ptz_mirroring_failed, errorCode);
                break;
        	default:
        		Utils.showErrorToast(context, R.string.set_ptz_flip_fail, errorCode);
        		break;
        	}
        }
    }
    
    private Boolean flip() {
     	try {
     		CasClientManager casManager = CasClientManager.getInstance();
     		DeviceInfoEx deviceInfo = device;
     		CameraInfoEx cameraInfo = camera;
     		if (deviceInfo != null && cameraInfo != null && casManager.casClient != null) {
     			// The session id is read once and reused for every attempt.
     			String sessionId = casManager.loginInfo.getSessionId();
     			int attempt = 0;
     			// attempt starts at 0 and is incremented first, so the body runs at most four
     			// times (attempts 1 to 4), and a failing fourth attempt throws.
     			while (attempt <= 3) {
     				attempt++;
     				List<ST_DEV_INFO> devInfoList = new ArrayList<>();
     				ST_SERVER_INFO serverInfo = new ST_SERVER_INFO();
     				serverInfo.szServerIP = deviceInfo.getCasIp();
     				serverInfo.nServerPort = deviceInfo.getCasPort();
     				// An operation code and key are fetched only when either is missing. They are
     				// stored on the device object, so later attempts reuse them.
     				if (deviceInfo.operationCode == null || deviceInfo.encryptKey == null) {
     					int lastError = 0;
     					// Up to three fetch tries. Each records the SDK's last error offset by
     					// 380000, so SDK error 42 becomes 380042, and only the last try's error
     					// survives.
     					for (int i = 0; i < 3; i++) {
     						boolean gotCode = casManager.casClient.getDevOperationCodeEx(serverInfo, sessionId,
     								casManager.hardwareCode, new String[]{deviceInfo.getDeviceSerial()}, 1, devInfoList);
     						lastError = casManager.casClient.getLastError() + 380000;
     						if (gotCode && devInfoList.size() > 0) {
     							deviceInfo.operationCode = devInfoList.get(0).szOperationCode;
     							deviceInfo.encryptKey = devInfoList.get(0).szKey;
     							deviceInfo.encryptType = devInfoList.get(0).enEncryptType;
     							break;
     						}
     					}
     					// No try yielded both values, so the last error ends the whole flip.
     					if (deviceInfo.operationCode == null || deviceInfo.encryptKey == null) {
     						throw new CASClientSDKException("getDevOperationCode null", lastError);
     					}
     				}
     				ST_DEV_INFO devInfo = new ST_DEV_INFO();
     				devInfo.szDevSerial = deviceInfo.getDeviceSerial();
     				devInfo.szOperationCode = deviceInfo.operationCode;
     				devInfo.szKey = deviceInfo.encryptKey;
     				devInfo.enEncryptType = deviceInfo.encryptType;
     				// direct addresses are used when the device is reachable locally or over the net
     				boolean throughCas;
     				// serverInfo still holds the server address set above; only the two direct
     				// branches overwrite it.
     				if (deviceInfo.getLocalNetStatus() == 1) {
     					serverInfo.szServerIP = deviceInfo.getLocalIp();
     					serverInfo.nServerPort = deviceInfo.getLocalCmdPort();
     					throughCas = false;
     				} else if (deviceInfo.getUpnpStatus() != 1) {
     					throughCas = true;
     				} else {
     					serverInfo.szServerIP = deviceInfo.getNetIp();
     					serverInfo.nServerPort = deviceInfo.getNetCmdPort();
     					throughCas = false;
     				}
     				// The command goes to this camera's channel, with szRes empty.
     				ST_DISPLAY_INFO displayInfo = new ST_DISPLAY_INFO();
     				displayInfo.szCommand = "CENTER";
     				displayInfo.iChannel = cameraInfo.getChannelNo();
     				displayInfo.szRes = "";
     				boolean success = casManager.casClient.displayCtrl(sessionId, serverInfo, devInfo, displayInfo, throughCas);
     				// Uses the same 380000 offset as above and is read right after the call, so
     				// the error belongs to displayCtrl.
     				int lastError = casManager.casClient.getLastError() + 380000;
     				if (success) {
     					break;
     				}
     				// Other errors simply retry with the cached code; on the fourth attempt either
     				// path throws with this error.
     				if (lastError != 380042 && lastError != 380003) {
     					if (attempt > 3) {
     						throw new CASClientSDKException("displayCtrl null", lastError);
     					}
     				} else {
     					// drop the cached operation code so the next attempt fetches a new one
     					deviceInfo.operationCode = null;
     					deviceInfo.encryptKey = null;
     					if (attempt > 3) {
     						throw new CASClientSDKException("displayCtrl null", lastError);
     					}
     				}
     			}
     		}
     		// A successful displayCtrl breaks out of the loop to here.
     		return Boolean.TRUE;
    	} catch (CASClientSDKException e) {
    		// Only this exception is caught; the code it carries chooses the message in
    		// onPostExecute.
    		errorCode = e.getErrorCode();
    		return Boolean.FALSE;
    	}
    }
}
