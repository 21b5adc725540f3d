/*
 * Runs the camera QR scanner for adding devices, and turns each decoded string into the next
 * screen to open. Camera frames are decoded through CaptureHandler once both a preview surface and
 * the camera permission exist; a gallery image can also be decoded on a worker thread. Either path
 * ends in handleScanResult. It tries, in order, a registered dispatcher, a multi-device list, a
 * probe or alarm sub-system add, a partner web page, and finally a line-based split into serial,
 * verify code, device type and MAC/IP. The surface flag and the capture handler must stay in step
 * with resume, pause and surface callbacks.
 */
package com.hikvision.hikconnect.qrcode;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ezviz.ezvizlog.EzvizLog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.hik.mobileutility.MobileUtility;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.AddProbeActivity;
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity;
import com.hikvision.hikconnect.pre.login.LoginActivity;
import com.hikvision.hikconnect.discovery.CommonWebActivity;
import com.hikvision.hikconnect.pre.alarmhost.activity.AlarmAddDeviceActivity;
import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.LocalDeviceQRCodeInfo;
import com.elvoro.iVMS.ui.component.CustomToast;
import com.elvoro.iVMS.ui.control.devices.qrcode.ScanResultActivity;
import com.videogo.app.BaseActivity;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DetectorType;
import com.videogo.eventbus.LoginEvent;
import com.videogo.exception.ExtraException;
import com.videogo.scan.dispatch.DispatcherRepository;
import com.videogo.scan.dispatch.IDispatcher;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalValidate;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;
import com.zijunlin.Zxing.Demo.view.ViewfinderView;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

import unnamed.AppConfig;
import unnamed.AppUserActionEvent;
import unnamed.CallModeUtil;
import unnamed.CameraManager;
import unnamed.CaptureHandler;
import unnamed.DeviceRegModeManager;
import unnamed.LocalInfo;
import unnamed.LoadingDialog;
import unnamed.PreviewSizeEvent;
import unnamed.QrCodeDecoder;
import unnamed.InactivityTimer;
import unnamed.UriUtils;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the surface callbacks so the camera opens only once a drawable surface exists, and
 * the EasyPermissions callbacks so the camera permission can be asked again or routed to system
 * settings.
 */
