/*
 * Presenter for the card-style camera list: it loads cloud and local devices, decides which list
 * or empty state the view shows, and turns list actions into activity launches. showLoading,
 * onDeviceSelected and onRefresh run their network fetches inside RxJava observables built by
 * Observable.create and composed with Utils.getSchedulers, then report back through View2
 * callbacks. The shared singletons LocalInfo, DeviceManager, LocalDeviceManagerImpl and
 * FavoriteManagerImpl hold the state every decision reads. getDevices flattens that state into one
 * mixed list of headers, a recent-viewing placeholder, favorite groups and devices for the
 * adapter.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.cardchannelfragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import com.ezviz.ezvizlog.EzvizLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.channellistfragment.base.BaseChannelListFragmentPresent;
import com.hikvision.hikconnect.devicemgt.DeviceSettingActivity;
import com.hikvision.hikconnect.devicemgt.ShareDeviceSettingActivity;
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity;
import com.hikvision.hikconnect.devicemgt.guest.GuestSettingActivity;
import com.hikvision.hikconnect.devicemgt.mangedevice.FavoriteSettingActivity;
import com.hikvision.hikconnect.liveview.MultiLiveViewActivity;
import com.hikvision.hikconnect.pre.entraceguard.EntraceDoorOperateDialog;
import com.hikvision.hikconnect.pre.entraceguard.EntraceGuardMainActivity;
import com.hikvision.hikconnect.pyronix.PyronixSetting;
import com.hikvision.hikconnect.pyronix.VerifyUserOneActivity;
import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.hikvision.hikconnect.util.CameraListUtils;
import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.MemoryChannel;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.IDeviceInfo;
import com.videogo.device.RecentDeviceInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.AppUserActionEvent;
import unnamed.CameraListController;
import unnamed.DeviceManager;
import unnamed.DeviceRegModeManager;
import unnamed.DeviceResourceCleaner;
import unnamed.FavoriteGroup;
import unnamed.FavoriteItem;
import unnamed.FavoriteManagerImpl;
import unnamed.LoadTask;
import unnamed.LocalDeviceManagerImpl;
import unnamed.LocalInfo;
import rx.Observable;
import rx.Subscriber;

public class CardChannelFragmentPresent extends BaseChannelListFragmentPresent implements CardChannelFragmentContact.Presenter {

    /**
     * Used both to build Intents and to show toasts; in the error handlers it is cast to
     * AppCompatActivity for the login redirect, so that path needs an activity context.
     */
    private Context context;
    /**
     * Holds the same object passed to super, kept under its View2 type so the View2 callbacks
     * below can be called without casts.
     */
    CardChannelFragmentContact.View2 view2;

    public CardChannelFragmentPresent(CardChannelFragmentContact.View2 view, Context context) {
        super(view, context);
        this.view2 = view;
        this.context = context;
    }

    /**
     * Starts two loads at once: a LoadTask on the thread-pool executor for local data, and an
     * observable for the cloud list that only logged-in users fetch.
     */
    @Override
    public final void showLoading() {
        new LoadTask(new LoadTask.LoadCallback() {
            @Override
            public void onComplete() {
                // When the local load finishes, the list is redrawn only if local devices now
                // exist; logged-out users also get pull-to-refresh enabled and a data-changed
                // notice, because for them the cloud observable below emits nothing.
                if (LocalDeviceManagerImpl.getInstance().getDevices().size() > 0) {
                    view2.onFragmentResume();
                }
                if (!LocalInfo.getInstance().hasLoggedInSession()) {
                    view2.setRefreshEnabled(true);
                    view2.onDataChanged();
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        Observable<Object> observable = Observable.create(new Observable.OnSubscribe<Object>() {

            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // With no logged-in session, call emits no event at all, so none of the
                // subscriber's methods run and loadShareCount is not reached from here.
                if(LocalInfo.getInstance().hasLoggedInSession()) {
                    try {
                        CameraListController.getInstance().getAllCameraList();
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    } catch (VideoGoNetSDKException e) {
                        subscriber.onError(e);
                        subscriber.onCompleted();
                    }
                }
            }
        }).compose(Utils.getSchedulers());
        observable.subscribe(new Subscriber() {

                    @Override
                    public void onNext(Object value) {
                        List<LocalDevice> localDeviceList = LocalDeviceManagerImpl.getInstance().getDevices();
                        final List<DeviceInfoEx> deviceList = DeviceManager.getInstance().getSortedDeviceList();
                        // A successful fetch that leaves both the cloud list and the local list
                        // empty hides the empty view.
                        if (deviceList.size() == 0 && localDeviceList.size() == 0) {
                            view2.hideEmptyView();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view2.onListRefreshed();
                        // Stays 0 unless the error is a VideoGoNetSDKException, so any other
                        // Throwable falls through to the generic error toast with code 0.
                        int errorcode = 0;
                        if (e instanceof VideoGoNetSDKException) {
                            VideoGoNetSDKException exception = (VideoGoNetSDKException) e;
                            errorcode = exception.getErrorCode();
                        }
                        // Code 99997 redirects to login, 106002 opens signature verification,
                        // 400012 shows the network toast, and every other code shows the generic
                        // failure toast with the code appended.
                        if (errorcode == 99997) {
                            ActivityUtils.redirectToLogin((AppCompatActivity) context);
                        } else if(errorcode == 106002){
                            ActivityUtils.openVerifySignature(context, null);
                        }else {
                            if (errorcode == 400012) {
                                Utils.showToast(context, R.string.getlist_fail_becauseof_network);
                            } else {
                                Utils.showErrorToast(context, R.string.cameralist_getcamera_fail, errorcode);
                            }
                        }
                        List<LocalDevice> localDeviceList = LocalDeviceManagerImpl.getInstance().getDevices();
                        final List<DeviceInfoEx> deviceList = DeviceManager.getInstance().getSortedDeviceList();
                        // After a failure with nothing cached, locally or in the cloud, the view
                        // is told to show its loading-start state.
                        if (localDeviceList.size() == 0 && deviceList.size() == 0) {
                            view2.onLoadStart();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        loadShareCount();
                    }
                });
    }

    /**
     * Chooses the display after data arrives, but leaves the view alone while the user is editing
     * or selecting so a reload cannot disturb that mode.
     */
    @Override
    public final void onDataLoaded() {
        if (!view2.isEditMode() && !view2.isSelectMode()) {
            final List<LocalDevice> localDeviceList = LocalDeviceManagerImpl.getInstance().getDevices();
            final List<DeviceInfoEx> deviceList = DeviceManager.getInstance().getSortedDeviceList();
            if (LocalInfo.getInstance().hasLoggedInSession()) {
                // enableNotification picks onListScrolled over the normal update; it is a one-shot
                // flag because it is cleared after each handled load.
                if (LocalInfo.getInstance().enableNotification) {
                    view2.onListScrolled();
                } else if (deviceList.size() == 0 && localDeviceList.size() == 0) {
                    view2.hideEmptyView();
                }
            }else {
                // Logged-out users see only local devices, so an empty local list means the empty
                // view even if other data exists.
                if (localDeviceList.size() > 0) {
                    if (LocalInfo.getInstance().enableNotification) {
                        view2.onListScrolled();
                    } else {
                        view2.onDataChanged();
                    }
                }else {
                    view2.showEmptyView();
                }
            }
            // Cleared here even when no branch used it, so the next onDataLoaded outside edit or
            // select mode starts with it false.
            LocalInfo.getInstance().enableNotification = false;
        }
    }

    @Override
    public final void onDeviceIdChanged(String deviceSerial) {
        // Opens the user-verification screen for the given serial.
        Intent intent = new Intent(context,VerifyUserOneActivity.class);
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceSerial);
        context.startActivity(intent);
    }

    /**
     * Despite its name, this opens the settings screen matching the device; the tests run in
     * order, so a "pyronix" device type wins over the account-type checks.
     */
    @Override
    public final void onDeviceRemoved(IDeviceInfo deviceInfo) {
        EzvizLog.log(new AppUserActionEvent(100011));

        if (deviceInfo.getGroupType() == IDeviceInfo.GroupTypeEnum.LOCALDEVICE) {
            // Local devices are edited through the add-device flow: the device is handed over
            // through a static setter, the registration mode is set to IP_DOMAIN, and
            // device_action_key 1 is passed in the Intent.
            AddDeiceHomeActivity.setCurrentDevice((LocalDevice) deviceInfo);
            DeviceRegModeManager.getInstance().setRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN.getModeValue());
            Intent settingIntent = new Intent(context, AddDeiceHomeActivity.class);
            settingIntent.putExtra("device_action_key", 1);
            context.startActivity(settingIntent);
        } else {
            if (deviceInfo.getDeviceType().equals("pyronix")){
                Intent settingIntent = new Intent(context, PyronixSetting.class);
                settingIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
                context.startActivity(settingIntent);
            } else if (AppConfig.accountType.getValue().intValue() == 2) {
                Intent settingIntent = new Intent(context, GuestSettingActivity.class);
                settingIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
                context.startActivity(settingIntent);
            } else if(AppConfig.accountType.getValue().intValue() != 2) {
                if (deviceInfo.isSharedDevice()){
                    Intent settingIntent = new Intent(context, ShareDeviceSettingActivity.class);
                    settingIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
                    context.startActivity(settingIntent);
                }else {
                    Intent settingIntent = new Intent(context, DeviceSettingActivity.class);
                    settingIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
                    context.startActivity(settingIntent);
                }
            }
        }
    }

    @Override
    public final void onResumed() {
        // Unlike onDataLoaded, this also counts favorite groups when choosing between the empty
        // view and the list.
        List<FavoriteGroup> v = FavoriteManagerImpl.getInstance().getGroups();
        List<LocalDevice> localDeviceList = LocalDeviceManagerImpl.getInstance().getDevices();
        final List<DeviceInfoEx> deviceList = DeviceManager.getInstance().getSortedDeviceList();
        if (LocalInfo.getInstance().hasLoggedInSession()) {
            // Logged in with no cloud devices, no local devices and no groups hides the empty
            // view; anything else finishes loading and redraws.
            if (deviceList.size() == 0 && localDeviceList.size() == 0 && v.size() == 0) {
                view2.hideEmptyView();
            } else {
                view2.onLoadFinish();
                view2.onFragmentResume();
            }
        }else {
            // Example: logged out with 0 local devices and 2 favorite groups gives 0+2 = 2 > 0, so
            // the list is redrawn instead of showing the empty view.
            if ((localDeviceList.size()+v.size()) > 0) {
                view2.onFragmentResume();
                view2.onDataChanged();
            }else {
                view2.showEmptyView();
            }
        }
    }

    @Override
    public final void onDeviceSelected(final IDeviceInfo deviceInfo) {
        // Marks the item as refreshing and redraws at once, so the item shows its new state before
        // the fetch for this one device completes.
        deviceInfo.startRefresh();
        view2.onFragmentResume();
        Observable<Object> observable = Observable.create(new Observable.OnSubscribe<Object>() {

            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    // The device is looked up again by serial in DeviceManager, so the fetch uses
                    // the manager's copy rather than the passed-in object.
                    CameraListController.getCameraInfoList(DeviceManager.getInstance().getDeviceBySerial(deviceInfo.getDeviceSerial()));
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (VideoGoNetSDKException e) {
                    // A failure ends the stream at onError, which redraws the item itself.
                    // Errors are not reported for a single-device refresh.
                    subscriber.onError(e);
                    subscriber.onCompleted();
                }
            }
        }).compose(Utils.getSchedulers());
        observable.subscribe(new Subscriber() {
                    // Success and failure both end in a redraw; no toast or redirect is shown for
                    // this refresh.
                    @Override
                    public void onCompleted() {
                        view2.onFragmentResume();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view2.onFragmentResume();
                    }

                    @Override
                    public void onNext(Object value) {
                    }
                });
    }

    @Override
    public final void onRefresh() {
        // 刷新摄像机列表
        if (LocalInfo.getInstance().hasLoggedInSession() && DeviceManager.getInstance().getSortedDeviceList().size() != 0) {
            Observable<Object> observable = Observable.create(new Observable.OnSubscribe<Object>() {

                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    try {
                        // The current device count is passed to getMoreCameraList, and the list is
                        // read again here at run time, so devices added in the meantime change the
                        // number passed.
                        CameraListController.getInstance().getMoreCameraList(DeviceManager.getInstance().getSortedDeviceList().size());
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    } catch (VideoGoNetSDKException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                }
            }).compose(Utils.getSchedulers());

            observable.subscribe(new Subscriber() {

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Same error mapping as in showLoading, but without the
                            // onListRefreshed call and without the empty-list check.
                            int errorcode = 0;
                            if (e instanceof VideoGoNetSDKException) {
                                VideoGoNetSDKException exception = (VideoGoNetSDKException) e;
                                errorcode = exception.getErrorCode();
                            }
                            if (errorcode == 99997) {
                                ActivityUtils.redirectToLogin((AppCompatActivity) context);
                            } else if(errorcode == 106002) {
                                ActivityUtils.openVerifySignature(context, null);
                            }else {
                                if (errorcode == 400012) {
                                    Utils.showToast(context, R.string.getlist_fail_becauseof_network);
                                } else {
                                    Utils.showErrorToast(context, R.string.cameralist_getcamera_fail, errorcode);
                                }
                            }
                        }

                        @Override
                        public void onNext(Object value) {
                            // Redraws only when the fetch succeeded.
                            view2.onFragmentResume();
                        }
                    });
        } else {
            view2.onFragmentResume();
        }
    }

    @Override
    public final void onEventUpdated(FavoriteGroup favoriteGroup) {
        Intent settingIntent = new Intent(context, FavoriteSettingActivity.class);
        // Passes the group id under "favorite_id" for the settings screen to open that group.
        settingIntent.putExtra("favorite_id", favoriteGroup.id);
        context.startActivity(settingIntent);
    }

    @Override
    public final void updateChannels(List<FavoriteItem> list) {
        // Converts favorite items into BaseDmInfo entries for multi-view live playback;
        // is_receive_all_datats is 0 and favorite support is turned off for this launch.
        ArrayList<BaseDmInfo> datas = CameraListUtils.toBaseDmInfos(list);
        Intent intent = new Intent(context, MultiLiveViewActivity.class);
        intent.putParcelableArrayListExtra("live_view_datas", datas);
        intent.putExtra("is_receive_all_datats", 0);
        intent.putExtra("is_support_favorite", false);
        context.startActivity(intent);
    }

    @Override
    public final void updateMemoryChannels(List<MemoryChannel> list) {
        // Same launch as updateChannels, but built from memory channels through
        // toBaseDmInfosFromMemory, and it logs a user-action event first.
        EzvizLog.log(new AppUserActionEvent(100027));
        ArrayList<BaseDmInfo> memeoryInfos = CameraListUtils.toBaseDmInfosFromMemory(list);
        Intent liveIntent = new Intent(context, MultiLiveViewActivity.class);
        liveIntent.putParcelableArrayListExtra("live_view_datas", memeoryInfos);
        liveIntent.putExtra("is_receive_all_datats", 0);
        liveIntent.putExtra("is_support_favorite", false);
        context.startActivity(liveIntent);
    }

    @Override
    public final void updateDeviceInfo(DeviceInfoEx deviceInfoEx) {
        // Opens the entrance-guard screen for the device's serial.
        Intent intent = new Intent(context, EntraceGuardMainActivity.class);
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfoEx.getDeviceSerial());
        context.startActivity(intent);
    }

    @Override
    public final void removeDeviceInfo(DeviceInfoEx deviceInfoEx) {
        int doorIndex;
        // Returns without action when the device or its door status is missing.
        if (deviceInfoEx == null || deviceInfoEx.doorStatusInfo == null) {
            return;
        }
        // Status 1 chooses door index 0; any other status, including 0 or negative values, chooses
        // index 1.
        if (deviceInfoEx.doorStatusInfo.status == 1) {
            doorIndex = 0;
        } else {
            doorIndex = 1;
        }
        // Building the dialog is the whole action here; the result is not kept.
        new EntraceDoorOperateDialog(context, deviceInfoEx, doorIndex);
    }

    @Override
    public final List<Object> getDevices() {
        // Mixed list for the adapter: header entries, a RecentDeviceInfo placeholder,
        // FavoriteGroup objects and device objects, in that order.
        final List<Object> datas = new ArrayList<>();

        List<IDeviceInfo> deviceInfoList = CameraListUtils.getAllDevices();
        List<MemoryChannel> memoryChannels = DeviceResourceCleaner.getInstance().getMemoryChannels();
        final List<MemoryChannel> channels = CameraListUtils.filterValidMemoryChannels(memoryChannels);

        //如果有设备和最近观看的通道
        if (deviceInfoList.size() > 0 && channels.size() > 0) {
            //总览标题-“最近在看”
            addGroupItem(datas, context.getString(R.string.recent_live));
            // 增加最近浏览
            RecentDeviceInfo recentDeivceInfo = new RecentDeviceInfo();
            // The placeholder stands for the whole recent-viewing row; the valid channels are not
            // added to the list itself.
            datas.add(recentDeivceInfo);
        }

        //我的知选标题-“我的知选”
        addFavoriteItems(deviceInfoList, datas);
        //标题-“我的设备”
        if (deviceInfoList.size() > 0) {
            // Example: 3 devices, no valid memory channels and 2 groups give 7 entries: favorites
            // header, 2 groups, device header, 3 devices. With 0 devices the list is empty even
            // when groups exist.
            addGroupItem(datas, context.getString(R.string.my_device));
            datas.addAll(deviceInfoList);
        }

        return datas;
    }


    /**
     * @return void
     * @fn addFavoriteItems
     * @brief 添加所有自定义分组群组
     */
    private void addFavoriteItems(List<IDeviceInfo> deviceInfoList, List<Object> datas) {
        final List<FavoriteGroup> groupInfoList = FavoriteManagerImpl.getInstance().getGroups();

        // Groups are listed only when at least one device exists, matching the guard on the other
        // sections of getDevices.
        if (deviceInfoList.size() > 0 && groupInfoList.size() > 0) {
            addGroupItem(datas, context.getString(R.string.decice_manage_collection));
            for (FavoriteGroup group : groupInfoList) {
                datas.add(group);
            }
        }
    }
}
