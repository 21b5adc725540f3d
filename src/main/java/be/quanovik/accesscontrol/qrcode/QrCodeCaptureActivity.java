/*
 * Runs a QR-code scanner screen that reads a device's details from a camera frame or from a picked
 * gallery image and hands them to the device-add flow. Live frames are handled through
 * CameraManager and NikoCaptureHandler. Gallery images are decoded off the main thread in
 * onActivityResult and passed to handleScanResult. There a beep and vibration play, handleDecode
 * splits the text into serial number, verification code, device type and MAC/IP, and
 * startDeviceAdd validates them and starts DeviceAddLoadingActivity or LoginActivity. The camera
 * opens only once a preview surface exists, tracked by hasSurface across the surface callbacks and
 * onResume, and onPause closes it together with the capture handler.
 */
package be.quanovik.accesscontrol.qrcode;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import be.quanovik.accesscontrol.account.login.LoginActivity;
import be.quanovik.accesscontrol.common.BaseNikoActivity;
import be.quanovik.accesscontrol.device.add.DeviceAddLoadingActivity;

import com.ezviz.ezvizlog.EzvizLog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.ui.component.CustomToast;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DetectorType;
import com.videogo.eventbus.LoginEvent;
import com.videogo.exception.ExtraException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalValidate;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.zijunlin.Zxing.Demo.view.ViewfinderView;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

import com.hikvision.hikconnect.R;
import unnamed.AppUserActionEvent;
import unnamed.CameraManager;
import unnamed.NikoCaptureHandler;
import unnamed.DeviceRegModeManager;
import org.greenrobot.eventbus.Subscribe;
import unnamed.InactivityTimer;
import unnamed.LoadingDialog;
import unnamed.LocalInfo;
import unnamed.PreviewSizeEvent;
import unnamed.QrCodeDecoder;
import unnamed.UriUtils;

/**
 * Implements the surface callbacks to learn when the preview surface can host the camera, the
 * click listener for the gallery button, and the EasyPermissions callbacks for the camera
 * permission requested in onCreate.
 */
