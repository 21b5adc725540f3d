/*
 * Shows a grid of playback screens, and each screen can play recorded video of one channel for a
 * chosen day. Channels come from the launching Intent in onCreate, or from the channel-selection
 * fragment that a screen's add button opens. startPlayback turns each channel into an
 * aPlayBackControl and stores it in mControlMap under its screen. That map is the shared state:
 * lifecycle callbacks stop and resume its entries, drag-to-delete and status clicks look controls
 * up by screen, and mOpControl is repointed at the selected screen's control whenever the
 * selection changes. mItemListFragment is non-null only while the selection fragment is open.
 */
package com.hikvision.hikconnect.remoteplayback;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.channellistfragment.item.base.BaseItemChannelListFragment;
import com.hikvision.hikconnect.cameralist.channellistfragment.item.playback.PlaybackItemListFragment;
import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.hikvision.hikconnect.remoteplayback.manager.PlayBackEnum;
import com.hikvision.hikconnect.remoteplayback.manager.PlayBackOpControl;
import com.hikvision.hikconnect.remoteplayback.manager.aPlayBackControl;
import com.hikvision.hikconnect.util.CameraListUtils;
import com.hikvision.hikconnect.widget.playback.PlayBackChannelListControl;
import com.hikvision.hikconnect.widget.playback.PlayBackFrameLayout;
import com.hikvision.hikconnect.widget.realplay.PlayBackScreenFrameLayout;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.CameraInfoManager;
import unnamed.DeviceManager;
import unnamed.DeviceState;
import unnamed.LocalDeviceManagerImpl;
import unnamed.PlayBackControl4500;
import unnamed.RemotePlayBackControl;

/**
 * 回放界面
 */
public class PlayBackActivity extends RootActivity implements BaseItemChannelListFragment.SelectionListener, PlaybackItemListFragment.OnStartPlaybackListener, PlayBackChannelListControl.OnChannelsSelectedListener {
    /**
     * Tag for the debug log written in onScreenClicked.
     */
    private static final String CLASS_NAME = PlayBackActivity.class.getName();

    /** 通道选择界面 */
    private PlaybackItemListFragment mItemListFragment = null;

    /** 播放窗口 */
    PlayBackFrameLayout mFrameLayout;
    /**
     * These view fields, like mFrameLayout, are package-visible because
     * PlayBackActivity_ViewBinding assigns them directly during ButterKnife.bind; they stay null
     * until that call.
     */
    TitleBar mTitlaBar;
    LinearLayout mDeleteLayout;
    ImageView mDeleImage;
    View mContainerLayout;
    View mContainerSpace;
    TitleBar mChannelSelectTitleBar;
    View mCoverBgView;

    /** 回放控制界面 */
    private PlayBackOpControl mOpControl;
    /** 设备控制 */
    private HashMap<PlayBackScreenFrameLayout, aPlayBackControl> mControlMap = new HashMap<PlayBackScreenFrameLayout, aPlayBackControl>();

