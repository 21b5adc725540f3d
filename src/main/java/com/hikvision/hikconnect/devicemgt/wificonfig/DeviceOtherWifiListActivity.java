/*
 * Takes a network name and password typed by the user, packs them into the SDK Wi-Fi config
 * structure and pushes it to the device on a worker thread, then polls the device's connection
 * status once a second until it settles. Worker threads report through sendResult to ResultHandler
 * on the main thread: 1001 means the config could not be applied, 1002 means it was applied and
 * starts the polling thread, 1005 means the device joined, and 1006 means joining failed.
 * wifiConfig is filled by onClick before applyWifiConfig reads it, and it is read again when 1005
 * returns the name. retryCount and lastStatus are reset on 1002 and then updated only by
 * checkConnectStatus. The searching flag keeps a single polling loop live at a time and is cleared
 * by the poll thread and by the 1005/1006 handlers.
 */
package com.hikvision.hikconnect.devicemgt.wificonfig;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.hikvision.hikconnect.R;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_WIFI_CFG;
import com.hikvision.netsdk.NET_DVR_WIFI_CONNECT_STATUS;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.HCNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import unnamed.AppManager;
import unnamed.DeviceManager;
import unnamed.LoadingDialog;

public class DeviceOtherWifiListActivity extends RootActivity implements View.OnClickListener {

