/*
 * Drives a pan-tilt control page inside live view, with three mutually exclusive tabs: a direction
 * circle, a quick-locate preset picker and a "more" panel of zoom, focus, iris, speed and auto
 * controls. The flow depends on whether `controller` is a `LocalLivePlayer` (the "eight direction"
 * path). On that path commands go to the player through `canStart` and `canPlayWithFlag`. On the
 * other path device and camera info are resolved from the arguments, and preset operations are
 * sent through `IDeviceBiz.setPresetConfig` while a blocking dialog is shown. `controller` must be
 * assigned before `onCreateView`, because the layout and later click handling branch on its type.
 */
package com.hikvision.hikconnect.liveview.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.liveview.LiveViewContant;
import com.hikvision.hikconnect.widget.IndexProgressBar;
import com.hikvision.hikconnect.widget.realplay.PtzAbilityLayout;
import com.hikvision.hikconnect.widget.realplay.PtzControlCircle;
import com.elvoro.iVMS.ui.component.wheel.NumberPicker;
import com.elvoro.iVMS.ui.component.wheel.NumericWheelAdapter;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootFragment;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IDeviceBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;

import unnamed.LocalLivePlayer;
import unnamed.LiveViewController;
import unnamed.WheelChangeListener;
import unnamed.CameraInfoManager;
import unnamed.DeviceManager;
import unnamed.LoadingDialog;
import rx.Observable;
import rx.Subscriber;

/**
 * Acts as the listener for clicks, tab check changes, the speed bar, ability buttons and the
 * direction circle, so all user input passes through the handlers below.
 */