public class QrCodeCaptureActivity extends BaseNikoActivity implements SurfaceHolder.Callback, View.OnClickListener, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    /**
     * Only camera access is requested; both the first request and the re-request after a plain
     * denial use this array.
     */
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    private static final String TAG = QrCodeCaptureActivity.class.getName();
    /**
     * Set true in surfaceCreated and false in surfaceDestroyed; onResume and a failed gallery
     * decode open the camera right away only while it is true, and otherwise register for
     * surfaceCreated.
     */
    private boolean hasSurface = false;
    /**
     * Created lazily by initCamera and dropped in onPause and after a failed gallery decode, so
     * null means the next initCamera builds a new one; resumePreview sends its restart message
     * only when it exists.
     */
    public NikoCaptureHandler captureHandler;
    private InactivityTimer inactivityTimer;
    /**
     * Built once by prepareBeep and released in onDestroy; stays null when beeps are off or the
     * sound resource fails to load.
     */
    private MediaPlayer beepPlayer;
    private boolean playBeep;
    private boolean vibrate;
    /**
     * Reset to null in onResume and after a failed gallery decode, and passed to each new
     * NikoCaptureHandler.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    /**
     * Replaced by the launching intent in initViews, whose extras set the scan mode.
     */
    private Intent intent = new Intent();
    public ViewfinderView viewfinderView;
    CheckBox flashSwitch;
    RelativeLayout rootLayout;
    /**
     * Applied to both channels in prepareBeep, giving one tenth of full player volume.
     */
    private static final float BEEP_VOLUME = 0.1F;
    private SurfaceView previewView;
    /**
     * Set only when a gallery image is picked; handleScanResult checks it before acting on any
     * result.
     */
    private HikAsyncTask<Object, Object, Result> decodeTask;
    private Handler handler = new Handler();
    private String scanType = null;
    private LocalValidate serialValidator = null;
    View galleryButton;
    /**
     * Non-empty when the caller passed a device series; handleDecode then accepts only detector
     * codes instead of adding a device.
     */
    private String deviceSeries;
    private String serialNo = null;
    private String macIp = "";
    private String veryCode = null;
    /**
     * -1 means the extra was absent; any other value hides the gallery button and makes
     * handleDecode reject every code when no device series is set.
     */
    private int defendSubsysId = -1;
    private String deviceType = "";
    /**
     * Holds the last text given to handleDecode so the login event handler can run it again after
     * sign-in.
     */
    private String lastResult = "";

    @Override
    public final int getLayoutId() {
        return R.layout.qrcode_capture_niko_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the camera permission is already held this call does nothing and no dialog appears.
        this.requestCameraPermission();
    }


    @Override
    public final void initViews(Bundle savedInstanceState) {
        // Registration here pairs with the unregister at the end of onDestroy; both
        // onEventMainThread handlers receive events only in between.
        EventBus.getDefault().register(this);
        CameraManager.init(this);
        this.inactivityTimer = new InactivityTimer(this);
        this.intent = this.getIntent();
        this.serialValidator = new LocalValidate();
        // Read once here: deviceSeries and defendSubsysId decide which branch of handleDecode runs
        // for every later scan.
        this.deviceSeries = this.intent.getStringExtra("a1_device_series");
        this.defendSubsysId = this.intent.getIntExtra("com.videogo.EXTRA_DEFEND_SUBSYSID", -1);
        this.scanType = this.intent.getStringExtra("scan_device_qrcode_type");
    }

    @Override
    public final void initData(Bundle savedInstanceState) {
        this.galleryButton = this.findViewById(R.id.gallery_btn);
        this.flashSwitch = (CheckBox) this.findViewById(R.id.flash_switch);
        this.rootLayout = (RelativeLayout) this.findViewById(R.id.root_layout);
        this.viewfinderView = (ViewfinderView) this.findViewById(R.id.viewfinder_view);
        // The listener is never removed, so every layout pass pushes the root layout's current
        // height to CameraManager as the requested framing width.
        this.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                if (QrCodeCaptureActivity.this.rootLayout != null) {
                    CameraManager.setRequestedFramingWidth(QrCodeCaptureActivity.this.rootLayout.getHeight());
                }

            }
        });
        this.flashSwitch.setChecked(false);
        this.flashSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The torch is switched only when Utils.isFlashSupported returns true; the checkbox changes state
                // either way.
                if (Utils.isFlashSupported(getPackageManager())) {
                    if (isChecked) {
                        CameraManager.get().turnOnTorch();
                    } else {
                        CameraManager.get().turnOffTorch();
                    }
                }

            }
        });
        this.galleryButton.setOnClickListener(this);
        // With a defend subsystem id the gallery picker is hidden, leaving only live camera
        // scanning.
        if (this.defendSubsysId != -1) {
            this.galleryButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The surface view is looked up on each resume and kept in previewView for the
        // preview-size handler.
        this.previewView = (SurfaceView) this.findViewById(R.id.preview_view);
        final SurfaceHolder holder = previewView.getHolder();
        // If the surface survived the pause, the camera reopens at once, with post deferring
        // initCamera until after onResume returns; otherwise the callback registered below starts
        // it from surfaceCreated.
        if (hasSurface) {
            LogUtil.d("Time：onResume()", "" + System.currentTimeMillis());
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    QrCodeCaptureActivity.this.initCamera(holder);
                }
            });
        } else {
            holder.addCallback(this);
            holder.setType(3);
        }

        this.decodeFormats = null;
        this.characterSet = null;
        this.playBeep = true;
        AudioManager audioService = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Beeps are switched off in silent and vibrate ringer modes; vibration stays on
        // regardless.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            this.playBeep = false;
        }
        // prepareBeep does nothing when beeps are off or a player already exists, so repeated
        // resumes reuse one player.
        this.prepareBeep();
        this.vibrate = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Quitting and nulling the handler before closing the camera makes the next initCamera
        // build a fresh handler for the reopened camera.
        if (this.captureHandler != null) {
            this.captureHandler.quit();
            this.captureHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PreviewSizeEvent event) {
        // A height of zero or less is ignored, leaving the surface at its previous layout size.
        if (this.previewView != null && event.height > 0) {
            ViewGroup.LayoutParams layoutParams = this.previewView.getLayoutParams();
            layoutParams.height = event.height;
            layoutParams.width = event.width;
            this.previewView.setLayoutParams(layoutParams);
        }

    }

    @Override
    public void onDestroy() {
        // The timer and player are released before super.onDestroy; EventBus is unregistered last.
        this.inactivityTimer.shutdown();
        if (this.beepPlayer != null) {
            this.beepPlayer.release();
            this.beepPlayer = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 404 is the request code onClick uses for the image picker; results for other codes are
        // ignored here.
        if (requestCode == 404) {
            // The scan type is switched for the gallery path; the camera path keeps the value from
            // the launching intent.
            this.scanType = "scan_device_info";
            final String[] arrProjection = new String[]{"_data"};
            // Nothing happens when the picker was cancelled or returned no URI, so the live
            // preview keeps running.
            if (data != null && data.getData() != null) {
                // The content query and the decode run on the thread-pool executor, while
                // onPreExecute and onPostExecute run on the main thread, so the non-cancelable
                // loading dialog covers the whole decode.
                this.decodeTask = new HikAsyncTask<Object, Object, Result>() {
                    Dialog dialog = null;

                    @Override
                    public final void onPreExecute() {
                        this.dialog = new LoadingDialog(QrCodeCaptureActivity.this);
                        this.dialog.setCancelable(false);
                        this.dialog.show();
                    }

                    @Override
                    public final Result doInBackground(Object... par) {
                        // A null cursor yields a null result, which onPostExecute treats like an
                        // unreadable code.
                        Cursor cursor = QrCodeCaptureActivity.this.getContentResolver().query(data.getData(), arrProjection, (String) null, (String[]) null, (String) null);
                        if (cursor == null) {
                            return null;
                        } else {
                            String path = null;
                            if (cursor.moveToFirst()) {
                                // The _data column gives a file path; when it is null or missing, the path is
                                // resolved from the URI instead. If the cursor has no rows, a null
                                // path reaches the decoder.
                                int columnIndex = cursor.getColumnIndex("_data");
                                path = columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                                if (path == null) {
                                    path = UriUtils.getPath(QrCodeCaptureActivity.this.getApplicationContext(), data.getData());
                                }
                            }

                            cursor.close();
                            // QrCodeDecoder reads the image from this file path; its result or
                            // null goes to onPostExecute.
                            return QrCodeDecoder.getInstance().decode(path);
                        }
                    }

                    @Override
                    public final void onPostExecute(Result result) {
                        this.dialog.dismiss();
                        this.cancel();
                        // On failure the scanner is rebuilt the way onResume does it: handler and
                        // camera are torn down, a toast is shown, the camera reopens or waits for
                        // the surface, and the beep settings are recomputed.
                        if (result == null) {
                            if (QrCodeCaptureActivity.this.captureHandler != null) {
                                QrCodeCaptureActivity.this.captureHandler.quit();
                                QrCodeCaptureActivity.this.captureHandler = null;
                            }

                            CameraManager.get().closeDriver();
                            Utils.showToast(QrCodeCaptureActivity.this, R.string.kLoadQRCodeFail);
                            SurfaceHolder holder = ((SurfaceView) QrCodeCaptureActivity.this.findViewById(R.id.preview_view)).getHolder();
                            if (QrCodeCaptureActivity.this.hasSurface) {
                                QrCodeCaptureActivity.this.initCamera(holder);
                            } else {
                                holder.addCallback(QrCodeCaptureActivity.this);
                                holder.setType(3);
                            }

                            QrCodeCaptureActivity.this.decodeFormats = null;
                            QrCodeCaptureActivity.this.characterSet = null;
                            QrCodeCaptureActivity.this.playBeep = true;
                            AudioManager audioService = (AudioManager) QrCodeCaptureActivity.this.getSystemService(Context.AUDIO_SERVICE);
                            if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                                QrCodeCaptureActivity.this.playBeep = false;
                            }

                            QrCodeCaptureActivity.this.prepareBeep();
                            QrCodeCaptureActivity.this.vibrate = true;
                        } else {
                            // A decoded image takes the same path as a live camera scan.
                            QrCodeCaptureActivity.this.handleScanResult(result.getText());
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[0]);
            }
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        // The flag makes repeated creation callbacks open the camera only once per surface.
        if (!this.hasSurface) {
            this.hasSurface = true;
            LogUtil.d("Time：surfaceCreated()", "" + System.currentTimeMillis());
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    QrCodeCaptureActivity.this.initCamera(holder);
                }
            });
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume wait for surfaceCreated instead of opening the
        // camera on a destroyed surface.
        this.hasSurface = false;
    }

    /**
     * Stops the inactivity timer, then plays feedback and processes the text only when no gallery
     * decode task was started or that task's h flag is set.
     */
    public final void handleScanResult(String result) {
        this.inactivityTimer.cancel();
        if (this.decodeTask == null || this.decodeTask.h.get()) {
            this.playFeedback();
            LogUtil.debugLog(TAG, "SCAN_TWO_DIMENSIONS : " + result);
            handleDecode(result);
        }

    }

    /**
     * Reruns lastResult when the event's a field is 0 and its c field is 1, so a scan that
     * startDeviceAdd sent to LoginActivity goes on without a rescan.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent loginEvent) {
        if (loginEvent != null) {
            if (loginEvent.a == 0) {
                if (loginEvent.c == 1) {
                    handleDecode(lastResult);
                }
            }
        }

    }

    /**
     * Records the text, then chooses by mode: with a device series only detector codes pass, and
     * otherwise device codes are parsed into fields before startDeviceAdd. Empty text is only
     * logged.
     */
    private void handleDecode(String resultString) {
        lastResult = resultString;
        if (TextUtils.isEmpty(resultString)) {
            LogUtil.d(TAG, "handleDecode-> resultString is null");
        } else {
            LogUtil.d(TAG, "resultString = " + resultString);
            // In detector mode a detector code does nothing further here; any other code shows an
            // error toast and schedules a preview restart.
            if (!TextUtils.isEmpty(this.deviceSeries)) {
                if (!isDetectorQrCode(resultString)) {
                    if (isProbeQrCode(resultString)) {
                        showToast(R.string.scan_probe_qrcode_error);
                    } else {
                        showToast(R.string.serial_number_is_illegal);
                    }

                    resumePreview();
                }

            } else {
                // These three rejections return without resumePreview, so the viewfinder is not
                // restarted from here.
                if (this.defendSubsysId != -1) {
                    showToast(R.string.serial_number_is_illegal);
                    return;
                } else if (resultString.startsWith("https://") && resultString.contains("h5/qrcode/intro")) {
                    showToast(R.string.serial_number_is_illegal);
                    return;
                } else if (isDetectorQrCode(resultString)) {
                    return;
                }

                // The payload is split at line breaks into serial number, verification code,
                // device type and MAC/IP after the first line.
                String remainStr = "";
                this.serialNo = "";
                this.veryCode = "";
                this.deviceType = "";
                this.macIp = "";
                // Two-character pairs come before single characters so a CRLF or LFCR pair is
                // consumed whole; in each search the first separator in this list that occurs
                // wins, not the one at the earliest position.
                String[] queryArray = new String[]{"\n\r", "\r\n", "\r", "\n"};
                int curIndex = -1;
                int curWordLen = 1;

                // Finds where the header line ends; a break within the last two characters is
                // ignored, so for "SN123\r\n" (length 7, break at 5 > 4) curStr keeps the whole
                // text.
                for (int i = 0; i < queryArray.length; ++i) {
                    String predicate = queryArray[i];
                    if (curIndex == -1) {
                        curIndex = resultString.indexOf(predicate);
                        if (curIndex > resultString.length() - 3) {
                            curIndex = -1;
                        }

                        if (curIndex != -1) {
                            curWordLen = predicate.length();
                        }
                    }
                }

                String curStr;
                if (curIndex != -1) {
                    curStr = resultString.substring(curIndex + curWordLen);
                } else {
                    curStr = resultString;
                }

                int preIndex = -1;
                // Takes the text up to the next separator as the serial number, and curWordLen
                // records that separator's length so it can be skipped.
                for (int i = 0; i < queryArray.length; ++i) {
                    String predicate = queryArray[i];
                    if (preIndex == -1) {
                        preIndex = curStr.indexOf(predicate);
                        if (preIndex != -1) {
                            this.serialNo = curStr.substring(0, preIndex);
                            curWordLen = predicate.length();
                            break;
                        }
                    }
                }

                if (TextUtils.isEmpty(this.serialNo)) {
                    this.serialNo = curStr;
                    curStr = "";
                }

                if (!TextUtils.isEmpty(this.serialNo) && preIndex != -1) {
                    int start = preIndex + curWordLen;
                    if (start <= curStr.length()) {
                        curStr = curStr.substring(start);
                    }
                }

                // The verification code is the part before the next separator; curWordLen still
                // holds the serial's separator length and is reused to skip this one.
                int codeIndex = -1;
                for (int i = 0; i < queryArray.length; ++i) {
                    String predicate = queryArray[i];
                    if (codeIndex == -1) {
                        codeIndex = curStr.indexOf(predicate);
                        if (codeIndex != -1) {
                            this.veryCode = curStr.substring(0, codeIndex);
                            break;
                        }
                    }
                }

                // With no separator left, the whole remainder becomes the verification code and
                // nothing is left for type or MAC/IP; otherwise parsing continues from curStr.
                if (TextUtils.isEmpty(this.veryCode) && curStr != null && curStr.length() > 0) {
                    this.veryCode = curStr;
                } else {
                    remainStr = curStr;
                }

                if (!TextUtils.isEmpty(this.serialNo) && codeIndex != -1) {
                    int start = codeIndex + curWordLen;
                    if (start <= remainStr.length()) {
                        remainStr = remainStr.substring(start);
                    }
                }

                // For "HDR\rSN123\rCODE\rTYPE X" the header is dropped, serialNo is "SN123",
                // veryCode "CODE" and remainStr "TYPE X", which becomes the device type.
                if (!TextUtils.isEmpty(remainStr)) {
                    this.deviceType = remainStr;
                }

                // preIndex of -1 means no separator followed the header; for plain "SN123"
                // remainStr is empty, so serialNo empties here and the check below falls back to
                // the whole text "SN123".
                if (preIndex == -1) {
                    this.serialNo = remainStr;
                }

                if (TextUtils.isEmpty(this.serialNo)) {
                    this.serialNo = resultString;
                }

                if (!TextUtils.isEmpty(this.deviceType)) {
                    int typeIndex = -1;

                    for (int i = 0; i < queryArray.length; ++i) {
                        String predicate = queryArray[i];
                        if (typeIndex == -1) {
                            typeIndex = remainStr.indexOf(predicate);
                            if (typeIndex != -1) {
                                this.deviceType = remainStr.substring(0, typeIndex);
                                this.macIp = remainStr.substring(typeIndex + predicate.length());
                                break;
                            }
                        }
                    }
                }

                // Only the part before the first slash, then before the first space, is kept, so
                // "TYPE X" becomes "TYPE"; a slash or space at index 0 stays because the checks
                // need a positive index.
                if (!TextUtils.isEmpty(this.deviceType)) {
                    if (this.deviceType.indexOf("/") > 0) {
                        this.deviceType = this.deviceType.substring(0, this.deviceType.indexOf("/"));
                    }

                    if (this.deviceType.indexOf(" ") > 0) {
                        this.deviceType = this.deviceType.substring(0, this.deviceType.indexOf(" "));
                    }
                }

                LogUtil.d(TAG, "mSerialNoStr = " + this.serialNo + ",mSerialVeryCodeStr = " + this.veryCode + ",deviceType = " + this.deviceType);
                this.startDeviceAdd();
            }
        }
    }

    /**
     * Checks the parsed serial before any network or login check; a failing serial still opens
     * DeviceAddLoadingActivity, but without serial or code.
     */
    private void startDeviceAdd() {
        this.serialValidator = new LocalValidate();

        try {
            // checkSerialNo reports an invalid serial by throwing ExtraException, whose error code
            // is only logged.
            LocalValidate.checkSerialNo(this.serialNo);
            LogUtil.debugLog(TAG, this.serialNo);
        } catch (ExtraException e) {
            int errorCode = e.getErrorCode();
            this.openDeviceAddLoading();
            LogUtil.d(TAG, "searchCameraBySN-> local validate serial no fail, errCode:" + errorCode);
            return;
        }

        // Without network only a toast is shown and the preview is not restarted; without a
        // logged-in session LoginActivity opens, and the login event handler later reruns
        // lastResult.
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            showToast(R.string.query_camera_fail_network_exception);
        } else if (!LocalInfo.getInstance().hasLoggedInSession()) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("com.videogo.EXTRA_COLSE_SELF", true);
            startActivity(intent);
        } else {
            LocalDevice localDevice = new LocalDevice();
            // The shared DeviceRegModeManager is set to DDNS before the add screen starts, and
            // localDevice's regMode is read back from it.
            DeviceRegModeManager.getInstance().setMode(DeviceConstant.REG_MODE_TYPE_ENUM.DDNS.getModeValue());
            localDevice.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.getMode(DeviceRegModeManager.getInstance().getMode());
            LogUtil.debugLog(TAG, "very_code:" + this.veryCode);
            // Line breaks are stripped from serial, code and type but not from macIp, which goes
            // into the bundle as parsed.
            this.serialNo = stripLineBreaks(this.serialNo);
            this.veryCode = stripLineBreaks(this.veryCode);
            this.deviceType = stripLineBreaks(this.deviceType);
            Intent intent = new Intent(this, DeviceAddLoadingActivity.class);
            Bundle bundle = new Bundle();
            // DeviceAddLoadingActivity gets type 1 both here and on the invalid-serial path in
            // openDeviceAddLoading.
            bundle.putInt("type", 1);
            bundle.putString("SerialNo", this.serialNo);
            bundle.putString("very_code", this.veryCode);
            bundle.putString("MAC_IP", this.macIp);
            bundle.putString("key_device_type", this.deviceType);
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    private static String stripLineBreaks(String object) {
        // Null or empty input comes back unchanged; otherwise every CR and LF is removed, so
        // "SN1\r\n" becomes "SN1".
        return !TextUtils.isEmpty(object) ? object.replace("\r", "").replace("\n", "") : object;
    }


    /**
     * Starts the add screen with an empty device type and no serial, then schedules a preview
     * restart so scanning can resume here.
     */
    private void openDeviceAddLoading() {
        Intent intent = new Intent(this, DeviceAddLoadingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putString("key_device_type", "");
        intent.putExtras(bundle);
        startActivity(intent);
        this.resumePreview();
    }

    /**
     * The restart message is delayed 1000 ms and skipped when no capture handler exists, such as
     * after onPause; the viewfinder is shown either way.
     */
    private void resumePreview() {
        if (this.captureHandler != null) {
            this.captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, 1000L);
        }

        this.showViewfinder();
    }

    private void showViewfinder() {
        this.viewfinderView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns at the first separator that splits the text into two or more parts: true when the
     * second part passes the serial check, false when it fails. String.split drops trailing empty
     * parts, so "SN123\n" counts as one part.
     */
    private static boolean isProbeQrCode(String result) {
        String[] query = new String[]{"\n\r", "\r\n", "\r", "\n"};

        for (int i = 0; i < query.length; ++i) {
            String predicate = query[i];
            String[] infoArr = result.split(predicate);
            if (infoArr.length >= 2) {
                try {
                    LocalValidate.checkSerialNo(infoArr[1]);
                    return true;
                } catch (ExtraException ex) {
                    ex.printStackTrace();
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * A detector code has at least five lines under one separator and a fifth line that
     * DetectorType.isDetectorType accepts; each separator is tried until one matches.
     */
    private static boolean isDetectorQrCode(String str) {
        String[] separators = new String[]{"\n\r", "\r\n", "\r", "\n"};

        for (int i = 0; i < separators.length; ++i) {
            String separator = separators[i];
            String[] strInfo = str.split(separator);
            if (null != strInfo && strInfo.length >= 5 && DetectorType.isDetectorType(strInfo[4])) {
                return true;
            }
        }

        return false;
    }

    /**
     * Points the hardware volume keys at the music stream and prepares the beep synchronously; on
     * IOException the player is dropped and feedback falls back to vibration only.
     */
    private void prepareBeep() {
        if (this.playBeep && this.beepPlayer == null) {
            this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            this.beepPlayer = new MediaPlayer();
            this.beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.beepPlayer.setOnCompletionListener(this.beepCompletionListener);
            AssetFileDescriptor file = this.getResources().openRawResourceFd(R.raw.beep);

            try {
                this.beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                this.beepPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                this.beepPlayer.prepare();
            } catch (IOException exception) {
                this.beepPlayer = null;
            }

        }
    }

    /**
     * Plays the prepared beep when enabled and vibrates for 200 ms whenever vibrate is set, which
     * onResume always does.
     */
    private void playFeedback() {
        if (this.playBeep && this.beepPlayer != null) {
            this.beepPlayer.start();
        }

        if (this.vibrate) {
            Vibrator vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200L);
        }
    }

    /**
     * Rewinds after each play so the next start plays the beep from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public final void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    public void onClick(View v) {
        // Opens a chooser for openable images; the pick returns to onActivityResult under request
        // code 404.
        if (v.getId() == R.id.gallery_btn) {
            EzvizLog.log(new AppUserActionEvent(170000));
            Intent intent = new Intent();
            intent.setAction("android.intent.action.GET_CONTENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("image/*");
            this.startActivityForResult(Intent.createChooser(intent, this.getString(R.string.kSelectQRCodePic)), 404);
            CustomToast.show(this.getApplicationContext(), R.string.kSelectQRCodePic, Toast.LENGTH_LONG);
        }

    }

    /**
     * Shows the rationale dialog with request code 111 only when the camera permission is missing;
     * onPermissionsDenied can call this again.
     */
    private void requestCameraPermission() {
        if (!EasyPermissions.hasPermissions(this, CAMERA_PERMISSIONS)) {
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, 111, QrCodeCaptureActivity.CAMERA_PERMISSIONS)
                    .setRationale(this.getString(R.string.permission_request_camera_tips))
                    .setPositiveButtonText(R.string.permission_granted).setNegativeButtonText(R.string.permission_not_yet).build());
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        LogUtil.infoLog("QRCaptureCamera", "onPermissionsGranted()已经获取到权限");
    }

    /**
     * A permanent denial opens the app-settings dialog with request code 3; a plain denial asks
     * again, and declining the rationale in onRationaleDenied closes the screen.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            LogUtil.infoLog("QRCaptureCamera", "onPermissionsDenied()被永久拒绝");
            (new AppSettingsDialog.Builder(this)).setRequestCode(3).build().show();
        } else if (EasyPermissions.somePermissionDenied(this, CAMERA_PERMISSIONS)) {
            this.requestCameraPermission();
        }

    }

    @Override
    public void onRationaleAccepted(int requestCode) {
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        this.finish();
    }

    /**
     * If the camera fails to open, this returns quietly with no capture handler, so no frames are
     * decoded until a later call succeeds; an existing handler is kept rather than replaced.
     */
    private void initCamera(SurfaceHolder holder) {
        try {
            CameraManager.get().openDriver(holder);
        } catch (IOException | RuntimeException ex) {
            return;
        }
        if (this.captureHandler == null) {
            this.captureHandler = new NikoCaptureHandler(this, this.decodeFormats, this.characterSet);
        }
    }

}
