/*
 * Drives the channel list screen. It builds the list rows, loads device data locally and from the
 * cloud, tracks selected channels, and adds them to or removes them from the live-view windows.
 * Selection and row building go through a ChannelDataHelperImpl made in the constructor. Device
 * data is read from shared singletons such as DeviceManager, LocalDeviceManagerImpl and
 * LiveViewManager.INTANCE. Network calls run as Rx observables on the work scheduler and report on
 * the observe scheduler, where error codes become a login redirect, a signature check or a toast.
 * listType switches on home-page-only behaviour, and context must be an Activity wherever it is
 * cast.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.ezviz.ezvizlog.EzvizLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.channellistfragment.base.BaseChannelListFragmentPresent;
import com.hikvision.hikconnect.devicemgt.DeviceSettingActivity;
import com.hikvision.hikconnect.devicemgt.ShareDeviceSettingActivity;
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity;
import com.hikvision.hikconnect.devicemgt.guest.GuestSettingActivity;
import com.hikvision.hikconnect.devicemgt.mangedevice.FavoriteSettingActivity;
import com.hikvision.hikconnect.liveview.LiveViewManager;
import com.hikvision.hikconnect.liveview.MultiLiveViewActivity;
import com.hikvision.hikconnect.pyronix.PyronixSetting;
import com.hikvision.hikconnect.pyronix.VerifyUserOneActivity;
import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.hikvision.hikconnect.util.CameraListUtils;
import com.elvoro.iVMS.entity.MemoryChannel;
import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.entity.LocalDevice;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.IDeviceInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.LocalInfo;
import unnamed.DeviceState;
import unnamed.CameraListController;
import unnamed.AppUserActionEvent;
import unnamed.CameraInfoManager;
import unnamed.CameraExpandableListAdapter;
import unnamed.ChannelDataHelper;
import unnamed.ChannelFilter;
import unnamed.ChannelDataHelperImpl;
import unnamed.DeviceManager;
import unnamed.DeviceRegModeManager;
import unnamed.DeviceResourceCleaner;
import unnamed.LocalDeviceManagerImpl;
import unnamed.FavoriteGroup;
import unnamed.FavoriteManagerImpl;
import unnamed.LoadTask;
import rx.Observable;
import rx.Subscriber;

/**
 * 设备列表 逻辑
 */
public class ChannelListFragmentPresent extends BaseChannelListFragmentPresent implements ChannelListFragmentContact.Presenter {
    /**
     * Same object passed to the base constructor, kept with the narrower View2 type for the extra
     * callbacks.
     */
    ChannelListFragmentContact.View2 view;
    public Context context;
    /**
     * Chosen once in the constructor; checked for HOME_PAGE_ENUM in onDataLoaded, onLiveViewReset
     * and restoreLiveView.
     */
    public ChannelListEnum listType;
    /**
     * Holds the selection and builds rows; every selection method here delegates to it.
     */
    private ChannelDataHelper dataHelper;
    /**
     * Set only through setAdapter; nothing else in this class reads it.
     */
    public CameraExpandableListAdapter adapter;

    /**
     * Tells which screen hosts the list; only HOME_PAGE_ENUM changes behaviour in the shown code.
     */
    public enum ChannelListEnum {
        /**
         * 首页
         */
        HOME_PAGE_ENUM,
        /**
         * 预览选择通道
         */
        MEDIAPLAY_ENUM,
        /**
         * 回放选择通道
         */
        PLAYBACK_ENUM,
        /**
         * 通道管理选择通道
         */
        CHANNELMANAGER_ENUM,
        FIRST_PLAYBACK_ENUM
    }

    public ChannelListFragmentPresent(ChannelListFragmentContact.View2 view2, Context context, ChannelListEnum type) {
        super(view2,context);
        this.view = view2;
        this.context = context;
        listType = type;
        // The helper gets both the view and this presenter, so it can call back into either.
        dataHelper = new ChannelDataHelperImpl(this.context, view2, this);
    }