public class LivePlayPtzFragment extends RootFragment
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, IndexProgressBar.OnGetSiteClickListener, PtzAbilityLayout.OnAbilityClickListener, PtzControlCircle.OnDirectionListener {

    /**
     * Set from outside; `isSupportEightDirection` is true only when this is a `LocalLivePlayer`,
     * and the other path calls its methods directly without a null check.
     */
    public LiveViewController controller;
    private View rootView;
    private DeviceInfoEx deviceInfo;
    private CameraInfoEx cameraInfo;
    /**
     * Indexed by the preset buttons: 0 is used by the get button, 1 by delete and 2 by set.
     */
    private static final String[] PRESET_COMMANDS = new String[]{
            "GOTO_PRESET","CLE_PRESET",
            "SET_PRESET"
    };
    View mPtzPromptLy;
    ImageView mPtzControlImage;
    RelativeLayout mPtzControlLy;
    PtzControlCircle mPtzControlCircle;
    ImageView mQualityLocateImage;
    View mQualityLocateLayout;
    PtzAbilityLayout mPtzAbilityLayout;
    View mQuicklyLocateLy;
    View mPtzTabLy;
    NumberPicker mHundredWheelView;
    NumberPicker mTenWheelView;
    NumberPicker mOneWheelView;
    View mMoreLy;

    ImageView moreImage;
    CheckTextButton mPtzControlTab;
    CheckTextButton mQuicklyLocateTab;
    CheckTextButton mMoreTab;

    ImageView mPtzFocalIv;
    ImageView mPtzFocusIv;
    public
    ImageView mPtzAuto;
    ImageView mPtzApertureIv;
    ImageView mPtzSpeedIv;
    LinearLayout mPtzMoreFunctionLayout;

    /**
     * One listener is shared by all three wheels, so a change on any digit re-checks the whole
     * three-digit index.
     */
    private WheelChangeListener wheelChangeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ptz_control_page, container,false);
        ButterKnife.bind(this,rootView);
        Bundle bundle = getArguments();
        if(null != bundle) {
            // The channel number defaults to 1 when the extra is missing; `deviceInfo` stays null
            // when the arguments or camera lookup give nothing.
            String mDeviceSerial = bundle.getString("com.videogo.EXTRA_DEVICE_ID");
            int cameraNo = bundle.getInt("com.videogo.EXTRA_CHANNEL_NO",1);
            cameraInfo = CameraInfoManager.getInstance().getCameraInfo(mDeviceSerial, cameraNo);
            if (null != cameraInfo) {
                deviceInfo = DeviceManager.getInstance().getDeviceBySerial(cameraInfo.getDeviceSerial());
            }
        }

        mPtzControlCircle.directionMode = 8;
        mPtzControlCircle.setDirectionListener(this);
        // Non-player path: with no device info the method returns here, before the preset wheels,
        // their listener and the speed bar are set up.
        if (!isSupportEightDirection()) {
            if (deviceInfo == null)
                return rootView;
            mPtzControlCircle.setSupportEightDirection(false);
            //云台控制界面初始化
            mPtzTabLy.setVisibility(View.VISIBLE);

            //云台控制界面和更多界面的切换
            mPtzControlTab.setToggleEnable(false);
            mPtzControlTab.setOnCheckedChangeListener(this);
            mPtzControlTab.setChecked(true);

            mMoreTab.setToggleEnable(false);
            mMoreTab.setOnCheckedChangeListener(this);
            mMoreTab.setChecked(false);

            mPtzAbilityLayout.setOnAbilityClickListener(this);
            //如果有快速定位功能
            if (controller != null && controller.isZoomSupported() ) {
                mQuicklyLocateTab.setToggleEnable(false);
                mQuicklyLocateTab.setOnCheckedChangeListener(this);
                mQuicklyLocateTab.setChecked(false);
            } else {
                mQualityLocateLayout.setVisibility(View.GONE);
                }
            mPtzPromptLy.setVisibility(View.VISIBLE);
        } else {
            mPtzControlCircle.setSupportEightDirection(true);
            //云台控制界面初始化
            mPtzTabLy.setVisibility(View.VISIBLE);
            //云台控制界面和更多界面的切换
            mPtzControlTab.setToggleEnable(false);
            mQuicklyLocateTab.setToggleEnable(false);
            mMoreTab.setToggleEnable(false);
            mPtzControlTab.setOnCheckedChangeListener(this);
            mQuicklyLocateTab.setOnCheckedChangeListener(this);
            mMoreTab.setOnCheckedChangeListener(this);
            mPtzControlTab.setChecked(true);
            mQuicklyLocateTab.setChecked(false);
            mMoreTab.setChecked(false);
            // The cast holds here because this branch runs only when `controller` is a
            // `LocalLivePlayer`; the auto button starts out selected to match the player's
            // `playing` flag.
            if (((LocalLivePlayer) controller).playing) {
                mPtzAuto.setSelected(true);
            } else {
                mPtzAuto.setSelected(false);
            }

            mPtzAbilityLayout.setOnAbilityClickListener(this);
        }

        // keeps the selected preset index within 1..256
        wheelChangeListener = new WheelChangeListener() {
            @Override
            public void onChanged() {
                // Example: wheels at 2, 5, 7 give 257 and are snapped to 2, 5, 6 (256); wheels at
                // 0, 0, 0 give 0 and are snapped to 0, 0, 1. Values from 1 to 256 are left as they
                // are.
                int currentPresetIndex = mHundredWheelView.getCurrentItem() * 100
                        + mTenWheelView.getCurrentItem() * 10 + mOneWheelView.getCurrentItem();
                if (currentPresetIndex > 256) {
                    mHundredWheelView.setCurrentItem(2, true);
                    mTenWheelView.setCurrentItem(5, true);
                    mOneWheelView.setCurrentItem(6, true);
                } else if (currentPresetIndex <= 0) {
                    mHundredWheelView.setCurrentItem(0, true);
                    mTenWheelView.setCurrentItem(0, true);
                    mOneWheelView.setCurrentItem(1, true);
                }
            }
        };
        mHundredWheelView.setAdapter(new NumericWheelAdapter(2, "%d"));
        mHundredWheelView.setCyclic(true);
        mHundredWheelView.addChangingListener(wheelChangeListener);

        mTenWheelView.setAdapter(new NumericWheelAdapter(9, "%d"));
        mTenWheelView.setCyclic(true);
        mTenWheelView.addChangingListener(wheelChangeListener);

        mOneWheelView.setAdapter(new NumericWheelAdapter(9, "%d"));
        mOneWheelView.setCyclic(true);
        mOneWheelView.addChangingListener(wheelChangeListener);

        mPtzAbilityLayout.getIndexProgressBar().setOnGetSiteClickListener(this);

        // `deviceInfo` is non-null on this branch because of the early return above, so the speed
        // bar starts at the device's stored `ptzSpeed`; on the player path it starts at the local
        // device's `displayMode`.
        if (!isSupportEightDirection()) {
            mPtzAbilityLayout.getIndexProgressBar().setCurrentSite(deviceInfo.ptzSpeed);
        } else {
            LocalLivePlayer localLivePlayer = (LocalLivePlayer) controller;
            mPtzAbilityLayout.getIndexProgressBar().setCurrentSite(localLivePlayer.getLocalDevice().displayMode);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    @OnClick
    public void onClick(View v) {
        // Tab buttons are made exclusive here: the clicked tab is checked and the other two are
        // unchecked, and each change then reaches `onCheckedChanged`, which shows or hides the
        // panels.
        switch (v.getId()) {
            case R.id.ptz_control_tab:
                if (!mPtzControlTab.isChecked()) {
                    mPtzControlTab.setChecked(true);
                }
                mQuicklyLocateTab.setChecked(false);
                mMoreTab.setChecked(false);
                break;
            case R.id.quickly_locate_tab:
                if (!mQuicklyLocateTab.isChecked()) {
                    mQuicklyLocateTab.setChecked(true);
                }
                mPtzControlTab.setChecked(false);
                mMoreTab.setChecked(false);
                break;
            case R.id.more_tab:
                if (!mMoreTab.isChecked()) {
                    mMoreTab.setChecked(true);
                }
                mPtzControlTab.setChecked(false);
                mQuicklyLocateTab.setChecked(false);
                break;
            case R.id.ptz_focal_length:
                // Focal, focus, speed and aperture act as a radio group with a toggle. Clicking
                // the selected one deselects it and hides the ability layout. Clicking another
                // selects only that one and reconfigures the shared ability layout with its icons,
                // command pair and title.
                if (mPtzFocalIv.isSelected()) {
                    mPtzFocalIv.setSelected(false);
                    mPtzAbilityLayout.setVisibility(View.GONE);
                } else {
                    mPtzFocalIv.setSelected(true);
                    mPtzFocusIv.setSelected(false);
                    mPtzSpeedIv.setSelected(false);
                    mPtzApertureIv.setSelected(false);
                    mPtzAbilityLayout.setVisibility(View.VISIBLE);
                    mPtzAbilityLayout.setShowSpeedBar(false);
                    mPtzAbilityLayout.setAddIcon(R.drawable.ptz_focal_length_s_selector);
                    mPtzAbilityLayout.setMinusIcon(R.drawable.ptz_focal_length_b_selector);
                    mPtzAbilityLayout.setCommand(new int[]{9, 10});
                    mPtzAbilityLayout.setTitleName(R.string.kPtzZoom);
                }
                break;
            case R.id.ptz_focus:
                if (mPtzFocusIv.isSelected()) {
                    mPtzFocusIv.setSelected(false);
                    mPtzAbilityLayout.setVisibility(View.GONE);
                } else {
                    mPtzFocalIv.setSelected(false);
                    mPtzFocusIv.setSelected(true);
                    mPtzApertureIv.setSelected(false);
                    mPtzSpeedIv.setSelected(false);
                    mPtzAbilityLayout.setVisibility(View.VISIBLE);
                    mPtzAbilityLayout.setShowSpeedBar(false);
                    mPtzAbilityLayout.setAddIcon(R.drawable.ptz_focal_b_selector);
                    mPtzAbilityLayout.setMinusIcon(R.drawable.ptz_focal_s_selector);
                    mPtzAbilityLayout.setCommand(new int[]{11, 12});
                    mPtzAbilityLayout.setTitleName(R.string.kPtzFocus);
                }
                break;
            // Speed sets no icons or command pair; it only switches the ability layout to its
            // speed bar, which reports through `onGetSiteClick`.
            case R.id.ptz_speed:
                if (mPtzSpeedIv.isSelected()) {
                    mPtzSpeedIv.setSelected(false);
                    mPtzAbilityLayout.setVisibility(View.GONE);
                } else {
                    mPtzFocalIv.setSelected(false);
                    mPtzFocusIv.setSelected(false);
                    mPtzApertureIv.setSelected(false);
                    mPtzSpeedIv.setSelected(true);
                    mPtzAbilityLayout.setVisibility(View.VISIBLE);
                    mPtzAbilityLayout.setShowSpeedBar(true);
                    mPtzAbilityLayout.setTitleName(R.string.ptz_rotation_speed);
                }
                break;
            case R.id.ptz_aperture:
                if (mPtzApertureIv.isSelected()) {
                    mPtzApertureIv.setSelected(false);
                    mPtzAbilityLayout.setVisibility(View.GONE);
                } else {
                    mPtzFocalIv.setSelected(false);
                    mPtzFocusIv.setSelected(false);
                    mPtzApertureIv.setSelected(true);
                    mPtzSpeedIv.setSelected(false);
                    mPtzAbilityLayout.setVisibility(View.VISIBLE);
                    mPtzAbilityLayout.setShowSpeedBar(false);
                    mPtzAbilityLayout.setAddIcon(R.drawable.ptz_aperture_b_selector);
                    mPtzAbilityLayout.setMinusIcon(R.drawable.ptz_aperture_s_selector);
                    mPtzAbilityLayout.setCommand(new int[]{13, 14});
                    mPtzAbilityLayout.setTitleName(R.string.kPtzIris);
                }
                break;
            case R.id.ptz_auto:
                // Only the player path reacts to auto. The player's current `playing` flag is
                // passed as the second argument to `canStart`, and the other four ability buttons
                // are deselected.
                if (controller instanceof LocalLivePlayer) {
                    LocalLivePlayer localLivePlayer = (LocalLivePlayer) controller;
                    mPtzAbilityLayout.setVisibility(View.GONE);
                    if (localLivePlayer.playing) {
                        localLivePlayer.canStart(0, true, false);
                    } else {
                        localLivePlayer.canStart(0, false, false);
                    }
                    mPtzFocalIv.setSelected(false);
                    mPtzFocusIv.setSelected(false);
                    mPtzApertureIv.setSelected(false);
                    mPtzSpeedIv.setSelected(false);
                }
                break;
            case R.id.ptz_pop_preset_set:
                // Each preset button sends a numeric command through the player on the player
                // path; otherwise it sends the matching `PRESET_COMMANDS` entry for this camera's
                // channel and the device's sub-serial.
                if (isSupportEightDirection()) {
                    sendPresetCommand(19);
                } else {
                    configPreset(PRESET_COMMANDS[2], cameraInfo.getChannelNo(), deviceInfo.getSubSerial());
                }
                break;
            case R.id.ptz_pop_preset_del:
                if (isSupportEightDirection()) {
                    sendPresetCommand(20);
                } else {
                    configPreset(PRESET_COMMANDS[1], cameraInfo.getChannelNo(), deviceInfo.getSubSerial());
                }
                break;
            case R.id.ptz_pop_preset_get:
                if (isSupportEightDirection()) {
                    sendPresetCommand(21);
                } else {
                    configPreset(PRESET_COMMANDS[0], cameraInfo.getChannelNo(), deviceInfo.getSubSerial());
                }
                break;
            case R.id.close_btn:
                if(closeListener != null) {
                    closeListener.onClose();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Sends the command only when the wheels give an index from 1 to 256; otherwise it shows the
     * range toast. When `controller` is not a `LocalLivePlayer`, a valid index does nothing.
     */
    private void sendPresetCommand(int command) {
        int currentPresetIndex = getPresetIndex();
        if (currentPresetIndex > 0 && currentPresetIndex <= 256) {
            if (controller instanceof LocalLivePlayer) {
                LocalLivePlayer localLivePlayer = (LocalLivePlayer) controller;
                // A playing player first gets `canStart(0, true, false)`, the same call made
                // before ability commands, and only then is the preset command sent.
                if (localLivePlayer.playing) {
                    localLivePlayer.canStart(0, true, false);
                }
                // 下发预置点设置命令
                int presetIndex = getPresetIndex();
                localLivePlayer.canPlayWithFlag(command, presetIndex, true);
            }
        } else {
            Utils.showToast(getActivity(), R.string.kPresetPositionRange);
        }
    }

    /**
     * Reads the wheels as hundreds, tens and ones digits; for example 1, 2, 8 gives 128.
     */
    private int getPresetIndex() {
        return mHundredWheelView.getCurrentItem() * 100
                + mTenWheelView.getCurrentItem() * 10
                + mOneWheelView.getCurrentItem();
    }

    private static final String TAG = "com.hikvision.hikconnect.liveview.ui.LivePlayPtzFragment";
    private LoadingDialog progressDialog;
    /**
     * Creates a new non-cancelable dialog on each call and replaces the previous reference, so
     * `dismissProgress` can only close the latest one.
     */
    private void showProgress(Context context) {
        progressDialog = new LoadingDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Runs the REST preset call with the current wheel index. `Utils.applySchedulers` is applied
     * before subscribing, and completion, error and each result all dismiss the dialog, so it does
     * not stay on screen whichever way the call ends.
     */
    private void configPreset(String command,int channelNo ,String subSerial) {
        showProgress(getActivity());
        LogUtil.debug(TAG, "参数configPreset:" + command + ",channelNo" + channelNo + ",subSerial" + getPresetIndex());
        Observable observable = BizFactory.create(IDeviceBiz.class).
                setPresetConfig(command,channelNo,subSerial,getPresetIndex())
                .compose(Utils.applySchedulers());
        observable.subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
                dismissProgress();
            }

            @Override
            public void onError(Throwable e) {
                dismissProgress();
                // On failure the error is cast to `VideoGoNetSDKException`, and its code is
                // appended to the operation-failed message in the toast.
                VideoGoNetSDKException exception = (VideoGoNetSDKException)e;
                int errorCode = exception.getErrorCode();
                Utils.showToastText(getActivity(), getString(R.string.video_intercom_operation_failed) + errorCode);
                LogUtil.debug(TAG, "预置点操作失败" + String.valueOf(errorCode));
            }

            @Override
            public void onNext(Object result) {
                LogUtil.debug(TAG, "预置点操作成功");
                dismissProgress();
            }

        });

    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {

        switch (button.getId()) {
            case R.id.ptz_control_tab:
                // Each tab shows its panel when checked. Unchecked panels become INVISIBLE, while
                // their indicator images become GONE.
                mPtzPromptLy.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                mPtzControlImage.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
            case R.id.quickly_locate_tab:
                mQualityLocateImage.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                // Any check change on this tab moves the ones wheel to item 1.
                mOneWheelView.setCurrentItem(1, false);
                mQuicklyLocateLy.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                break;
            case R.id.more_tab:
                mMoreLy.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                moreImage.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                // On the non-player path the more panel shows the focal button only when
                // `isPlaybackSupported()` is true and the focus button only when
                // `isFullScreenSupported()` is true; auto and aperture are always hidden.
                if (!isSupportEightDirection()) {
                    if (controller.isPlaybackSupported()) {
                        mPtzFocalIv.setVisibility(View.VISIBLE);
                    } else {
                        mPtzFocalIv.setVisibility(View.GONE);
                    }
                    if (controller.isFullScreenSupported()) {
                        mPtzFocusIv.setVisibility(View.VISIBLE);
                    } else {
                        mPtzFocusIv.setVisibility(View.GONE);
                    }
                    mPtzAuto.setVisibility(View.GONE);
                    mPtzApertureIv.setVisibility(View.GONE);
                    // When neither button can be shown, the function row is replaced by the speed
                    // bar, which is shown directly.
                    if (!controller.isPlaybackSupported() && !controller.isFullScreenSupported()) {
                        mPtzMoreFunctionLayout.setVisibility(View.GONE);
                        mPtzAbilityLayout.setVisibility(View.VISIBLE);
                        mPtzAbilityLayout.setTitleName(R.string.ptz_rotation_speed);
                        mPtzAbilityLayout.setShowSpeedBar(true);
                    }
                }
                break;
            default:
                break;
        }
        return;
    }

    /**
     * Notified by the close button; `closeListener` may stay null, in which case a close click
     * does nothing.
     */
    public interface OnCloseListener{
        void onClose();
    }
    public OnCloseListener closeListener;

    private boolean isSupportEightDirection() {
        // The null check is already implied by `instanceof`, which is false for null.
        return  (controller !=null) && (controller instanceof LocalLivePlayer);
    }

    @Override
    public final void onAbilityClick(int status, boolean stop) {
        LogUtil.debug(TAG, status + "  " + stop);

        if (isSupportEightDirection()) {
            LocalLivePlayer localLivePlayer = (LocalLivePlayer) controller;

            if (localLivePlayer.playing) {
                localLivePlayer.canStart(0, true, false);
            }

            localLivePlayer.canStart(status, stop, false);
        } else  {
            controller.canStart(status, stop, false);
        }
    }

    @Override
    public final void onGetSiteClick(int position) {
        controller.setDisplayMode(position);
    }

    @Override
    public final void onDirectionStart(int status) {
        LogUtil.verbose(TAG, status + "  " + "0.0  0.0");
        int command = LiveViewContant.mapLayoutCode(status);
        controller.canStart(command, false, false);
    }

    @Override
    public final void onDirectionEnd(int status) {
        LogUtil.verbose(TAG, "onEndJudge");
        int command = LiveViewContant.mapLayoutCode(status);
        controller.canStart(command, true, false);
    }
}
