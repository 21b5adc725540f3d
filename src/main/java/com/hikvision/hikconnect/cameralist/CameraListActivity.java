/*
 * Runs the camera list home screen. onCreate builds the layout, binds the views, registers this
 * object on the event bus and one broadcast receiver for two actions, and puts a list or card
 * fragment into the device container according to AppConfig.cameraMode. Broadcasts and onResume
 * refresh the header rows: the network-error bar, the notification prompt, the shared-device bar
 * and the unread badge in the parent activity. Event bus handlers run on the main thread and show
 * the share hint or the rating dialog. Header clicks open playback, switch the display mode, or
 * open the add-device popup; the registrations made in onCreate are undone in onDestroy.
 */
package com.hikvision.hikconnect.cameralist;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ezviz.ezvizlog.EzvizLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.channellistfragment.cardchannelfragment.CardChannelFragment;
import com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment.ChannelListFragment;
import com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment.ChannelListFragmentPresent;
import com.hikvision.hikconnect.cameralist.channellistfragment.item.collect.CollectItemListActivity;
import com.hikvision.hikconnect.cameralist.channellistfragment.item.playback.PlaybackItemListActivity;
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity;
import com.hikvision.hikconnect.devicemgt.sadp.SADPDeviceListActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.qrcode.QrCodeCaptureActivity;
import com.hikvision.hikconnect.share.ShareReceiveListActivity;
import com.hikvision.hikconnect.util.CameraListUtils;
import com.elvoro.iVMS.base.NetStatusUtil;
import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.ui.component.CustomToast;
import com.elvoro.iVMS.ui.control.devices.ScanMethod;
import com.videogo.app.BaseActivity;
import com.videogo.data.variable.CommonVariables;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.IDeviceInfo;
import com.videogo.eventbus.SwitchRatingEvent;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.IUserRatingBiz;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CustomRatingBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import androidx.appcompat.app.AlertDialog;
import unnamed.AppConfig;
import unnamed.LocalInfo;
import unnamed.AppUserActionEvent;
import unnamed.DeviceManager;
import unnamed.DeviceRegModeManager;
import unnamed.LocalDeviceManagerImpl;
import unnamed.MessageManager;
import androidx.core.app.NotificationManagerCompat;
import rx.Observable;
import rx.Subscriber;
import unnamed.ScanMethodAdapter;
import unnamed.ShareCountEvent;
import org.greenrobot.eventbus.Subscribe;

public class CameraListActivity extends BaseActivity {
    private static final String TAG = "CameraListActivity";
    //1为链表，2为卡片
    private static final int CAMERA_MODE_LIST = 1;
    private static final int CAMERA_MODE_CARD = 2;

    /**
     * These views are assigned by ButterKnife.bind in onCreate and are null until then.
     */
    @BindView(R.id.playback_iv)
    ImageView mPlaybackIv;