    /** 回放日期 */
    private Calendar mPlaybackDate = null;
    /**
     * Replaced in onCreate by the Intent extra, which is null when the launcher sent no channel
     * list.
     */
    private ArrayList<BaseDmInfo> mSelectedDevices = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 不锁屏

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_back);
        // Fills the view fields through PlayBackActivity_ViewBinding, so every later step that
        // touches mFrameLayout or a title bar must come after this call.
        ButterKnife.bind(this);

        // 读取Intent携带的相关参数
        mPlaybackDate = (Calendar) getIntent().getSerializableExtra("com.videogo.EXTRA_PLAYBACK_DATE");
        // Same key that RemotePlayBackUtils and the ADD case below write; a missing extra leaves
        // the list null, which the rest of onCreate treats as no channels.
        mSelectedDevices = getIntent().getParcelableArrayListExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST");

        if (mPlaybackDate == null) {
            // Without a date from the launcher, the playback day defaults to the current time.
            mPlaybackDate = DateTimeUtil.toCalendar(Calendar.getInstance().getTime());
        }
        // 控制状态框初始化
        mOpControl = new PlayBackOpControl(this, mControlMap);
        // 监听切换窗口及控制条的消失、显示
        mFrameLayout.setDragListener(new DragListener());

        // 设置添加按钮点击事件
        for (int i = 0; i < mFrameLayout.getChildCount(); i++) {
            PlayBackScreenFrameLayout screenFrameLayout = (PlayBackScreenFrameLayout) mFrameLayout.getChildAt(i);
            // Indexes follow child order, and selection checks in StatusClickListener and
            // onDeleteDrop compare these indexes.
            screenFrameLayout.setScreenIndex(i);
            // 监听播放窗口控制状态的按钮
            TextView playBackStatusTv = (TextView) screenFrameLayout.findViewById(R.id.control_status_tv);
            // Every screen starts tagged as an add button; StatusClickListener dispatches on
            // whatever PlayBackEnum the tag holds at click time.
            playBackStatusTv.setTag(PlayBackEnum.PLAYBACK_ADD_STATUS);
            playBackStatusTv.setOnClickListener(new StatusClickListener(screenFrameLayout));
        }

        if (mSelectedDevices != null) {
            // The i-th channel goes to the i-th child screen, so list order decides screen
            // placement.
            for (int i = 0; i < mSelectedDevices.size(); i++) {
                PlayBackScreenFrameLayout screenFrameLayout = (PlayBackScreenFrameLayout) mFrameLayout.getChildAt(i);
                startPlayback(mSelectedDevices.get(i), screenFrameLayout, mPlaybackDate);
            }
        }

        // A null or single-entry list selects control state 1; any other size selects state 2,
        // including an empty list. For example, two launched channels give state 2.
        if (mSelectedDevices == null || mSelectedDevices.size() == 1) {
            // 单控制界面
            mOpControl.setControlState(1);
        } else {
            // 多控制界面
            mOpControl.setControlState(2);
        }

        // 默认选中第一个
        mFrameLayout.setSelectView(0);
        mFrameLayout.postInvalidate();
        // Binds the op control to screen 0's control, which is null if no channel was started on
        // that screen.
        mOpControl.setPlayBackControl(mControlMap.get(mFrameLayout.getScreenLayoutIndex()));
        mOpControl.updateTouchListener();

        //设置标题栏
        mTitlaBar.setupDefault();
        // The back arrow of the selection title bar closes the selection panel instead of leaving
        // the activity.
        mChannelSelectTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                hideChannelSelect();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // 判断回放是否处于暂停状态
        for (Map.Entry<PlayBackScreenFrameLayout, aPlayBackControl> entry : mControlMap.entrySet()) {
            aPlayBackControl control = entry.getValue();
            // Only controls that report being stopped for background are resumed; the others are
            // left in their current state.
            if (control.isStoppedForBackground()) {
                control.resumeFromBackground();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        for (Map.Entry<PlayBackScreenFrameLayout, aPlayBackControl> entry : mControlMap.entrySet()) {
            // Every mapped control is told to stop when the activity is no longer visible;
            // onResume brings back those that report it.
            entry.getValue().stopForBackground();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The frame layout gets the new orientation before the open popups are dismissed and the
        // control view is re-laid for newConfig.
        mFrameLayout.setmOrientation(newConfig.orientation);
        // 更新控制箱位置
        if (mOpControl.mPopup != null) {
            mOpControl.mPopup.dismiss();
        }
        if (mOpControl.mMenuPopup != null) {
            mOpControl.mMenuPopup.dismiss();
        }
        if (mOpControl.mTipPopup != null) {
            mOpControl.mTipPopup.dismiss();
            // Unlike mPopup and mMenuPopup, the tip popup reference is also cleared after
            // dismissal.
            mOpControl.mTipPopup = null;
        }
        mOpControl.mControlView.onConfigurationChanged(newConfig, mOpControl.mActivity);
        mOpControl.updateControlLayout();
        mFrameLayout.postInvalidate();
        // Reapplies the selection panel's title-bar and side-space visibility for the new
        // orientation.
        updateLayoutForOrientation();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onBaseDevicesSelected(List<BaseDmInfo> devices) {
        // The first device always goes to the selected screen, replacing that screen's map entry.
        startPlayback(devices.get(0), mFrameLayout.getScreenLayoutIndex(), mPlaybackDate);
        mOpControl.setPlayBackControl(mControlMap.get(mFrameLayout.getScreenLayoutIndex()));
        // Remaining devices fill screens that have no control, in child order; j is the next
        // device to place, and the loop ends when devices or screens run out. Example: three
        // devices, four screens, screen 0 selected and screen 1 already playing. Device 0 goes to
        // screen 0, screens 0 and 1 are skipped, device 1 goes to screen 2 and device 2 to screen
        // 3.
        for (int i = 0, j = 1; i < mFrameLayout.getChildCount() && devices.size() > j; i++) {
            PlayBackScreenFrameLayout childView = (PlayBackScreenFrameLayout) mFrameLayout.getChildAt(i);
            if (mControlMap.containsKey(childView)) {
                continue;
            }
            startPlayback(devices.get(j++), childView, mPlaybackDate);
        }
    }

    private void startPlayback(BaseDmInfo device, PlayBackScreenFrameLayout screenFrameLayout, Calendar calendar) {
        aPlayBackControl playControl = null;
        // Type 35 is resolved through CameraInfoManager and DeviceManager and played with
        // RemotePlayBackControl; every other type takes the local-device branch.
        if (device.mDeviceType == 35) {
            CameraInfoEx camera = CameraInfoManager.getInstance().getCamera(device.mDeviceId, device.mChannelNo);
            DeviceInfoEx deviceInfo = null;
            if (camera != null) {
                deviceInfo = DeviceManager.getInstance().getDeviceBySerial(camera.getDeviceId());
            }
            // Both the camera and its owning device must be found; otherwise playControl stays
            // null.
            if (camera != null && deviceInfo != null) {
                playControl = new RemotePlayBackControl(this, screenFrameLayout, deviceInfo, camera);
            }
        } else {
            // Local channels are looked up by database id, then by channel type and number, and
            // played with PlayBackControl4500.
            LocalDevice device0 = LocalDeviceManagerImpl.getInstance().getDevice(device.mDeviceDbId);
            LocalChannel localChannel = null;
            if (device0 != null) {
                localChannel = device0.getChannel(device.mChannelType, device.mChannelNo);
            }
            if (localChannel != null) {
                playControl = new PlayBackControl4500(this, screenFrameLayout, device0, localChannel);
            }
        }
        // A failed lookup returns silently and leaves the screen without a map entry, so the
        // screen stays free for the fill loops.
        if (playControl == null) {
            return;
        }

        // Passes a clone, so the control never holds the caller's Calendar instance, such as
        // mPlaybackDate.
        playControl.startPlayback(null, (Calendar) calendar.clone());
        // Stored only after playback has started; put replaces any earlier control recorded for
        // the same screen.
        mControlMap.put(screenFrameLayout, playControl);
    }

    /**
     * Reacts to gestures reported by PlayBackFrameLayout: it shows or hides the delete area while
     * a screen is dragged, tears down a screen dropped on that area, and handles taps and long
     * presses.
     */
    class DragListener implements PlayBackFrameLayout.OnScreenDragListener {

        @Override
        public void showDeleteArea() {
            mDeleteLayout.setVisibility(View.VISIBLE);
            // Each time the delete area appears, its icon resets to the normal image;
            // onDragEnterDelete swaps in the highlighted one.
            mDeleImage.setImageResource(R.drawable.dele_ico);
        }

        @Override
        public void hideDeleteArea() {
            mDeleteLayout.setVisibility(View.GONE);
        }

        @Override
        public void onDeleteDrop(PlayBackScreenFrameLayout screenFrameLayout) {
            mDeleteLayout.setVisibility(View.GONE);
            aPlayBackControl playControl = mControlMap.get(screenFrameLayout);
            if (playControl != null) {
                // 删除分屏
                playControl.removeScreen();
                // stop记录状态记录
                playControl.mPlayStatus.stop();
                // 模拟退出playback状态
                if (playControl.mStatusListener != null) {
                    playControl.mStatusListener.onStatusChanged(playControl.mPlayStatus.getStatus());
                }
            }

            // Removing the entry frees the screen for the fill loops and takes the channel out of
            // the list that the add button passes as already selected.
            mControlMap.remove(screenFrameLayout);
            // 如果删除的是当前窗口，清除控制中心状态
            if (mFrameLayout.getScreenIndex() == screenFrameLayout.getScreenIndex()) {
                mOpControl.setPlayBackControl(null);
            }
        }

        @Override
        public void onDragEnterDelete() {
            mDeleImage.setImageResource(R.drawable.dele_in_ico);
        }

        @Override
        public void onDragExitDelete() {
            mDeleImage.setImageResource(R.drawable.dele_ico);
        }

        @Override
        public void onScreenClicked(PlayBackScreenFrameLayout screenFrameLayout) {
            LogUtil.debug(CLASS_NAME, screenFrameLayout.getScreenIndex() + "");
            mDeleteLayout.setVisibility(View.GONE);
            // Only when tryHideControls returns false does a tap change the selected screen and
            // its bound control.
            if (!mOpControl.tryHideControls()) {
                mFrameLayout.setSelectView(screenFrameLayout.getScreenIndex());
                mOpControl.setPlayBackControl(mControlMap.get(screenFrameLayout));
            }
        }

        @Override
        public void onScreenLongClicked(PlayBackScreenFrameLayout screenFrameLayout) {
            // Long presses on screens without a control are ignored, so only a playing screen can
            // be made full screen.
            if (mControlMap.get(screenFrameLayout) == null) {
                return;
            }
            mFrameLayout.setSelectView(screenFrameLayout.getScreenIndex());
            mOpControl.setPlayBackControl(mControlMap.get(screenFrameLayout));
            // 将当前窗口设置为全屏
            mOpControl.toggleFullScreen();
        }
    }

    /**
     * Handles taps on a screen's status text, whose tag holds the screen's current PlayBackEnum.
     * It first moves the selection to that screen, then acts on the state: resume, restart,
     * password entry or opening channel selection.
     */
    class StatusClickListener implements View.OnClickListener {
        private PlayBackScreenFrameLayout screenLayout;

        StatusClickListener(PlayBackScreenFrameLayout playbackScreenFrameLayout) {
            this.screenLayout = playbackScreenFrameLayout;
        }

        @Override
        public void onClick(View v) {
            aPlayBackControl screenControl = mControlMap.get(screenLayout);
            // Selecting the tapped screen first keeps mOpControl on the control that the action
            // below affects.
            if (mFrameLayout.getScreenIndex() != screenLayout.getScreenIndex()) {
                mFrameLayout.setSelectView(screenLayout.getScreenIndex());
                mOpControl.setPlayBackControl(screenControl);
            }
            Object tagObject = v.getTag();
            if (tagObject instanceof PlayBackEnum) {
                PlayBackEnum statusEnum = (PlayBackEnum) tagObject;
                switch (statusEnum) {
                    case PLAYBACK_PAUSE_STATUS:
                        if (screenControl != null) {
                            screenControl.continuePlay();
                        }
                        break;
                    case PLAYBACK_FAIL_STATUS:
                    case PLAYBACK_STOP_STATUS:
                    case PLAYBACK_EXTRA_STOP_STATUS:
                        if (screenControl != null) {
                            // Restarts from the control's own playTime rather than the activity's
                            // date, so a stopped or failed screen resumes at its last position.
                            screenControl.startPlayback(null, DateTimeUtil.toCalendar(screenControl.playTime));
                        }
                        break;
                    case PLAYBACK_NO_PERMISSION_STATUS:
                        // A screen without permission has no action on tap.
                        break;
                    case PLAYBACK_ENCTYPT_STATUS:
                        if (screenControl != null) {
                            // 密码点击事件
                            screenControl.inputPassword();
                        }
                        break;
                    case PLAYBACK_ADD_STATUS:
                        // 点击添加按钮，弹出通道选择界面
                        Iterator iterator = mControlMap.entrySet().iterator();
                        ArrayList<DeviceState> selectedDevices = new ArrayList<>();
                        while (iterator.hasNext()) {
                            // Builds the device state of every playing control, so the fragment
                            // can mark those channels as already chosen.
                            aPlayBackControl playbackControl = ((Map.Entry<PlayBackScreenFrameLayout, aPlayBackControl>) iterator.next()).getValue();
                            DeviceState playbackDevice = (DeviceState) playbackControl.getDeviceState();
                            selectedDevices.add(playbackDevice);
                        }
                        // When the number of playing controls equals the number of channels in
                        // CameraListUtils, there is nothing left to add; the toast is shown and
                        // the panel stays closed.
                        if (CameraListUtils.getAllChannels().size() == selectedDevices.size()) {
                            showToast(R.string.none_select_channel);
                            return;
                        }
                        // Slides the selection container in and applies the orientation rules
                        // before the fragment is attached.
                        mContainerLayout.setAnimation(AnimationUtils.makeInAnimation(PlayBackActivity.this, true));
                        mContainerLayout.setVisibility(View.VISIBLE);
                        updateLayoutForOrientation();
                        Bundle bundleExtras = new Bundle();
                        bundleExtras.putParcelableArrayList("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", convertToDmInfos(selectedDevices));
                        bundleExtras.putSerializable("com.videogo.EXTRA_PLAYBACK_DATE", mPlaybackDate);
                        // The fragment receives the chosen channels, the activity's playback date
                        // and list type 1, and calls back into this activity through both
                        // listeners.
                        bundleExtras.putInt("com.videogoEXTRA_LIST_TYPE", 1);
                        mItemListFragment = new PlaybackItemListFragment();
                        mItemListFragment.listener = PlayBackActivity.this;
                        mItemListFragment.selectionListener = PlayBackActivity.this;
                        mItemListFragment.setArguments(bundleExtras);
                        getSupportFragmentManager().beginTransaction().replace(R.id.container, mItemListFragment, null).commit();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Closes the selection panel with a slide-out and resets its title. Removing the fragment and
     * nulling mItemListFragment is what lets onBackPressed finish the activity afterwards.
     */
    final void hideChannelSelect() {
        mContainerLayout.setAnimation(AnimationUtils.makeOutAnimation(this, true));
        mContainerLayout.setVisibility(View.GONE);
        mChannelSelectTitleBar.setTitle(R.string.kSelectChannel);
        if (mItemListFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mItemListFragment).commit();
            mItemListFragment = null;
        }
    }


    /**
     * In portrait, the selection title bar shows and the side space is hidden; in landscape, the
     * title bar hides and the space shows. Space visibility changes only while the container is
     * visible.
     */
    private void updateLayoutForOrientation() {
        int newConfig = getResources().getConfiguration().orientation;
        if (newConfig == Configuration.ORIENTATION_PORTRAIT) {
            mChannelSelectTitleBar.setVisibility(View.VISIBLE);
            if (mContainerLayout.getVisibility() == View.VISIBLE) {
                mContainerSpace.setVisibility(View.GONE);
            }
        } else {
            mChannelSelectTitleBar.setVisibility(View.GONE);
            if (mContainerLayout.getVisibility() == View.VISIBLE) {
                mContainerSpace.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Bound by PlayBackActivity_ViewBinding to the container space, so tapping it closes the
     * selection panel.
     */
    @OnClick
    public void onViewClicked() {
        hideChannelSelect();
    }

    @Override
    public final void onStartPlayback(List<? extends DeviceState> list, Calendar calendar) {
        ArrayList<BaseDmInfo> baseDmInfos = new ArrayList<>();
        for (DeviceState deviceState : list) {
            BaseDmInfo baseDmInfo = new BaseDmInfo();
            baseDmInfo.convertBaseDmInfo(deviceState);
            baseDmInfos.add(baseDmInfo);
        }
        // Uses the same placement as onBaseDevicesSelected, except that the calendar chosen in the
        // fragment is used instead of mPlaybackDate.
        startPlayback(baseDmInfos.get(0), mFrameLayout.getScreenLayoutIndex(), calendar);
        mOpControl.setPlayBackControl(mControlMap.get(mFrameLayout.getScreenLayoutIndex()));
        for (int i = 0, j = 1; i < mFrameLayout.getChildCount() && baseDmInfos.size() > j; i++) {
            PlayBackScreenFrameLayout childView = (PlayBackScreenFrameLayout) mFrameLayout.getChildAt(i);
            if (mControlMap.containsKey(childView)) {
                continue;
            }
            startPlayback(baseDmInfos.get(j++), childView, calendar);
        }
        // The panel is closed only after all chosen channels are placed.
        hideChannelSelect();
        // 如果添加的窗口提示控制中心显示
        if (mControlMap.size() == 1 && mFrameLayout.getWindowMode() == 1) {
            // With window mode 1 and exactly one mapped control, only the op control's touch
            // handling is refreshed.
            mOpControl.updateTouchListener();
        }
        // With window mode 1 and more than one mapped control, full screen is toggled.
        if (mControlMap.size() > 1 && mFrameLayout.getWindowMode() == 1) {
            mOpControl.toggleFullScreen();
        }
    }

    @Override
    public final void onSelectionChanged(List<DeviceState> devices) {
        if (devices != null && devices.size() > 0) {
            // The title shows the selection count, for example three devices give the selected
            // string followed by "(3)".
            mChannelSelectTitleBar.setTitle(getString(R.string.selected) + "(" + devices.size() + ")");
        } else {
            mChannelSelectTitleBar.setTitle(R.string.select_option);
        }
    }

    @Override
    public void onBackPressed() {
        // While the selection fragment is open, Back only closes it; otherwise the activity
        // handles Back as usual.
        if (mItemListFragment != null) {
            hideChannelSelect();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Copies each device state into a new BaseDmInfo in list order; an empty input gives an empty
     * list.
     */
    private static ArrayList<BaseDmInfo> convertToDmInfos(List<DeviceState> deviceStates) {
        ArrayList<BaseDmInfo> baseDmInfos = new ArrayList<>();
        for (DeviceState temp : deviceStates) {
            BaseDmInfo item = new BaseDmInfo();
            item.convertBaseDmInfo(temp);
            baseDmInfos.add(item);
        }
        return baseDmInfos;
    }
}
