/*
 * Screen for linking a detector peripheral to one camera on the same account, or removing that
 * link. onCreate reads the peripheral and its existing bindings from the intent, then shows the
 * bound camera, a deleted-camera state, or starts LoadCameraListTask to fetch candidate cameras.
 * setViewState is the single place that configures the widgets for a state and records it in
 * currentState, and onClick reads currentState to decide what the operate button does.
 * BindCameraTask sends a bind (1) or unbind (2) request and then adjusts connectCameraList and
 * selectedCameraItem before moving to the next state. refreshConnectCameraList builds one row per
 * known candidate, and tapping an online row animates it into the main slot; deviceInfo,
 * deviceModel and selectedCameraItem are shared by all of these paths and describe whatever camera
 * the main slot shows.
 */
package com.hikvision.hikconnect.devicemgt;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DetectorType;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.device.PeripheralInfo;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.req.BaseDevInfo;
import com.videogo.restful.bean.req.DetectorBindDevice;
import com.videogo.restful.bean.resp.BindCameraItem;
import com.videogo.restful.bean.resp.ConnectCameraItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.deviceconnect.DetectorBindDeviceReq;
import com.videogo.restful.model.deviceconnect.DetectorBindDeviceResp;
import com.videogo.restful.model.deviceconnect.GetConnectCameraListReq;
import com.videogo.restful.model.deviceconnect.GetConnectCameraResp;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AlertDialog;
import unnamed.CloudFileClient;
import unnamed.DeviceManager;
import unnamed.LoadingDialog;

public class DetectorBindCameraActivity extends RootActivity implements View.OnClickListener {
    /**
     * Link icons: NORMAL is used for the bound, bind-succeeded and deleted-camera states;
     * INACTIVATED is used while a camera is only picked or the list is shown.
     */
    private final int IMAGE_STYLE_NORMAL = R.drawable.link;
    private final int IMAGE_STYLE_INACTIVATED = R.drawable.link_account;
    /**
     * Last state given to setViewState, starting at STATE_LOAD_CAMERA; onClick switches on it, so
     * it must match what the screen shows.
     */
    private int currentState = 0;
    /**
     * STATE_SELECT_INDEX is transient: setViewState redirects it to ONE_OFFLINE, GEN_LIST or
     * NO_PROBE by list size. STATE_BINDED_OUTTIME shares the loading layout, and its button does
     * nothing.
     */
    private final int STATE_LOAD_CAMERA = 0;
    private final int STATE_SELECT_INDEX = 1;
    private final int STATE_ONE_OFFLINE = 2;
    private final int STATE_GEN_LIST = 3;
    private final int STATE_BIND = 4;
    private final int STATE_BIND_SUCCESSFUL = 5;
    private final int STATE_NO_PROBE = 6;
    private final int STATE_BINDED_OUTTIME = 7;
    private final int STATE_TO_BE_DELETED = 8;
    private LinearLayout devicesLayout;
    private TextView infoText;
    private Button operateButton;
    private TextView probeNameText;
    private ImageView deviceBgImage;
    private ImageView deviceImage;
    private ImageView probeImage;
    private ImageView notOnlineBgImage;
    private ImageView linkImage;
    private TextView deviceNameText;
    private PeripheralInfo peripheralInfo;
    private DetectorType detectorType;
    /**
     * Bindings passed in by the caller. Only element 0 is used, both to find the bound camera in
     * onCreate and as the serial sent when unbinding.
     */
    private ArrayList<BindCameraItem> bindCameraList = null;// 已有的绑定关系
    /**
     * Candidates returned by the server. While a camera sits in the main slot after a tap, its
     * item is taken out of this list, and it is put back on a swap or an unbind.
     */
    private List<ConnectCameraItem> connectCameraList = null;// 可以绑定的关系列表
    /**
     * The camera shown in the main slot, looked up by serial in DeviceManager; null when that
     * serial is not known locally, and deviceModel is only set when it is non-null.
     */
    private DeviceInfoEx deviceInfo = null;
    private DeviceModel deviceModel = null;
    /**
     * Candidate whose camera is in the main slot; null until the user taps a row or the list has
     * exactly one entry.
     */
    private ConnectCameraItem selectedCameraItem = null;
    // 动画View
    private View selectedDeviceLayout;
    /**
     * Overlay views used only during the swap animation: selectedDeviceAnimView carries a camera
     * between the main slot and a row, and unSelectedDeviceAnimView carries the tapped camera in
     * the opposite direction.
     */
    private View selectedDeviceAnimView;
    private ImageView selectedDeviceImage;
    private TextView deviceNameAnimText;
    private View unSelectedDeviceAnimView;
    private ImageView unSelectedDeviceImage;
    private TextView unSelectedNameAnimText;