    private LoadingDialog progressDialog;
    private EditText ssidEdit = null;
    private EditText pwdEdit = null;
    private NET_DVR_WIFI_CFG wifiConfig = new NET_DVR_WIFI_CFG();
    HCNetSDK netSdk = null;
    private ResultHandler resultHandler = null;
    DeviceInfoEx deviceInfo = null;
    /**
     * Number of consecutive polls that have returned lastStatus; checkConnectStatus acts when it
     * reaches 3.
     */
    int retryCount = 0;
    /**
     * Status code that retryCount is counting; 0 after a reset, otherwise 1 or 2.
     */
    int lastStatus = 0;
    /**
     * True while a polling thread is running; checkConnectStatus does nothing while it is false,
     * and a new poll thread waits for it to clear before starting.
     */
    boolean searching = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_other_wifi_page);
        this.ssidEdit = (EditText) findViewById(R.id.name_et);
        this.pwdEdit = (EditText) findViewById(R.id.pwd_et);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String serial = bundle.getString("device_serial");
            if (!TextUtils.isEmpty(serial)) {
                this.deviceInfo = DeviceManager.getInstance().getDeviceBySerial(serial);
                // finish() does not end onCreate, so the lines below still run even when the
                // device is not found.
                if (this.deviceInfo == null) {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
        // May be null; both worker threads check for null before calling it.
        this.netSdk = AppManager.getInstance().netSdk;
        this.resultHandler = new ResultHandler();
        this.progressDialog = new LoadingDialog(this);
        this.progressDialog.setCancelable(true);
    }

    /**
     * Login, set and logout all happen off the main thread because they are blocking SDK calls.
     * Success posts 1002 with code 0. An SDK failure posts 1001 with the SDK error plus 330000, so
     * SDK error 7 becomes 330007 and shows the login-fail text. A failed login or missing network
     * posts 1001 with 0, which reaches the handler's default case.
     */
    private void applyWifiConfig() {
        if (ConnectionDetector.isNetworkAvailable(DeviceOtherWifiListActivity.this)) {
            this.progressDialog.show();
            new Thread() {
                public final void run() {
                    // -1 marks a failed login; after that a failure is posted and no logout is
                    // made.
                    long id = -1;
                    try {
                        id = DeviceOtherWifiListActivity.this.deviceInfo.loginDevice();
                    } catch (HCNetSDKException e) {
                        e.printStackTrace();
                    }
                    if (id != -1 && DeviceOtherWifiListActivity.this.netSdk != null) {
                        if (DeviceOtherWifiListActivity.this.netSdk.NET_DVR_SetDVRConfig((int) id, 306, 0, DeviceOtherWifiListActivity.this.wifiConfig)) {
                            DeviceOtherWifiListActivity.this.sendResult(1002, 0);
                        } else {
                            int errorcode = DeviceOtherWifiListActivity.this.netSdk.NET_DVR_GetLastError() + 330000;
                            LogUtil.d(DeviceOtherWifiListActivity.class.getSimpleName(), "set wifi fail" + errorcode);
                            DeviceOtherWifiListActivity.this.sendResult(1001, errorcode);
                        }
                        // Logs out whether or not the set succeeded; the polling thread logs in
                        // again on its own.
                        DeviceOtherWifiListActivity.this.deviceInfo.logoutDevice();
                    } else {
                        DeviceOtherWifiListActivity.this.sendResult(1001, 0);
                    }
                }
            }.start();
            return;
        }
        // No network: fail at once, and no dialog is shown.
        sendResult(1001, 0);
    }

    /**
     * Created in onCreate, so it is bound to the main thread's looper; every dialog, toast and
     * finish call happens here.
     */
    final class ResultHandler extends Handler {
        private ResultHandler() {
        }

        public final void handleMessage(Message msg) {
            int what = msg.what;
            int arg1 = msg.arg1;
            if (what == 1001) {
                DeviceOtherWifiListActivity.this.progressDialog.cancel();
                switch (arg1) {
                    case 330007:
                        DeviceOtherWifiListActivity.this.showToast(R.string.wifi_link_login_fail);
                        return;
                    case 330010:
                        DeviceOtherWifiListActivity.this.showToast(R.string.wifi_link_error_time_out);
                        return;
                    case 330011:
                        DeviceOtherWifiListActivity.this.showToast(R.string.wifi_link_error_one);
                        return;
                    default:
                        DeviceOtherWifiListActivity.this.showToastWithCount(R.string.wifi_link_error_three, arg1);
                        return;
                }
            } else if (what == 1002) {
                // Clears the consecutive-status counters so earlier polls do not count toward this
                // run.
                DeviceOtherWifiListActivity.this.retryCount = 0;
                DeviceOtherWifiListActivity.this.lastStatus = 0;
                new Thread() {
                    public final void run() {
                        // Spins until a previous polling thread has cleared the flag, then claims
                        // it.
                        while (DeviceOtherWifiListActivity.this.searching) {
                            LogUtil.verboseLog(DeviceOtherWifiListActivity.class.getSimpleName(), "wait searching stop");
                        }
                        DeviceOtherWifiListActivity.this.searching = true;
                        long id = -1;
                        try {
                            id = DeviceOtherWifiListActivity.this.deviceInfo.loginDevice();
                        } catch (HCNetSDKException e) {
                            e.printStackTrace();
                        }
                        // Allows at most 20 polls about one second apart.
                        int num = 20;
                        if (id != -1 && DeviceOtherWifiListActivity.this.netSdk != null) {
                            while (DeviceOtherWifiListActivity.this.checkConnectStatus(id) && num > 0) {
                                num--;
                                // On the 20th poll that still wants to continue, reports a timeout
                                // (code 4).
                                if (num == 0) {
                                    DeviceOtherWifiListActivity.this.sendResult(1006, 4);
                                }
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e2) {
                                    e2.printStackTrace();
                                }
                            }
                            // Polling has ended, either because checkConnectStatus posted a result
                            // or because the count ran out, so the flag is released and the
                            // session closed.
                            DeviceOtherWifiListActivity.this.searching = false;
                            DeviceOtherWifiListActivity.this.deviceInfo.logoutDevice();
                        } else {
                            DeviceOtherWifiListActivity.this.searching = false;
                            // Login failed or the SDK is missing: code 3, shown through the count
                            // text.
                            DeviceOtherWifiListActivity.this.sendResult(1006, 3);
                        }
                    }
                }.start();
            } else if (what == 1005) {
                DeviceOtherWifiListActivity.this.progressDialog.cancel();
                DeviceOtherWifiListActivity.this.searching = false;
                // Clones the zero-padded name buffer so later edits to wifiConfig cannot change
                // the bytes sent back. The caller receives raw bytes, not a String.
                byte[] nameByte = DeviceOtherWifiListActivity.this.wifiConfig.sEssid.clone();
                Intent intent = new Intent();
                intent.putExtra("other_wifi_ssid", nameByte);
                // -1 is RESULT_OK.
                DeviceOtherWifiListActivity.this.setResult(-1, intent);
                DeviceOtherWifiListActivity.this.finish();
            } else if (what == 1006) {
                DeviceOtherWifiListActivity.this.progressDialog.cancel();
                DeviceOtherWifiListActivity.this.searching = false;
                // 2 and 4 are set by this screen (4 on timeout). 3 comes from a failed status
                // query or login and goes to the count text. Other values are the device's own
                // error code.
                if (arg1 == 1) {
                    DeviceOtherWifiListActivity.this.showToast(R.string.wifi_link_error_one);
                } else if (arg1 == 2) {
                    DeviceOtherWifiListActivity.this.showToast(R.string.wifi_link_error_two);
                } else if (arg1 != 4) {
                    DeviceOtherWifiListActivity.this.showToastWithCount(R.string.wifi_link_error_three, arg1);
                } else {
                    DeviceOtherWifiListActivity.this.showToast(R.string.wifi_link_error_time_out);
                }
            }
        }
    }

    /**
     * Posts a result to the main thread with the code in what and the detail in arg1; arg2 is
     * always 0. Before onCreate sets the handler, the result is only logged.
     */
    private void sendResult(int resultCode, int errCode) {
        if (this.resultHandler != null) {
            Message message = Message.obtain();
            message.what = resultCode;
            message.arg1 = errCode;
            message.arg2 = 0;
            this.resultHandler.sendMessage(message);
            return;
        }
        LogUtil.d("DeviceOtherWifiListActivity", "sendMessage-> mMsgHandler object is null");
    }

    // Returns true while polling should go on; a status seen three times in a row ends it
    private boolean checkConnectStatus(long lUserId) {
        // Returns false at once if searching was already cleared by the main thread, which stops
        // the poll loop.
        if (this.searching) {
            NET_DVR_WIFI_CONNECT_STATUS wifiStatus = new NET_DVR_WIFI_CONNECT_STATUS();
            // A failed status query posts 1006 with code 3 and stops polling.
            if (this.netSdk.NET_DVR_GetDVRConfig((int) lUserId, 310, 0, wifiStatus)) {
                // Statuses 1,1,1 give success on the third poll. 1,2,2,2 gives failure on the
                // fourth, because a change of status restarts the count at 1. Status 3 keeps
                // polling without touching the counters. Any other status stops polling and
                // reports the device's error code.
                switch (wifiStatus.byCurStatus) {
                    case 1:
                        // retryCount 0 means this is the first poll after a reset, so this status
                        // becomes the one counted.
                        if (this.retryCount == 0) {
                            this.lastStatus = 1;
                        }
                        if (this.lastStatus == 1) {
                            this.retryCount++;
                        } else {
                            this.lastStatus = 1;
                            this.retryCount = 1;
                        }
                        if (this.retryCount == 3) {
                            sendResult(1005, 0);
                            // The break falls through to return false, which ends polling.
                            break;
                        } else {
                            return true;
                        }
                    case 2:
                        if (this.retryCount == 0) {
                            this.lastStatus = 2;
                        }
                        if (this.lastStatus == 2) {
                            this.retryCount++;
                        } else {
                            this.lastStatus = 2;
                            this.retryCount = 1;
                        }
                        if (this.retryCount == 3) {
                            sendResult(1006, wifiStatus.dwErrorCode);
                            break;
                        } else {
                            return true;
                        }
                    case 3:
                        return true;
                    default:
                        sendResult(1006, wifiStatus.dwErrorCode);
                        break;
                }
            } else {
                sendResult(1006, 3);
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle_btn:
                finish();
                return;
            case R.id.save_btn:
                String ssid = this.ssidEdit.getText().toString();
                String pwd = this.pwdEdit.getText().toString();
                if (TextUtils.isEmpty(ssid)) {
                    showToast(R.string.wifi_other_name_hint);
                    return;
                }
                // Fixed mode and security values are written on every save.
                this.wifiConfig.dwMode = 0;
                this.wifiConfig.dwSecurity = 4;
                // Zeroes the name buffer first so a shorter name typed after a longer one leaves
                // no old bytes behind.
                Arrays.fill(this.wifiConfig.sEssid, (byte) 0);
                try {
                    byte[] ssidBytes = ssid.getBytes("utf-8");
                    // The UTF-8 bytes are cut to the buffer length, and a name that fills the
                    // buffer has no trailing zero.
                    System.arraycopy(ssidBytes, 0, this.wifiConfig.sEssid, 0, Math.min(ssidBytes.length, this.wifiConfig.sEssid.length));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // An empty password skips the key fields and applies right away.
                if (pwd.equals("")) {
                    applyWifiConfig();
                    return;
                }
                // Length is taken in chars. ISO-8859-1 turns each char into one byte, so for
                // "abc12345" both the length and the byte count are 8.
                int keyLen = pwd.length();
                this.wifiConfig.wpa_psk.dwKeyLength = keyLen;
                Arrays.fill(this.wifiConfig.wpa_psk.sKeyInfo, (byte) 0);
                try {
                    System.arraycopy(pwd.getBytes("ISO-8859-1"), 0, this.wifiConfig.wpa_psk.sKeyInfo, 0, keyLen);
                } catch (UnsupportedEncodingException e2) {
                    e2.printStackTrace();
                    // Falls back to the platform default charset.
                    System.arraycopy(pwd.getBytes(), 0, this.wifiConfig.wpa_psk.sKeyInfo, 0, keyLen);
                }
                applyWifiConfig();
                return;
            default:
                return;
        }
    }
}
