/*
 * Keeps one process-wide set of floating live-view windows. It holds a list of selected
 * device/camera pairs, up to 256, but only the first 16 get an on-screen container and a playback
 * controller. addWindowControlList toggles pairs in and out of that list, and addLiveWindow and
 * removeLiveWindow keep the container and controller lists in step with the head of the pair list.
 * measureWindows then gives each container a pixel rectangle and resizes the float layout. The
 * three lists share indices, so window i shows pair i and is driven by controller i.
 */
package com.hikvision.hikconnect.liveview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;
import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.hikvision.hikconnect.widget.realplay.FloatViewLayout;
import com.hikvision.hikconnect.widget.realplay.ScreenItemContainer;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.IDeviceInfo;
import com.videogo.pre.model.camera.DeviceCameraPair;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.List;

import unnamed.AbstractLiveViewController;
import unnamed.DeviceState;
import unnamed.LocalInfo;
import unnamed.LocalLivePlayer;
import unnamed.RealPlayController;

/**
 * The single enum constant makes this a process-wide singleton, so all state below is shared by
 * every caller of INTANCE.
 */
public enum LiveViewManager {
    INTANCE;

    /**
     * Number of pairs that get a visible window and controller; pairs past this position stay in
     * cameraPairs without a window.
     */
    public static final int MAX_LIVE_WINDOW = 16;
    /**
     * Upper bound on cameraPairs; addWindowControlList stops adding and shows a toast once it is
     * reached.
     */
    public static final int MAX_FLOAT_WINDOW = 256;

    /**
     * Float layout heights in dp, chosen per window count by measureWindows: 135 for 1, 4, 5 and 6
     * windows, 180 for every other count including zero.
     */
    private static final int FLOAT_VIEW_HEIGHT_1 = 135;
    private static final int FLOAT_VIEW_HEIGHT_2 = 180;

    /**
     * Created lazily by getLiveViewFrameLayout or addLiveWindow, and set back to null by
     * removeAllView.
     */
    FloatViewLayout liveViewFrameLayout;
    /**
     * Index-aligned with liveViewControllers; addLiveWindow appends to both and removeLiveWindow
     * removes the same index from both.
     */
    List<ScreenItemContainer> screenItemContainers = new ArrayList<>();
    List<AbstractLiveViewController> liveViewControllers = new ArrayList<>();
    /**
     * Every selected pair in selection order; only positions 0 to 15 have a window.
     */
    List<DeviceCameraPair> cameraPairs = new ArrayList<>();

    /**
     * Optional label showing the selection count; removeAllView drops it.
     */
    TextView selectedCountView;

    /**
     * Float layout size in pixels; the width is fixed in the constructor, while
     * setFloatViewDimensions rewrites the height on each measure pass.
     */
    private int floatWidth;
    private int floatHeight;
    private Context mContext;

    private static final String TAG = LiveViewManager.class.getName();

    /**
     * When false, addWindowControlList ignores every call, so neither additions nor removals take
     * effect.
     */
    private boolean mAllowAdd = true;

    /**
     * Reads the application context from LocalInfo, so LocalInfo must already hold it when INTANCE
     * is first touched.
     */
    LiveViewManager() {
        mContext = LocalInfo.getInstance().appContext;
        // dip2px converts dp to pixels; on a screen where one dp is two pixels, floatWidth is 360
        // and the starting floatHeight is 270.
        floatWidth = Utils.dip2px(mContext, (float) 180);
        floatHeight = Utils.dip2px(mContext, (float) FLOAT_VIEW_HEIGHT_1);
    }

    /**
     * Creates the black-backed float layout on first use; addLiveWindow builds it the same way if
     * it is still null.
     */
    public FloatViewLayout getLiveViewFrameLayout() {
        if (liveViewFrameLayout == null) {
            liveViewFrameLayout = new FloatViewLayout(mContext);
            liveViewFrameLayout.setBackgroundColor(mContext.getResources().getColor(R.color.black_bg));
        }
        return liveViewFrameLayout;
    }


    public void setSelectedCountView(TextView view) {
        selectedCountView = view;
    }

