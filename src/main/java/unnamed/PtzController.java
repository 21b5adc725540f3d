/*
 * Sends pan-tilt-zoom and display commands for the camera held by a RealPlayManager through a
 * CASClient, and reports failures to a Handler as message 123, with the error code in arg1 and the
 * command in arg2. ptzControl first makes sure the device has an operation code and key. When they
 * are missing, it fetches them over the device's proxy server and caches them on the DeviceInfoEx.
 * It then picks a direct or forwarded route and makes up to four attempts. Successes send no
 * message. The singleton shares one CASClient, CloudFileClient and session id across all callers.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.hc.CASClient.CASClient;
import com.hc.CASClient.ST_DEV_INFO;
import com.hc.CASClient.ST_DISPLAY_INFO;
import com.hc.CASClient.ST_PTZ_INFO;
import com.hc.CASClient.ST_SERVER_INFO;
import com.hikvision.netsdk.HCNetSDK;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PtzController
{
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built controller to
     * other threads.
     */
    private static volatile PtzController instance;
    private CloudFileClient sessionManager;
    public HCNetSDK netSdk;
    private CASClient casClient;
    private LocalInfo settings;
    private String sessionId;
    
    /**
     * sessionId, casClient and netSdk are read once here, so this singleton does not see later
     * changes in LocalInfo or AppManager.
     */
    private PtzController() {
    	settings = LocalInfo.getInstance();
    	casClient = AppManager.getInstance().casClient;
    	netSdk = AppManager.getInstance().netSdk;
        sessionId = settings.getSessionId();
        sessionManager = CloudFileClient.getInstance();
    }
    
    /**
     * Checks instance once without the lock and again inside it. Only the first callers pay for
     * synchronization, and two racing threads still build just one controller.
     */
    public static PtzController getInstance()
    {
        if (instance == null)
            synchronized (PtzController.class)
            {
                if (instance == null)
                    instance = new PtzController();
            }
        return instance;
    }
    
    /**
     * Runs one command on the camera's channel: for example, command 0 with action 100 is sent as
     * UP and START. Command 4 instead sends a display command named by the action alone. A missing
     * device, camera or CAS client reports 400001 with arg2 0 and does nothing else.
     */
    public final void ptzControl(RealPlayManager realPlayManager, Handler handler, int command, int action, int speed)
    {
        LogUtil.debugLog("RealPlayerCtrl", (new StringBuilder("ptzControl:command=")).append(command).append(", action=").append(action).append(", speed=").append(speed).append(", presetIndex=").append(0).toString());
        DeviceInfoEx deviceInfo = realPlayManager.deviceInfo;
        CameraInfoEx cameraInfo = realPlayManager.cameraInfo;
        if (deviceInfo == null || cameraInfo == null || casClient == null)
        {
            sendMessage(handler, 400001, 0);
        } 
        else
        {
            int attempt = 0;
            // The token is fetched once and reused by every attempt and every code request.
            String token = sessionManager.getCasToken();
            do
            {
                // attempt counts up before the check, so previousAttempt runs from 0 to 3 and at
                // most four tries happen; on the fifth pass previousAttempt is 4 and the loop
                // ends.
                int previousAttempt = attempt;
                attempt++;
                if (previousAttempt > 3)
                    break;
                // A fresh list for each attempt collects the device entries returned by
                // getDevOperationCodeEx.
                List list = new ArrayList();
                ST_SERVER_INFO serverInfo = new ST_SERVER_INFO();
                // The getProxyIp()/getProxyPort() server is the default route, and it is replaced below when a direct
                // connection is chosen.
                serverInfo.szServerIP = deviceInfo.getProxyIp();
                serverInfo.nServerPort = deviceInfo.getProxyPort();
                // The code and key live on the shared DeviceInfoEx. Later calls skip this fetch
                // until a failure below clears them.
                if ((deviceInfo.aK == null || deviceInfo.aL == null))
                {
                    int errorCode = 0;
                    int retry = 0;
                    // Makes up to three requests for the operation code. errorCode keeps the last
                    // failure as 380000 plus the CAS error.
                    do
                    {
                        if (retry >= 3)
                            break;
                        boolean gotCode = casClient.getDevOperationCodeEx(serverInfo, token, sessionId, new String[] {
                            deviceInfo.getDeviceSerial()
                        }, 1, list);
                        int lastError = casClient.getLastError();
                        errorCode = lastError + 380000;
                        // Only the first returned entry is used. It supplies the code, the key and
                        // the encryption type.
                        if (gotCode && list.size() > 0)
                        {
                            deviceInfo.aK = ((ST_DEV_INFO)list.get(0)).szOperationCode;
                            deviceInfo.aL = ((ST_DEV_INFO)list.get(0)).szKey;
                            deviceInfo.aM = ((ST_DEV_INFO)list.get(0)).enEncryptType;
                            break;
                        }
                        retry++;
                    } while (true);
                    // If three requests gave no code, the failure is reported once and the method
                    // returns at once. Command failures, by contrast, are retried.
                    if (deviceInfo.aK == null || deviceInfo.aL == null)
                    {
                        sendMessage(handler, errorCode, command);
                        return;
                    }
                }
                // Carries the cached credentials into this attempt's command call.
                ST_DEV_INFO devInfo = new ST_DEV_INFO();
                devInfo.szDevSerial = deviceInfo.getDeviceSerial();
                devInfo.szOperationCode = deviceInfo.aK;
                devInfo.szKey = deviceInfo.aL;
                devInfo.enEncryptType = deviceInfo.aM;
                int ptzModel = deviceInfo.getSupportInt("support_ptz_model");
                // true: forwarded through the server, false: direct connection
                boolean forward;
                // A direct connection is used only for ptzModel 0 or 1 with getForwardDisabled() or getProxyOnNet() equal to
                // 1, and getForwardDisabled() wins when both are 1. Every other case is forwarded.
                if (ptzModel == 1 || ptzModel == 0)
                    if (deviceInfo.getForwardDisabled() == 1)
                    {
                        forward = false;
                        serverInfo.szServerIP = deviceInfo.getCasIp();
                        serverInfo.nServerPort = deviceInfo.getCasPort();
                    } else
                    if (deviceInfo.getProxyOnNet() == 1)
                    {
                        forward = false;
                        serverInfo.szServerIP = deviceInfo.getNetAddress();
                        serverInfo.nServerPort = deviceInfo.getNetCmdPort();
                    } else
                    {
                        forward = true;
                    }
                else
                    forward = true;
                // Logs which of the two routes was chosen.
                if (forward)
                    LogUtil.debugLog("PTZ control info", "\u8F6C\u53D1");
                else
                    LogUtil.debugLog("PTZ control info", "\u76F4\u8FDE");
                boolean ptzCtrl;
                if (command != 4)
                {
                    ST_PTZ_INFO ptzInfo = new ST_PTZ_INFO();
                    ptzInfo.szCommand = commandName(command);
                    ptzInfo.iChannel = cameraInfo.getChannelNo();
                    ptzInfo.szAction = commandName(action);
                    ptzInfo.iSpeed = speed;
                    ptzInfo.iPresetIndex = 0;
                    ptzCtrl = casClient.ptzCtrl(token, serverInfo, devInfo, ptzInfo, forward);
                } else
                {
                    ST_DISPLAY_INFO displayInfo = new ST_DISPLAY_INFO();
                    displayInfo.szCommand = commandName(action);
                    displayInfo.iChannel = cameraInfo.getChannelNo();
                    displayInfo.szRes = "";
                    ptzCtrl = casClient.displayCtrl(token, serverInfo, devInfo, displayInfo, forward);
                }
                // The CAS error is read right after the call and offset by 380000, as the
                // code-fetch errors are.
                int errorCode = casClient.getLastError() + 380000;
                if (ptzCtrl)
                    break;
                // These two codes drop the cached code and key, so the next attempt fetches fresh
                // ones before resending. A failure on the fourth attempt is reported instead.
                if (errorCode == 380042 || errorCode == 380003)
                {
                    deviceInfo.aK = null;
                    deviceInfo.aL = null;
                    if (attempt > 3)
                    {
                        sendMessage(handler, errorCode, command);
                        break;
                    }
                    continue;
                }
                // Any other failure retries silently until the fourth attempt. That attempt's
                // error is reported, and the loop then ends at its next check.
                if (attempt > 3)
                    sendMessage(handler, errorCode, command);
            } while (true);
        }
    }
    
    /**
     * Builds a pooled Message with what set to 123. A null handler only logs, and the message is
     * dropped.
     */
    public static void sendMessage(Handler handler, int arg1, int arg2)
    {
        if (handler == null)
        {
            LogUtil.d("RealPlayerCtrl", (new StringBuilder("sendMessage handler is null:")).append(123).toString());
            return;
        }
        Message message = Message.obtain();
        message.what = 123;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = null;
        handler.sendMessage(message);
    }
    
    public static void sendInvalidParam(Handler handler)
    {
        sendMessage(handler, 400001, 0);
    }
    
    /**
     * Maps the command codes used here to other integers: for example, 0 gives 21 and 100 gives 0.
     * Codes not listed, including 4 and 10, give -1.
     */
    public static int toSdkCommand(int i)
    {
        switch (i)
        {
            case 100:
                return 0;
            case 101:
                return 1;
            case 0:
                return 21;
            case 1:
                return 22;
            case 2:
                return 23;
            case 3:
                return 24;
            case 5:
                return 11;
            case 6:
                return 12;
            case 7:
                return 8;
            case 8:
                return 9;
            case 9:
                return 39;
        }
        return -1;
    }
    
    /**
     * Gives the text sent as a command or action. Codes 102, 10 and 11 have names here but no
     * toSdkCommand entry. Unknown codes, including 4, give an empty string.
     */
    private static String commandName(int i)
    {
        switch (i)
        {
            case 100:
                return "START";
            case 101:
                return "STOP";
            case 102:
                return "CENTER";
            case 1:
                return "DOWN";
            case 6:
                return "ZOOMOUT";
            case 5:
                return "ZOOMIN";
            case 0:
                return "UP";
            case 2:
                return "LEFT";
            case 3:
                return "RIGHT";
            case 10:
                return "FOCUSNEAR";
            case 11:
                return "FOCUSFAR";
            case 7:
                return "SET_PRESET";
            case 8:
                return "CLE_PRESET";
            case 9:
                return "GOTO_PRESET";
        }
        return "";
    }
}