public class QrCodeCaptureActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    /**
     * Log tag built from the fully qualified class name.
     */
    private static final String TAG = QrCodeCaptureActivity.class.getName();

    @BindView(R.id.root_layout)
    FrameLayout mRootLayout;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.flash_switch)
    CheckBox mFlashSwitch;

    @BindView(R.id.gallery_btn)
    View mGalleryBtn;

    @BindView(R.id.textResult_or_title)
    TextView mTextResultView;

    @BindView(R.id.tips)
    TextView mTips;

    @BindView(R.id.detector_tips)
    TextView mDetectorTips;

    @BindView(R.id.viewfinder_view)
    public ViewfinderView viewfinderView;

    @BindView(R.id.mask_layout)
    LinearLayout mMaskLayout;

    @BindView(R.id.btn_know_in_mask_captrue)
    Button mBtnKnow;

    /**
     * Decode-loop handler, created after the camera driver opens and cleared on pause; it is null
     * whenever the camera is closed, so restartPreview can only post to it while scanning is live.
     */
    public CaptureHandler captureHandler;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume and the gallery-failure path use
     * it to choose between opening the camera at once and waiting for surfaceCreated.
     */
    private boolean hasSurface = false;
    /**
     * Passed to each new CaptureHandler; onResume resets it to null before any posted camera-open
     * runnable runs, so handlers are built with a null format list.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    /**
     * Replaced in onCreate by the launching intent, whose extras select the scan mode.
     */
    private Intent intent = new Intent();
    private Handler handler = new Handler();

    /**
     * Cleared when the ringer is not in normal mode, which also stops initBeep from creating a
     * player.
     */
    private boolean playBeep;
    private boolean vibrate;
    /**
     * Only ever written in this class, set to a marker string when a gallery image is decoded.
     */
    private String scanType = null;
    private LocalValidate localValidate = null;
    /**
     * Never read here; the parsed serial lives in mSerialNoStr.
     */
    private String serialNo = null;
    /**
     * MAC/IP text taken from what follows the device type in a multi-line code; reset to empty
     * before each parse.
     */
    private String macIp = "";
    /**
     * Verify code parsed from the line after the serial; log statements mask it as asterisks
     * whenever it is non-empty.
     */
    private String veryCode = null;
    /**
     * Alarm sub-system id from the launching intent; -1 means normal device scanning, any other
     * value switches the screen to alarm-device mode.
     */
    int subSystemId = -1;

    // 是否为A1设备扫描添加
    private String deviceSeries;
    /**
     * Looked up again in each onResume; PreviewSizeEvent handling resizes it and skips work while
     * it is still null.
     */
    private SurfaceView previewView;
    /**
     * Cancelled on every decode result and shut down in onDestroy.
     */
    private InactivityTimer scanHelper;
    /**
     * The one permission this screen needs; every camera-open path checks it first.
     */
    private final static String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA
    };
    /**
     * Non-null once a gallery image has been picked; onDecodeResult consults its taskInvoked flag.
     */
    private HikAsyncTask<Object, Object, Result> decodeTask;
    /**
     * Trimmed device model, cut at the first slash or space, sent to the search route.
     */
    private String deviceType = "";

    /**
     * Order matters: views are bound and the bus registered before the intent extras are read and
     * listeners installed, and CameraManager.init runs before any CameraManager.get call in the
     * later lifecycle methods.
     */
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.qrcode_capture_activity);
        ButterKnife.bind(this);
        // Registration pairs with the unregister in onDestroy, so PreviewSizeEvent and LoginEvent
        // reach this activity only while it exists.
        EventBus.getDefault().register(this);
        CameraManager.init(this);
        scanHelper = new InactivityTimer(this);

        intent = getIntent();
        localValidate = new LocalValidate();
        // A non-empty series puts the screen in probe-scan mode: handleScanResult then accepts
        // only probe codes and changes the title text below.
        deviceSeries = intent.getStringExtra("a1_device_series");
        subSystemId = intent.getIntExtra("com.videogo.EXTRA_DEFEND_SUBSYSID", -1);
        scanType = intent.getStringExtra("scan_device_qrcode_type");
        // Fires on every layout pass, so the requested framing width follows the current root
        // height even after size changes.
        mRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mRootLayout != null) {
                    // The root height, not its width, is passed as the framing width.
                    CameraManager.setRequestedFramingWidth(mRootLayout.getHeight());
                }
            }
        });

        //初始化控件
        mTitleBar.setTitle(R.string.scan_title_txt);
        mTitleBar.addBackButton();
        // Manual-add button: picks DDNS registration when a logged-in session exists, IP/domain
        // otherwise, and stores a fresh LocalDevice for AddDeiceHomeActivity before launching it
        // with action key 0.
        mTitleBar.addRightButton(R.drawable.edit_pen_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalDevice device = new LocalDevice();
                if (LocalInfo.getInstance().hasLoggedInSession()) {
                    DeviceRegModeManager.getInstance().setRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.DDNS.getModeValue());
                    device.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.DDNS;
                } else {
                    DeviceRegModeManager.getInstance().setRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN.getModeValue());
                    device.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN;
                }
                AddDeiceHomeActivity.setCurrentDevice(device);

                Intent intent = new Intent();
                intent.putExtra("device_action_key", 0);
                intent.setClass(QrCodeCaptureActivity.this, AddDeiceHomeActivity.class);
                startActivity(intent);
            }
        }).setText(R.string.kManuallyAdd);

        //默认不开启闪光灯，文字提示为闪光灯关闭
        mFlashSwitch.setChecked(false);
        // The switch starts unchecked with the "off" label, so label and torch begin in agreement.
        mFlashSwitch.setText(R.string.scan_torch_off);
        // Labels and torch calls run only when the device reports flash support; otherwise
        // toggling changes just the checkbox state.
        mFlashSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                //查看本地设备是否支持
                boolean isSupport = Utils.isFlashSupported(getPackageManager());
                //支持才开启
                if (isSupport) {
                    // Checked maps to the "off" label and turnOffTorch, unchecked to "on" and
                    // turnOnTorch.
                    if (isChecked) {
                        mFlashSwitch.setText(R.string.scan_torch_off);
                        CameraManager.get().turnOffTorch();
                    } else {
                        mFlashSwitch.setText(R.string.scan_torch_on);
                        CameraManager.get().turnOnTorch();
                    }
                }
            }
        });
        // Only the gallery button is routed to onClick here; the tips and mask buttons go through
        // the ButterKnife @OnClick handler.
        mGalleryBtn.setOnClickListener(this);
        // Wraps the tip text in an underline tag so Html.fromHtml shows it as a link-style hint.
        mTips.setText(Html.fromHtml("<u>" + getString(R.string.capture_guid_tip) + "</u>"));

        if (!TextUtils.isEmpty(deviceSeries)) {
            mTextResultView.setText(R.string.scan_search_probe_qrcode);
        }
        // Alarm sub-system mode hides the gallery and tips, shows the detector tip (with
        // wireless-device text when the detector extra is false), and adds a title button for
        // typing the serial by hand.
        if (subSystemId != -1) {
            // 扫码添加
            mGalleryBtn.setVisibility(View.GONE);
            mTips.setVisibility(View.GONE);
            // 扫描添加探测器
            if (intent.getBooleanExtra("com.videogoEXTRA_IS_DETECTOR", false)) {
                mDetectorTips.setVisibility(View.VISIBLE);
            } else {
                mDetectorTips.setVisibility(View.VISIBLE);
                mDetectorTips.setText(getString(R.string.wireless_device_qrcode_tips));
            }
            // 扫描添加报警主机
            mTitleBar.addRightButton(R.drawable.common_title_input_selector, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The manual-entry button opens nothing when no network is available.
                    if (ConnectionDetector.isNetworkAvailable(getApplicationContext())) {
                        Intent intent = new Intent(QrCodeCaptureActivity.this, AlarmAddDeviceActivity.class);
                        intent.putExtra("key_sub_system_id", subSystemId);
                        startActivity(intent);
                    }
                }
            });
        }
        // When call mode and the search-on-scan config flag are both enabled, the device search
        // route is opened with type 1 and this screen finishes.
        if (CallModeUtil.INSTANCE.isCallEnabled() && AppConfig.DEVICE_SEARCH_ON_SCAN.getValue()) {
            ARouter.getInstance().build("/device/add/search", "addModule").withInt("type", 1).navigation();
            finish();
        }

        // 要求权限
        requestCameraPermission();
    }

    /**
     * Asks only when the permission is missing, with request code 111 and a rationale whose
     * negative button leads to onRationaleDenied.
     */
    private void requestCameraPermission() {
        if (!EasyPermissions.hasPermissions(this, CAMERA_PERMISSIONS)) {
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, 111, CAMERA_PERMISSIONS)
                    .setRationale(getString(R.string.permission_request_camera_tips))
                    .setPositiveButtonText(R.string.permission_granted).setNegativeButtonText(R.string.permission_not_yet).build());
        }
    }

    /**
     * Only logs; the camera opens on the next resume or surface creation, both of which check the
     * permission again.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogUtil.infoLog("QRCaptureCamera", "onPermissionsGranted()已经获取到权限");
    }

    /**
     * A permanent denial opens the app settings screen with request code 3 (handled in
     * onActivityResult); a plain denial asks again at once, so the prompt repeats until granted or
     * permanently denied.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            LogUtil.infoLog("QRCaptureCamera", "onPermissionsDenied()被永久拒绝");
            new AppSettingsDialog.Builder(this).setRequestCode(3).build().show();
            return;
        }
        if (EasyPermissions.somePermissionDenied(this, CAMERA_PERMISSIONS)) {
            requestCameraPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    /**
     * Declining the rationale closes the scanner, since it cannot work without the camera.
     */
    @Override
    public void onRationaleDenied(int requestCode) {
        finish();
    }


    /**
     * Rebuilds scanning state on every resume because onPause closes the camera and drops the
     * capture handler.
     */
    @Override
    public void onResume() {
        super.onResume();

        previewView = (SurfaceView) findViewById(R.id.preview_view);
        final SurfaceHolder surfaceHolder = previewView.getHolder();
        // hasSurface is still true only if surfaceDestroyed has not run since surfaceCreated.
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            LogUtil.infoLog("QRCaptureCamera", "initCamera()mHasSurface:" + hasSurface);
            // Posted rather than run inline, so the open happens after the current main-thread
            // message; a failed open returns silently and leaves captureHandler null, so no frames
            // are decoded.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // 检查权限是否允许了
                    if (EasyPermissions.hasPermissions(QrCodeCaptureActivity.this, CAMERA_PERMISSIONS)) {
                        try {
                            CameraManager.get().openDriver(surfaceHolder);
                        } catch (IOException ioe) {
                            return;
                        } catch (RuntimeException e) {
                            return;
                        }
                        if (captureHandler == null) {
                            captureHandler = new CaptureHandler(QrCodeCaptureActivity.this, decodeFormats, characterSet);
                        }
                    }
                }
            });
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
            // Push-buffer type is set on the surface holder before the surface is created.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // Cleared after the posted runnable was queued but before it runs, so the handler it
        // creates receives null format and charset.
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent and vibrate ringer modes turn the beep off; vibration stays on.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // Builds the beep player only if playBeep is true and none exists yet.
        initBeep();
        vibrate = true;
    }

    /**
     * Stops the decode loop before closing the camera driver, so the handler does not use a closed
     * camera.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    /**
     * CameraManager posts the chosen preview size; the SurfaceView takes exactly those dimensions
     * so the preview is not stretched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PreviewSizeEvent event) {
        // Ignores events before onResume has found the view and events with a non-positive height.
        if (previewView == null || event.height <= 0) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) previewView.getLayoutParams();
        lp.height = event.height;
        lp.width = event.width;
        previewView.setLayoutParams(lp);
    }

    /**
     * Releases the beep player, nulling it so initBeep could rebuild it, and drops the bus
     * registration.
     */
    @Override
    public void onDestroy() {
        scanHelper.shutdown();
        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }

        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles two results: 404 is the gallery image picked from onClick, 3 is the return from the
     * app settings dialog shown after a permanent camera denial.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK and empty results return before a task is made, leaving decodeTask as it was.
        if (requestCode == 404) {
            scanType = "scan_device_info";
            // The MediaStore DATA column is queried to turn the picked content URI into a file
            // path for the decoder.
            final String[] filePathColumn = {MediaStore.Images.Media.DATA};
            if (data == null || data.getData() == null) {
                return;
            }
            // Shows a non-cancelable loading dialog, resolves the path and decodes on the thread
            // pool, then on the main thread either forwards the text or restarts the camera
            // preview.
            decodeTask = new HikAsyncTask() {
                Dialog dialog = null;

                @Override
                public void onPreExecute() {
                    dialog = new LoadingDialog(QrCodeCaptureActivity.this);
                    dialog.setCancelable(false);
                    dialog.show();
                }

                @Override
                public Object doInBackground(Object[] params) {
                    // Runs off the main thread; a null cursor yields a null result, which
                    // onPostExecute treats as a failed decode.
                    Cursor cursor = getContentResolver().query(data.getData(), filePathColumn, null, null, null);
                    if (cursor == null) {
                        return null;
                    }
                    String picturePath = null;
                    // With no rows the path stays null and is passed to decode as is.
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        // A missing DATA column yields null, as does a null cell; both fall back
                        // to UriUtils.getPath.
                        picturePath = columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                        if (null == picturePath) {
                            picturePath = UriUtils.getPath(getApplicationContext(), data.getData());
                        }
                    }
                    // The cursor is closed before decoding so it is not held during the slow image
                    // decode.
                    cursor.close();
                    return QrCodeDecoder.getInstance().decode(picturePath);
                }

                @Override
                public void onPostExecute(Object o) {
                    Result result = (Result) o;
                    dialog.dismiss();

                    // Asks for the camera permission again in case it was never granted before the
                    // gallery was used.
                    requestCameraPermission();
                    // On failure the camera is closed and reopened with the same
                    // surface/permission logic as onResume, but inline rather than posted, and
                    // canOpenDriver keeps a failed open from creating a handler.
                    if (result == null) {
                        if (captureHandler != null) {
                            captureHandler.quitSynchronously();
                            captureHandler = null;
                        }
                        CameraManager.get().closeDriver();

                        Utils.showToast(QrCodeCaptureActivity.this, R.string.kLoadQRCodeFail);
                        // Reads the holder straight from the layout because previewView may not be
                        // set yet.
                        final SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
                        if (hasSurface) {
                            if (EasyPermissions.hasPermissions(QrCodeCaptureActivity.this, CAMERA_PERMISSIONS)) {
                                boolean canOpenDriver = false;
                                try {
                                    CameraManager.get().openDriver(surfaceHolder);
                                    canOpenDriver = true;
                                } catch (IOException ioe) {
                                    canOpenDriver = false;
                                } catch (RuntimeException e) {
                                    canOpenDriver = false;
                                }
                                if (canOpenDriver && captureHandler == null) {
                                    captureHandler = new CaptureHandler(QrCodeCaptureActivity.this, decodeFormats, characterSet);
                                }
                            }
                        } else {
                            // Install the callback and wait for surfaceCreated() to init the camera.
                            surfaceHolder.addCallback(QrCodeCaptureActivity.this);
                            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                        }
                        // Resets decoding options and beep/vibrate flags the same way onResume
                        // does.
                        decodeFormats = null;
                        characterSet = null;
                        playBeep = true;
                        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
                        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                            playBeep = false;
                        }
                        initBeep();
                        vibrate = true;
                        return;
                    }
                    onDecodeResult(result.getText());
                }
            };
            // Thread-pool executor lets the decode run in parallel with other HikAsyncTask work
            // instead of on a single serial queue.
            decodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[0]);
        } else if (requestCode == 3) {
            // 中间的取景框要清除最后的值
            CameraManager.get().framingRect = null;
        }
    }

    /**
     * Only the first callback per surface lifetime opens the camera; repeated calls while
     * hasSurface is true do nothing.
     */
    @Override
    public void surfaceCreated(final SurfaceHolder surfaceHolder) {
        LogUtil.infoLog("QRCaptureCamera", "surfaceCreated()mHasSurface:" + hasSurface);
        if (!hasSurface) {
            hasSurface = true;
            LogUtil.debugLog("Time", "surfaceCreated()" + System.currentTimeMillis());
            // Posted so the camera opens after the surface callback returns, with the same
            // permission check and silent failure as in onResume.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // 检查权限是否允许了
                    if (EasyPermissions.hasPermissions(QrCodeCaptureActivity.this, CAMERA_PERMISSIONS)) {
                        try {
                            CameraManager.get().openDriver(surfaceHolder);
                        } catch (IOException ioe) {
                            return;
                        } catch (RuntimeException e) {
                            return;
                        }
                        if (captureHandler == null) {
                            captureHandler = new CaptureHandler(QrCodeCaptureActivity.this, decodeFormats, characterSet);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // do nothing
    }

    /**
     * Clearing the flag makes the next onResume wait for surfaceCreated again.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * Entry point for decoded text from both the camera handler and the gallery task.
     */
    public void onDecodeResult(String resultStr) {
        // Cancels the inactivity timer before any early return.
        scanHelper.cancel();
        // Once a gallery decode task exists, results are dropped while its taskInvoked flag reads
        // false.
        if (decodeTask != null && !decodeTask.taskInvoked.get()) {
            return;
        }
        // Feedback happens before routing, so the beep plays even when the text is later rejected.
        playBeepAndVibrate();
        LogUtil.verboseLog(TAG, "SCAN_TWO_DIMENSIONS : " + resultStr);
        handleScanResult(resultStr);
    }

    /**
     * Last text passed to handleScanResult, replayed after a successful login and used as the
     * fallback serial when parsing leaves it empty.
     */
    private String scanResult = "";

    /**
     * A login that finished with error code 0 and type 1 re-runs routing on the remembered scan
     * text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        if (event == null || event.errorCode != 0) {
            return;
        }
        if (event.type == 1) {
            handleScanResult(scanResult);
            return;
        }
    }

    /**
     * Tries handlers in a fixed order and stops at the first that applies; each later step assumes
     * the earlier ones declined the text.
     */
    private void handleScanResult(String resultStr) {
        // Stored before anything else so a login detour can replay the same text via LoginEvent.
        scanResult = resultStr;
        // A dispatcher registered for this text runs if the current login state suits it; if not
        // and the user is logged out, login opens first and LoginEvent later replays the scan. A
        // logged-in mismatch falls through to the steps below.
        IDispatcher dispatcher = DispatcherRepository.getInstance().dispatch(resultStr);
        if (dispatcher != null) {
            if (dispatcher.isLoginStateMatched(CallModeUtil.INSTANCE.getCallMode())) {
                dispatcher.execute(this, false);
                finish();
                return;
            } else if (!CallModeUtil.INSTANCE.isLoggedIn()) {
                // Extras ask the login screen to close itself and mark the follow-up page as the
                // scan-follow page.
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("com.videogo.EXTRA_COLSE_SELF", true);//登录页面关闭自己
                intent.putExtra("com.videogo.EXTRA_ATTENTION_PAGE", 1);//扫码关注页面
                startActivity(intent);
                return;
            }
        }
        //是否是支持多设备扫码绑定
        List<LocalDeviceQRCodeInfo> scanList = LocalDeviceQRCodeInfo.switchToLocalDeviceQRCodeInfos(MobileUtility.getInstance().getDeviceList(resultStr));
        // A code that MobileUtility splits into one or more devices goes to the batch result
        // screen, carried as a Serializable list.
        if (scanList != null && scanList.size() > 0) {
            // The list is put into the intent as Serializable, so its elements must be
            // serializable too.
            Intent intent = new Intent(this, ScanResultActivity.class);
            intent.putExtra("scanlist", (Serializable) scanList);
            startActivity(intent);
            finish();
            return;
        }
        //普通扫码
        if (android.text.TextUtils.isEmpty(resultStr)) {
            // Empty text is dropped after the dispatcher and batch steps, without restarting the
            // preview.
            LogUtil.debugLog(TAG, "handleDecode-> resultString is null");
            return;
        }
        LogUtil.debugLog(TAG, "resultString = " + resultStr);
        // Probe-scan mode accepts only probe codes; anything else gets a probe-specific error if
        // its second line is a valid serial, a generic illegal-serial toast otherwise, then
        // scanning restarts.
        if (!android.text.TextUtils.isEmpty(deviceSeries)) {
            // A1二维码配置入口钩子
            boolean probeDevice = tryOpenProbeDevice(resultStr);
            // A false result means tryOpenProbeDevice launched nothing.
            if (!probeDevice) {
                if (isSerialNumberValid(resultStr)) {
                    showToast(R.string.scan_probe_qrcode_error);
                } else {
                    showToast(R.string.serial_number_is_illegal);
                }
                restartPreview();
            }
            return;
        }

        // 扫描添加报警服务器
        if (subSystemId != -1) {
            // Alarm mode expects carriage-return separated lines and uses the second one as the
            // serial; with fewer than two lines it shows an error and resumes scanning.
            Intent intent = new Intent(this, AlarmAddDeviceActivity.class);
            // Only carriage return separates fields here, so a code split by newlines alone yields
            // one item and is rejected.
            String items[] = resultStr.split("\r");
            // A single field means no serial line, e.g. "ABC123" splits to one item.
            if (items.length < 2) {
                showToast(R.string.serial_number_is_illegal);
                restartPreview();
                return;
            }
            intent.putExtra("key_sub_system_id", subSystemId);
            intent.putExtra("key_serial_num", items[1]);
            startActivity(intent);
            return;
        }

        // 如果扫描的是合作方二维码跳转关注页面
        if (resultStr.startsWith("https://") && resultStr.contains("h5/qrcode/intro")) {
            // 埋点：扫一扫关注点击
            HikStat.onEvent(HikAction.ACTION_QRCODE_focus);
            // HTTPS codes whose text contains the intro path open in the in-app web view with
            // request code 1.
            Intent intent = new Intent(this, CommonWebActivity.class);
            intent.putExtra("com.videogo.EXTRA_URL", resultStr);
            startActivityForResult(intent, 1);
            return;
        }

        // Outside probe mode, probe codes still take precedence over the generic serial parse.
        boolean probeDevice = tryOpenProbeDevice(resultStr);
        if (probeDevice) {
            return;
        }

        // Generic parse of a line-based code of the form header, serial, verify code, type,
        // MAC/IP. For "SMART\r\nABC123\r\nVCODE\r\nDS-2CD/X\r\nmac" it yields serial ABC123,
        // verify code VCODE, type DS-2CD and MAC/IP mac.
        int indexOfParse = -1;
        // Separators are tried in this order and the first one found anywhere wins, even if
        // another occurs earlier in the text; two-character forms precede the single ones so
        // "\r\n" is not matched as "\r".
        final String splitArray[] = {"\n\r", "\r\n", "\r", "\n"};

        // All parsed fields are cleared first so nothing carries over from a previous scan.
        mSerialNoStr = "";
        veryCode = "";
        deviceType = "";
        macIp = "";
        int splitLen = -1;
        String temp = "";
        // First pass drops the header line; "SMART\r\n..." matches "\r\n" at 5, so the text after
        // index 7 remains.
        for (int i = 0; i < 4; i++) {
            temp = splitArray[i];
            if (indexOfParse != -1) {
                continue;
            } else {
                indexOfParse = resultStr.indexOf(temp);
                // A separator in the last two characters counts as a trailing break, not a field
                // boundary, so "ABC\r\n" (index 3 > 5 - 3) keeps its text intact here.
                if (indexOfParse > resultStr.length() - 3) {
                    indexOfParse = -1;
                }
                if (indexOfParse != -1) {
                    splitLen = temp.length();
                }
            }
        }
        // When no usable separator exists the whole text is kept and treated as starting with the
        // serial.
        if (indexOfParse != -1) {
            resultStr = resultStr.substring(indexOfParse + splitLen);
        }
        indexOfParse = -1;
        // Second pass takes the serial up to the next separator; in the example "\r\n" at 6 gives
        // ABC123 and splitLen 2.
        for (int i = 0; i < 4; i++) {
            temp = splitArray[i];
            if (indexOfParse != -1) {
                continue;
            } else {
                indexOfParse = resultStr.indexOf(temp);
                if (indexOfParse != -1) {
                    mSerialNoStr = resultStr.substring(0, indexOfParse);
                    splitLen = temp.length();
                    break;
                }
            }
        }
        // position of the separator after the serial number, -1 when there is none
        int serialEnd = indexOfParse;
        // With no separator after the serial the whole remainder becomes the serial and nothing is
        // left for other fields.
        if (TextUtils.isEmpty(mSerialNoStr)) {
            mSerialNoStr = resultStr;
            resultStr = "";
        }

        // Skips past the serial and its separator, leaving "VCODE\r\nDS-2CD/X\r\nmac" in the
        // example.
        if (!TextUtils.isEmpty(mSerialNoStr) && indexOfParse != -1) {
            if ((indexOfParse + splitLen) <= resultStr.length()) {
                resultStr = resultStr.substring(indexOfParse + splitLen);
            }
        }
        indexOfParse = -1;
        // Third pass takes the verify code up to the next separator; splitLen is not recomputed,
        // so the skip below reuses the serial separator's length.
        for (int i = 0; i < 4; i++) {
            temp = splitArray[i];
            if (indexOfParse != -1) {
                continue;
            } else {
                indexOfParse = resultStr.indexOf(temp);
                if (indexOfParse != -1) {
                    veryCode = resultStr.substring(0, indexOfParse);
                    break;
                }
            }
        }
        // Text without a further separator becomes the verify code entirely.
        if (TextUtils.isEmpty(veryCode) && resultStr != null && resultStr.length() > 0) {
            veryCode = resultStr;
            resultStr = "";
        }

        // Skips the verify code and its separator, leaving "DS-2CD/X\r\nmac" in the example.
        if (!TextUtils.isEmpty(mSerialNoStr) && indexOfParse != -1) {
            if ((indexOfParse + splitLen) <= resultStr.length()) {
                resultStr = resultStr.substring(indexOfParse + splitLen);
            }
        }
        // Whatever remains starts as the device type and is split further below.
        if (!TextUtils.isEmpty(resultStr)) {
            deviceType = resultStr;
        }
        // When no separator followed the serial, the serial is replaced by the remaining text, and
        // if that is empty by the whole raw scan string.
        if (serialEnd == -1) {
            mSerialNoStr = resultStr;
        }
        if (TextUtils.isEmpty(mSerialNoStr)) {
            mSerialNoStr = scanResult;
        }

        // Splits the remainder at its first separator: before it is the type, after it the MAC/IP,
        // so "DS-2CD/X\r\nmac" gives DS-2CD/X and mac.
        if (!TextUtils.isEmpty(deviceType)) {
            indexOfParse = -1;
            for (int i = 0; i < 4; i++) {
                temp = splitArray[i];
                if (indexOfParse != -1) {
                    continue;
                } else {
                    indexOfParse = resultStr.indexOf(temp);
                    if (indexOfParse != -1) {
                        deviceType = resultStr.substring(0, indexOfParse);
                        // macIp keeps everything after the separator, including any further lines.
                        macIp = resultStr.substring(indexOfParse + temp.length());
                        break;
                    }
                }
            }

        }
        if (!TextUtils.isEmpty(deviceType)) {
            // The type is cut at the first slash, then at the first space, and only when that
            // character is not at index 0; "DS-2CD/X" becomes "DS-2CD".
            if (deviceType.indexOf("/") > 0) {
                deviceType = deviceType.substring(0, deviceType.indexOf("/"));
            }
            if (deviceType.indexOf(" ") > 0) {
                deviceType = deviceType.substring(0, deviceType.indexOf(" "));
            }
        }
        // The verify code is masked in the log.
        LogUtil.debugLog(TAG, "mSerialNoStr = " + mSerialNoStr + ",mSerialVeryCodeStr = " + (TextUtils.isEmpty(veryCode) ? "" : "******") + ",deviceType = " + deviceType);
        searchCameraBySerial();
    }

    private String mSerialNoStr = null;

    /**
     * Validates the parsed serial locally, checks the network, then opens the device search route
     * when logged in or the login screen otherwise.
     */
    private void searchCameraBySerial() {
        localValidate = new LocalValidate();

        // checkSerialNo reports a bad serial by throwing ExtraException, whose error code picks
        // the toast and restarts scanning.
        try {
            LocalValidate.checkSerialNo(mSerialNoStr);
            LogUtil.warnLog(TAG, mSerialNoStr);
        } catch (ExtraException e) {
            handleLocalValidateError(e.getErrorCode());
            LogUtil.debugLog(TAG, "searchCameraBySN-> local validate serial no fail, errCode:" + e.getErrorCode());
            return;
        }

        // With no network a toast is shown but the preview is not restarted.
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            showToast(R.string.query_camera_fail_network_exception);
            return;
        }

        // A logged-in session forces DDNS registration and stores a new LocalDevice for the add
        // flow before routing with all parsed fields.
        if (LocalInfo.getInstance().hasLoggedInSession()) {
            LocalDevice device = new LocalDevice();
            DeviceRegModeManager.getInstance().setRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.DDNS.getModeValue());
            device.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.getMode(DeviceRegModeManager.getInstance().getRegMode());
            AddDeiceHomeActivity.setCurrentDevice(device);

            LogUtil.verboseLog(TAG, "very_code:" + (TextUtils.isEmpty(veryCode) ? "" : "******"));
            // Line breaks are removed only after validation, just before the values are sent to
            // the search route; macIp is passed as parsed.
            mSerialNoStr = stripLineBreaks(mSerialNoStr);
            veryCode = stripLineBreaks(veryCode);
            deviceType = stripLineBreaks(deviceType);
            ARouter.getInstance()
                    .build("/device/add/search", "addModule")
                    .withInt("type", 1)
                    .withString("SerialNo", mSerialNoStr)
                    .withString("very_code", veryCode)
                    .withString("MAC_IP", macIp)
                    .withString("key_device_type", deviceType)
                    .navigation();

        } else {
            // Without a session the user is sent to log in; this path does not go through the
            // scanResult replay, so nothing re-routes the scan here.
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("com.videogo.EXTRA_COLSE_SELF", true);
            startActivity(intent);
            return;
        }
    }

    /**
     * Removes every carriage return and newline; null and empty strings come back unchanged.
     */
    private static String stripLineBreaks(String str) {
        if (!TextUtils.isEmpty(str)) {
            str = str.replace("\r", "").replace("\n", "");
        }
        return str;
    }

    /**
     * Maps two known validation codes to the null-serial and illegal-serial messages; any other
     * code is shown through the counted error message and logged, and each case ends by restarting
     * the preview.
     */
    private void handleLocalValidateError(int errCode) {
        switch (errCode) {
            case 410026:
                showToast(R.string.serial_number_is_null);
                break;
            case 410030:
                showToast(R.string.serial_number_is_illegal);
                break;
            default:
                showToastWithCount(R.string.serial_number_error, errCode);
                LogUtil.debugLog(TAG, "handleLocalValidateSerialNoFail-> unkown error, errCode:" + errCode);
                break;
        }
        restartPreview();
    }

    /**
     * Asks the capture handler to restart preview after one second, giving the toast time to show;
     * with no handler only the viewfinder is shown again.
     */
    private void restartPreview() {
        if (null != captureHandler) {
            captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, 1000L);
        }
        showViewfinder();
    }

    private void showViewfinder() {
        viewfinderView.setVisibility(View.VISIBLE);
    }

    /**
     * 判断是否扫描出来一个合法的序列号
     *
     * @param scanResult 扫描结果
     * @return true 合法 false非法
     */
    private static boolean isSerialNumberValid(String scanResult) {
        // The first separator that splits the text into at least two parts decides: its second
        // part is validated and no further separators are tried, e.g. "SMART\r\nABC123" checks
        // "ABC123".
        final String splitArray[] = {"\n\r", "\r\n", "\r", "\n"};
        String results[];
        for (int i = 0; i < 4; i++) {
            // "\n\r" is tried first, so text joined only by "\r\n" is split by the later entry.
            results = scanResult.split(splitArray[i]);
            if (results.length >= 2) {
                try {
                    LocalValidate.checkSerialNo(results[1]);
                    return true;
                } catch (ExtraException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return false;
    }

    private boolean tryOpenProbeDevice(String resultStr) {
        // 是否是探测器二维码
        String[] splitStrs = {"\n\r", "\r\n", "\r", "\n"};
        // Each separator is tried in turn; a split giving at least five fields whose fifth is a
        // known detector type launches the probe screen with fields two to five, e.g.
        // "X\rSN\rVC\rEX\rTYPE" passes SN, VC, EX and TYPE.
        String[] results = null;
        for (String split : splitStrs) {
            results = resultStr.split(split);
            if (results != null && results.length >= 5 && DetectorType.isDetectorType(results[4])) {
                Intent intent = new Intent(this, AddProbeActivity.class);
                intent.putExtra("probe_series", results[1]);
                intent.putExtra("probe_very_code", results[2]);
                intent.putExtra("probe_ex", results[3]);
                intent.putExtra("probe_type", results[4]);
                intent.putExtra("a1_device_series", deviceSeries);
                // Request code 2 for the probe screen; onActivityResult here takes no action for
                // code 2.
                startActivityForResult(intent, 2);
                return true;
            }
        }
        return false;
    }

    /**
     * Lazily created by initBeep and released in onDestroy; null when beeping is off or loading
     * the sound failed.
     */
    private MediaPlayer beepPlayer;

    /**
     * Prepares the raw beep once at 10% volume on the music stream; the volume keys then control
     * that stream.
     */
    private void initBeep() {
        if (playBeep && beepPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepCompletionListener);
            // The asset descriptor is closed once its range has been handed to setDataSource.
            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                beepPlayer.setVolume(0.10f, 0.10f);
                beepPlayer.prepare();
            } catch (IOException e) {
                // A failed load leaves the player null so playBeepAndVibrate skips the sound but
                // still vibrates.
                beepPlayer = null;
            }
        }
    }

    /**
     * Plays the prepared beep and vibrates for 200 ms, each only if its flag is set.
     */
    private void playBeepAndVibrate() {
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200L);
        }
    }

    /**
     * Rewinds the player after each beep so the next start plays from the beginning without a new
     * prepare.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * The tips link shows the guide mask and logs user action 170001; the mask's confirm button
     * hides it again.
     */
    @OnClick({R.id.tips, R.id.btn_know_in_mask_captrue})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tips:
                EzvizLog.log(new AppUserActionEvent(170001));
                mMaskLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_know_in_mask_captrue:
                mMaskLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Click handler for the flash switch id and the gallery button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Toggles the checkbox manually and drives the torch to match, shown as on when the
            // switch becomes checked.
            case R.id.flash_switch: {
                if (mFlashSwitch.isChecked()) {
                    mFlashSwitch.setChecked(false);
                    mFlashSwitch.setText(R.string.scan_torch_off);
                    CameraManager.get().turnOffTorch();
                } else {
                    mFlashSwitch.setChecked(true);
                    mFlashSwitch.setText(R.string.scan_torch_on);
                    CameraManager.get().turnOnTorch();
                }
                break;
            }
            // Opens a chooser for any openable image with request code 404, handled in
            // onActivityResult, and logs user action 170000.
            case R.id.gallery_btn: {
                EzvizLog.log(new AppUserActionEvent(170000));
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, getString(R.string.kSelectQRCodePic)), 404);
                // A long toast repeats the chooser title so the prompt stays visible while the
                // picker opens.
                CustomToast.show(getApplicationContext(), R.string.kSelectQRCodePic, Toast.LENGTH_LONG);
                break;
            }
            default:
                break;
        }
    }
}