    public void setAllowAdd(boolean allowAdd) {
        this.mAllowAdd = allowAdd;
    }

    /**
     * 移除控件和控制类
     */
    public void removeAllView(boolean isClearController) {

        // Does nothing when no layout exists; otherwise views, lists, the count label and the
        // layout reference are all dropped, so the next add starts from an empty state.
        if (liveViewFrameLayout == null) {
            return;
        }

        // Only when asked does it call isNotStopped on every controller, and this must happen
        // before the controller list is cleared below.
        if (isClearController) {
            for (int i = 0; i < liveViewControllers.size(); i++) {
                AbstractLiveViewController controller = liveViewControllers.get(i);
                controller.isNotStopped();
            }
        }

        liveViewFrameLayout.removeAllViews();
        // Detaches the layout from whatever parent currently hosts it, so the dropped layout is no
        // longer shown.
        ViewGroup parent = (ViewGroup) liveViewFrameLayout.getParent();
        if (parent != null) {
            parent.removeView(liveViewFrameLayout);
        }


        cameraPairs.clear();
        screenItemContainers.clear();
        liveViewControllers.clear();
        // Keep-screen-on is cleared while the reference is still available, since it is nulled two
        // lines later.
        liveViewFrameLayout.setKeepScreenOn(false);
        selectedCountView = null;
        liveViewFrameLayout = null;

    }

