/*
 * Hosts a multi-window live view: a paged grid of ScreenItemContainer cells, each bound through
 * containerViewMap to an AbstractLiveViewController, plus placeholder "fill" cells that open a
 * channel picker when tapped. onCreate builds the grid from either the windows handed over by
 * LiveViewManager or a BaseDmInfo list in the intent, pads it to a whole page and installs the
 * layout listeners. Every layout change (mode switch, page swipe, drag swap, channel add or
 * removal) edits screenContainers and containerViewMap together and then recomputes cell positions
 * from window serials. A one-second Timer and a connectivity receiver feed traffic and network
 * state to the LivePlayControl presenter through uiHandler. onBackPressed saves the current page's
 * channels and tears the screen down.
 */
package com.hikvision.hikconnect.liveview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ezviz.ezvizlog.EzvizLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.channellistfragment.item.live.LiveItemListActivity;
import com.hikvision.hikconnect.cameralist.channellistfragment.item.liveaddone.LiveOneItemListActivity;
import com.hikvision.hikconnect.cameralist.channellistfragment.item.liveaddone.LiveOneItemListFragment;
import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;
import com.hikvision.hikconnect.liveview.manager.aLiveViewOpControl;
import com.hikvision.hikconnect.liveview.ui.aLiveViewOpAgent;
import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.hikvision.hikconnect.widget.RealPlayerViewCacheQueue;
import com.hikvision.hikconnect.widget.realplay.FloatViewLayout;
import com.hikvision.hikconnect.widget.realplay.LiveViewFrameLayout;
import com.hikvision.hikconnect.widget.realplay.ScreenItemContainer;
import com.elvoro.iVMS.base.NetStatusUtil;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.MemoryChannel;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.camera.DeviceCameraPair;
import com.videogo.util.LogUtil;
import com.videogo.util.WINDOW_MODE;
import com.videogo.widget.CustomRect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import unnamed.AbstractLiveViewController;
import unnamed.AppUserActionEvent;
import unnamed.CameraInfoManager;
import unnamed.DeviceManager;
import unnamed.DeviceResourceCleaner;
import unnamed.DeviceState;
import unnamed.FavoriteGroup;
import unnamed.FavoriteItem;
import unnamed.FavoriteManagerImpl;
import unnamed.LivePlayControl;
import unnamed.LocalDeviceManagerImpl;
import unnamed.LocalInfo;
import unnamed.LocalLivePlayer;
import unnamed.ElectronZoomCallback;
import unnamed.RealPlayController;
import unnamed.WeakRefHandler;

/**
 * Acts as the aLiveViewOpControl.Callback and aLiveViewOpAgent.OpListener for its own
 * LivePlayControl, so mode changes, favorites, play-all and timer toggles raised by the presenter
 * come back into the methods below.
 */