    /**
     * Row order is fixed by the call order: favourite groups, favourite devices, shared devices,
     * then all devices. The finished list comes from buildItemList.
     */
    @Override
    public final List<Object> getDevices() {
        //列表条目
        List<Object> data = new ArrayList<>();

        //收藏夹数据
        dataHelper.addFavoriteGroups(data);

        //收藏夹设备
        dataHelper.addFavoriteDevices(data);

        //共享设备
        dataHelper.addSharedDevices(data);

        //所有设备
        data.addAll(CameraListUtils.getAllDevices());

        //加入所有通道
        List<DeviceState> channels = new ArrayList<>();
        channels.addAll(LocalDeviceManagerImpl.getInstance().getAllChannels());
        channels.addAll(CameraInfoManager.getInstance().getCameraList());
        return dataHelper.buildItemList(data);
    }

    /**
     * Runs two loads side by side: a LoadTask on the thread-pool executor for local data, and a
     * cloud camera-list fetch through Rx.
     */
    @Override
    public final void showLoading() {
        //本地加载数据
        new LoadTask(new LoadTask.LoadCallback() {
            @Override
            public void onComplete() {
                // The list is redrawn after every local load. Refresh is enabled only without a
                // logged-in session, since otherwise the cloud fetch below updates the list.
                view.onFragmentResume();
                if (!LocalInfo.getInstance().hasLoggedInSession()) {
                    view.setRefreshEnabled(true);
                    view.onDataChanged();
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        //远程刷新数据
        Observable<Object>
            ob1 = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber subscriber) {
                // Without a session this returns without emitting, so no subscriber callback below
                // runs and loadShareCount is skipped. Auto-open is posted to the main thread instead.
                if (!LocalInfo.getInstance()
                    .hasLoggedInSession()) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            autoOpenSingleDevice();
                        }
                    });
                    return;
                }
                try {
                    // Blocking network call, run on the work scheduler set by subscribeOn below.
                    CameraListController.getInstance().getAllCameraList();
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (VideoGoNetSDKException e) {
                    subscriber.onError(e);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Utils.getWorkScheduler()).observeOn(Utils.getObserveScheduler());

        // Callbacks run on the observe scheduler. Each handles the view, so they need the thread
        // that scheduler provides.
        ob1.subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
                // Loads the share count and auto-opens a lone device after a successful fetch.
                loadShareCount();
                autoOpenSingleDevice();
            }

            @Override
            public void onNext(Object object) {
                ArrayList<LocalDevice> devices = LocalDeviceManagerImpl.getInstance().getDevices();
                List<DeviceInfoEx> sortedDeviceList = DeviceManager
                    .getInstance().getSortedDeviceList();
                // Both the local and cloud device lists are empty after the fetch, so the empty
                // state is handled.
                if (devices.size() == 0 && sortedDeviceList.size() == 0) {
                    view.hideEmptyView();
                }
            }

            @Override
            public void onError(Throwable e) {
                view.onListRefreshed();
                // Stays 0 for any throwable that is not a VideoGoNetSDKException. Such errors
                // reach the generic error toast with code 0.
                int errorCode = 0;
                if (e instanceof VideoGoNetSDKException) {
                    VideoGoNetSDKException exception = (VideoGoNetSDKException) e;
                    errorCode = exception.getErrorCode();
                }
                // Codes are checked in order. For example, 106002 opens signature verification,
                // and any code not listed shows cameralist_getcamera_fail together with the code.
                if (errorCode == 99997) {
                    ActivityUtils.redirectToLogin((AppCompatActivity) context);
                } else if (errorCode == 106002) {
                    ActivityUtils.openVerifySignature(context, null);
                } else if (errorCode == 400012) {
                    Utils.showToast(context, R.string.getlist_fail_becauseof_network);
                } else {
                    Utils.showErrorToast(context, R.string.cameralist_getcamera_fail, errorCode);
                }
                ArrayList<LocalDevice> devices = LocalDeviceManagerImpl.getInstance().getDevices();
                List<DeviceInfoEx> sortedDeviceList = DeviceManager
                    .getInstance().getSortedDeviceList();
                // The view is told to start loading only when no local or cloud device is known
                // after the failure.
                if (devices.size() == 0 && sortedDeviceList.size() == 0) {
                    view.onLoadStart();
                }
            }
        });
    }

    /**
     * Fetches more cameras for the pull-to-refresh gesture. Without a session, or with no cloud
     * devices yet, it only redraws and makes no network call.
     */
    @Override
    public final void onRefresh() {

        if (!LocalInfo.getInstance().hasLoggedInSession() || DeviceManager.getInstance().getSortedDeviceList().size() == 0) {
            view.onFragmentResume();
            return;
        }
        Observable<Object> ob = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber subscriber) {
                try {
                    // Passes the current number of sorted cloud devices. For example, with 20
                    // devices loaded the call receives 20.
                    CameraListController.getInstance().getMoreCameraList(DeviceManager.getInstance().getSortedDeviceList().size());
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Utils.getWorkScheduler()).observeOn(Utils.getObserveScheduler());

        // On success only onNext redraws, and onCompleted does nothing. On error nothing is
        // redrawn; only a message or redirect is shown.
        ob.subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(Object object) {
                view.onFragmentResume();
            }

            @Override
            public void onError(Throwable e) {
                int errorCode = 0;
                if (e instanceof VideoGoNetSDKException) {
                    VideoGoNetSDKException exception = (VideoGoNetSDKException) e;
                    errorCode = exception.getErrorCode();
                }
                if (errorCode == 99997) {
                    ActivityUtils.redirectToLogin((AppCompatActivity) context);
                } else if (errorCode == 106002) {
                    ActivityUtils.openVerifySignature(context, null);
                } else if (errorCode == 400012) {
                    Utils.showToast(context, R.string.getlist_fail_becauseof_network);
                } else {
                    Utils.showErrorToast(context, R.string.cameralist_getcamera_fail, errorCode);
                }
            }
        });
    }

    /**
     * Runs after list data is ready. It resets home-page play windows, then chooses between the
     * scroll, empty and list states.
     */
    @Override
    public final void onDataLoaded() {
        //播放窗口处理
        if (listType == ChannelListEnum.HOME_PAGE_ENUM && LiveViewManager.INTANCE.getRemainCount() == 256) {
            //还原播放窗口
            view.removeAllViews();
            if (getChannels().size() > 0) {
                view.onFragmentResume();
            }
        }
        // In edit or select mode the method returns here, before enableNotification is cleared at
        // the end, so the flag stays set.
        if (view.isEditMode() || view.isSelectMode()) {
            return;
        }
        ArrayList<LocalDevice> devices = LocalDeviceManagerImpl.getInstance().getDevices();
        List<DeviceInfoEx> sortedDeviceList = DeviceManager.getInstance().getSortedDeviceList();
        // With a session, an empty result hides the empty view. Without one, it shows the empty
        // view. The notification flag on the home page takes the scroll path in both cases.
        if (LocalInfo.getInstance().hasLoggedInSession()) {
            if (LocalInfo.getInstance().enableNotification && listType == ChannelListEnum.HOME_PAGE_ENUM) {
                view.onListScrolled();
            } else {
                if (sortedDeviceList.size() == 0 && devices.size() == 0) {
                    view.hideEmptyView();
                }
            }
        } else {
            if (devices.size() > 0) {
                if (LocalInfo.getInstance().enableNotification && listType == ChannelListEnum.HOME_PAGE_ENUM) {
                    view.onListScrolled();
                } else {
                    view.onDataChanged();
                    autoOpenSingleDevice();
                }
            } else {
                view.showEmptyView();
            }
        }
        // Cleared after each full run, so the notification scroll happens once per flag set.
        LocalInfo.getInstance().enableNotification = false;
    }

    /**
     * Opens user verification for the given device id.
     */
    @Override
    public final void onDeviceIdChanged(String devId) {
        Intent intent = new Intent(context, VerifyUserOneActivity.class);
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", devId);
        context.startActivity(intent);
    }

    @Override
    public final void toggleItem(Object object) {
        dataHelper.toggleItem(object);
    }


    /**
     * Same call as getChannelItems: both return the helper's selected channels.
     */
    @Override
    public final List<DeviceState> getChannels() {
        return dataHelper.getSelectedChannels();
    }


    @Override
    public final void reloadChannels() {
        dataHelper.clearSelection();

    }

    /**
     * position indexes the channels of this device. Out-of-range positions are ignored, so
     * position 3 on a device with 3 channels does nothing.
     */
    @Override
    public final void onDeviceChannelClick(IDeviceInfo deviceInfo, int position) {
        List<DeviceState> channels = dataHelper.getChannelsOf(deviceInfo);
        if (position >= 0 && position < channels.size()) {
            dataHelper.toggleItem(channels.get(position));
        }
    }

    @Override
    public final void selectDevice(IDeviceInfo deviceInfo, int state) {
        dataHelper.selectDevice(deviceInfo, state,view);
    }

    /**
     * Marks the device expanded and redraws at once, then fetches its channel info in the
     * background and redraws again when the fetch completes. Errors are ignored here.
     */
    @Override
    public final void expandDevice(final IDeviceInfo device) {
        device.expand();//设备展开
        view.onFragmentResume();
        //需要同步设备通道信息
        Observable ob = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber subscriber) {
                try {
                    // The device id is used as the serial for the cloud lookup.
                    DeviceInfoEx deviceInfoTemp = DeviceManager.getInstance().getDeviceBySerial(device.getDeviceId());
                    CameraListController.getCameraInfoList(deviceInfoTemp);
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (VideoGoNetSDKException e) {
                    subscriber.onError(e);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Utils.getWorkScheduler()).observeOn(Utils.getObserveScheduler());

        ob.subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
                view.onFragmentResume();
            }

            @Override
            public void onNext(Object object) {

            }

            @Override
            public void onError(Throwable e) {
            }
        });

    }


    @Override
    public final void setAdapter(CameraExpandableListAdapter adapter) {
        this.adapter = adapter;
    }


    /**
     * Expands the only device when exactly one device exists in total and it has channels. For
     * example, 1 cloud device and 0 local ones expands that device, while 1 and 1 returns with
     * nothing opened.
     */
    public final void autoOpenSingleDevice() {
        List<DeviceInfoEx> sortedDeviceList = DeviceManager.getInstance().getSortedDeviceList();
        ArrayList<LocalDevice> devices = LocalDeviceManagerImpl.getInstance().getDevices();
        if (sortedDeviceList.size() + devices.size() != 1) {
            return;
        }
        if (sortedDeviceList.size() == 1) {
            if (dataHelper.getChannelsOf(sortedDeviceList.get(0)).size() > 0) {
                view.expandGroupOf(sortedDeviceList.get(0).getDeviceSerial());
            }
        } else if (devices.size() == 1) {
            if (dataHelper.getChannelsOf(devices.get(0)).size() > 0) {
                view.expandGroupOf(devices.get(0).getDeviceSerial());
            }
        }
    }

    /**
     * Chooses the screen state on resume. With a session, the empty case needs no cloud devices,
     * no local devices and no favourite groups. Without a session, cloud devices are not counted.
     */
    @Override
    public final void onResumed() {
        ArrayList<FavoriteGroup> groups = FavoriteManagerImpl.getInstance().getGroups();
        ArrayList<LocalDevice> devices = LocalDeviceManagerImpl.getInstance().getDevices();
        List<DeviceInfoEx> sortedDeviceList = DeviceManager.getInstance().getSortedDeviceList();

        if (LocalInfo.getInstance().hasLoggedInSession()) {
            if (sortedDeviceList.size() == 0 && devices.size() == 0 && groups.size() == 0) {
                view.hideEmptyView();
            } else {
                view.onLoadFinish();
                view.onFragmentResume();
                view.updateSelectCount(getChannels().size());
                autoOpenSingleDevice();
            }
        } else {
            // For example, 0 local devices and 2 favourite groups still shows the list, not the
            // empty view.
            if (devices.size() + groups.size() > 0) {
                view.onFragmentResume();
                view.updateSelectCount(getChannels().size());
                view.onDataChanged();
                autoOpenSingleDevice();
            } else {
                view.showEmptyView();
            }
        }
    }


    /**
     * Chooses a screen by device kind. Local devices go first, so they never reach the type or
     * userType checks. Pyronix devices come next, then guests with userType 2, then shared versus
     * owned devices.
     */
    @Override
    public final void onDeviceRemoved(final IDeviceInfo iDeviceInfo) {
        EzvizLog.log(new AppUserActionEvent(100011));
        if (iDeviceInfo.getGroupType() == IDeviceInfo.GroupTypeEnum.LOCALDEVICE) {
            LocalDevice localDevice = (LocalDevice) iDeviceInfo;
            AddDeiceHomeActivity.setCurrentDevice(localDevice);
            // The registration mode is switched to IP/domain before the add-device screen opens
            // with device_action_key 1.
            DeviceRegModeManager.getInstance().switchRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN.getModeValue());
            Intent intent = new Intent(context, AddDeiceHomeActivity.class);
            intent.putExtra("device_action_key", 1);
            context.startActivity(intent);
        } else if (iDeviceInfo.getDeviceType().equals("pyronix")) {
            // enter into PyronixSetting activity.
            Intent intent = new Intent(context, PyronixSetting.class);
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", iDeviceInfo.getDeviceId());
            context.startActivity(intent);
        } else if (AppConfig.userType.get() == 2) {
            Intent intent = new Intent(context, GuestSettingActivity.class);
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", iDeviceInfo.getDeviceId());
            context.startActivity(intent);
        } else if (AppConfig.userType.get() != 2) {
            // if shared device, enter into share device setting
            if (iDeviceInfo.isShared()) {
                Intent intent = new Intent(context, ShareDeviceSettingActivity.class);
                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", iDeviceInfo.getDeviceId());
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, DeviceSettingActivity.class);
                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", iDeviceInfo.getDeviceId());
                context.startActivity(intent);
            }
        }
    }

    /**
     * Opens favourite-group settings, passing the group id under favorite_id.
     */
    @Override
    public final void onEventUpdated(FavoriteGroup info) {
        Intent intentFavor = new Intent(context, FavoriteSettingActivity.class);
        intentFavor.putExtra("favorite_id", info.id);
        context.startActivity(intentFavor);
    }


    /**
     * Adds the given channels to live view, skipping any already open. The device is resolved from
     * the first channel only, so all channels must belong to one device. An empty list does
     * nothing and shows no dialog.
     */
    public final void addToLiveView(List<DeviceState> channels) {
        List<DeviceState> add = new ArrayList<>();
        if (channels.size() > 0) {
            view.showPlayDialog();
            int index;
            IDeviceInfo device;
            DeviceState channel = channels.get(0);
            // A count of 1 means a cloud device looked up by serial. Any other count means a local
            // device looked up by its serial parsed as an int, which throws if the serial is not a
            // decimal number.
            if (channel.getCount() == 1) {
                //萤石云设备
                device = DeviceManager.getInstance().getDeviceBySerial(channels.get(0).getSerial());
            } else {
                //局域网设备
                device = LocalDeviceManagerImpl.getInstance().getDevice(Integer.parseInt(channel.getSerial()));
            }
            for (int i = 0; i < channels.size(); i++) {
                channel = channels.get(i);
                // isExist returns -1 when the channel has no window yet, and only those channels
                // are collected.
                index = LiveViewManager.INTANCE.isExist(device, channel);
                if (index == -1) {
                    add.add(channel);
                }
            }
            LiveViewManager.INTANCE.addWindowControlList(device, add);
        }
    }

    /**
     * Collects the given channels that already have a window, with the device resolved from the
     * first channel as in addToLiveView. It then checks whether any window is still in use.
     */
    public final void removeFromLiveView(List<DeviceState> channels) {
        int index;
        List<DeviceState> remove = new ArrayList<>();
        if (channels.size() > 0) {
            DeviceState channel = channels.get(0);
            IDeviceInfo device;
            if (channel.getCount() == 1) {
                //萤石云设备
                device = DeviceManager.getInstance().getDeviceBySerial(channels.get(0).getSerial());
            } else {
                //局域网设备
                device = LocalDeviceManagerImpl.getInstance().getDevice(Integer.parseInt(channel.getSerial()));
            }
            for (int i = 0; i < channels.size(); i++) {
                channel = channels.get(i);
                index = LiveViewManager.INTANCE.isExist(device, channel);
                if (index != -1) {
                    remove.add(channel);
                }
            }
            LiveViewManager.INTANCE.addWindowControlList(device, remove);
        }

        // Runs even for an empty list. For example, remain 250 gives 6 used and the dialog stays,
        // while remain 256 gives 0 and hides it.
        int remainCount = LiveViewManager.INTANCE.getRemainCount();
        int used = 256 - remainCount;
        if (used == 0) {
            view.hidePlayDialog();
        }
    }


    /**
     * Opens the multi-live-view screen with the memory channels that pass
     * filterValidMemoryChannels, converted to BaseDmInfo objects.
     */
    @Override
    public final void openMultiLiveView() {
        EzvizLog.log(new AppUserActionEvent(100027));
        List<MemoryChannel> cameras = CameraListUtils.filterValidMemoryChannels(
            DeviceResourceCleaner.getInstance().getMemoryChannels());
        ArrayList<BaseDmInfo> baseDataInfos = CameraListUtils.toBaseDmInfosFromMemory(cameras);
        Intent intent = new Intent(context, MultiLiveViewActivity.class);
        // Data goes under live_view_datas, with is_receive_all_datats 0 and favourites off.
        intent.putParcelableArrayListExtra("live_view_datas", baseDataInfos);
        intent.putExtra("is_receive_all_datats", 0);
        intent.putExtra("is_support_favorite", false);
        context.startActivity(intent);
    }

    /**
     * Only the home page hides the play dialog and redraws, but adding windows is re-allowed for
     * every list type.
     */
    @Override
    public final void onLiveViewReset() {

        if (listType == ChannelListEnum.HOME_PAGE_ENUM) {
            //播放窗口重置
            view.hidePlayDialog();
            view.onFragmentResume();
        }
        LiveViewManager.INTANCE.setAllowAdd(true);
    }


    /**
     * Builds a share parameter for a favourite group or a cloud device and opens the share web
     * page. Other object types leave shareUrl null.
     */
    @Override
    public final void shareItem(Object obj) {
        String shareUrl = null;
        if (obj instanceof FavoriteGroup) {
            EzvizLog.log(new AppUserActionEvent(100016));
            shareUrl = CameraListUtils.buildShareParam(((FavoriteGroup) obj));
        } else if (obj instanceof DeviceInfoEx) {
            EzvizLog.log(new AppUserActionEvent(100019));
            shareUrl = CameraListUtils.buildDeviceShareParam(((DeviceInfoEx) obj));
        }
        // Both null and an empty string fall here and show none_share_channel.
        if (TextUtils.isEmpty(shareUrl)) {
            //分享失败
            Utils.showToast(context, R.string.none_share_channel);
        } else {
            ActivityUtils.openShareWeb((Activity) context, shareUrl);
        }
    }

    /**
     * Home page only. It clears the selection, then re-selects each channel that still has a
     * live-view window, resolving each channel's own device.
     */
    @Override
    public final void restoreLiveView() {
        if (listType == ChannelListEnum.HOME_PAGE_ENUM) {
            List<DeviceState> allChannels = CameraListUtils.getAllChannels();
            //还原之前勾选的通道
            reloadChannels();
            for (DeviceState channel : allChannels
            ) {
                IDeviceInfo device;
                if (channel.getCount() == 1) {
                    //萤石云设备
                    device = DeviceManager.getInstance().getDeviceBySerial(channel.getSerial());
                } else {
                    //局域网设备
                    device = LocalDeviceManagerImpl.getInstance().getDevice(Integer.parseInt(channel.getSerial()));
                }
                // Only channels with an existing window (index not -1) are added back to the
                // selection.
                int index = LiveViewManager.INTANCE.isExist(device, channel);
                if (index != -1) {
                    dataHelper.addChannel(channel);
                }
            }
        }
    }

    /**
     * The title is the helper's current group name.
     */
    @Override
    public final String getTitle() {
        return dataHelper.getGroupName();
    }

    @Override
    public final String getStartPreviewLabel() {
        return context.getString(R.string.channel_list_start_preview);
    }

    /**
     * The filter is stored in the helper, which applies it when building rows.
     */
    @Override
    public final void setFilter(ChannelFilter filter) {
        dataHelper.setFilter(filter);
    }

    @Override
    public final List<DeviceState> getChannelItems() {
        return dataHelper.getSelectedChannels();
    }

    /**
     * Drops from the selection the channels that no longer exist in the lists.
     */
    @Override
    public final void prepareData() {
        // Channels are matched against this list with contains, so DeviceState equality decides
        // which ones stay.
        List<DeviceState> allChannels = CameraListUtils.getAllChannels();
        List<DeviceState> selected = dataHelper.getSelectedChannels();
        // Walks backwards so removing an index does not shift the entries still to check. For
        // example, with 3 selected, removing index 2 leaves indices 0 and 1 unchanged.
        for (int i = selected.size() - 1; i >= 0; i--) {
            if (!allChannels.contains(selected.get(i))) {
                selected.remove(i);
            }
        }
    }

}