    /**
     * The label shows the selected string followed by the count in parentheses and is visible only
     * past 16 pairs; with 17 pairs it shows "(17)" and appears, with 16 it is hidden.
     */
    private void showSelectedCount() {
        if (selectedCountView != null) {
            int count = cameraPairs.size();
            selectedCountView.setText(mContext.getString(R.string.selected) + "(" + count + ")");
            selectedCountView.setVisibility(count > MAX_LIVE_WINDOW ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Toggles each state of one device: a pair already selected is removed, a new one is appended.
     * Windows are created or destroyed only for changes inside the first 16 positions, and
     * measureWindows runs once at the end if any window changed.
     */
    public void addWindowControlList(IDeviceInfo device, List<DeviceState> stateList) {
        if (!mAllowAdd) {
            return;
        }

        // A null device or a null or empty state list is logged as an error and changes nothing.
        if (device == null || stateList == null || stateList.size() <= 0) {
            LogUtil.errorLog(TAG, "addWindowControlList  设备数据异常");
            return;
        }

        boolean isChanged = false;

        int stateSize = stateList.size();
        for (int i = 0; i < stateSize; i++) {

            DeviceState deviceState = stateList.get(i);

            // isExist gives the pair's position, or -1 when this device and state are not yet
            // selected.
            int index = isExist(device, deviceState);
            if (index != -1) {
                // Removing the pair first shifts every later pair one position towards the front.
                cameraPairs.remove(index);

                // A pair at position 16 or later had no window, so dropping it only changes the
                // list and the count label.
                if (index < MAX_LIVE_WINDOW) {
                    isChanged = true;
                    //移除、销毁连接
                    removeLiveWindow(index);

                    // If at least 16 pairs remain, the pair that just shifted from position 16 to
                    // 15 is now visible and gets a window appended at the end, keeping window i
                    // aligned with pair i. Example: with 20 pairs, removing position 3 leaves 19;
                    // windows drop to 15, then return to 16 for the former pair 16.
                    if (cameraPairs.size() >= MAX_LIVE_WINDOW) {
                        //是一个被移出的，成为第16个。
                        addLiveWindow(cameraPairs.get(MAX_LIVE_WINDOW-1));
                    }
                }

                continue;
            }

            // At 256 pairs the toast is shown and the loop breaks, so remaining states in this
            // call are neither added nor toggled off.
            if (cameraPairs.size() >= MAX_FLOAT_WINDOW) {
                String tips = mContext.getString(R.string.float_live_max_tip, MAX_FLOAT_WINDOW);
                Utils.showToast(mContext, tips);
                break;
            }

            DeviceCameraPair pair = new DeviceCameraPair(device, deviceState);
            cameraPairs.add(pair);

            // Pairs from the seventeenth on are kept queued without a window or controller.
            if (cameraPairs.size() > MAX_LIVE_WINDOW) {
                continue;
            }

            addLiveWindow(pair);
            isChanged = true;
        }

        if (isChanged) {
            measureWindows();
        }
        // Keep-screen-on follows whether the layout currently holds any window.
        liveViewFrameLayout.setKeepScreenOn(liveViewFrameLayout.getChildCount()!=0);
        showSelectedCount();
    }

    /**
     * Example: with 250 pairs selected, 6 more can be added.
     */
    public int getRemainCount() {
        return MAX_FLOAT_WINDOW - cameraPairs.size();
    }

    /**
     * Counts windows, not selected pairs; 20 selected pairs give 16 windows.
     */
    public int getLiveWindowCount() {
        return screenItemContainers.size();
    }

    /**
     * Appends one container and one matching controller, so both lists grow together. A remote
     * pair's objects are cast to DeviceInfoEx and CameraInfoEx and a local pair's to LocalDevice
     * and LocalChannel, so the pair must hold those types.
     */
    private void addLiveWindow(DeviceCameraPair cameraPair) {

        if (liveViewFrameLayout == null) {
            liveViewFrameLayout = new FloatViewLayout(mContext);
            liveViewFrameLayout.setBackgroundColor(mContext.getResources().getColor(R.color.black_bg));
        }

        ScreenItemContainer container = new ScreenItemContainer(mContext);
        container.setFloatWindow(true);
        // Every new window's status view starts tagged as LIVEVIEW_INIT.
        container.getmControlStatusTv().setTag(LiveViewEnum.LIVEVIEW_INIT);

        screenItemContainers.add(container);
        liveViewFrameLayout.addView(container);

        AbstractLiveViewController liveViewController = null;

        if (!cameraPair.isLocalDevice()) {
            // 添加直播对象
            BaseDmInfo dmInfo = new BaseDmInfo();
            // The container tag carries this pair's identity; the remote branch keys it by serial,
            // the local branch below by database id.
            dmInfo.mDeviceType = 35;
            dmInfo.mChannelNo = cameraPair.getChannelNo();
            dmInfo.mChannelType = 0;
            dmInfo.mDeviceId = cameraPair.getDeviceSerial();
            dmInfo.mDeviceDbId = cameraPair.getDeviceDbId();
            container.setTag(dmInfo);

            DeviceInfoEx device = (DeviceInfoEx) cameraPair.getDevice();
            CameraInfoEx camera = (CameraInfoEx)cameraPair.getCamera();

            liveViewController = new RealPlayController(mContext, liveViewFrameLayout, container, device, camera);

            //多于1个且当前要播这个是云台的，把主云台暂停
            if (screenItemContainers.size() > 1 && camera.getSupportPtz() != 0) {
               // When another window already exists and the new camera supports PTZ, the
               // controller at index 0 loses PTZ if its backup target is a PTZ-capable
               // CameraInfoEx, and the new controller has PTZ disabled too.
               AbstractLiveViewController mainPtzController = liveViewControllers.get(0);
               if (mainPtzController.getBackupTarget() instanceof CameraInfoEx
                       && ((CameraInfoEx) mainPtzController.getBackupTarget()).getSupportPtz()!=0) {
                   mainPtzController.disablePtz();
               }

               //这个也是云台，则更换
               liveViewController.disablePtz();
            }

        } else {

            // Local pairs use the database id, written in decimal, as the device id string.
            BaseDmInfo dmInfo = new BaseDmInfo();
            dmInfo.mDeviceType = 36;
            dmInfo.mChannelType = cameraPair.getChannelType();
            dmInfo.mChannelNo = cameraPair.getChannelNo();
            dmInfo.mDeviceDbId = cameraPair.getDeviceDbId();
            dmInfo.mDeviceId = Long.toString(cameraPair.getDeviceDbId());
            container.setTag(dmInfo);

            LocalDevice localDevice = (LocalDevice)cameraPair.getDevice();
            LocalChannel localChannel = (LocalChannel)cameraPair.getCamera();

            liveViewController = new LocalLivePlayer(mContext, liveViewFrameLayout,container, localDevice,localChannel);
            // Local players always have PTZ disabled, whatever the channel.
            liveViewController.disablePtz();

        }

        // Added last, so the controller's index matches the container index added above.
        liveViewControllers.add(liveViewController);
    }

    /**
     * Removes the container and the controller at the same index so the lists stay aligned; the
     * controller gets isNotStopped before it is dropped. Callers pass only positions below 16.
     */
    private void removeLiveWindow(int index) {

        if (index < 0 || index > MAX_LIVE_WINDOW) {
            return;
        }

        ScreenItemContainer view = screenItemContainers.get(index);
        liveViewFrameLayout.removeView(view);
        screenItemContainers.remove(index);

        AbstractLiveViewController controller = liveViewControllers.get(index);
        controller.isNotStopped();

        liveViewControllers.remove(index);
    }

    /**
     * Empties the three lists and refreshes the label, but leaves the layout and its child views
     * in place.
     */
    public void clearAll() {
        screenItemContainers.clear();
        liveViewControllers.clear();
        cameraPairs.clear();
        showSelectedCount();

    }

    /**
     * 根据最多16个，给已添加的直播窗口填充具体坐标和大小
     */
    public void measureWindows() {

        // Picks a fixed arrangement for the current window count. Cells are integer fractions of
        // floatWidth and floatHeight, so a size not divisible by 3 or 4 leaves a few pixels
        // unused; 361 px with three columns gives cells 120 wide ending at 360. The layout must
        // exist and already hold layout params.
        int winCount = screenItemContainers.size();

        switch (winCount) {
            // One window covers the whole 135 dp area.
            case 1:
                setFloatViewDimensions(FLOAT_VIEW_HEIGHT_1);
                //占满整个父view
                setScreenItemControl(0, 0, 0, floatWidth, floatHeight);
                break;
            // Two full-width rows, each half the height.
            case 2: {
                setFloatViewDimensions(FLOAT_VIEW_HEIGHT_2);
                //上下分布
                int height = floatHeight / 2;
                for (int i = 0; i < winCount; i++) setScreenItemControl(i, 0, i*height, floatWidth, (i + 1) * height);
            }
            break;
            // The top half is one full-width cell; the bottom half splits into two, window i
            // spanning from i-1 to i half-widths.
            case 3:
                //上面一个，下面左右分布
                setFloatViewDimensions(FLOAT_VIEW_HEIGHT_2);
                for (int i = 0; i < winCount; i++) {
                    int height = floatHeight / 2;
                    if (i == 0) {
                        setScreenItemControl(i, 0, i*height, floatWidth, (i + 1) * height);
                    } else {
                        int width = floatWidth / 2;
                        setScreenItemControl(i, (i-1)*width, height, width * i, height * 2);
                    }
                }
                break;
            // A 2 by 2 grid; on a 360 by 270 px area window 3 has x=1, y=1 and gets (180, 135,
            // 360, 270).
            case 4: {
                setFloatViewDimensions(FLOAT_VIEW_HEIGHT_1);
                int width = floatWidth / 2;
                int height = floatHeight / 2;
                for (int i = 0; i < winCount; i++) {
                    int x = i % 2;
                    int y = i / 2;
                    //田字格
                    setScreenItemControl(i, x*width, y*height, (x+1)*width, (y+1)*height);
                }
                break;
            }
            // Two halves across the top two thirds, then three thirds along the bottom row.
            case 5: {

                setFloatViewDimensions(FLOAT_VIEW_HEIGHT_1);
                int width = floatWidth / 3;
                int bodyHeight = floatHeight / 3;
                for (int i = 0; i < winCount; i++) {
                    if (i == 0) {
                        setScreenItemControl(i, 0, 0, floatWidth / 2, bodyHeight * 2);
                    } else if (i == 1) {
                        setScreenItemControl(i, floatWidth / 2, 0, floatWidth, bodyHeight * 2);
                    } else {
                        setScreenItemControl(i, (i - 2) * width, bodyHeight * 2, (i -1)* width, floatHeight);
                    }
                }
                break;
            }
            // Window 0 covers a 2 by 2 block of a 3 by 3 grid, windows 1 and 2 stack in the right
            // column, and windows 3 to 5 fill the bottom row; right edges use floatWidth so the
            // right column reaches the edge.
            case 6:
                setFloatViewDimensions(FLOAT_VIEW_HEIGHT_1);
                int width = floatWidth / 3;
                int height = floatHeight / 3;
                for (int i = 0; i < winCount; i++) {
                    int top;
                    int left;
                    int right;
                    int bottom;
                    if (i == 0) {
                        top = 0;
                        left = 0;
                        right = width * 2;
                        bottom = height * 2;
                    } else if (i == 1) {
                        top = 0;
                        left = width * 2;
                        right = floatWidth;
                        bottom = height;
                    } else if (i == 2) {
                        top = height;
                        left = width * 2;
                        right = floatWidth;
                        bottom = height * 2;
                    } else {
                        top = height * 2;
                        left = (i - 3) * width;
                        right = (i - 2) * width;
                        bottom = floatHeight;
                    }
                    setScreenItemControl(i, left, top, right, bottom);
                }
                break;
            // A full-width top half, then six cells in two rows of three; window 4 has x=0, y=1
            // and so starts three quarters down.
            case 7:
                setFloatViewDimensions(FLOAT_VIEW_HEIGHT_2);
                int width7 = floatWidth / 3;
                int height7 = floatHeight / 4;
                for (int i = 0; i < winCount; i++) {
                    int top;
                    int left;
                    int right;
                    int bottom;
                    if (i == 0) {
                        top = 0;
                        left = 0;
                        right = floatWidth;
                        bottom = height7 * 2;
                    } else {
                        int y = (i - 1) / 3;
                        int x = (i - 1) % 3;
                        top = y * height7 + height7 * 2;
                        left = x * width7;
                        right = (x + 1) * width7;
                        bottom = (y + 1) * height7 + height7 * 2;
                    }
                    setScreenItemControl(i, left, top, right, bottom);
                }
                break;
            // Two halves across the top half, then two rows of three below, with indices offset by
            // 2.
            case 8:
                setFloatViewDimensions(FLOAT_VIEW_HEIGHT_2);
                int width8 = floatWidth / 3;
                int height8 = floatHeight / 4;
                for (int i = 0; i < winCount; i++) {
                    int top;
                    int left;
                    int right;
                    int bottom;
                    if (i == 0) {
                        top = 0;
                        left = 0;
                        right = floatWidth / 2;
                        bottom = height8 * 2;
                    } else if (i == 1) {
                        top = 0;
                        left = floatWidth / 2;
                        right = floatWidth;
                        bottom = height8 * 2;
                    } else {
                        int y = (i - 2) / 3;
                        int x = (i - 2) % 3;
                        top = y * height8 + height8 * 2;
                        left = x * width8;
                        right = (x + 1) * width8;
                        bottom = (y + 1) * height8 + height8 * 2;
                    }
                    setScreenItemControl(i, left, top, right, bottom);
                }
                break;
            // A plain 3 by 3 grid.
            case 9:
                setFloatViewDimensions(FLOAT_VIEW_HEIGHT_2);
                int width9 = floatWidth / 3;
                int height9 = floatHeight / 3;
                for (int i = 0; i < winCount; i++) {
                    int width9_y = i / 3;
                    int width9_x = i % 3;
                    //田字格
                    setScreenItemControl(i, width9_x * width9, width9_y * height9, (width9_x + 1) * width9, (width9_y + 1) * height9);
                }
                break;
            // Two 2 by 2 blocks across the top half of a 4 by 4 grid, then eight cells in the
            // bottom two rows.
            case 10: {
                setFloatViewDimensions(FLOAT_VIEW_HEIGHT_2);
                int width10 = floatWidth / 4;
                int height10 = floatHeight / 4;
                for (int i = 0; i < winCount; i++) {
                    if (i == 0) {
                        setScreenItemControl(i, 0, 0, width10 * 2, height10 * 2);
                    } else if (i == 1) {
                        setScreenItemControl(i, width10 * 2, 0, width10 * 4, height10 * 2);
                    } else {
                        int width10_x = (i - 2) % 4;
                        int width10_y = (i - 2) / 4 + 2;
                        setScreenItemControl(i, width10_x * width10, width10_y * height10, (width10_x + 1) * width10, (width10_y + 1) * height10);
                    }
                }
                break;
            }
            // Window 0 takes three columns by two rows, windows 1 and 2 stack in the fourth
            // column, then eight cells below.
            case 11: {
                setFloatViewDimensions(FLOAT_VIEW_HEIGHT_2);
                int width11 = floatWidth / 4;
                int height11 = floatHeight / 4;
                for (int i = 0; i < winCount; i++) {
                    if (i == 0) {
                        setScreenItemControl(i, 0, 0, width11 * 3, height11 * 2);
                    } else if (i == 1) {
                        setScreenItemControl(i, width11 * 3, 0, width11 * 4, height11);
                    } else if (i == 2) {
                        setScreenItemControl(i, width11 * 3, height11, width11 * 4, height11 * 2);
                    } else {
                        int width11_x = (i - 3) % 4;
                        int width11_y = (i - 3) / 4 + 2;
                        setScreenItemControl(i, width11_x * width11, width11_y * height11, (width11_x + 1) * width11, (width11_y + 1) * height11);
                    }
                }
                break;
            }
            // Three columns by four rows.
            case 12:
                setFloatViewDimensions(FLOAT_VIEW_HEIGHT_2);
                int width12 = floatWidth / 3;
                int height12 = floatHeight / 4;
                for (int i = 0; i < winCount; i++) {
                    int width12_y = i / 3;
                    int width12_x = i % 3;
                    //田字格
                    setScreenItemControl(i, width12_x * width12, width12_y * height12, (width12_x + 1) * width12, (width12_y + 1) * height12);
                }
                break;
            // Window 0 takes the top-left 2 by 2 block, windows 1 to 4 fill the top-right block
            // row by row, and windows 5 to 12 fill the bottom two rows.
            case 13: {
                setFloatViewDimensions(FLOAT_VIEW_HEIGHT_2);
                int height13 = floatHeight / 4;
                int width13 = floatWidth / 4;
                for (int i = 0; i < winCount; i++) {
                    if (i == 0) {
                        setScreenItemControl(i, 0, 0, width13 * 2, height13 * 2);
                    } else if (i > 0 && i < 5) {
                        int fmy = (i - 1) / 2;
                        int fmx = (i - 1) % 2;
                        setScreenItemControl(i, fmx * width13 + width13 * 2, fmy * height13, (fmx + 1) * width13 + width13 * 2, (fmy + 1) * height13);
                    } else {
                        int width13_x = (i - 5) % 4;
                        int width13_y = (i - 5) / 4 + 2;
                        setScreenItemControl(i, width13_x * width13, width13_y * height13, (width13_x + 1) * width13, (width13_y + 1) * height13);
                    }
                }
                break;
            }
            // The top row splits into two halves, then twelve cells fill rows 2 to 4 of a 4 by 4
            // grid.
            case 14: {
                setFloatViewDimensions(FLOAT_VIEW_HEIGHT_2);
                int height14 = floatHeight / 4;
                int width14 = floatWidth / 4;
                for (int i = 0; i < winCount; i++) {
                    if (i == 0) {
                        setScreenItemControl(i, 0, 0, width14 * 2, height14);
                    } else if (i == 1) {
                        setScreenItemControl(i, width14 * 2, 0, width14 * 4, height14);
                    } else {
                        int width14_x = (i - 2) % 4;
                        int width14_y = (i - 2) / 4 + 1;
                        setScreenItemControl(i, width14_x * width14, width14_y * height14, (width14_x + 1) * width14, (width14_y + 1) * height14);
                    }
                }
                break;
            }
            // The top row holds one half-width cell and two quarter cells, then the same
            // twelve-cell grid.
            case 15: {
                setFloatViewDimensions(FLOAT_VIEW_HEIGHT_2);
                int height15 = floatHeight / 4;
                int width15 = floatWidth / 4;
                for (int i = 0; i < winCount; i++) {
                    if (i == 0) {
                        setScreenItemControl(i, 0, 0, width15 * 2, height15);
                    } else if (i == 1) {
                        setScreenItemControl(i, width15 * 2, 0, width15 * 3, height15);
                    } else if (i == 2) {
                        setScreenItemControl(i, width15 * 3, 0, width15 * 4, height15);
                    } else {
                        int width15_x = (i - 3) % 4;
                        int width15_y = (i - 3) / 4 + 1;
                        setScreenItemControl(i, width15_x * width15, width15_y * height15, (width15_x + 1) * width15, (width15_y + 1) * height15);
                    }
                }

                break;
            }
            // Reached for 16 windows and also for zero, where only the float height is set; the
            // loop bound keeps the grid at 4 by 4.
            default:
                setFloatViewDimensions(FLOAT_VIEW_HEIGHT_2);
                int height16 = floatHeight / 4;
                int width16 = floatWidth / 4;
                for (int i = 0; i < MAX_LIVE_WINDOW && i < winCount; i++) {
                    int width16_y = i / 4;
                    int width16_x = i % 4;
                    //田字格
                    setScreenItemControl(i, width16_x * width16, width16_y * height16, (width16_x + 1) * width16, (width16_y + 1) * height16);
                }
                break;
        }

        // Layout is requested once, after every cell rectangle and the float size are updated.
        liveViewFrameLayout.requestLayout();

    }


    /**
     * 设置一个直播窗口的大小和坐标
     */
    private void setScreenItemControl(int index,
                                      int left, int top, int right, int bottom) {

        // An index with no container is skipped; the controller at the same index must then exist,
        // since both lists grow together.
        if (screenItemContainers.size() <= index) {
            return;
        }
        ScreenItemContainer view = screenItemContainers.get(index);
        view.setWindowSerial(index);
        view.setCGRect(new Rect(left, top, right, bottom));
        view.setWindowSize(right - left, bottom - top);

        // Each call also runs setSuspended(false), canStartPlay and isActivelyPlaying on the
        // matching controller, so every measure pass reaches every visible controller.
        AbstractLiveViewController viewController = liveViewControllers.get(index);
        viewController.setSuspended(false);
        viewController.canStartPlay(null, false);
        viewController.isActivelyPlaying();

    }


    /**
     * Converts the dp height to pixels and writes it, with the fixed width, into the layout's
     * params and measured fields; getLayoutParams must not return null here.
     */
    private void setFloatViewDimensions(int heightDp) {
        floatHeight = Utils.dip2px(mContext, (float) heightDp);
        ViewGroup.LayoutParams layoutParams = liveViewFrameLayout.getLayoutParams();
        layoutParams.height = floatHeight;
        liveViewFrameLayout.measuredWidth = floatWidth;
        liveViewFrameLayout.measuredHeight = floatHeight;
        liveViewFrameLayout.setLayoutParams(layoutParams);
    }

    /**
     * Linear scan matching the device's serial and database id plus channel number and type,
     * compared against the state's getWidth and getHeight values; returns the first matching index
     * or -1.
     */
    public int isExist(IDeviceInfo info, DeviceState deviceState) {
        for (int i = 0; i < cameraPairs.size(); i++) {
            DeviceCameraPair pair = cameraPairs.get(i);
            if (pair.getDeviceSerial().equals(info.getDeviceSerial()) &&
                    pair.getChannelNo() == deviceState.getWidth() &&
                    pair.getChannelType() == deviceState.getHeight() &&
                    pair.getDeviceDbId() == info.getDeviceDbId()) {
                return i;
            }
        }
        return -1;
    }

    public void startLiveViewAllChennals() {
        // Only the first 16 controllers are started, matching the visible windows.
        int startCunt = Math.min(MAX_LIVE_WINDOW, liveViewControllers.size());
        for (int i = 0; i < startCunt; i++) {
            AbstractLiveViewController viewController = liveViewControllers.get(i);
            viewController.canStartPlay(null, false);
        }
    }

}