    /**
     * 绑定或解绑摄像机任务.
     */
    final class BindCameraTask extends HikAsyncTask {
        /**
         * Blocking dialog: it is made non-cancelable so the user cannot act on the screen while
         * the request runs.
         */
        private LoadingDialog progressDialog;
        /**
         * Zero means success. It is written in the background step and read in onPostExecute.
         */
        private int errorCode = 0;
        /**
         * 1 binds and 2 unbinds. The value selects the dialog text, is sent as the request's
         * operation, and chooses how onPostExecute updates the lists.
         */
        private int operationType = 1;

        public BindCameraTask(int operationType) {
            this.operationType = operationType;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(DetectorBindCameraActivity.this);
            progressDialog.setCancelable(false);
            if (operationType == 1) {
                progressDialog.setMessage(getString(R.string.binding_camera));
            } else {
                progressDialog.setMessage(getString(R.string.unbinding_camera));
            }
            progressDialog.show();
        }

        @Override
        public final Object doInBackground(Object[] arg0) {
            // The params must be a String[] whose element 0 is the camera serial, which is how
            // onClick calls execute.
            return bindOrUnbindCamera((String[]) arg0);
        }

        private Void bindOrUnbindCamera(String... param) {
            // No request is sent when offline; code 99991 then falls into the default error toast
            // in onPostExecute.
            if (!ConnectionDetector.isNetworkAvailable(DetectorBindCameraActivity.this)) {
                errorCode = 99991;
                return null;
            }

            // The detector is identified by its host device serial plus its peripheral serial, and
            // the camera by param[0].
            DetectorBindDevice detectorBindDevice = new DetectorBindDevice();
            detectorBindDevice.setDeviceSerial(peripheralInfo.deviceSerial);
            detectorBindDevice.setPeripheralSerial(peripheralInfo.peripheralSerial);
            detectorBindDevice.setIpcSerial(param[0]);
            detectorBindDevice.setOperation(operationType);// 1 绑定 2 解绑
            try{
                DetectorBindDeviceReq  detectorBindDeviceReq  = new DetectorBindDeviceReq();
                DetectorBindDeviceResp detectorBindDeviceResp = new DetectorBindDeviceResp();
                // The response body is never read. Success means only that no exception was
                // thrown, so errorCode stays 0.
                CloudFileClient.getInstance().restClient.request(detectorBindDeviceReq.buidParams(detectorBindDevice),
                        "/api/deviceConnect/ipcBind", detectorBindDeviceResp);
            }catch (VideoGoNetSDKException e) {
                // Code 99998 leaves errorCode at 0, so onPostExecute reports success. Any other
                // code is kept for the error branch.
                if (e.getErrorCode() != 99998){
                    errorCode = e.getErrorCode();
                }
                return null;

            }

            return null;

        }