    @BindView(R.id.myAddCamera)
    View myAddCamera;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.notify_manager_layout)
    ViewGroup mNotifyManagerLayout;

    @BindView(R.id.camera_mode_iv)
    ImageView mCameraModeIv;

    /**
     * The network-error bar; the receiver shows it only when no network is available, and while it
     * is visible the notification prompt stays hidden.
     */
    @BindView(R.id.extraHead)
    ViewGroup mExtraHead;

    /**
     * The shared-device bar, shown by the ShareCountEvent handler only when the share count is
     * positive and at least one device exists.
     */
    @BindView(R.id.extraHeadShare)
    ViewGroup mExtraHeadShare;

    //视频分享有几条
    @BindView(R.id.shareCount)
    TextView mShareCountTv;

    @BindView(R.id.systemMsgContent)
    TextView systemMsgContent;
    /**
     * Created in onCreate, registered once per action and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = null;
    /**
     * Built on the first call to showAddCameraMenu and reused on every later call.
     */
    PopupWindow popupWindow;
    ScanMethodAdapter scanMethodAdapter;
    /**
     * Backing list for scanMethodAdapter; it is filled from a string array when the popup is
     * built.
     */
    private List<ScanMethod> scanMethods = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cameralist_home_page);
        // Binding must follow setContentView and come before showCurrentModeFragment, which sets
        // the mode button's background.
        ButterKnife.bind(this);
        // Subscribes the two onEventMainThread handlers; this is paired with the unregister call
        // in onDestroy.
        EventBus.getDefault().register(this);

        showCurrentModeFragment();
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.debug(TAG, "onReceive:" + intent.getAction());
                // On a network change the error bar is toggled first, then the notification prompt
                // is re-checked because it depends on that bar's visibility.
                if (intent.getAction().equals("com.vedeogo.action.SEND_BROARDCAST_CAMERALIST_ACTION")) {
                    if (ConnectionDetector.isNetworkAvailable(CameraListActivity.this)) {
                        mExtraHead.setVisibility(View.GONE);
                    } else {
                        mExtraHead.setVisibility(View.VISIBLE);
                    }
                    updateNotifyManagerVisibility();
                } else if (intent.getAction().equals("com.vedeogo.action.SEND_BROARDCAST_CAMERALIST_INITFRAGMENT_ACTION")) {
                    // The other action rebuilds the fragment for whatever mode is currently
                    // stored.
                    showCurrentModeFragment();
                }
            }
        };
        // The same receiver is registered with one filter per action; onReceive tells the two
        // apart by the action string.
        registerReceiver(receiver, new IntentFilter("com.vedeogo.action.SEND_BROARDCAST_CAMERALIST_ACTION"));
        registerReceiver(receiver, new IntentFilter("com.vedeogo.action.SEND_BROARDCAST_CAMERALIST_INITFRAGMENT_ACTION"));
    }

    public final void showCurrentModeFragment() {
        // Example: a stored value of 1 shows the list fragment, and a stored value of 2 shows the
        // card fragment.
        if (AppConfig.cameraMode.get().intValue() == CAMERA_MODE_LIST) {
            showChannelListFragment();
        } else {
            showCardChannelFragment();
        }
    }

    private void showChannelListFragment() {
        // Each show method sets the mode button drawable, so the button matches the mode that was
        // just shown.
        mCameraModeIv.setBackgroundResource(R.drawable.list_mode_card_selector);
        ChannelListFragment channelListFragment = new ChannelListFragment();
        Bundle bundle = new Bundle();
        // Tells the list fragment, through a serialized enum under this key, that it is hosted on
        // the home page.
        bundle.putSerializable("com.videogoEXTRA_CHANNEL_SELECT_TYPE",
                ChannelListFragmentPresent.ChannelListEnum.HOME_PAGE_ENUM);
        channelListFragment.setArguments(bundle);
        // replace swaps out any fragment already in the container, and without a back stack the
        // Back key does not return to the previous mode. commitAllowingStateLoss lets this run
        // after the state is saved, for example when a broadcast arrives while the screen is in
        // the background.
        this.getSupportFragmentManager().beginTransaction().disallowAddToBackStack().replace(R.id.devicelist_layout,
                channelListFragment, null).commitAllowingStateLoss();
    }


    private void showCardChannelFragment() {
        mCameraModeIv.setBackgroundResource(R.drawable.list_mode_channel_selector);
        // The card fragment gets no arguments.
        CardChannelFragment cardchannel = new CardChannelFragment();
        this.getSupportFragmentManager().beginTransaction().disallowAddToBackStack().replace(R.id.devicelist_layout,
                cardchannel, null).commitAllowingStateLoss();
    }

    // 是否显示打开推送服务
    final void updateNotifyManagerVisibility() {
        // The prompt is shown only when a session exists, the network-error bar is hidden and
        // notifications are disabled. If the user has never closed it (the stored time point is
        // 0), it shows at once. Otherwise it shows again only after more than 604800000 ms, one
        // week, has passed since it was closed.
        LocalInfo.getInstance();
        if (LocalInfo.hasLoggedInSession() && mExtraHead.getVisibility() != View.VISIBLE) {
            if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                mNotifyManagerLayout.setVisibility(View.GONE);
            } else {
                long lastTime = 0;
                // Example: closed 3 days ago gives lastTime of about 259200000, which is below
                // 604800000, so the prompt stays hidden.
                if (CommonVariables.notifyCloseTimePoint.get() != 0) {
                    lastTime = System.currentTimeMillis() - CommonVariables.notifyCloseTimePoint.get();
                } else {
                    mNotifyManagerLayout.setVisibility(View.VISIBLE);
                    return;
                }

                // 相隔一周
                if (lastTime > 604800000L) {
                    mNotifyManagerLayout.setVisibility(View.VISIBLE);
                } else {
                    mNotifyManagerLayout.setVisibility(View.GONE);
                }
                // Integer division turns milliseconds into whole days, so 259200000 logs 3.
                LogUtil.debug(TAG, "interDay :" + lastTime / 24 / 3600 / 1000);
            }

        } else {
            // When logged out, or when the network-error bar is showing, the prompt is always
            // hidden.
            mNotifyManagerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // getParent returns the embedding activity, whose layout owns the unread badge; when there
        // is no parent, the badge update is skipped.
        Activity parent = getParent();
        if (parent != null) {
            int unreadCount;
            TextView messageNo = (TextView) parent.findViewById(R.id.message_no_tv);
            // Example: 150 unread shows "99+", 5 shows "5", and 0 makes the badge invisible while
            // it keeps its space in the layout.
            unreadCount = MessageManager.getInstance().getUnreadCount(this);

            if (unreadCount > 0) {
                messageNo.setVisibility(View.VISIBLE);

                if (unreadCount > 99) {
                    messageNo.setText("99+");
                } else {
                    messageNo.setText(String.valueOf(unreadCount));
                }
            } else {
                messageNo.setVisibility(View.INVISIBLE);
            }
        }

        // Replays a share hint that showShareCountHint deferred while another tab was active;
        // after the hint is shown the count is set to -1, so this check does not fire again.
        if (AppConfig.pendingShareCount.get() > 0) {
            showShareCountHint(AppConfig.pendingShareCount.get());
        }
        // Re-checked on each resume because the user may have changed notification permission in
        // system settings.
        updateNotifyManagerVisibility();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver removes the receiver for both filters it was registered with.
        unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareCountEvent event) {
        // With a positive count, the inline bar shows the count whenever any cloud or local device
        // exists. With no devices, the bar is hidden and a dialog is offered only when the event
        // asks for it. A count of zero or less hides the bar.
        if (event.count > 0) {
            // Example: 0 cloud devices plus 1 local device gives 1, so the inline bar is used
            // instead of the dialog.
            if (DeviceManager.getInstance().getSortedDeviceList().size() + LocalDeviceManagerImpl.getInstance().getDevices().size() > 0) {
                mExtraHeadShare.setVisibility(View.VISIBLE);
                mShareCountTv.setText(getResources().getString(R.string.share_head_hint, event.count));

            } else {
                mExtraHeadShare.setVisibility(View.GONE);
                if (event.showHint) {
                    showShareCountHint(event.count);
                }
            }
        } else {
            mExtraHeadShare.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void showShareCountHint(int count) {
        // When the home tab is not the current menu, the count is saved for onResume instead of
        // showing a dialog. On the home tab, the dialog is skipped when the inline bar already
        // shows the count.
        if (!AppConfig.currentMenu.get().equals(MainTabActivity.MainMenu.HOME.toString())) {
            AppConfig.pendingShareCount.set(count);
        } else {
            if (mExtraHeadShare.getVisibility() == View.VISIBLE) return;
            new AlertDialog.Builder(this)
                    .setMessage(getResources().getString(R.string.share_head_hint, count))
                    .setPositiveButton(R.string.look_after,
                            new DialogInterface.OnClickListener() {
                                // The first button does nothing beyond the dialog's own dismissal.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                    .setNegativeButton(R.string.share_go_share_page,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    final Intent i = new Intent(CameraListActivity.this, ShareReceiveListActivity.class);
                                    // The same extra is sent by the shared-device bar click, so
                                    // both entries open the share list the same way.
                                    i.putExtra("deviceSharePushInnerFlag", true);
                                    startActivity(i);
                                }
                            })
                    .show();
            // Setting -1 clears the deferred count so onResume's positive check skips it.
            AppConfig.pendingShareCount.set(-1);
        }
    }

    @OnClick({R.id.myAddCamera, R.id.playback_iv, R.id.camera_mode_iv,
            R.id.notify_manager_layout, R.id.extraHead, R.id.extraHeadShare})
    public void onViewClicked(View view) {
        // Both device lists are fetched on every click, but only the playback case reads them.
        List<LocalDevice> list = LocalDeviceManagerImpl.getInstance().getDevices();
        List<DeviceInfoEx> infoExes = DeviceManager.getInstance().getSortedDeviceList();
        switch (view.getId()) {
            // Storing the current time restarts the one-week wait in
            // updateNotifyManagerVisibility.
            case R.id.close_notify_iv:
                CommonVariables.notifyCloseTimePoint.update(System.currentTimeMillis());
                mNotifyManagerLayout.setVisibility(View.GONE);
                break;
            case R.id.myAddCamera:
                EzvizLog.log(new AppUserActionEvent(100008));
                showAddCameraMenu();
                break;
            case R.id.notify_manager_layout:
                Intent intent = new Intent();
                // Opens the system app-details page for this package so the user can turn
                // notifications on; NEW_TASK starts it as its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package",
                        getPackageName(), null));
                startActivity(intent);
                break;
            case R.id.playback_iv:
                EzvizLog.log(new AppUserActionEvent(100007));
                // Playback opens only if some device, local first and then cloud, reports more
                // than zero channels; the loop stops at the first match, and empty lists lead to
                // the toast.
                boolean enable = false;
                List<IDeviceInfo> iDeviceInfos = new ArrayList<>();
                iDeviceInfos.addAll(list);
                iDeviceInfos.addAll(infoExes);
                for (IDeviceInfo localDevice : iDeviceInfos) {
                    if (localDevice.getChannelCount() > 0) {
                        enable = true;
                        break;
                    }
                }
                if (!enable) {
                    showToast(R.string.no_camera_channel);
                    break;
                }
                openActivity(PlaybackItemListActivity.class);
                break;
            case R.id.camera_mode_iv:
                // Toggles between the modes: card switches to list (1), anything else switches to
                // card (2), and each direction logs its own user action.
                if (AppConfig.cameraMode.get() == CAMERA_MODE_CARD) {
                    EzvizLog.log(new AppUserActionEvent(100014));
                    setCameraMode(1);
                } else {
                    EzvizLog.log(new AppUserActionEvent(100013));
                    setCameraMode(2);
                }
                break;
            case R.id.extraHead:
                // Tapping the network-error bar opens the network error page.
                openActivity(NetWorkErrorActivity.class);
                break;
            case R.id.extraHeadShare:
                // Opens the received-share list with the same flag that the share dialog uses.
                Intent i = new Intent(this, ShareReceiveListActivity.class);
                i.putExtra("deviceSharePushInnerFlag", true);
                startActivity(i);
                break;
        }
    }


    private void setCameraMode(int camemMode) {
        // The mode must be stored first because showCurrentModeFragment reads it back from
        // AppConfig.
        AppConfig.cameraMode.set(camemMode);
        showCurrentModeFragment();
    }

    /**
     * Holds the most recently built rating dialog; the cancel and complete listeners dismiss
     * whichever dialog this field holds.
     */
    Dialog ratingDialog;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SwitchRatingEvent event) {
        if (event.show) {
            // The view is inflated without a parent because the dialog builder attaches it.
            View ratingView = LayoutInflater.from(this)
                    .inflate(R.layout.user_rating_dialog_layout, null);
            final CustomRatingBar experienceRatingBar = (CustomRatingBar) ratingView.findViewById(R.id.maintab_ratingBar_experience);
            final CustomRatingBar performanceRatingBar = (CustomRatingBar) ratingView.findViewById(R.id.maintab_ratingBar_performance);
            final TextView completedBtn = (TextView) ratingView.findViewById(R.id.user_rating_complete_tv);
            ImageView cancelBtn = (ImageView) ratingView.findViewById(R.id.cancel_iv);
            // Both score listeners apply one rule: complete is enabled when either score is above
            // zero. Example: experience 0 with performance 3 enables it; both at 0 disables it and
            // uses color c5.
            experienceRatingBar.setOnScoreChanged(new CustomRatingBar.OnScoreChangedListener() {
                @Override
                public void onScoreChanged() {
                    if (experienceRatingBar.getScore() > 0 || performanceRatingBar.getScore() > 0) {
                        completedBtn.setTextColor(getResources().getColor(R.color.c4));
                        completedBtn.setEnabled(true);
                    } else {
                        completedBtn.setTextColor(getResources().getColor(R.color.c5));
                        completedBtn.setEnabled(false);
                    }
                }
            });

            performanceRatingBar.setOnScoreChanged(new CustomRatingBar.OnScoreChangedListener() {
                @Override
                public void onScoreChanged() {
                    if (experienceRatingBar.getScore() > 0 || performanceRatingBar.getScore() > 0) {
                        completedBtn.setTextColor(getResources().getColor(R.color.c4));
                        completedBtn.setEnabled(true);
                    } else {
                        completedBtn.setTextColor(getResources().getColor(R.color.c5));
                        completedBtn.setEnabled(false);
                    }
                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ratingDialog.dismiss();
                }
            });

            // Complete dismisses the dialog first, then submits both scores; the int cast drops
            // any fractional part.
            completedBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.debug(TAG, "completed");
                    ratingDialog.dismiss();
                    IUserRatingBiz iUserRatingBiz = BizFactory.create(IUserRatingBiz.class);

                    Observable observable = iUserRatingBiz.commitUserRating((int) experienceRatingBar.getScore(), (int) performanceRatingBar.getScore()).compose(Utils.getTransformer());
                    Subscriber subscriber = new Subscriber() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.debug(TAG, "fail");
                        }

                        @Override
                        public void onNext(Object o) {
                            LogUtil.debug(TAG, "success");
                            Utils.showToast(CameraListActivity.this, getResources().getString(R.string.user_rating_dialog_complete_toast));
                            try {
                                AppConfig.lastRatedVersionCode.set(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    observable.subscribe(subscriber);
                }
            });

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setView(ratingView);
            ratingDialog = dialogBuilder.create();
            // Touches outside do not close the dialog; the cancel icon or the complete button
            // closes it.
            ratingDialog.setCanceledOnTouchOutside(false);
            // Display depends on LocalInfo's enableDebug flag: the dialog shows only while the
            // flag is false, and the flag is set true right after, so later events do not show it
            // while the flag stays true.
            if (!ratingDialog.isShowing()) {
                if (!LocalInfo.getInstance().enableDebug) {
                    ratingDialog.show();
                    LocalInfo.getInstance().enableDebug = true;
                }
            }
        }
    }

    /**
     * 添加菜单选项
     */
    private void showAddCameraMenu() {
        // Dims the parent window to 0.6 alpha each time the menu opens; both the dismiss listener
        // and item clicks restore it to 1.
        WindowManager.LayoutParams lp = getParent().getWindow().getAttributes();
        lp.alpha = 0.6f;
        getParent().getWindow().setAttributes(lp);
        // The menu is built once; later calls only show the existing popup, so the item list is
        // read a single time.
        if (popupWindow == null) {
            // 下拉菜单布局
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewGroup menuView = (ViewGroup) inflater.inflate(R.layout.main_menu_layout,
                    null);
            // The popup is 160 dp wide, wraps its content in height, and takes focus.
            popupWindow = new PopupWindow(menuView,
                    Utils.dip2px(this, 160), ViewGroup.LayoutParams.WRAP_CONTENT,
                    true);

            popupWindow.setContentView(menuView);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // A transparent background drawable is set so only the menu layout is visible while
            // outside touches can dismiss the popup.
            ShapeDrawable bgDrawable = new ShapeDrawable(new OvalShape());
            bgDrawable.getPaint().setColor(
                    getResources().getColor(android.R.color.transparent));
            popupWindow.setBackgroundDrawable(bgDrawable);

            popupWindow
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Restores full opacity when the popup closes by any route, including
                            // outside touches.
                            WindowManager.LayoutParams lp = getParent().getWindow()
                                    .getAttributes();
                            lp.alpha = 1f;
                            getParent().getWindow().setAttributes(lp);
                            popupWindow.dismiss();
                        }
                    });

            ListView scanListView = (ListView) menuView
                    .findViewById(R.id.lv_scanlist);
            // Clearing first keeps the item list from collecting duplicates.
            scanMethods.clear();
            String[] menuList;
            // Each string in the array becomes a ScanMethod with only its name set.
            menuList = getResources().getStringArray(R.array.scan_list_hc);

            for (String aMenuList : menuList) {
                ScanMethod scanMethod = new ScanMethod();
                scanMethod.name = aMenuList;
                scanMethods.add(scanMethod);
            }
            scanMethodAdapter = new ScanMethodAdapter(this, scanMethods);
            scanListView.setAdapter(scanMethodAdapter);
            scanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    WindowManager.LayoutParams lp = getParent().getWindow().getAttributes();
                    lp.alpha = 1f;
                    getParent().getWindow().setAttributes(lp);
                    popupWindow.dismiss();

                    // The action is chosen by comparing the item name with localized strings, so
                    // array entries must match those strings exactly; an unmatched name does
                    // nothing.
                    ScanMethod scanMethod = scanMethodAdapter.getScanMethod(position);
                    if (null == scanMethod) {
                        return;
                    }
                    if (scanMethod.name.equals(getResources().getString(R.string.kManuallyAdd))) {
                        EzvizLog.log(new AppUserActionEvent(100009));
                        LocalDevice localDevice = new LocalDevice();
                        // Logged-in users get the DDNS registration mode, and others get
                        // IP_DOMAIN. The mode is set both on the global manager and on the new
                        // device, which is handed over through a static setter before the activity
                        // starts.
                        if (LocalInfo.getInstance().hasLoggedInSession()) {
                            DeviceRegModeManager.getInstance().setRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.DDNS.getModeValue());
                            localDevice.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.DDNS;
                        } else {
                            DeviceRegModeManager.getInstance().setRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN.getModeValue());
                            localDevice.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN;
                        }
                        AddDeiceHomeActivity.setCurrentDevice(localDevice);
                        Intent intent = new Intent();
                        // The add page is started with action key 0 and the device set just above.
                        intent.putExtra("device_action_key", 0);
                        intent.setClass(CameraListActivity.this, AddDeiceHomeActivity.class);
                        CameraListActivity.this.startActivity(intent);
                    } else if (scanMethod.name.equals(getResources().getString(R.string.kSweep))) {
                        EzvizLog.log(new AppUserActionEvent(100010));
                        Intent i = new Intent(CameraListActivity.this, QrCodeCaptureActivity.class);
                        // The QR scanner is told to read device information.
                        i.putExtra("scan_device_qrcode_type", "scan_device_info");
                        startActivity(i);
                    } else if (scanMethod.name.equals(getResources().getString(R.string.kOnlineDevice))) {
                        EzvizLog.log(new AppUserActionEvent(170003));
                        // Device discovery opens only on a LAN connection; otherwise a short toast
                        // explains why.
                        if (NetStatusUtil.isLanConnected()) {
                            openActivity(SADPDeviceListActivity.class);
                        } else {
                            CustomToast.show(CameraListActivity.this, R.string.kIsNotLAN, Toast.LENGTH_SHORT);
                        }
                    } else if (scanMethod.name.equals(getResources().getString(R.string.add_favorite))) {
                        EzvizLog.log(new AppUserActionEvent(100015));
                        // The favorites picker opens only when at least one channel exists, with
                        // null and 0 passed to createIntent.
                        if (CameraListUtils.getAllChannels().size() > 0) {
                            startActivity(CollectItemListActivity.createIntent(CameraListActivity.this, null, 0));
                        } else {
                            showToastMessage(getString(R.string.none_select_channel));
                        }
                    }

                }
            });

        }

        // The menu is anchored below the add button and shifted 100 dp to the left.
        popupWindow.showAsDropDown(myAddCamera, -Utils.dip2px(this, 100), 0);


    }
}