public class MultiLiveViewActivity extends RootActivity
    implements View.OnClickListener, aLiveViewOpControl.Callback, com.hikvision.hikconnect.liveview.ui.aLiveViewOpAgent.OpListener {
    private static final String TAG = "MultiLiveViewActivity";
    /**
     * What uiHandler receives once a second from the refresh TimerTask; it pushes the summed
     * controller durations and connectivity to the presenter.
     */
    private static final int MSG_PLAY_UI_UPDATE = 18;
    /**
     * Sent by NetStatusReceiver after a connectivity broadcast; uiHandler then calls refresh on
     * every visible window's controller.
     */
    private static final int MSG_NETWORK_CHANGED = 19;
    @BindView(R.id.live_view_frame_layout) LiveViewFrameLayout mLiveViewFrameLayout;
    @BindView(R.id.live_view_parent_layout) RelativeLayout mLiveViewParentLayout;
    @BindView(R.id.horizontal_channel_list_layout) FrameLayout mHorizontalChannelListLayout;
    private NetStatusReceiver netStatusReceiver;
    /**
     * Set from the intent in onCreate; picks the branch that adopts windows from LiveViewManager
     * and later decides which RefreshChannelListViewEvent code onBackPressed posts (4 when set, 1
     * otherwise).
     */
    private boolean floatWindow;

    private ScreenItemContainer.OnFillWindowClickListener itemClickListener;

    /**
     * Non-null only while the landscape side panel shows the channel picker; hideChannelList and
     * the picker's selection callback remove it and reset this to null.
     */
    LiveOneItemListFragment channelListFragment;

    /**
     * All grid cells in display order, bound and fill windows alike. Window serials are kept equal
     * to list positions here (creation, drag swaps and compaction all renumber them), and
     * refreshWindowPositions turns serials into page, row and column.
     */
    List<ScreenItemContainer> screenContainers = new ArrayList<>();

    /**
     * During a drag it holds the cell being dragged; replaceSelectedChannel also points it at the
     * freshly bound cell.
     */
    ScreenItemContainer selectedContainer = null;
    ScreenItemContainer dragTargetContainer = null;
    /**
     * The fill window whose tap opened the channel picker; replaceSelectedChannel swaps it for a
     * bound cell when a channel is chosen.
     */
    ScreenItemContainer replaceContainer = null;

    /**
     * Holds only cells that carry a controller. Fill windows are never put here, so this map's
     * size is the number of bound channels and a lookup on a fill window returns null.
     */
    Map<ScreenItemContainer, AbstractLiveViewController> containerViewMap = new HashMap<>();

    /**
     * Tracks screenContainers.size() after each build or padding; onWindowModeChanged uses it as
     * the loop bound while it removes fill windows.
     */
    private int containerCount = 0;

    LivePlayControl liveViewPresenter;

    /**
     * The Timer and its task are created and cancelled only together, in startRefreshTimer and
     * stopRefreshTimer.
     */
    private java.util.Timer refreshTimer = null;
    private TimerTask refreshTask = null;
    /**
     * Connectivity as of the previous broadcast; NetStatusReceiver hands this old value to the
     * presenter before storing the new one.
     */
    private boolean lastNetworkConnected = false;

    /**
     * Builds the page in a fixed order: window flags and content view, then the presenter, then
     * the grid (from the float-window handover or the intent), then layout listeners, the network
     * receiver, the refresh timer and a delayed unlock of sensor rotation.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        LogUtil.debugLog("LiveView end", "MultiLiveViewActivity");
        // Uses a pre-inflated page from RealPlayerViewCacheQueue when it can; any exception
        // getting or installing it falls back to inflating activity_live_view, so ButterKnife
        // below always has a layout to bind.
        View page = null;
        try {
            page = RealPlayerViewCacheQueue.INSTANCE.getRealPlayerPage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (page == null) {
            setContentView(R.layout.activity_live_view);
        } else {
            try {
                setContentView(page);
            } catch (Exception e) {
                setContentView(R.layout.activity_live_view);
            }
        }

        ButterKnife.bind(this);
        // Both extras are optional: without them the screen builds from the intent list and the
        // presenter is told favorites are supported.
        floatWindow = getIntent().getBooleanExtra("float_wondow", false);
        boolean isSupportFavorite = getIntent().getBooleanExtra("is_support_favorite", true);
        liveViewPresenter = new LivePlayControl(this, screenContainers, this, isSupportFavorite,
            mLiveViewFrameLayout, mLiveViewParentLayout);
        // Chosen from the channel count: 1 gives MODE_ONE, up to 4 MODE_FOUR, up to 9 MODE_NINE,
        // up to 12 MODE_TWELVE, anything more MODE_SIXTEEN. For example 7 channels give MODE_NINE,
        // and an empty list gives MODE_FOUR because only a count of exactly 1 maps to MODE_ONE.
        WINDOW_MODE windowMode;
        // Restoring from the float window may abort early; the listeners below are installed anyway.
        initWindows:
        {
            if (floatWindow) {
                // Copies LiveViewManager's lists before use, so later changes to them do not alter
                // the windows being rebuilt here.
                FloatViewLayout liveViewFrameLayout = LiveViewManager.INTANCE.liveViewFrameLayout;
                List<ScreenItemContainer> windows = new ArrayList<>(LiveViewManager.INTANCE.screenItemContainers);
                List<AbstractLiveViewController> data =
                    new ArrayList<>(LiveViewManager.INTANCE.liveViewControllers);
                List<DeviceCameraPair> halToken = new ArrayList<>(LiveViewManager.INTANCE.cameraPairs);
                // The shared FloatViewLayout is pulled out of whatever parent holds it and
                // emptied, which frees the containers to be laid out inside this activity's frame
                // layout.
                if (liveViewFrameLayout != null && liveViewFrameLayout.getParent() != null) {
                    ((ViewGroup) liveViewFrameLayout.getParent()).removeView(liveViewFrameLayout);
                }
                if (liveViewFrameLayout != null) {
                    liveViewFrameLayout.removeAllViews();
                }
                // The handed-over windows and controllers are paired by index; when their counts
                // differ the pairing cannot be made, so the screen leaves at once and the rest of
                // this block is skipped.
                if (windows.size() != data.size()) {
                    onBackPressed();
                    break initWindows;
                }

                int size = halToken.size();
                windowMode =
                    size == 1 ? WINDOW_MODE.MODE_ONE : size <= 4 ? WINDOW_MODE.MODE_FOUR
                        : size <= 9 ? WINDOW_MODE.MODE_NINE : size <= 12 ? WINDOW_MODE.MODE_TWELVE
                            : WINDOW_MODE.MODE_SIXTEEN;
                mLiveViewFrameLayout.setWindowMode(windowMode);
                // Each adopted controller is pointed at this activity and this layout. Windows
                // from index 16 on start suspended, and the flag passed to canStartPlay is true
                // only when exactly one controller was handed over.
                for (int i = 0; i < data.size(); i++) {
                    ScreenItemContainer window = windows.get(i);
                    AbstractLiveViewController controller = data.get(i);
                    window.setFloatWindow(false);
                    controller.setContext(this);
                    controller.setContainer(mLiveViewFrameLayout);
                    if (LocalInfo.getInstance().autoLogin && i == 0) {
                        controller.isPlaying();
                    }
                    controller.setSuspended(i >= 16);
                    controller.canStartPlay(null, data.size() == 1);
                    window.setWindowSerial(i);
                    window.getmControlStatusTv().setOnClickListener(new WindowClickListener(window));
                    controller.startPlay();
                    controller.stopPlay();
                    containerViewMap.put(window, controller);
                }
                screenContainers.addAll(windows);
                // cameraPairs can list more channels than there were live controllers; each extra
                // pair gets a new cell and a controller that starts suspended.
                for (int i = data.size(); i < halToken.size(); i++) {
                    ScreenItemContainer component = new ScreenItemContainer(LocalInfo.getInstance().appContext);
                    component.setWindowSerial(i);
                    component.getmControlStatusTv().setTag(LiveViewEnum.LIVEVIEW_INIT);
                    component.getmControlStatusTv().setOnClickListener(new WindowClickListener(component));
                    screenContainers.add(component);
                    AbstractLiveViewController controller = null;
                    DeviceCameraPair deviceInfo = halToken.get(i);
                    // Cloud pairs get a RealPlayController and local pairs a LocalLivePlayer. A
                    // pair without a camera leaves its cell in the list with no controller and no
                    // tag.
                    if (!deviceInfo.isLocalDevice()) {
                        if (deviceInfo.getCamera() != null) {
                            controller = new RealPlayController(this, mLiveViewFrameLayout, component,
                                (DeviceInfoEx) deviceInfo.getDevice(), (CameraInfoEx) deviceInfo.getCamera());
                        }
                    } else {
                        if (deviceInfo.getCamera() != null) {
                            controller = new LocalLivePlayer(this, mLiveViewFrameLayout, component,
                                (LocalDevice) deviceInfo.getDevice(),
                                (LocalChannel) deviceInfo.getCamera());
                        }
                    }
                    if (controller == null) {
                        continue;
                    }
                    if (mLiveViewFrameLayout.getWindowMode() != WINDOW_MODE.MODE_ONE) {
                        controller.canStartPlayWithNetwork(0, true, null, true);
                    }
                    controller.setSuspended(true);
                    controller.canStartPlay(null, true);
                    BaseDmInfo chInfo = new BaseDmInfo();
                    chInfo.convertBaseDmInfo(deviceInfo.getCamera());
                    component.setTag(chInfo);
                    containerViewMap.put(component, controller);
                }
                // Selects the first bound cell on the current page, so the presenter starts with a
                // current item.
                focusWindowAt(0);
                containerCount = screenContainers.size();
            } else {

                // The intent must carry this list; a missing extra makes data null and the size
                // call below throws.
                List<BaseDmInfo> data = getIntent().getParcelableArrayListExtra("live_view_datas");
                int size = data.size();
                windowMode =
                    size == 1 ? WINDOW_MODE.MODE_ONE : size <= 4 ? WINDOW_MODE.MODE_FOUR
                        : size <= 9 ? WINDOW_MODE.MODE_NINE : size <= 12 ? WINDOW_MODE.MODE_TWELVE
                            : WINDOW_MODE.MODE_SIXTEEN;
                mLiveViewFrameLayout.setWindowMode(windowMode);
                // Only as many channels as one page holds are marked to play; bindChannelToWindow
                // suspends the rest.
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).iPlay = i < windowMode.getWindowCount();
                }
                for (int i = 0; i < data.size(); i++) {
                    ScreenItemContainer component = new ScreenItemContainer(LocalInfo.getInstance().appContext);
                    component.setWindowSerial(i);
                    component.getmControlStatusTv().setTag(LiveViewEnum.LIVEVIEW_INIT);
                    component.getmControlStatusTv().setOnClickListener(new WindowClickListener(component));
                    screenContainers.add(component);
                    bindChannelToWindow(data.get(i), component, data.get(i).iPlay);
                }
                focusWindowAt(0);
                containerCount = data.size();
            }

            // Fill-window tap handler. It collects the channels already bound, in display order,
            // and shows a picker: a side panel in landscape, LiveOneItemListActivity (request code
            // 2) in portrait.
            itemClickListener = new ScreenItemContainer.OnFillWindowClickListener() {
                @Override public final void onFillWindowClick(ScreenItemContainer container) {
                    // Caps the screen at 256 bound channels; a tap beyond that only shows the
                    // limit toast.
                    if (MultiLiveViewActivity.this.containerViewMap.size() >= 256) {
                        showToastMessage(getString(R.string.float_live_max_tip, 256));
                        return;
                    }
                    MultiLiveViewActivity.this.replaceContainer = container;
                    // Cells without a controller are skipped, so the picker receives only channels
                    // already on screen.
                    ArrayList<BaseDmInfo> tmp = new ArrayList<>();
                    for (ScreenItemContainer item : MultiLiveViewActivity.this.screenContainers) {
                        AbstractLiveViewController controller = MultiLiveViewActivity.this.containerViewMap.get(item);
                        if (controller == null) {
                            continue;
                        }
                        BaseDmInfo info = new BaseDmInfo();
                        info.convertBaseDmInfo((DeviceState) controller.getBackupTarget());
                        tmp.add(info);
                    }
                    if (MultiLiveViewActivity.this.getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE) { // add in horizontal orientation
                        EzvizLog.log(new AppUserActionEvent(110042));
                        WINDOW_MODE windowMode = MultiLiveViewActivity.this.mLiveViewFrameLayout.getWindowMode();
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) MultiLiveViewActivity.this
                            .mHorizontalChannelListLayout.getLayoutParams();
                        // Places the panel on the half away from the tapped cell. With 4 columns,
                        // mColumnCount / 2 is 2: a tap in column 2 or 3 (index + 1 is 3 or 4)
                        // docks the panel left, and a tap in column 0 or 1 docks it right.
                        if (MultiLiveViewActivity.this.replaceContainer.getColumnIndex() + 1
                            > (windowMode.mColumnCount / 2)) {
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        } else {
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                        }
                        // The panel takes half the grid's current width.
                        layoutParams.width = MultiLiveViewActivity.this.mLiveViewFrameLayout.getWidth() / 2;

                        Bundle arguments = new Bundle();
                        arguments.putParcelableArrayList("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", tmp);
                        MultiLiveViewActivity.this.channelListFragment = new LiveOneItemListFragment();
                        // On selection the chosen channel replaces replaceContainer, then the
                        // fragment is removed and the panel hidden, the same teardown that
                        // hideChannelList performs.
                        MultiLiveViewActivity.this.channelListFragment.listener =
                            new LiveOneItemListFragment.ChannelSelectListener() {
                                @Override public void onChannelSelected(BaseDmInfo channelScreenShowInfo) {
                                    MultiLiveViewActivity.this.replaceSelectedChannel(channelScreenShowInfo);
                                    MultiLiveViewActivity.this.getSupportFragmentManager().beginTransaction().
                                        remove(MultiLiveViewActivity.this.channelListFragment).commit();
                                    MultiLiveViewActivity.this.channelListFragment = null;
                                    MultiLiveViewActivity.this.mHorizontalChannelListLayout.setVisibility(View.GONE);
                                }
                            };
                        MultiLiveViewActivity.this.channelListFragment.setArguments(arguments);
                        MultiLiveViewActivity.this.getSupportFragmentManager().beginTransaction().
                            add(R.id.horizontal_channel_list_layout, MultiLiveViewActivity.this.channelListFragment).commitAllowingStateLoss();

                        MultiLiveViewActivity.this.mHorizontalChannelListLayout.setVisibility(View.VISIBLE);
                    } else { // To select a channel or device in vertical orientation
                        EzvizLog.log(new AppUserActionEvent(110040));
                        Intent intent =
                            LiveOneItemListActivity.newIntent(MultiLiveViewActivity.this, tmp);
                        startActivityForResult(intent, 2);
                    }
                }
            };
            // Pads the grid with fill windows up to a whole page. For example, 7 channels in a
            // mode whose window count is 9 give missCount 7 and add 2 fill cells; with no channels
            // at all, one full page of fill cells is added.
            int missCount = containerCount % windowMode.getWindowCount();
            if (missCount > 0 || containerCount == 0) {
                int cnt = windowMode.getWindowCount() - missCount;
                for (int i = 0; i < cnt; i++) {
                    ScreenItemContainer component = new ScreenItemContainer(LocalInfo.getInstance().appContext);
                    component.setWindowSerial(containerCount + i);
                    component.setFillWindow(true);
                    component.setOnClickListener(itemClickListener);
                    screenContainers.add(component);
                }
                containerCount = screenContainers.size();
            }
            // Runs whether or not the float branch left early, so the presenter always receives
            // the final window count and mode.
            liveViewPresenter.setSelectedWindow(containerCount);
            liveViewPresenter.onWindowModeChanged(mLiveViewFrameLayout.getWindowMode(), true);
        }

        // Posted to the main loop so the page, row, column and cell rect of every container are
        // computed on a later pass, after onCreate has returned.
        uiHandler.post(new Runnable() {
            @Override public void run() {
                refreshWindowPositions();
            }
        });
        // Both callbacks make the tapped cell's controller the presenter's current item.
        // onWindowClick skips fill windows, which have no controller, but still refreshes
        // orientation handling.
        mLiveViewFrameLayout.setOnCurrentSelectedWindowListener(new LiveViewFrameLayout.WindowSelectListener() {
            @Override public void onWindowSelected() {
                liveViewPresenter.setCurrentItem(containerViewMap.get(MultiLiveViewActivity.this.mLiveViewFrameLayout.getCurrentContainer()));
            }

            @Override public void onWindowClick() {
                if (mLiveViewFrameLayout.getCurrentContainer() != null
                    && !mLiveViewFrameLayout.getCurrentContainer().fillWindow) {
                    liveViewPresenter.setCurrentItem(containerViewMap.get(mLiveViewFrameLayout.getCurrentContainer()));
                }
                liveViewPresenter.refreshOrientation();
            }
        });
        // Zoom is per controller: the scale reported is the current window's, 1.0 when that window
        // has none, and region changes are forwarded only in MODE_ONE.
        mLiveViewFrameLayout.setOnElectronZoomListener(new ElectronZoomCallback() {
            @Override public float getZoomScale() {
                AbstractLiveViewController liveViewController =
                    containerViewMap.get(mLiveViewFrameLayout.getCurrentContainer());
                if (liveViewController == null) {
                    return 1.0f;
                }
                return liveViewController.getScale();
            }

            @Override public void onZoomChange(float scale, CustomRect oRect, CustomRect curRect) {
                if (mLiveViewFrameLayout.getWindowMode() != WINDOW_MODE.MODE_ONE) {
                    return;
                }
                AbstractLiveViewController liveViewRealPlayController =
                    containerViewMap.get(mLiveViewFrameLayout.getCurrentContainer());
                if (liveViewRealPlayController != null) {
                    liveViewRealPlayController.canSelectRegion(scale, oRect, curRect);
                }
            }

            @Override public void onSingleClick() {
                LogUtil.debugLog("onZoomChange", "onSingleClick");
                liveViewPresenter.refreshOrientation();
            }

            // Double tap toggles between MODE_ONE and the remembered last mode, storing the mode
            // being left as the new last mode, then runs the same grid rebuild as any other mode
            // change.
            @Override public void onDoubleClick() {
                LogUtil.debugLog("onZoomChange", "onDoubleClick");
                liveViewPresenter.setCurrentItem(containerViewMap
                    .get(mLiveViewFrameLayout.getCurrentContainer()));
                WINDOW_MODE windowMode;
                if (mLiveViewFrameLayout.getWindowMode() == WINDOW_MODE.MODE_ONE) {
                    windowMode = mLiveViewFrameLayout.getLastWindowMode();
                    mLiveViewFrameLayout.setLastWindowMode(WINDOW_MODE.MODE_ONE);
                    mLiveViewFrameLayout.setWindowMode(windowMode);
                } else {
                    windowMode = WINDOW_MODE.MODE_ONE;
                    mLiveViewFrameLayout.setLastWindowMode(mLiveViewFrameLayout.getWindowMode());
                    mLiveViewFrameLayout.setWindowMode(windowMode);
                }
                onWindowModeChanged(windowMode);
                liveViewPresenter.onWindowModeChanged(windowMode, true);
            }
        });
        // Page swipes: focus moves to the first cell of the new page, cells two pages away are
        // hidden and the neighbouring page is pre-shown. Touch stays disabled until the delayed
        // playback pass below finishes.
        mLiveViewFrameLayout.setOnPageChangeListener(new LiveViewFrameLayout.PageChangeListener() {

            @Override
            public void onPageChanged(int currentScreen, boolean isLeft) {
                mLiveViewFrameLayout.setAllowTouch(false);
                WINDOW_MODE currentMode = mLiveViewFrameLayout.getWindowMode();
                int screenIndex = 0;
                // First list index on the new page. With 2 rows and 2 columns, page 2 starts at
                // index 2 * 4 = 8, which focusWindowAt takes as the lowest index to consider.
                screenIndex = currentScreen * (currentMode.mRowCount * currentMode.mColumnCount);
                focusWindowAt(screenIndex);
                if (isLeft) { // 向左翻页,预隐藏不需要的页面，预显示需要的页面
                    if (currentScreen - 2 >= 0) {
                        mLiveViewFrameLayout.hideScreen(currentScreen - 2);
                    }

                    // Only cells on the neighbouring page are made visible; the check for the
                    // current page inside the loop changes nothing.
                    if (currentScreen + 1 < mLiveViewFrameLayout.getScreenCount()) {
                        for (int i = 0; i < screenContainers.size(); i++) {
                            ScreenItemContainer container = screenContainers.get(i);
                            if (container.getScreenIndex() == currentScreen + 1
                                || container.getScreenIndex() == currentScreen) {
                                if (container.getScreenIndex() == currentScreen + 1) {
                                    container.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } else {//向右翻页，预隐藏不需要的页面，预显示需要的页面
                    if (currentScreen + 2 < mLiveViewFrameLayout.getScreenCount()) {
                        mLiveViewFrameLayout.hideScreen(currentScreen + 2);
                    }

                    if (currentScreen - 1 >= 0) {
                        for (int i = 0; i < screenContainers.size(); i++) {
                            ScreenItemContainer container = screenContainers.get(i);
                            if (container.getScreenIndex() == currentScreen - 1
                                || container.getScreenIndex() == currentScreen) {
                                if (container.getScreenIndex() == currentScreen - 1) {
                                    container.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
                // After 150 ms every controller is stopped first. Those whose cell is on the
                // current page then get their surface shown, are unsuspended and restarted; all
                // others have isNotStopped called and their surface hidden. The compound test
                // reduces to the cell being on the current page.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean existed = false;
                        Set<ScreenItemContainer> keys = containerViewMap.keySet();
                        for (ScreenItemContainer container : keys) {
                            AbstractLiveViewController controller = containerViewMap.get(container);
                            if (controller != null) {
                                //是否显示当前播放的view
                                controller.stopPlay();
                                WINDOW_MODE mode = mLiveViewFrameLayout.getWindowMode();
                                if ((mode != WINDOW_MODE.MODE_ONE || mLiveViewFrameLayout.getCurrentPage()
                                    == container.getScreenIndex())
                                    && mLiveViewFrameLayout.getCurrentPage() == container.getScreenIndex()) {
                                    container.getmSurfaceView().setVisibility(View.VISIBLE);
                                    controller.setSuspended(false);
                                    controller.canStartPlayWithFlags(null, false, true);
                                    existed = true;
                                } else {
                                    controller.isNotStopped();
                                    container.getmSurfaceView().setVisibility(View.GONE);
                                }
                            }
                        }
                        // When no bound cell is on the new page, the presenter loses its current
                        // item and talk is set enabled.
                        if (!existed) {
                            liveViewPresenter.setCurrentItem(null);
                            liveViewPresenter.setTalkEnabled(true);
                        }
                        mLiveViewFrameLayout.requestLayout();
                        liveViewPresenter.resetControlState(true);
                        mLiveViewFrameLayout.setAllowTouch(true);
                    }
                }, 150);
            }
        });
        // Long-press gestures: picking a mode from the menu, dragging one cell onto another to
        // swap them, and dropping a cell out of the grid to unbind it.
        mLiveViewFrameLayout.setOnWindowLongClickListener(new LiveViewFrameLayout.WindowLongClickListener() {

            @Override public void onWindowModeSelected(WINDOW_MODE windowMode) {
                liveViewPresenter.setCurrentItem(containerViewMap
                    .get(mLiveViewFrameLayout.getCurrentContainer()));
                // Picking MODE_ONE restores the remembered last mode. Any other pick is stored as
                // the last mode while the grid switches to MODE_ONE.
                if (windowMode == WINDOW_MODE.MODE_ONE) {
                    windowMode = mLiveViewFrameLayout.getLastWindowMode();
                    mLiveViewFrameLayout.setLastWindowMode(WINDOW_MODE.MODE_ONE);
                    mLiveViewFrameLayout.setWindowMode(windowMode);
                } else {
                    mLiveViewFrameLayout.setLastWindowMode(windowMode);
                    windowMode = WINDOW_MODE.MODE_ONE;
                    mLiveViewFrameLayout.setWindowMode(windowMode);
                }
                onWindowModeChanged(windowMode);
                liveViewPresenter.onWindowModeChanged(windowMode, true);
            }

            @Override public void onWindowsSwapped(ScreenItemContainer from, ScreenItemContainer to) {
                selectedContainer = from;
                dragTargetContainer = to;
            }

            // Swaps only when the drag ended normally and both ends were reported through
            // onWindowsSwapped; either way sound is switched off again afterwards.
            @Override public void onDragFinished(boolean cancelled) {
                if (!cancelled && selectedContainer != null && dragTargetContainer != null) {
                    EzvizLog.log(new AppUserActionEvent(110045));
                    ScreenItemContainer window0 = selectedContainer;
                    ScreenItemContainer window1 = dragTargetContainer;
                    // First swaps grid coordinates and cell rects, so each cell draws where the
                    // other was.
                    int screenIndex = window0.getScreenIndex();
                    int columnIndex = window0.getColumnIndex();
                    int rowIndex = window0.getRowIndex();
                    window0.setScreenIndex(window1.getScreenIndex());
                    window0.setColumnIndex(window1.getColumnIndex());
                    window0.setRowIndex(window1.getRowIndex());
                    window0.setCGRect(mLiveViewFrameLayout.getCellRect(window0.getScreenIndex(),
                        window0.getColumnIndex(), window0.getRowIndex()));
                    window1.setScreenIndex(screenIndex);
                    window1.setColumnIndex(columnIndex);
                    window1.setRowIndex(rowIndex);
                    window1.setCGRect(mLiveViewFrameLayout.getCellRect(window1.getScreenIndex(),
                        window1.getColumnIndex(), window1.getRowIndex()));
                    // Then swaps list positions and window serials, keeping the serial equal to
                    // the list index for later refreshWindowPositions and sorting.
                    int idx0 = 0;
                    int idx1 = 0;
                    for (int i = 0; i < screenContainers.size(); i++) {
                        ScreenItemContainer container = screenContainers.get(i);
                        if (container == window0) {
                            idx0 = i;
                        }
                        if (container == window1) {
                            idx1 = i;
                        }
                    }
                    window0 = screenContainers.get(idx0);
                    window0.setWindowSerial(idx1);
                    window1 = screenContainers.get(idx1);
                    window1.setWindowSerial(idx0);
                    // Both cells are removed before either is reinserted, and the lower index is
                    // filled first so the higher index is still valid. Example: [a,b,c,d,e] with b
                    // at 1 and d at 3 becomes [a,c,e], then [a,d,c,e], then [a,d,c,b,e].
                    screenContainers.remove(window0);
                    screenContainers.remove(window1);
                    if (idx0 < idx1) {
                        screenContainers.add(idx0, window1);
                        screenContainers.add(idx1, window0);
                    } else {
                        screenContainers.add(idx1, window0);
                        screenContainers.add(idx0, window1);
                    }
                    mLiveViewFrameLayout.requestLayout();
                }
                liveViewPresenter.setSoundEnabled(false);
            }

            // A long press marks the frame layout with a false tag and turns sound on for the
            // drag; onDragFinished turns it off again.
            @Override public void onLongPressStart() {
                EzvizLog.log(new AppUserActionEvent(110043));
                mLiveViewFrameLayout.setTag(false);
                liveViewPresenter.setSoundEnabled(true);
            }

            // The dropped cell becomes a fill window in the same slot, and focus moves to the next
            // bound cell on that page.
            @Override public void onWindowDropOut(ScreenItemContainer container) {
                EzvizLog.log(new AppUserActionEvent(110044));
                selectPlayableWindow(recreateContainer(container));
            }
        });
        liveViewPresenter.onWindowModeChanged(mLiveViewFrameLayout.getWindowMode(), true);
        // Starting value for NetStatusReceiver, so the first broadcast reports the state before
        // it.
        lastNetworkConnected = NetStatusUtil.isConnected();
        netStatusReceiver = new NetStatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netStatusReceiver, filter);
        // The refresh timer runs from creation; the presenter can stop and restart it through
        // onFlagChanged.
        startRefreshTimer();
        // Sensor-driven rotation is allowed only one second after creation.
        uiHandler.postDelayed(new Runnable() {
            @Override public void run() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }, 1000);
    }

    /**
     * Main-thread handler for the two message codes above; the Timer and the broadcast receiver
     * reach the presenter and the controllers only through it.
     */
    @SuppressLint("HandlerLeak") Handler uiHandler = new WeakRefHandler(this) {
        @Override public final void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case MSG_PLAY_UI_UPDATE:
                    LogUtil.debugLog("updateRateFlow", "MSG_PLAY_UI_UPDATE");
                    liveViewPresenter.seekPlayback(getTotalFlow(), NetStatusUtil.isConnected());
                    break;
                // Only cells that are visible are refreshed; hidden pages keep their state.
                case MSG_NETWORK_CHANGED:
                    for (ScreenItemContainer key : containerViewMap.keySet()) {
                        if (key.getVisibility() == View.VISIBLE) {
                            AbstractLiveViewController liveViewRealPlayController = containerViewMap.get(key);
                            if (liveViewRealPlayController != null) {
                                liveViewRealPlayController.refresh();
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Cancels the timer and task and drops any tick already queued, so no MSG_PLAY_UI_UPDATE is
     * handled after this returns. Safe to call when nothing is running.
     */
    private void stopRefreshTimer() {
        uiHandler.removeMessages(MSG_PLAY_UI_UPDATE);
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    /**
     * Stops any earlier timer first, so repeated starts never leave two timers posting ticks.
     */
    private void startRefreshTimer() {
        stopRefreshTimer();
        refreshTimer = new Timer();
        refreshTask = new TimerTask() {
            @Override public void run() {
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(MSG_PLAY_UI_UPDATE);
                }
            }
        };
        // First tick at once, then one per second. The TimerTask runs on the Timer's own thread
        // and only posts a message.
        refreshTimer.schedule(refreshTask, 0, 1000);
    }

    /**
     * Unbinds any cell whose channel can no longer be resolved, such as a deleted device or
     * channel, by turning it into a fill window.
     */
    @Override public void onStart() {
        super.onStart();
        // Stale cells are collected first and rebuilt after the loop, because recreateContainer
        // removes entries from containerViewMap and that must not happen while its key set is
        // being iterated.
        List<ScreenItemContainer> needRebuild = new ArrayList<>();
        Set<ScreenItemContainer> containerSet = containerViewMap.keySet();
        for (ScreenItemContainer container : containerSet) {
            BaseDmInfo containerValue = (BaseDmInfo) container.getTag();
            if (containerValue == null) {
                continue;
            }
            // Device type 35 is resolved through CameraInfoManager and DeviceManager by device id
            // and channel number; every other type through LocalDeviceManagerImpl by database id
            // and channel type and number, the same split bindChannelToWindow uses.
            if (containerValue.mDeviceType == 35) {
                CameraInfoEx camera = CameraInfoManager.getInstance().getCamera(containerValue.mDeviceId,
                    containerValue.mChannelNo);
                DeviceInfoEx device = null;
                if (camera != null) {
                    device = DeviceManager.getInstance().getDeviceBySerial(camera.getDeviceSerial());
                }
                if (camera == null || device == null) {
                    needRebuild.add(container);
                }
            } else {
                LocalDevice device =
                    LocalDeviceManagerImpl.getInstance().getDevice(containerValue.mDeviceDbId);
                LocalChannel channel = null;
                if (device != null) {
                    channel = device.getChannel(containerValue.mChannelType, containerValue.mChannelNo);
                }
                if (device == null || channel == null) {
                    needRebuild.add(container);
                }
            }
        }
        int index = -1;
        // Rebuilding from the end means index finishes as the list position of the first stale
        // cell found, which then gets the focus search; -1 means nothing was rebuilt.
        for (int i = needRebuild.size() - 1; i >= 0; i--) {
            index = recreateContainer(needRebuild.get(i));
        }
        if (index >= 0) {
            selectPlayableWindow(index);
        }
    }

    /**
     * Refreshes only the controllers whose cells are on the page now shown.
     */
    @Override public void onResume() {
        super.onResume();
        Set<ScreenItemContainer> keys = containerViewMap.keySet();
        for (ScreenItemContainer container : keys) {
            if (container.getScreenIndex() == mLiveViewFrameLayout.getCurrentPage()) {
                AbstractLiveViewController controller = containerViewMap.get(container);
                if (controller != null) {
                    controller.refresh();
                }
            }
        }
    }

    /**
     * Calls isNotStopped on every controller; onBackPressed also calls this directly during
     * teardown.
     */
    @Override public void onStop() {
        super.onStop();
        Set<ScreenItemContainer> keys = containerViewMap.keySet();
        for (ScreenItemContainer key : keys) {
            AbstractLiveViewController liveViewRealPlayController = containerViewMap.get(key);
            if (liveViewRealPlayController != null) {
                LogUtil.debugLog("onStop", "一个个退出预览");
                liveViewRealPlayController.isNotStopped();
            }
        }
    }

    /**
     * Resizes the grid for the new orientation and hides the landscape channel picker.
     */
    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WINDOW_MODE windowMode = mLiveViewFrameLayout.getWindowMode();
        int width, height;
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            width = getResources().getDisplayMetrics().widthPixels;
            // Portrait keeps full width and derives height from the cell aspect ratio. Width 1080
            // with 2 columns, ratio 0.75 and 2 rows gives (1080 / 2) * 0.75 * 2 = 810 pixels.
            // Landscape uses the whole display.
            height = (int) ((width / windowMode.mColumnCount) * windowMode.ratio * windowMode.mRowCount);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            width = getResources().getDisplayMetrics().widthPixels;
            height = getResources().getDisplayMetrics().heightPixels;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        RelativeLayout.LayoutParams layoutParams =
            (RelativeLayout.LayoutParams) mLiveViewParentLayout.getLayoutParams();
        layoutParams.height = height;
        // Every container gets the same integer cell size, so rounding from the division is shared
        // by all cells.
        int cellWidth = width / windowMode.mColumnCount;
        int cellHeight = height / windowMode.mRowCount;
        mLiveViewFrameLayout.setCellSize(cellWidth, cellHeight);
        for (int i = 0; i < screenContainers.size(); i++) {
            ScreenItemContainer container = screenContainers.get(i);
            container.setCellSize(cellWidth, cellHeight);
        }
        liveViewPresenter.onConfigurationChanged(newConfig.orientation);
        // Only the focused window's controller has startPlay called after the resize.
        AbstractLiveViewController liveViewRealPlayController = containerViewMap.get(mLiveViewFrameLayout.getCurrentContainer());
        if (liveViewRealPlayController != null) {
            liveViewRealPlayController.startPlay();
        }
        hideChannelList();
    }

    /**
     * The edit button opens LiveItemListActivity with the channels currently bound, in display
     * order; the edited list returns as request code 1 and rebuilds the grid in onActivityResult.
     */
    @Override @OnClick(R.id.live_edit) public void onClick(View view) {
        if (view.getId() == R.id.live_edit) {
            EzvizLog.log(new AppUserActionEvent(110037));
            ArrayList<BaseDmInfo> tmp = new ArrayList<>();
            for (ScreenItemContainer container : screenContainers) {
                AbstractLiveViewController controller = containerViewMap.get(container);
                if (controller == null) {
                    continue;
                }
                BaseDmInfo info = new BaseDmInfo();
                info.convertBaseDmInfo((DeviceState) controller.getBackupTarget());
                tmp.add(info);
            }
            Intent intent = LiveItemListActivity.newIntent(this, tmp);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Clears both collections, stops the timer and unregisters the network receiver registered in
     * onCreate.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        // WINDOW_MODE constants are shared enum singletons, so a changed ratio would outlive this
        // screen; it is put back to 0.75 here.
        WINDOW_MODE.MODE_ONE.ratio = 0.75f;
        containerViewMap.clear();
        screenContainers.clear();
        stopRefreshTimer();
        if (netStatusReceiver != null) {
            unregisterReceiver(netStatusReceiver);
        }
    }

    /**
     * Request 1 replaces the whole grid with the edited list; request 2 fills the tapped fill
     * window with one picked channel. Other results and cancellations are ignored.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 1) && (resultCode == Activity.RESULT_OK)) {
            // Tears down every cell and controller before rebuilding, so no old controller stays
            // in the map.
            screenContainers.clear();
            mLiveViewFrameLayout.removeAllViews();
            for (AbstractLiveViewController controller : containerViewMap.values()) {
                if (controller == null) {
                    continue;
                }
                controller.isNotStopped();
            }
            containerViewMap.clear();
            List<BaseDmInfo> baseDmInfos = data.getParcelableArrayListExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST");
            WINDOW_MODE windowMode = mLiveViewFrameLayout.getWindowMode();
            // As in onCreate, only the first page's worth of channels is marked to play, but the
            // current window mode is kept rather than recomputed from the count.
            for (int i = 0; i < baseDmInfos.size(); i++) {
                baseDmInfos.get(i).iPlay = i < windowMode.getWindowCount();
            }
            for (int i = 0; i < baseDmInfos.size(); i++) {
                ScreenItemContainer component = new ScreenItemContainer(LocalInfo.getInstance().appContext);
                component.setWindowSerial(i);
                component.getmControlStatusTv().setTag(LiveViewEnum.LIVEVIEW_INIT);
                component.getmControlStatusTv().setOnClickListener(new WindowClickListener(component));
                screenContainers.add(component);
                bindChannelToWindow(baseDmInfos.get(i), component, baseDmInfos.get(i).iPlay);
            }
            focusWindowAt(0);
            containerCount = baseDmInfos.size();
            // Padding here runs only when missCount is above zero, so an empty result leaves the
            // grid with no cells.
            int missCount = containerCount % windowMode.getWindowCount();
            if (missCount > 0) {
                int cnt = windowMode.getWindowCount() - missCount;
                for (int i = 0; i < cnt; i++) {
                    ScreenItemContainer component = new ScreenItemContainer(LocalInfo.getInstance().appContext);
                    component.setWindowSerial(containerCount + i);
                    component.setFillWindow(true);
                    component.setOnClickListener(itemClickListener);
                    screenContainers.add(component);
                }
                containerCount = screenContainers.size();
            }
            liveViewPresenter.setSelectedWindow(containerCount);
            liveViewPresenter.onWindowModeChanged(mLiveViewFrameLayout.getWindowMode(), true);
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            replaceSelectedChannel((BaseDmInfo) data.getParcelableExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELINFO"));
        }
    }

    /**
     * Swaps the fill window that was tapped for a new bound cell in the same grid position and
     * list slot, then binds the picked channel and lets it play.
     */
    private void replaceSelectedChannel(BaseDmInfo channelScreenShowInfo) {
        // Does nothing for a null pick, with no pending fill window, or when the pending cell is
        // no longer a fill window.
        if (channelScreenShowInfo == null || replaceContainer == null || !replaceContainer.fillWindow) {
            return;
        }
        int index = screenContainers.indexOf(replaceContainer);
        ScreenItemContainer newContainer = new ScreenItemContainer(LocalInfo.getInstance().appContext);
        newContainer.setWindowSerial(replaceContainer.getWindowSerial());
        newContainer.setOnClickListener(itemClickListener);
        newContainer.setScreenIndex(replaceContainer.getScreenIndex());
        newContainer.setColumnIndex(replaceContainer.getColumnIndex());
        newContainer.setRowIndex(replaceContainer.getRowIndex());
        newContainer.setCGRect(mLiveViewFrameLayout.getCellRect(newContainer.getScreenIndex(),
            newContainer.getColumnIndex(), newContainer.getRowIndex()));
        newContainer.getmControlStatusTv().setTag(LiveViewEnum.LIVEVIEW_INIT);
        newContainer.getmControlStatusTv().setOnClickListener(new WindowClickListener(newContainer));
        screenContainers.remove(replaceContainer);
        containerViewMap.remove(replaceContainer);
        mLiveViewFrameLayout.removeView(replaceContainer);
        // indexOf gives -1 when the old cell is already gone from the list; the new cell then goes
        // to the front.
        screenContainers.add(Math.max(0, index), newContainer);
        mLiveViewFrameLayout.addView(newContainer);
        selectedContainer = newContainer;
        bindChannelToWindow(channelScreenShowInfo, newContainer, true);
        focusWindowAt(index);
    }

    /**
     * Derives each cell's page, row and column from its window serial and asks the layout for its
     * rect.
     */
    private void refreshWindowPositions() {
        WINDOW_MODE windowMode = mLiveViewFrameLayout.getWindowMode();
        for (int i = 0; i < screenContainers.size(); i++) {
            ScreenItemContainer window = screenContainers.get(i);
            window.setPlayInfo(window.getWindowSerial() + "");
            int windowIndex = window.getWindowSerial();
            // With 2 rows and 2 columns, serial 6 gives page 6 / 4 = 1, row (6 % 4) / 2 = 1 and
            // column (6 % 4) % 2 = 0.
            int screenIndex = windowIndex / (windowMode.mRowCount * windowMode.mColumnCount);
            int rowIndex =
                (windowIndex % (windowMode.mRowCount * windowMode.mColumnCount)) / windowMode.mColumnCount;
            int columnIndex =
                (windowIndex % (windowMode.mRowCount * windowMode.mColumnCount)) % windowMode.mColumnCount;
            LogUtil.debugLog("measureWindows", screenIndex + "  " + rowIndex + "  " + columnIndex);
            window.setScreenIndex(screenIndex);
            window.setRowIndex(rowIndex);
            window.setColumnIndex(columnIndex);
            window.setCGRect(mLiveViewFrameLayout.getCellRect(screenIndex, columnIndex, rowIndex));
        }
        mLiveViewFrameLayout.requestLayout();
    }

    /**
     * Inverse of replaceSelectedChannel: the bound cell is replaced by a fill window in the same
     * slot and grid position, its controller has isNotStopped called, is suspended and dropped
     * from the map, and the new fill window becomes the layout's current container. The cell must
     * be in screenContainers, because an index of -1 makes the insert throw.
     */
    private int recreateContainer(ScreenItemContainer container) {
        int index = screenContainers.indexOf(container);
        ScreenItemContainer newContainer = new ScreenItemContainer(LocalInfo.getInstance().appContext);
        newContainer.setWindowSerial(container.getWindowSerial());
        newContainer.setFillWindow(true);
        newContainer.setOnClickListener(itemClickListener);
        newContainer.setScreenIndex(container.getScreenIndex());
        newContainer.setColumnIndex(container.getColumnIndex());
        newContainer.setRowIndex(container.getRowIndex());
        newContainer.setCGRect(mLiveViewFrameLayout.getCellRect(newContainer.getScreenIndex(),
            newContainer.getColumnIndex(), newContainer.getRowIndex()));
        AbstractLiveViewController controller = containerViewMap.remove(container);
        if (controller != null) {
            controller.isNotStopped();
            controller.setSuspended(true);
        }
        screenContainers.remove(container);
        mLiveViewFrameLayout.removeView(container);
        screenContainers.add(index, newContainer);
        mLiveViewFrameLayout.addView(newContainer);
        mLiveViewFrameLayout.setCurrentContainer(newContainer);
        return index;
    }

    /**
     * Focuses the first bound cell at or after index, wrapping within index's page. With 4 windows
     * per page and index 6, the cells tried are 6, 7, 4, 5. If there are no bound cells at all, or
     * the page has only fill windows, the presenter is left with no current item and talk is set
     * enabled.
     */
    private void selectPlayableWindow(int index) {
        if (containerViewMap.size() != 0) {
            ScreenItemContainer container = null;
            int windowCount = mLiveViewFrameLayout.getWindowMode().getWindowCount();
            int pageStart = (index / windowCount) * windowCount;
            for (int tmpIndex = 0; tmpIndex < windowCount; tmpIndex++) {
                container = screenContainers.get(index);
                if (!container.fillWindow) {
                    selectedContainer = container;
                    container.setViewSelected(mLiveViewFrameLayout.getWindowMode() != WINDOW_MODE.MODE_ONE);
                    mLiveViewFrameLayout.setCurrentContainer(container);
                    liveViewPresenter.setCurrentItem(containerViewMap.get(container));
                    break;
                }
                // Steps to the next slot on the same page. pageStart is a multiple of windowCount,
                // so (index + 1) % windowCount is the next offset within that page, wrapping from
                // the last slot back to the first.
                index = pageStart + ((index + 1) % windowCount);
            }
            if (container != null && !container.fillWindow) {
                return;
            }
        }
        liveViewPresenter.setCurrentItem(null);
        liveViewPresenter.setTalkEnabled(true);
    }

    /**
     * Resolves the channel to a controller and binds it to the cell. A channel that cannot be
     * resolved leaves the cell without a controller or tag; the grid still counts it as a bound
     * cell because fillWindow stays false.
     */
    void bindChannelToWindow(BaseDmInfo channelScreenShowInfo, ScreenItemContainer window, boolean iPlay) {
        AbstractLiveViewController controller = null;
        // Type 35 gets a RealPlayController from the cloud camera and device managers; other types
        // get a LocalLivePlayer from the local device manager. Both lookups must succeed.
        if (channelScreenShowInfo.mDeviceType == 35) {
            CameraInfoEx camera = CameraInfoManager.getInstance().getCamera(channelScreenShowInfo.mDeviceId,
                channelScreenShowInfo.mChannelNo);
            DeviceInfoEx device = null;
            if (camera != null) {
                device = DeviceManager.getInstance().getDeviceBySerial(camera.getDeviceSerial());
            }
            if (camera != null && device != null) {
                controller = new RealPlayController(this, mLiveViewFrameLayout, window, device,
                    camera);
            }
        } else {
            LocalDevice device =
                LocalDeviceManagerImpl.getInstance().getDevice(channelScreenShowInfo.mDeviceDbId);
            LocalChannel camera = null;
            if (device != null) {
                camera = device.getChannel(channelScreenShowInfo.mChannelType,
                    channelScreenShowInfo.mChannelNo);
            }
            if (device != null && camera != null) {
                controller = new LocalLivePlayer(this, mLiveViewFrameLayout, window, device,
                    camera);
            }
        }
        if (controller == null) {
            return;
        }
        // Outside MODE_ONE the controller first gets canStartPlayWithNetwork. It is then suspended
        // unless iPlay is set before canStartPlay is called.
        if (mLiveViewFrameLayout.getWindowMode() != WINDOW_MODE.MODE_ONE) {
            controller.canStartPlayWithNetwork(0, true, null, true);
        }
        controller.setSuspended(!iPlay);
        controller.canStartPlay(null, true);
        // The BaseDmInfo tag is what onStart reads back to check that the channel still exists.
        window.setTag(channelScreenShowInfo);
        containerViewMap.put(window, controller);
        liveViewPresenter.setTalkEnabled(false);
    }

    /**
     * Despite the parameter name this is a list index: it selects the first bound cell at or after
     * that index that is on the current page and clears the highlight on every other cell. If none
     * qualifies, the cell at that index becomes current without being highlighted, so the index
     * must be within the list.
     */
    void focusWindowAt(int screenIndex) {
        boolean has = false;
        for (int i = 0; i < screenContainers.size(); i++) {
            ScreenItemContainer component = screenContainers.get(i);
            // The highlight is drawn only in multi-window modes; in MODE_ONE the focused cell is
            // made current without it.
            if (!has && i >= screenIndex
                && component.getScreenIndex() == mLiveViewFrameLayout.getCurrentPage()
                && !component.fillWindow) {
                component.setViewSelected(mLiveViewFrameLayout.getWindowMode()
                    != WINDOW_MODE.MODE_ONE);
                mLiveViewFrameLayout.setCurrentContainer(component);
                liveViewPresenter.setCurrentItem(containerViewMap.get(component));
                liveViewPresenter.setTalkEnabled(false);
                has = true;
            } else {
                component.setViewSelected(false);
            }
        }
        if (!has && screenContainers.size() > 0) {
            mLiveViewFrameLayout.setCurrentContainer(screenContainers.get(screenIndex));
        }
    }

    /**
     * Used on rotation and on touches outside the panel; does nothing when the panel is not
     * showing.
     */
    private void hideChannelList() {
        if (channelListFragment != null) {
            getSupportFragmentManager().
                beginTransaction().remove(channelListFragment).commit();
            channelListFragment = null;
            mHorizontalChannelListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Applies play-all to the bound cells that are attached and on the current page. A true
     * argument calls isNotStopped on each; false restarts each with canStartPlay. Every one is
     * unsuspended first.
     */
    private void updatePlaybackVisible(boolean showVisitorPwd) {
        List<AbstractLiveViewController> controllers = new ArrayList<>();
        Set<ScreenItemContainer> containers = containerViewMap.keySet();
        for (ScreenItemContainer container : containers) {
            if (container.getParent() != null
                && mLiveViewFrameLayout.getCurrentPage() == container.getScreenIndex()) {
                AbstractLiveViewController controller = containerViewMap.get(container);
                if (controller != null) {
                    controllers.add(controller);
                }
            }
        }
        // Controllers are collected before acting on them so the map is not iterated while they
        // change state.
        for (AbstractLiveViewController controller : controllers) {
            controller.setSuspended(false);
            if (showVisitorPwd) {
                controller.isNotStopped();
            } else {
                controller.canStartPlay(null, true);
            }
        }
    }

    /**
     * The presenter decides first: a result of 0 keeps the screen open. Otherwise the screen
     * finishes and saves the current page's channels, ordered by window serial, through
     * DeviceResourceCleaner.
     */
    @Override public void onBackPressed() {
        int exitType = liveViewPresenter.onBackPress();
        if (exitType == 0) {
            return;
        }
        finish();
        LiveViewManager.INTANCE.setAllowAdd(true);
        LiveViewManager.INTANCE.clearAll();
        List<MemoryChannel> channelInfoList = new ArrayList<>();
        // containerViewMap is a HashMap with no order, so its entries are sorted by window serial
        // before saving.
        List<Map.Entry<ScreenItemContainer, AbstractLiveViewController>> entryList =
            new ArrayList<>(containerViewMap.entrySet());
        Collections.sort(entryList, new Comparator<Map.Entry<ScreenItemContainer, AbstractLiveViewController>>() {
            @Override public int compare(Map.Entry<ScreenItemContainer, AbstractLiveViewController> a,
                Map.Entry<ScreenItemContainer, AbstractLiveViewController> b) {
                return a.getKey().getWindowSerial() - b.getKey().getWindowSerial();
            }
        });
        for (int i = 0; i < entryList.size(); i++) {
            if (mLiveViewFrameLayout.getCurrentPage() == entryList.get(i).getKey().getScreenIndex()) {
                AbstractLiveViewController controller = entryList.get(i).getValue();
                if (controller != null) {
                    DeviceState backData = (DeviceState) controller.getBackupTarget();
                    // Cloud controllers save their serial as a string with -1 as the numeric id.
                    // Other controllers save their serial parsed as an int id, so that serial must
                    // be numeric or parseInt throws.
                    channelInfoList.add(controller instanceof RealPlayController
                        ? new MemoryChannel(backData.getCount(), -1L, backData.getSerial(),
                            backData.getHeight(), backData.getWidth(), -1)
                        : new MemoryChannel(backData.getCount(),
                            Integer.parseInt(backData.getSerial()), "", backData.getHeight(),
                            backData.getWidth(), -1));
                }
            }
        }
        containerViewMap.size();
        // Clears the stored channel list before saving the new one, so only this page's channels
        // remain.
        DeviceResourceCleaner.getInstance().clearChannels();
        DeviceResourceCleaner.getInstance().saveChannels(channelInfoList);
        EventBus.getDefault().post(new RefreshChannelListViewEvent(floatWindow ? 4 : 1));
        uiHandler.removeCallbacksAndMessages(null);
        stopRefreshTimer();
        // Timer and handler work are stopped before onStop runs on every controller, and the page
        // inflated for the next opening is prepared before the presenter is destroyed.
        onStop();
        RealPlayerViewCacheQueue.INSTANCE.preInflateView();
        liveViewPresenter.destroy();
    }

    /**
     * Rebuilds the grid for a mode the layout has already been switched to: restarts playback for
     * the new arrangement, applies muting, drops fill windows and renumbers the bound cells, pads
     * to a whole page of the new mode, then recomputes positions.
     */
    @Override public final void onWindowModeChanged(WINDOW_MODE windowMode) {

        // In multi-window modes every bound cell except the current one gets
        // canStartPlayWithNetwork, and the presenter's control status is updated.
        if (windowMode == WINDOW_MODE.MODE_FOUR || windowMode == WINDOW_MODE.MODE_NINE
            || windowMode == WINDOW_MODE.MODE_TWELVE || windowMode == WINDOW_MODE.MODE_SIXTEEN) {
            Set<ScreenItemContainer> keys = containerViewMap.keySet();
            for (ScreenItemContainer container : keys) {
                if (container != mLiveViewFrameLayout.getCurrentContainer()) {
                    AbstractLiveViewController controller = containerViewMap.get(container);
                    if (controller != null) {
                        controller.canStartPlayWithNetwork(0, true, null, true);
                    }
                }
            }
            liveViewPresenter.updateControlStatus();
        }
        // Captured before fill windows are removed, so the check near the end can tell whether the
        // focused cell survived.
        ScreenItemContainer currentContainer = mLiveViewFrameLayout.getCurrentContainer();
        if (currentContainer != null && !currentContainer.fillWindow) {
            currentContainer.setViewSelected(mLiveViewFrameLayout.getWindowMode()
                != WINDOW_MODE.MODE_ONE);
            AbstractLiveViewController controller = containerViewMap.get(mLiveViewFrameLayout.getCurrentContainer());
            if (controller != null) {
                controller.startPlay();
            }
        }
        // Same visibility and playback pass as after a page swipe, run after 100 ms and with a
        // false last flag to canStartPlayWithFlags.
        uiHandler.postDelayed(new Runnable() {
            @Override public void run() {
                boolean existed = false;
                Set<ScreenItemContainer> keys = containerViewMap.keySet();
                for (ScreenItemContainer container : keys) {
                    AbstractLiveViewController controller = containerViewMap.get(container);
                    if (controller != null) {
                        //是否显示当前播放的view
                        controller.stopPlay();
                        WINDOW_MODE mode =
                            MultiLiveViewActivity.this.mLiveViewFrameLayout.getWindowMode();
                        if ((mode != WINDOW_MODE.MODE_ONE || MultiLiveViewActivity.this.mLiveViewFrameLayout.getCurrentPage() == container.getScreenIndex())
                            && MultiLiveViewActivity.this.mLiveViewFrameLayout.getCurrentPage() == container.getScreenIndex()) {
                            container.getmSurfaceView().setVisibility(View.VISIBLE);
                            controller.setSuspended(false);
                            controller.canStartPlayWithFlags(null, false, false);
                            existed = true;
                        } else {
                            controller.isNotStopped();
                            container.getmSurfaceView().setVisibility(View.GONE);
                        }
                    }
                }
                if (!existed) {
                    MultiLiveViewActivity.this.liveViewPresenter.setCurrentItem(null);
                    MultiLiveViewActivity.this.liveViewPresenter.setTalkEnabled(true);
                }
            }
        }, 100);

        // setMuted receives true in MODE_ONE and false in every other mode, for all controllers.
        boolean closeSound = (mLiveViewFrameLayout.getWindowMode() == WINDOW_MODE.MODE_ONE);
        Set<ScreenItemContainer> keys = containerViewMap.keySet();
        for (ScreenItemContainer container : keys) {
            AbstractLiveViewController controller = containerViewMap.get(container);
            if (controller != null) {
                controller.setMuted(closeSound);
            }
        }
        // Compaction: fill windows among the first containerCount cells are removed and the bound
        // cells renumbered 0, 1, 2 and so on. Example: [A, fill, B, fill] becomes [A, B] with
        // serials 0 and 1, then padding to a page of 9 adds 7 fill cells.
        int windowForCurrentMode = 0;
        for (int index = 0; index < containerCount; index++) {
            ScreenItemContainer container = screenContainers.get(index);
            if (container.fillWindow) {
                // After a removal the index steps back and containerCount shrinks, so the cell
                // that slid into this slot is checked next and the loop stops at the new end.
                screenContainers.remove(index);
                containerViewMap.remove(container);
                mLiveViewFrameLayout.removeView(container);
                index--;
                containerCount--;
            } else {
                container.setWindowSerial(windowForCurrentMode);
                windowForCurrentMode++;
            }
        }
        // Pads with the mode passed in, which matches the layout's mode because callers set it
        // before calling.
        int missCount = containerCount % windowMode.getWindowCount();
        if (missCount > 0 || containerCount == 0) {
            int cnt = windowMode.getWindowCount() - missCount;
            for (int i = 0; i < cnt; i++) {
                ScreenItemContainer component = new ScreenItemContainer(LocalInfo.getInstance().appContext);
                component.setWindowSerial(containerCount + i);
                component.setFillWindow(true);
                component.setOnClickListener(itemClickListener);
                screenContainers.add(component);
            }
            containerCount = screenContainers.size();
        }
        // Focus falls back to the first bound cell when there was no current cell or it was a fill
        // window that compaction removed.
        if (currentContainer == null || !containerViewMap.containsKey(currentContainer)) {
            focusWindowAt(0);
        }
        liveViewPresenter.setSelectedWindow(containerCount);
        // Talk is enabled only when no channels are bound.
        liveViewPresenter.setTalkEnabled(containerViewMap.size() == 0);
        refreshWindowPositions();
    }

    /**
     * Lets the presenter switch the once-a-second refresh on and off.
     */
    @Override public final void onFlagChanged(boolean value) {
        if (value) {
            startRefreshTimer();
        } else {
            stopRefreshTimer();
        }
    }

    /**
     * Pushes a traffic and connectivity update at once, outside the timer's schedule.
     */
    @Override public final void onAction() {
        liveViewPresenter.seekPlayback(getTotalFlow(), NetStatusUtil.isConnected());
    }

    /**
     * Saves the current page's channels, ordered by window serial, as a new favorite group with
     * the given name.
     */
    @Override public final void onTitleChanged(String favoriteGroupName) {
        List<Map.Entry<ScreenItemContainer, AbstractLiveViewController>> entryList =
            new ArrayList<>(containerViewMap.entrySet());
        Collections.sort(entryList, new Comparator<Map.Entry<ScreenItemContainer, AbstractLiveViewController>>() {
            @Override public int compare(Map.Entry<ScreenItemContainer, AbstractLiveViewController> a,
                Map.Entry<ScreenItemContainer, AbstractLiveViewController> b) {
                return a.getKey().getWindowSerial() - b.getKey().getWindowSerial();
            }
        });
        FavoriteGroup group = new FavoriteGroup(favoriteGroupName);
        for (int i = 0; i < entryList.size(); i++) {
            if (mLiveViewFrameLayout.getCurrentPage() == entryList.get(i).getKey().getScreenIndex()) {
                AbstractLiveViewController controller = entryList.get(i).getValue();
                DeviceState backData = (DeviceState) controller.getBackupTarget();
                FavoriteItem item = null;
                // A count of 0 marks a local channel whose serial holds the numeric database id,
                // which must parse as an int. A count of 1 marks a cloud channel kept only if
                // DeviceManager still knows its serial.
                if (backData.getCount() == 0) {
                    LocalDevice dev =
                        LocalDeviceManagerImpl.getInstance().getDevice(Integer.parseInt(backData.getSerial()));
                    if (dev != null) {
                        item = new FavoriteItem(-1L, backData.getSerial(), backData.getCount(),
                            Integer.parseInt(backData.getSerial()), backData.getHeight(),
                            backData.getWidth());
                    }
                } else if (backData.getCount() == 1
                    && DeviceManager.getInstance().getDeviceBySerial(backData.getSerial()) != null) {
                    item = new FavoriteItem(1L, backData.getSerial(), backData.getCount(), -1L,
                        backData.getHeight(), backData.getWidth());
                }
                group.addItem(item);
            }
        }
        FavoriteManagerImpl.getInstance().addGroup(group);
        showToast(R.string.favorite_success);
    }

    /**
     * Adds the current page's channels, ordered by window serial, to an existing favorite group.
     */
    @Override public final void onDeviceSelected(FavoriteGroup favoriteGroup) {
        List<Map.Entry<ScreenItemContainer, AbstractLiveViewController>> entryList =
            new ArrayList<>(containerViewMap.entrySet());
        Collections.sort(entryList, new Comparator<Map.Entry<ScreenItemContainer, AbstractLiveViewController>>() {
            @Override public int compare(Map.Entry<ScreenItemContainer, AbstractLiveViewController> a,
                Map.Entry<ScreenItemContainer, AbstractLiveViewController> b) {
                return a.getKey().getWindowSerial() - b.getKey().getWindowSerial();
            }
        });
        List<DeviceState> items = new ArrayList<>();
        for (int i = 0; i < entryList.size(); i++) {
            if (mLiveViewFrameLayout.getCurrentPage() == entryList.get(i).getKey().getScreenIndex()) {
                AbstractLiveViewController controller = entryList.get(i).getValue();
                DeviceState backData = (DeviceState) controller.getBackupTarget();
                items.add(backData);
            }
        }
        // Result 1 means too many channels, 2 means already saved and 0 means success; any other
        // result shows no toast.
        switch (FavoriteManagerImpl.getInstance().addChannels(favoriteGroup.id, items)) {
            case 1:
                showToast(R.string.kSelectTooManyChannels);
                return;
            case 2:
                showToast(R.string.favorite_exsit);
                return;
            case 0:
                showToast(R.string.favorite_success);
                return;
            default:

        }
    }

    /**
     * Ignores views whose tag is not a Boolean; the negated tag tells updatePlaybackVisible which
     * way to switch.
     */
    @Override public void onPlayAllButton(View view) {
        if (view.getTag() instanceof Boolean) {
            EzvizLog.log(new AppUserActionEvent(110018,
                mLiveViewFrameLayout.getWindowMode().getWindowCount() + ""));
            updatePlaybackVisible(!((Boolean) view.getTag()));
        }
    }

    /**
     * Sums getDurationMillis over every bound controller on every page; an empty map gives 0.
     */
    private long getTotalFlow() {
        long flow = 0L;
        for (ScreenItemContainer key : containerViewMap.keySet()) {
            AbstractLiveViewController controller = containerViewMap.get(key);
            if (controller != null) {
                flow += controller.getDurationMillis();
            }
        }
        return flow;
    }

    /**
     * Listener on each cell's status label. It focuses the cell and, when the label's LiveViewEnum
     * tag is LIVEVIEW_FAILURE, LIVEVIEW_STOP or LIVEVIEW_ENCTYPT, unsuspends and restarts that
     * cell's controller.
     */
    final class WindowClickListener implements View.OnClickListener {
        private ScreenItemContainer window;

        public WindowClickListener(ScreenItemContainer window) {
            this.window = window;
        }

        @Override public final void onClick(View v) {
            AbstractLiveViewController controller = containerViewMap.get(window);
            focusWindowAt(window.getWindowSerial());
            switch ((LiveViewEnum) v.getTag()) {
                case LIVEVIEW_FAILURE:
                case LIVEVIEW_STOP:
                case LIVEVIEW_ENCTYPT:
                    if (controller != null) {
                        controller.setSuspended(false);
                        controller.canStartPlay(null, true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * While the side channel panel is visible, a touch left or right of its horizontal span closes
     * it and is consumed. Touches within that span pass through normally whatever their height.
     */
    @Override public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // 判断是否是通道列表，处理通道列表的点击事件
        if (mHorizontalChannelListLayout.getVisibility() == View.VISIBLE) {
            int[] position = new int[2];
            mHorizontalChannelListLayout.getLocationOnScreen(position);
            int x = position[0];
            int width = x + mHorizontalChannelListLayout.getWidth();
            mHorizontalChannelListLayout.getHeight();
            if (motionEvent.getRawX() < x || motionEvent.getRawX() > width) {
                hideChannelList();
                return true;
            }

        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Registered in onCreate for connectivity broadcasts only and unregistered in onDestroy.
     */
    final class NetStatusReceiver extends BroadcastReceiver {
        @Override public final void onReceive(Context context, Intent intent) {
            LogUtil.debugLog("updateRateFlow", intent.getAction());
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // The presenter receives the state from before this change, then the stored state
                // is updated and visible windows are refreshed through uiHandler.
                liveViewPresenter.seekPlayback(getTotalFlow(), lastNetworkConnected);
                lastNetworkConnected = NetStatusUtil.isConnected();
                uiHandler.sendEmptyMessage(MSG_NETWORK_CHANGED);
            }
        }
    }
}