        @Override
        public final void onPostExecute(Object result) {
            // The background step always returns null, so this cast only passes null through.
            super.onPostExecute((Void) result);
            // The dialog is dismissed before any state change, toast or redirect.
            progressDialog.dismiss();
            if (errorCode == 0) {
                if (operationType == 1) {
                    DetectorBindCameraActivity.this.showToast(R.string.bind_camera_success);
                    // remove(Object) does nothing if the item was already taken out when its row
                    // was tapped. Example: candidates [A], A chosen automatically, removal leaves
                    // 0, so STATE_BIND_SUCCESSFUL. Candidates [A,B,C], A tapped, list already
                    // [B,C], so 2 remain and, with bindCameraList set, the state is STATE_BIND.
                    if (connectCameraList != null && connectCameraList.size() > 0) {
                        connectCameraList.remove(selectedCameraItem);
                    }
                    if (bindCameraList != null && connectCameraList != null && connectCameraList.size() > 1) {
                        setViewState(STATE_BIND, 0);
                    } else {
                        setViewState(STATE_BIND_SUCCESSFUL, 0);
                    }
                } else {
                    DetectorBindCameraActivity.this.showToast(R.string.unbind_camera_success);
                    // The main slot is cleared so the next state reflects only the restored
                    // candidates.
                    deviceInfo = null;
                    deviceModel = null;
                    // The list is null when the screen opened already bound, because onCreate
                    // never loaded candidates in that case.
                    if (connectCameraList == null) {
                        // 如果可绑定通道列表原来为空的，这时需要重新获取列表
                        new LoadCameraListTask().execute(new Void[0]);
                    } else {
                        // The unbound camera returns to the front of the list. If it is then the
                        // only entry, it is selected again and shown as STATE_ONE_OFFLINE;
                        // otherwise GEN_LIST rebuilds the rows with nothing selected.
                        connectCameraList.add(0, selectedCameraItem);
                        selectedCameraItem = null;
                        if (connectCameraList.size() == 1) {
                            selectedCameraItem = connectCameraList.get(0);
                            deviceInfo = DeviceManager.getInstance().getDeviceBySerial(
                                    selectedCameraItem.getDeviceSubSerial());
                            if (deviceInfo != null) {
                                deviceModel = deviceInfo.getDeviceModel();
                            }
                            setViewState(STATE_ONE_OFFLINE, 0);
                        } else {
                            setViewState(STATE_GEN_LIST, 0);
                        }
                    }
                }
            } else {
                // 106002 opens signature verification, 99997 redirects to login, and 99995 shows
                // the server-failure text. Every other nonzero code, including 99991, shows a
                // toast carrying the code.
                switch (errorCode) {
                    case 106002:
                        ActivityUtils.openVerifySignature(DetectorBindCameraActivity.this, null);
                        break;
                    case 99997:
                        ActivityUtils.redirectToLogin(DetectorBindCameraActivity.this);
                        break;
                    case 99995:
                        if (operationType == 1) {
                            DetectorBindCameraActivity.this.showToast(R.string.bind_camera_server_fail);
                        } else {
                            DetectorBindCameraActivity.this.showToast(R.string.unbind_camera_server_fail);
                        }
                        break;
                    default:
                        if (operationType == 1) {
                            DetectorBindCameraActivity.this.showErrorToast(R.string.bind_camera_fail, errorCode);
                        } else {
                            DetectorBindCameraActivity.this.showErrorToast(R.string.unbind_camera_fail, errorCode);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Fetches the cameras the detector's host device can bind. onPreExecute switches to the
     * loading animation before the request starts.
     */
    final class LoadCameraListTask extends HikAsyncTask {
        private int errorCode = 0;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            setViewState(STATE_LOAD_CAMERA, 0);
        }

        @Override
        public final Object doInBackground(Object[] param) {
            return requestConnectCameraList();
        }

        @SuppressWarnings("unchecked")
        @Override
        public final void onPostExecute(Object result) {
            // Null when offline, on an error code, or when 99998 was caught.
            List<ConnectCameraItem> list = (List<ConnectCameraItem>) result;
            super.onPostExecute(list);
            // A non-empty result replaces connectCameraList and goes through STATE_SELECT_INDEX.
            // An empty or null result leaves the old list in place and shows NO_PROBE, where
            // errorCode decides whether Refresh is offered.
            if (list != null && list.size() > 0) {
                connectCameraList = list;
                setViewState(STATE_SELECT_INDEX, 0);
            } else {
                setViewState(STATE_NO_PROBE, errorCode);
            }

            // Error handling runs after the view state, so the NO_PROBE screen is already in place
            // under any redirect or toast; code 0 gives no toast.
            switch (errorCode) {
                case 0:
                    break;
                case 106002:
                    ActivityUtils.openVerifySignature(DetectorBindCameraActivity.this, null);
                    break;
                case 99997:
                    ActivityUtils.redirectToLogin(DetectorBindCameraActivity.this);
                    break;
                default:
                    DetectorBindCameraActivity.this.showErrorToast(R.string.search_connect_camera_fail, errorCode);
                    break;
            }
        }

        @SuppressWarnings("unchecked")
        private List<ConnectCameraItem> requestConnectCameraList() {
            if (!ConnectionDetector.isNetworkAvailable(DetectorBindCameraActivity.this)) {
                errorCode = 99991;
                return null;
            }
            List<ConnectCameraItem> list;
            try {
                CloudFileClient cloudFileClient = CloudFileClient.getInstance();
                // The query is keyed only by the host device serial, not by the peripheral serial.
                String deviceSerial = peripheralInfo.deviceSerial;
                BaseDevInfo baseDevInfo = new BaseDevInfo();
                baseDevInfo.setDeviceSerial(deviceSerial);
                GetConnectCameraListReq getConnectCameraListReq = new GetConnectCameraListReq();
                GetConnectCameraResp getConnectCameraResp = new GetConnectCameraResp();
                list = (List<ConnectCameraItem>) cloudFileClient.restClient.request(
                        getConnectCameraListReq.buidParams(baseDevInfo),
                        "/api/deviceConnect/ipcList", getConnectCameraResp);
            }catch (VideoGoNetSDKException e) {
                // With 99998 the result is null and errorCode stays 0, so NO_PROBE shows the
                // no-camera text without Refresh and no toast. Any other code gives the retry
                // text, the Refresh button and a toast.
                if (e.getErrorCode() != 99998){
                    errorCode = e.getErrorCode();
                    return null;
                }
                list = null;
            }
            return list;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detector_bind_camera_page);

        probeImage = (ImageView) findViewById(R.id.imgProbeDevice);
        linkImage = (ImageView) findViewById(R.id.imgLink);
        deviceBgImage = (ImageView) findViewById(R.id.imgDeviceBg);
        deviceImage = (ImageView) findViewById(R.id.imgDevice);
        notOnlineBgImage = (ImageView) findViewById(R.id.imgNotOnlineBg);
        probeNameText = (TextView) findViewById(R.id.tvProbeName);
        deviceNameText = (TextView) findViewById(R.id.tvDeviceName);
        infoText = (TextView) findViewById(R.id.tvInfo);
        devicesLayout = (LinearLayout) findViewById(R.id.llyDevices);
        operateButton = (Button) findViewById(R.id.btnOperate);
        // 动画View
        selectedDeviceLayout = findViewById(R.id.selectedDeviceLly);
        selectedDeviceAnimView = findViewById(R.id.selectedDeviceAnim);
        selectedDeviceImage = (ImageView) findViewById(R.id.imgSelectedDevice);
        deviceNameAnimText = (TextView) findViewById(R.id.tvDeviceNameAnim);
        unSelectedDeviceAnimView = findViewById(R.id.unSelectedDeviceAnim);
        unSelectedDeviceImage = (ImageView) findViewById(R.id.imgUnSelectedDevice);
        unSelectedNameAnimText = (TextView) findViewById(R.id.tvUnSelectedNameAnim);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.connect_bind_camera);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        // peripheralInfo is dereferenced below and in both tasks, so the caller must supply this
        // extra.
        peripheralInfo = intent.getParcelableExtra("com.videogo.EXTRA_DETECTOR_INFO");
        bindCameraList = intent.getParcelableArrayListExtra("bindCameraList");
        // Only the first binding is considered. A camera known locally leads to STATE_BIND. A
        // binding whose camera is not found leads to STATE_TO_BE_DELETED, where only unbind is
        // offered. No binding starts the candidate load.
        if (bindCameraList != null && bindCameraList.size() > 0) {
            deviceInfo = DeviceManager.getInstance().getDeviceBySerial(bindCameraList.get(0).getDevSubSerial());
            if (deviceInfo != null) {
                deviceModel = deviceInfo.getDeviceModel();
            }
        }
        detectorType = DetectorType.getDetectorType(peripheralInfo.peripheralType);
        // The name is the type's first character, then the rest of the type parsed as an integer,
        // then the serial in parentheses. For example, type "X07" with serial "55" gives "X7(55)".
        // Integer.valueOf drops leading zeros and throws if the rest is not numeric.
        String name = detectorType.getType().substring(0, 1)
                + Integer.valueOf(detectorType.getType().substring(1)) + "(" + peripheralInfo.peripheralSerial + ")";
        probeNameText.setText(name);
        probeImage.setImageResource(detectorType.getDrawableResId());

        if (deviceInfo != null) {
            setViewState(STATE_BIND, 0);
        } else {
            if (bindCameraList != null && bindCameraList.size() > 0) {
                setViewState(STATE_TO_BE_DELETED, 0);
            } else {
                new LoadCameraListTask().execute(new Void[0]);
            }
        }
    }

    /**
     * Configures the widgets for one state. errorCode only matters for NO_PROBE, and SELECT_INDEX
     * calls itself once with the state it resolves to.
     */
    private void setViewState(int state, int errorCode) {
        // Stored before the switch, so nested checks and later clicks see the new state; a
        // SELECT_INDEX value is overwritten by the recursive call.
        currentState = state;
        switch (state) {
            case STATE_LOAD_CAMERA:
            case STATE_BINDED_OUTTIME:
                operateButton.setVisibility(View.GONE);
                infoText.setText((currentState == STATE_LOAD_CAMERA) ? R.string.searching_connect_camera
                        : R.string.loading_binded_device);
                infoText.setVisibility(View.VISIBLE);
                deviceBgImage.setVisibility(View.VISIBLE);
                // The probe_load background is expected to be an AnimationDrawable; the cast on
                // the next line would fail for any other drawable type.
                deviceBgImage.setBackgroundResource(R.drawable.probe_load);
                ((AnimationDrawable) deviceBgImage.getBackground()).start();
                deviceImage.setImageBitmap(null);
                deviceNameText.setVisibility(View.GONE);
                break;
            case STATE_SELECT_INDEX:
                infoText.setVisibility(View.GONE);
                // The animated background is set again only to get the AnimationDrawable and stop
                // it. It is then replaced by the static background.
                deviceBgImage.setBackgroundResource(R.drawable.probe_load);
                ((AnimationDrawable) deviceBgImage.getBackground()).stop();
                deviceBgImage.setBackgroundResource(R.drawable.link_account_bg);
                deviceBgImage.postInvalidate();
                // Examples: one candidate is selected automatically and shown as ONE_OFFLINE;
                // three show the GEN_LIST rows; zero give NO_PROBE with errorCode forced to 0, so
                // no Refresh button.
                if (connectCameraList != null && connectCameraList.size() == 1) {
                    selectedCameraItem = connectCameraList.get(0);
                    deviceInfo = DeviceManager.getInstance().getDeviceBySerial(
                            selectedCameraItem.getDeviceSubSerial());
                    if (deviceInfo != null) {
                        deviceModel = deviceInfo.getDeviceModel();
                    }
                    state = STATE_ONE_OFFLINE;
                } else if (connectCameraList != null && connectCameraList.size() > 1) {
                    state = STATE_GEN_LIST;
                } else {
                    state = STATE_NO_PROBE;
                    errorCode = 0;
                }
                // 根据可绑定列表转到对应状态
                setViewState(state, errorCode);
                break;
            case STATE_ONE_OFFLINE:
            case STATE_BIND:
            case STATE_BIND_SUCCESSFUL:
                // If the camera is not known locally, none of these widgets change, although
                // currentState has already moved to the new state.
                if (deviceInfo != null && deviceModel != null) {
                    deviceImage.setImageResource(deviceModel.getDrawable1ResId());
                    notOnlineBgImage.setVisibility(deviceInfo.isOnline() ? View.GONE : View.VISIBLE);
                    deviceNameText.setText(deviceInfo.getDeviceName());
                    deviceNameText.setVisibility(View.VISIBLE);
                    // Here currentState and the state argument are the same value.
                    linkImage.setImageResource((currentState == STATE_ONE_OFFLINE) ? IMAGE_STYLE_INACTIVATED
                            : IMAGE_STYLE_NORMAL);
                    infoText.setVisibility(View.GONE);
                    switch (currentState) {
                        case STATE_ONE_OFFLINE:
                            operateButton.setText(R.string.add_device_linktext1);
                            break;
                        case STATE_BIND:
                            infoText.setVisibility(View.VISIBLE);
                            infoText.setText(R.string.probe_connected_already);
                            operateButton.setText(R.string.unbind);
                            break;
                        case STATE_BIND_SUCCESSFUL:
                            infoText.setVisibility(View.VISIBLE);
                            infoText.setText(R.string.probe_connected_already);
                            operateButton.setText(R.string.complete_txt);
                            break;
                        default:
                            break;
                    }
                    operateButton.setVisibility(View.VISIBLE);
                    // 绑定成功的消息回显，不做为不在线引导
                    if (state == STATE_BIND) {
                        // The unbind button works even when the camera is offline. The bind
                        // (ONE_OFFLINE) and complete (BIND_SUCCESSFUL) buttons are enabled only
                        // when deviceInfo reports the camera online.
                        operateButton.setEnabled(true);
                    } else {
                        operateButton.setEnabled(deviceInfo.isOnline());
                    }
                    devicesLayout.setVisibility(View.GONE);
                }
                break;
            // Placeholder image in the main slot. The bind button stays disabled until a row's
            // animation ends and enables it.
            case STATE_GEN_LIST:
                infoText.setText(R.string.connect_camera);
                infoText.setVisibility(View.VISIBLE);
                deviceImage.setImageResource(R.drawable.no_a1);
                deviceBgImage.setVisibility(View.INVISIBLE);
                deviceNameText.setVisibility(View.GONE);
                linkImage.setImageResource(IMAGE_STYLE_INACTIVATED);
                operateButton.setText(R.string.add_device_linktext1);
                operateButton.setVisibility(View.VISIBLE);
                operateButton.setEnabled(false);
                refreshConnectCameraList();
                devicesLayout.setVisibility(View.VISIBLE);
                break;
            case STATE_NO_PROBE:
                // A nonzero errorCode shows the retry text and a visible Refresh button. Zero
                // shows the no-camera text and hides the button.
                if (errorCode != 0) {
                    infoText.setText(R.string.search_connect_camera_fail_retry);
                } else {
                    infoText.setText(R.string.no_connect_camera);
                }
                // The same stop-then-replace step as SELECT_INDEX, in case the loading animation
                // is still running.
                deviceBgImage.setBackgroundResource(R.drawable.probe_load);
                ((AnimationDrawable) deviceBgImage.getBackground()).stop();
                deviceBgImage.setBackgroundResource(R.drawable.link_account_bg);
                deviceBgImage.postInvalidate();
                deviceBgImage.setVisibility(View.INVISIBLE);
                deviceImage.setImageResource(R.drawable.no_a1);
                operateButton.setText(R.string.refresh);
                operateButton.setVisibility((errorCode != 0) ? View.VISIBLE : View.GONE);
                break;
            // The binding exists but its camera is absent from DeviceManager, so a default picture
            // and fixed text stand in for it.
            case STATE_TO_BE_DELETED:
                deviceImage.setImageResource(R.drawable.results_pic_default);
                notOnlineBgImage.setVisibility(View.GONE);
                deviceNameText.setText(R.string.camera_has_been_deleted);
                deviceNameText.setVisibility(View.VISIBLE);
                linkImage.setImageResource(IMAGE_STYLE_NORMAL);
                operateButton.setText(R.string.unbind);
                operateButton.setVisibility(View.VISIBLE);
                operateButton.setEnabled(true);
                infoText.setVisibility(View.GONE);
                devicesLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @SuppressLint("NewApi")
    private void refreshConnectCameraList() {
        if (connectCameraList == null || connectCameraList.size() == 0) {
            return;
        }
        devicesLayout.removeAllViews();
        for (int i = 0; i < connectCameraList.size(); i++) {
            DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceBySerial(
                    connectCameraList.get(i).getDeviceSubSerial());
            if (deviceInfo == null) {
                continue;
            }
            DeviceModel deviceModel = deviceInfo.getDeviceModel();
            View view = LayoutInflater.from(this).inflate(R.layout.connect_camera_item, null);
            view.setTag(i);
            devicesLayout.addView(view);
            // A 5dp by 1px spacer follows every row except the one for the last list index.
            if (i < connectCameraList.size() - 1) {
                View sepLine = new View(this);
                sepLine.setLayoutParams(new ViewGroup.LayoutParams(Utils.dip2px(this, 5), 1));
                devicesLayout.addView(sepLine);
            }
            ((ImageView) view.findViewById(R.id.imgDevice)).setImageResource(deviceModel.getDrawable1ResId());
            ((TextView) view.findViewById(R.id.tvDeviceName)).setText(deviceInfo.getDeviceName());
            // Offline rows show the overlay and get no click listener, so they cannot be selected.
            if (deviceInfo.isOnline()) {
                view.findViewById(R.id.imgNotOnlineBg).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.imgNotOnlineBg).setVisibility(View.VISIBLE);
            }
            if (deviceInfo.isOnline()) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The tag is the index at the time of the build. It stays valid because
                        // every path that changes the list rebuilds the rows when its animation
                        // ends.
                        final int index = (Integer) v.getTag();
                        final ConnectCameraItem connectCameraItem = connectCameraList.get(index);
                        final DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceBySerial(
                                connectCameraItem.getDeviceSubSerial());
                        if (deviceInfo == null) {
                            return;
                        }
                        final DeviceModel deviceModel = deviceInfo.getDeviceModel();
                        // The tapped item leaves the list because it now occupies the main slot.
                        connectCameraList.remove(index);
                        linkImage.setImageResource(IMAGE_STYLE_INACTIVATED);
                        // Swap case: the previous selection goes back in at the same index, so the
                        // other rows keep their order. Example: list [B,C] with A selected,
                        // tapping C (index 1) gives [B], then [B,A], and C becomes selected.
                        if (selectedCameraItem != null) {
                            connectCameraList.add(index, selectedCameraItem);
                            selectedCameraItem = connectCameraItem;
                            // Read before the fields are reassigned, so the outgoing overlay shows
                            // the camera that is leaving the main slot.
                            selectedDeviceImage.setImageResource(DetectorBindCameraActivity.this.deviceModel
                                    .getDrawable1ResId());
                            deviceNameAnimText.setText(DetectorBindCameraActivity.this.deviceInfo.getDeviceName());
                            DetectorBindCameraActivity.this.deviceInfo = deviceInfo;
                            DetectorBindCameraActivity.this.deviceModel = deviceModel;
                            // Window locations, with the status bar height (frame.top) subtracted
                            // from Y, become the from and to values of the translate animations.
                            Rect frame = new Rect();
                            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                            int statusBarHeight = frame.top;
                            int[] selectedAnimViewLocation = new int[2];
                            selectedDeviceLayout.getLocationInWindow(selectedAnimViewLocation);
                            int[] changeAnimViewToLocation = new int[2];
                            v.getLocationInWindow(changeAnimViewToLocation);
                            float selectedAnimViewX = selectedAnimViewLocation[0];
                            float selectedAnimViewY = selectedAnimViewLocation[1] - statusBarHeight;
                            float changeAnimViewToX = changeAnimViewToLocation[0];
                            float changeAnimViewToY = changeAnimViewToLocation[1] - statusBarHeight;
                            selectedDeviceAnimView.setVisibility(View.VISIBLE);
                            unSelectedDeviceImage.setImageResource(deviceModel.getDrawable1ResId());
                            unSelectedNameAnimText.setText(deviceInfo.getDeviceName());
                            unSelectedDeviceAnimView.setVisibility(View.VISIBLE);
                            v.setVisibility(View.INVISIBLE);
                            // The outgoing camera moves from the main slot to the tapped row over
                            // 500 ms. The incoming overlay below moves the opposite way with the
                            // same duration.
                            TranslateAnimation translateAnim = new TranslateAnimation(selectedAnimViewX,
                                    changeAnimViewToX, selectedAnimViewY, changeAnimViewToY);

                            translateAnim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    // The button is disabled during the move so a bind cannot
                                    // start mid-swap, and the real slot is hidden so only the
                                    // overlays are visible.
                                    operateButton.setEnabled(false);
                                    selectedDeviceLayout.setVisibility(View.INVISIBLE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // No UI is touched once the activity is finishing. Otherwise
                                    // the main slot is redrawn from the new fields and the rows
                                    // are rebuilt, which recreates the tapped row that was made
                                    // invisible.
                                    if (!DetectorBindCameraActivity.this.isFinishing()) {
                                        operateButton.setEnabled(true);
                                        deviceImage.setImageResource(DetectorBindCameraActivity.this.deviceModel
                                                .getDrawable1ResId());
                                        deviceBgImage.setVisibility(View.VISIBLE);
                                        deviceNameText.setText(DetectorBindCameraActivity.this.deviceInfo.getDeviceName());
                                        deviceNameText.setVisibility(View.VISIBLE);
                                        selectedDeviceLayout.setVisibility(View.VISIBLE);
                                        selectedDeviceAnimView.setVisibility(View.GONE);
                                        unSelectedDeviceAnimView.setVisibility(View.GONE);
                                        refreshConnectCameraList();
                                    }
                                }
                            });
                            translateAnim.setDuration(500);
                            selectedDeviceAnimView.startAnimation(translateAnim);
                            // This animation has no listener. Cleanup relies on the first
                            // animation's end, which has the same 500 ms duration.
                            TranslateAnimation translateAnim_temp = new TranslateAnimation(changeAnimViewToX,
                                    selectedAnimViewX, changeAnimViewToY, selectedAnimViewY);
                            translateAnim_temp.setDuration(500);
                            unSelectedDeviceAnimView.startAnimation(translateAnim_temp);
                        } else {
                            // First selection: nothing leaves the main slot, so the fields are set
                            // first and a single overlay travels from the row up to the slot.
                            selectedCameraItem = connectCameraItem;
                            DetectorBindCameraActivity.this.deviceInfo = deviceInfo;
                            DetectorBindCameraActivity.this.deviceModel = deviceModel;
                            selectedDeviceImage.setImageResource(DetectorBindCameraActivity.this.deviceModel
                                    .getDrawable1ResId());
                            deviceNameAnimText.setText(DetectorBindCameraActivity.this.deviceInfo.getDeviceName());
                            Rect frame = new Rect();
                            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                            int statusBarHeight = frame.top;
                            int[] selectedAnimViewLocation = new int[2];
                            selectedDeviceLayout.getLocationInWindow(selectedAnimViewLocation);
                            int[] changeAnimViewToLocation = new int[2];
                            v.getLocationInWindow(changeAnimViewToLocation);
                            float selectedAnimViewX = selectedAnimViewLocation[0];
                            float selectedAnimViewY = selectedAnimViewLocation[1] - statusBarHeight;
                            float changeAnimViewToX = changeAnimViewToLocation[0];
                            float changeAnimViewToY = changeAnimViewToLocation[1] - statusBarHeight;
                            selectedDeviceAnimView.setVisibility(View.VISIBLE);
                            v.setVisibility(View.INVISIBLE);
                            TranslateAnimation translateAnim = new TranslateAnimation(changeAnimViewToX,
                                    selectedAnimViewX, changeAnimViewToY, selectedAnimViewY);
                            translateAnim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    operateButton.setEnabled(false);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Same end handling as the swap case, except there is no
                                    // second overlay to hide.
                                    if (!DetectorBindCameraActivity.this.isFinishing()) {
                                        operateButton.setEnabled(true);
                                        deviceImage.setImageResource(DetectorBindCameraActivity.this.deviceModel
                                                .getDrawable1ResId());
                                        deviceBgImage.setVisibility(View.VISIBLE);
                                        deviceNameText.setText(DetectorBindCameraActivity.this.deviceInfo.getDeviceName());
                                        deviceNameText.setVisibility(View.VISIBLE);
                                        selectedDeviceLayout.setVisibility(View.VISIBLE);
                                        selectedDeviceAnimView.setVisibility(View.GONE);
                                        refreshConnectCameraList();
                                    }
                                }
                            });
                            translateAnim.setDuration(500);
                            selectedDeviceAnimView.startAnimation(translateAnim);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the operate button is handled, and its action depends entirely on currentState.
        if (v.getId() == R.id.btnOperate) {
            switch (currentState) {
                case STATE_NO_PROBE:
                    // Retries the candidate fetch, which first shows the loading state again.
                    new LoadCameraListTask().execute(new Void[0]);
                    break;
                case STATE_BINDED_OUTTIME:
                    break;
                case STATE_TO_BE_DELETED:
                    // Asks for confirmation, then unbinds the first existing binding's camera; if
                    // bindCameraList is empty, nothing is sent.
                    new AlertDialog.Builder(this).setMessage(R.string.unbind_ask)
                            .setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (bindCameraList != null && bindCameraList.size() > 0) {
                                        new BindCameraTask(2).execute(new String[]{bindCameraList.get(0).getDevSubSerial()});
                                    }
                                }
                            }).setNegativeButton(R.string.cancel, null).show();
                    break;
                case STATE_BIND_SUCCESSFUL:
                    // After a successful bind, the button only closes the screen.
                    finish();
                    break;
                // Binds the main-slot camera by its device serial. In GEN_LIST the button is
                // enabled only after a row's animation, by which time deviceInfo has been set.
                case STATE_ONE_OFFLINE:
                case STATE_GEN_LIST:
                    // 绑定这个通道
                    new BindCameraTask(1).execute(new String[]{deviceInfo.getDeviceSerial()});
                    break;
                // Same confirmation and unbind as the deleted-camera case, again using the serial
                // of the first binding passed in by the caller.
                case STATE_BIND:
                    // 解绑这个通道
                    new AlertDialog.Builder(this).setMessage(R.string.unbind_ask)
                            .setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (bindCameraList != null && bindCameraList.size() > 0) {
                                        new BindCameraTask(2).execute(new String[]{bindCameraList.get(0).getDevSubSerial()});
                                    }
                                }
                            }).setNegativeButton(R.string.cancel, null).show();
                    break;
            }
        }
    }
}
