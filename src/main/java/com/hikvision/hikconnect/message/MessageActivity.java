/*
 * Shows the alarm message list in one of three modes chosen from the launch intent: every alarm
 * with paged server loading, one device channel's locally extracted alarms, or the alarms cached
 * from a tapped push notification. The rows come from alarmLogList, which in the all mode is the
 * same list object as the shared AlarmLogManager.alarmLogs, so edits made through the manager show
 * up in the list directly. Clicks and adapter callbacks start three background tasks that delete,
 * mark read or fetch alarms. On the main thread those tasks then update the manager lists, the
 * unread counters in MessageManager and the visible panels. When hosted in MessageTabActivity it
 * borrows that parent's select-all button and tab edit state, and multi-select is switched through
 * setCheckMode. Broadcasts are received only between onResume and onPause, and event bus events
 * only between onCreate and onDestroy.
 */
package com.hikvision.hikconnect.message;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ezviz.ezvizlog.EzvizLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.message.wish.WishActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.widget.PullToRefreshHeader;
import com.videogo.alarm.AlarmLogInfo;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.constant.Config;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.ClearMessageActivityListEvent;
import com.videogo.eventbus.UnreadMessageEvent;
import com.videogo.log.AppPushClickEvent;
import com.videogo.main.RootActivity;
import com.videogo.pre.http.api.MessageApi;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.PinnedSectionListView;
import com.videogo.widget.PullToRefreshFooter;
import com.videogo.widget.TitleBar;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;
import com.videogo.widget.pulltorefresh.PullToRefreshPinnedSectionListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import androidx.appcompat.app.AlertDialog;
import unnamed.AppConfig;
import unnamed.CameraInfoManager;
import unnamed.CheckModeController;
import unnamed.LeaveMessageAdapter;
import unnamed.AlarmLogManager;
import unnamed.DeviceManager;
import unnamed.HostStateHelper;
import unnamed.LoadingDialog;
import unnamed.MessageManager;
import unnamed.PullToRefreshLayout;
import unnamed.PyroMsgEvent;
import org.greenrobot.eventbus.Subscribe;
import unnamed.AppUserActionEvent;
import unnamed.WishInputDialog;

/**
 * Registered under a route path so it can be opened by route as well as by intent; implementing
 * CheckModeController lets the host turn multi-select on and off through setCheckMode.
 */
@Route(path = "/hc/message")
public class MessageActivity extends RootActivity implements CheckModeController {

    private TitleBar titleBar;

    private PullToRefreshPinnedSectionListView refreshListView;
    /**
     * Shown when the all-mode list is empty; tapping it does nothing, because its click case just
     * returns.
     */
    private ViewGroup noMessageLayout;
    /**
     * Panel with a retry button and tip text, shown only when a pull-down reload fails while the
     * list is empty.
     */
    private ViewGroup refreshLayout;
    private ViewGroup refreshButton;
    private TextView refreshTip;
    /**
     * Footer saying there are no more alarms; only used in all mode, and added after a fetch
     * reports that no more data exists.
     */
    private View noMoreFooter;


    /**
     * Bottom bar holding the delete and read buttons, visible only while check mode is on.
     */
    private ViewGroup checkModeBottom;
    private View checkModeBottomDivider;
    private TextView delTextButton;
    private TextView readTextButton;
    /**
     * Borrowed from the MessageTabActivity parent in onCreate and stays null when hosted
     * elsewhere; its tag holds a Boolean that is true when every row is selected.
     */
    TextView selectAllButton;

    /**
     * Holds one of the CHECK_MODE_* values, decided once in onCreate from the intent extras and
     * not changed afterwards.
     */
    int listMode = CHECK_MODE_ALL;
    /**
     * Adapter position of the last long-pressed row, read by onContextItemSelected to know which
     * alarm a context menu acts on.
     */
    int selectedPosition;

    LeaveMessageAdapter alarmAdapter;
    RelativeLayout wishLayout;
    private RelativeLayout inputWishLayout;
    private TextView writeWishTv;
    private TextView showWishTv;
    private ImageView hideWishIv;
    TextView wishCommitAnimationTv;
    /**
     * True while the list is in multi-select mode; only setCheckMode changes it.
     */
    private boolean checkMode;

    private MessageApi messageApi;
    private AlarmLogManager alarmLogInfoManager;
    private MessageManager alarmController;
    /**
     * Data behind the adapter: in all mode the manager's alarmLogs object itself, in local and
     * push modes a separate list from extractAlarmLogs or the push cache.
     */
    List<AlarmLogInfoEx> alarmLogList;

    private IntentFilter receiverFilter;
    private BroadcastReceiver refreshReceiver;
    private String deviceSerial;
    /**
     * Stays 0 in push mode when the notification data has no parsable channel, while the local
     * path defaults it to 1.
     */
    private int channelNo;

    /**
     * Time in ms of the last fetch that returned a non-null list; it is 0 until then, so the first
     * all-mode onResume always refreshes.
     */
    private long lastRefreshTime;
    /**
     * Set by ClearMessageActivityListEvent so that the next onResume refetches the list, then
     * reset there.
     */
    private boolean needReload = false;
    /**
     * Created on the first tap of the wish input row and reused after that; dismissed in
     * onDestroy.
     */
    WishInputDialog loadingDialog15;

    /**
     * These mode values are also sent to MessageImageActivity as EXTRA_FLAG; onBackPressed
     * compares against the literal 3, which is CHECK_MODE_PUSH.
     */
    private final static int CHECK_MODE_LOCAL = 2;
    private final static int CHECK_MODE_PUSH = 3;
    private final static int CHECK_MODE_ALL = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.message_page);
        // Registers the two subscriber methods for PyroMsgEvent and ClearMessageActivityListEvent;
        // the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        titleBar = findViewById(R.id.title_bar);
        // Inside the tab host the select-all button lives in the parent's layout, so the parent's
        // view is shared instead of being looked up here.
        if (getParent() instanceof MessageTabActivity) {
            selectAllButton = ((MessageTabActivity) getParent()).selectAllButton;
        }

        refreshListView = findViewById(R.id.message_list);
        noMessageLayout = findViewById(R.id.no_message_layout);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshButton = findViewById(R.id.refresh_button);
        refreshTip = findViewById(R.id.refresh_tip);

        checkModeBottom = findViewById(R.id.check_mode_bottom);
        checkModeBottomDivider = findViewById(R.id.check_mode_bottom_divider);
        delTextButton = findViewById(R.id.del_text_button);
        readTextButton = findViewById(R.id.read_text_button);
        wishLayout =  findViewById(R.id.wish_layout);
        writeWishTv =  findViewById(R.id.write_wish_tv);
        inputWishLayout = findViewById(R.id.input_wish_layout);
        showWishTv = findViewById(R.id.show_wish_tv);
        hideWishIv = findViewById(R.id.hide_wish_iv);
        wishCommitAnimationTv = findViewById(R.id.wish_commit_animation_tv);

        alarmLogInfoManager = AlarmLogManager.getInstance();
        alarmController = MessageManager.getInstance();
        messageApi = RetrofitFactory.getDefaultRetrofit().create(MessageApi.class);

        // The intent extras pick the mode: a deviceSerial extra gives the local device mode, a
        // NOTIFICATION_EXT extra gives push mode, and neither gives the all mode.
        if (getIntent().hasExtra("deviceSerial")) {
            deviceSerial = getIntent().getStringExtra("deviceSerial");
            channelNo = getIntent().getIntExtra("channelno", 1);

            listMode = CHECK_MODE_LOCAL;
            // Takes type 1 alarms for this device channel; loadLocalAlarms repeats the same call
            // on resume and on display broadcasts.
            alarmLogList = alarmLogInfoManager.extractAlarmLogs(this, deviceSerial, channelNo, 1);
            EzvizLog.log(new AppPushClickEvent(getIntent().getStringExtra("NOTIFICATION_ID")));

            // 单条消息直接跳转到图片界面
            if (alarmLogList != null && alarmLogList.size() == 1) {
                // With exactly one alarm it is marked read at once. If it also has a picture, the
                // image screen opens with request code 1000, and onActivityResult then finishes
                // this activity; without a picture the one-row list is shown.
                AlarmLogInfoEx alarmInfo = alarmLogList.get(0);
                markAlarmRead(alarmInfo);
                if (!TextUtils.isEmpty(alarmInfo.picUrl)) {
                    Intent intent = new Intent(this, MessageImageActivity.class);
                    intent.putExtra("com.videogo.EXTRA_ALARM_INFO", alarmLogList.get(0));
                    ArrayList<AlarmLogInfoEx> list = new ArrayList<>();
                    list.addAll(alarmLogList);
                    intent.putParcelableArrayListExtra("com.videogo.EXTRA_ALARM_LIST", list);
                    intent.putExtra("com.videogo.EXTRA_FLAG", listMode);
                    startActivityForResult(intent, 1000);
                }
            }
        } else if (getIntent().hasExtra("NOTIFICATION_EXT")) {
            // 通过推送进入
            String msg = getIntent().getStringExtra("NOTIFICATION_EXT");
            listMode = CHECK_MODE_PUSH;
            // Worked example: a payload "a,b,SN1,2" splits into four parts, so deviceSerial
            // becomes SN1 and channelNo 2. With fewer than four parts both stay unset, and a
            // non-numeric fourth part is swallowed, leaving channelNo at 0.
            String messages[] = msg.split(",");
            if (messages.length > 3) {
                deviceSerial = messages[2];
                if (messages[3] != null && !messages[3].isEmpty()) {
                    try {
                        channelNo = Integer.parseInt(messages[3]);
                    } catch (NumberFormatException e) {
                    }
                }
            }
            // The cached alarms are taken before the cache is cleared on the next line, so these
            // two calls must stay in this order.
            alarmLogList = alarmLogInfoManager.getCachedAlarmLogsByType(1);
            alarmLogInfoManager.clearCachedAlarmLogs();
            EzvizLog.log(new AppPushClickEvent(getIntent().getStringExtra("NOTIFICATION_ID")));
        } else {
            alarmLogList = alarmLogInfoManager.alarmLogs;
        }

        // 初始化Adapter
        alarmAdapter = new LeaveMessageAdapter(this, alarmLogList);
        // Filtered mode is on for the local and push lists, which get no pull-to-refresh listener
        // below and so never page from the server.
        alarmAdapter.filteredMode = listMode != CHECK_MODE_ALL;

        // TitleBar样式
        if (listMode == CHECK_MODE_ALL) {
            // In all mode the title bar is hidden. In push mode it shows a fixed title, and in
            // local mode the device's display name, falling back to the raw serial when
            // DeviceManager does not know the device.
            titleBar.setVisibility(View.GONE);
        } else {
            if (listMode == CHECK_MODE_PUSH) {
                titleBar.setTitle(R.string.push_out_event_alarm_title);
            } else {
                DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceBySerial(this.deviceSerial);
                titleBar.setTitle(deviceInfo == null ? this.deviceSerial : deviceInfo.getDisplayName());
            }
            titleBar.setVisibility(View.VISIBLE);
            titleBar.addBackButton(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Back goes through onBackPressed, so in push mode the login redirect there
                    // also runs.
                    onBackPressed();
                }
            });
        }
        // 列表
        if (listMode == CHECK_MODE_ALL) {
            // Inflated once and reused; the same view is later added or removed as a footer
            // depending on whether more data exists.
            noMoreFooter = getLayoutInflater().inflate(R.layout.no_more_footer, null);
            ((TextView) noMoreFooter.findViewById(R.id.no_more_hint)).setText(R.string.no_more_alarm_tip);

            // Header layouts must be PullToRefreshHeader, because RefreshAlarmTask casts every
            // loading layout to that type when it stamps the last refresh time.
            refreshListView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
                @Override
                public PullToRefreshLayout create(Context context, boolean isHeader) {
                    if (isHeader) {
                        return new PullToRefreshHeader(context);
                    } else {
                        return new PullToRefreshFooter(context, PullToRefreshFooter.Style.EMPTY_NO_MORE);
                    }
                }
            });
            // Both directions are enabled: pulling down reloads the first page, and pulling up
            // loads the next page after the last loaded row.
            refreshListView.setMode(IPullToRefresh.Mode.BOTH);
            refreshListView.setOnRefreshListener(new IPullToRefresh.OnRefreshListener<PinnedSectionListView>() {
                @Override
                public final void onRefresh(boolean isPullDown) {
                    // isPullDown true starts a fresh load, and false continues from the last
                    // loaded alarm; requestAlarms handles both cases.
                    requestAlarms(true, isPullDown);
                }
            });

            // The footer is added before setAdapter and removed right after. This makes the
            // ListView wrap the adapter in a footer-capable adapter, so noMoreFooter can be added
            // again later, which older platform versions allow only when a footer existed when
            // setAdapter was called.
            refreshListView.getRefreshableView().addFooterView(noMoreFooter);
            refreshListView.setAdapter(alarmAdapter);
            refreshListView.getRefreshableView().removeFooterView(noMoreFooter);

        } else {
            // Local and push lists are bound without refresh listeners, so they show only what was
            // extracted or cached.
            refreshListView.setAdapter(alarmAdapter);
        }

        // A single listener serves every button below and branches on the view id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                switch (view.getId()) {
                    case R.id.del_text_button:
                        // An empty selection means the button reads clear all (see
                        // updateSelectionState). The user is then asked to confirm deleting
                        // everything, and DeleteAlarmTask runs with no arguments, which calls
                        // deleteAllAlarm.
                        final List<String> selectedItems = alarmAdapter.getSelectedIds();
                        if (selectedItems.size() == 0) {
                            EzvizLog.log(new AppUserActionEvent(160008));
                            // Dialogs use the parent activity as their context when there is one,
                            // otherwise this activity.
                            Activity parent = getParent() == null ? MessageActivity.this : getParent();
                            new AlertDialog.Builder(parent).setMessage(R.string.clear_all_confirm).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    HikStat.onEvent(HikAction.ACTION_MESSAGE_BATCH_delete_cancel);
                                }
                            }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    EzvizLog.log(new AppUserActionEvent(160009));
                                    new DeleteAlarmTask().execute(new Object[0]);
                                }
                            }).show();
                            return;
                        }
                        EzvizLog.log(new AppUserActionEvent(alarmAdapter.isAllSelected() ? 160013 : 160011));
                        // With rows selected, their id strings go to confirmDelete, and
                        // DeleteAlarmTask sends them as one comma-joined request.
                        confirmDelete(selectedItems);
                        return;
                    case R.id.hide_wish_iv:
                        // The dismissal is stored in AppConfig.SHOW_WISH, which onResume and
                        // setCheckMode also check, so the banner stays hidden later.
                        AppConfig.SHOW_WISH.set(Boolean.FALSE);
                        wishLayout.setVisibility(View.GONE);
                        return;
                    case R.id.input_wish_layout:
                        EzvizLog.log(new AppUserActionEvent(160002));
                        // The dialog and its commit listener are built only once, and later taps
                        // just show the same dialog; it is never shown while the activity is
                        // finishing.
                        if (loadingDialog15 == null) {
                            loadingDialog15 = new WishInputDialog(getParent() == null ? MessageActivity.this : getParent());
                            loadingDialog15.commitListener = new WishInputDialog.OnCommitListener() {
                                @Override
                                public void onCommit() {
                                    // On commit the confirmation text fades in over 1000 ms and is
                                    // hidden 2000 ms after the fade ends, about 3 seconds after
                                    // commit in total; the finishing check skips hiding it once
                                    // the activity is closing.
                                    AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                                    alphaAnimation.setDuration(1000);
                                    wishCommitAnimationTv.setVisibility(View.VISIBLE);
                                    wishCommitAnimationTv.startAnimation(alphaAnimation);
                                    alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            wishCommitAnimationTv.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (!MessageActivity.this.isFinishing()) {
                                                        wishCommitAnimationTv.setVisibility(View.GONE);
                                                    }
                                                }
                                            }, 2000);
                                        }
                                    });
                                }
                            };
                            if (!isFinishing()) {
                                loadingDialog15.show();
                                return;
                            }
                            return;
                        } else if (!isFinishing()) {
                            loadingDialog15.show();
                            return;
                        } else {
                            return;
                        }
                    case R.id.read_text_button:
                        // Follows the same pattern as delete: with no selection everything is
                        // marked read by running the task with no arguments, otherwise the
                        // selected ids are sent together.
                        List<String> selectedReadItems = alarmAdapter.getSelectedIds();
                        if (selectedReadItems.size() == 0) {
                            EzvizLog.log(new AppUserActionEvent(160007));
                            new ReadAlarmTask(true).execute(new Object[0]);
                            return;
                        }
                        EzvizLog.log(new AppUserActionEvent(alarmAdapter.isAllSelected() ? 160012 : 160010));
                        new ReadAlarmTask(true).execute(selectedReadItems);
                        return;
                    case R.id.no_message_layout:
                        return;
                    case R.id.refresh_button:
                        HikStat.onEvent(HikAction.EM_failRefresh);
                        // The retry button in the error panel reloads the first page, the same as
                        // a pull-down.
                        refreshList();
                        return;
                    case R.id.select_all:
                        EzvizLog.log(new AppUserActionEvent(160006));
                        // The button's tag, set by updateSelectionState, says whether everything
                        // is already selected: false selects all, true clears the selection. The
                        // statistics event is recorded only when selecting.
                        if (!((Boolean) selectAllButton.getTag()).booleanValue()) {
                            HikStat.onEvent(HikAction.ACTION_MESSAGE_ALL_SELECT);
                        }
                        if (!((Boolean) selectAllButton.getTag()).booleanValue()) {
                            alarmAdapter.selectAll();
                        } else {
                            alarmAdapter.unselectAll();
                        }
                        // Passing false keeps the selection, so the button texts and counts are
                        // recomputed from what the adapter now holds.
                        updateSelectionState(false);
                        return;
                    case R.id.show_wish_tv:
                        EzvizLog.log(new AppUserActionEvent(160003));
                        startActivity(new Intent(MessageActivity.this, WishActivity.class));
                        return;
                    default:
                        return;
                }
            }
        };
        refreshButton.setOnClickListener(onClickListener);
        noMessageLayout.setOnClickListener(onClickListener);
        // Only bound when the button came from the tab host parent, since it is null otherwise.
        if (selectAllButton != null) {
            selectAllButton.setOnClickListener(onClickListener);
        }
        delTextButton.setOnClickListener(onClickListener);
        readTextButton.setOnClickListener(onClickListener);
        writeWishTv.setOnClickListener(onClickListener);
        showWishTv.setOnClickListener(onClickListener);
        inputWishLayout.setOnClickListener(onClickListener);
        hideWishIv.setOnClickListener(onClickListener);
        // A row tap marks that alarm read and opens the image screen, a long press only records
        // the position for the context menu, and a selection change refreshes the bottom bar
        // texts.
        alarmAdapter.listener = new LeaveMessageAdapter.AdapterListener() {
            @Override
            public void onItemClick(BaseAdapter baseAdapter, int position) {
                AlarmLogInfoEx alarmLogInfoEx = (AlarmLogInfoEx) baseAdapter.getItem(position);
                markAlarmRead(alarmLogInfoEx);
                EzvizLog.log(new AppUserActionEvent(150009, "hc"));
                Intent intent = new Intent(MessageActivity.this, MessageImageActivity.class);
                intent.putExtra("com.videogo.EXTRA_ALARM_INFO", alarmLogInfoEx);
                intent.putExtra("com.videogo.EXTRA_FLAG", listMode);
                // In the local and push modes the whole current list is copied into an ArrayList
                // extra as well; in all mode only the tapped alarm and the mode flag are sent.
                if (listMode != CHECK_MODE_ALL) {
                    ArrayList<AlarmLogInfoEx> list = new ArrayList<>();
                    list.addAll(alarmLogList);
                    intent.putParcelableArrayListExtra("com.videogo.EXTRA_ALARM_LIST", list);
                }
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {
                selectedPosition = position;
            }

            @Override
            public void onSelectionChanged() {
                updateSelectionState(false);
            }
        };
        // MESSAGE_REFRESH_ACTION refetches only in all mode. The two display actions reload the
        // local list in local mode and redraw the rows in every mode.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context mContext, Intent intent) {
                if (intent.getAction().equals("com.vedeogo.action.MESSAGE_REFRESH_ACTION")) {
                    if (listMode == CHECK_MODE_ALL) {
                        refreshList();
                        return;
                    }
                } else {
                    if (listMode == CHECK_MODE_LOCAL) {
                        loadLocalAlarms();
                    }
                    alarmAdapter.notifyDataSetChanged();
                }
            }
        };
        // The receiver is registered in onResume and removed in onPause, so broadcasts sent while
        // the screen is paused are not received.
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("com.vedeogo.action.ALARM_MESSAGE_DISPLAY_ACTION");
        receiverFilter.addAction("com.vedeogo.action.ALARM_MESSAGE_DISPLAY_PASSWORD_UPDATE");
        receiverFilter.addAction("com.vedeogo.action.MESSAGE_REFRESH_ACTION");

    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver(refreshReceiver, receiverFilter);
        // A pending reload from ClearMessageActivityListEvent runs once, and the flag is then
        // cleared.
        if (needReload) {
            refreshList();
            needReload = false;
        }
        // With rows present the empty view is hidden and tab 0 of the host is made editable again,
        // because showNoMessageLayout(true) only ever disables it.
        if (alarmAdapter.getCount() > 0) {
            showNoMessageLayout(false);
            if (getParent() instanceof MessageTabActivity) {
                ((MessageTabActivity) getParent()).setTabEditable(0, true);
            }
            refreshLayout.setVisibility(View.GONE);
        }
        if (listMode == CHECK_MODE_LOCAL) {
            loadLocalAlarms();
        }
        // Worked example: 300000 ms is five minutes, so while lastRefreshTime is still 0 the first
        // resume refreshes. A resume two minutes after a successful fetch does not, unless the
        // empty view is showing.
        if (listMode == CHECK_MODE_ALL && (System.currentTimeMillis() - lastRefreshTime >= 300000 || noMessageLayout.getVisibility() == View.VISIBLE)) {
            refreshList();
        }

        alarmAdapter.notifyDataSetChanged();

        // The wish banner appears only when it is not hidden by config, the host reports wishes as
        // available, the mode is all, the user has not dismissed it and check mode is off; every
        // other case falls through to hiding it.
        if (!Config.HIDE_WISH) {
            HostStateHelper hostState = HostStateHelper.INSTANCE;
            if (HostStateHelper.isWishAvailable() && listMode == CHECK_MODE_ALL && AppConfig.SHOW_WISH.get().booleanValue() && !checkMode) {
                wishLayout.setVisibility(View.VISIBLE);
                return;
            }
        }

        wishLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The wish dialog is dismissed here so it is not left attached to the destroyed window.
        if (loadingDialog15 != null) {
            loadingDialog15.dismiss();
        }
    }

    /**
     * obj is either one AlarmLogInfoEx or a List of alarm id strings; it is passed unchanged to
     * DeleteAlarmTask, whose background and result steps branch on that type.
     */
    private void confirmDelete(final Object obj) {
        Activity context = getParent() == null ? this : getParent();
        new AlertDialog.Builder(context).setMessage(R.string.delete_confirm).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                HikStat.onEvent(HikAction.ACTION_MESSAGE_BATCH_delete_cancel);
            }
        }).setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                HikStat.onEvent(HikAction.ACTION_MESSAGE_BATCH_delete_confirm);
                new DeleteAlarmTask().execute(obj);
            }
        }).show();
    }

    /**
     * Hides both the empty view and the error panel before asking for a fresh first page, so
     * neither stays visible while loading.
     */
    private void refreshList() {
        showNoMessageLayout(false);
        refreshLayout.setVisibility(View.GONE);
        // With fromPull false, requestAlarms starts no task itself; it only switches the list into
        // its refreshing state.
        requestAlarms(false, true);
    }

    /**
     * Deletes on the server off the main thread, then applies the same deletion to the local lists
     * and unread counts on the main thread.
     */
    final class DeleteAlarmTask extends HikAsyncTask<Object, Void, Object> {
        private Dialog loadingDialog;
        /**
         * Stays 100000 unless a VideoGoNetSDKException sets it, and onPostExecute treats 100000 as
         * success.
         */
        private int errorCode = 100000;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new LoadingDialog(MessageActivity.this);
            // Not cancelable, so the list cannot be used until onPostExecute dismisses the dialog.
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }

        @Override
        public final Object doInBackground(Object... params) {
            try {
                // No arguments deletes everything and returns null, and onPostExecute reads a null
                // result as the clear-all case.
                if (params == null || params.length == 0) {
                    messageApi.deleteAllAlarm().executeBody();
                } else if (params[0] instanceof AlarmLogInfoEx) {
                    AlarmLogInfo alarmLogInfo = (AlarmLogInfoEx) params[0];

                    // An alarm without an id is deleted by device serial, channel, type and time
                    // instead.
                    if (TextUtils.isEmpty(alarmLogInfo.alarmId)) {
                        messageApi.deleteAlarm(alarmLogInfo.deviceSerial, alarmLogInfo.channelNo, alarmLogInfo.alarmType, alarmLogInfo.alarmTime).executeBody();
                    } else {
                        messageApi.deleteAlarm(alarmLogInfo.alarmId).executeBody();
                    }

                    // The argument is returned so that onPostExecute knows which local entries to
                    // remove.
                    return params[0];
                } else if (params[0] instanceof List) {
                    List ids = (List) params[0];

                    // An empty id list sends no request but still counts as success.
                    if (ids.size() > 0) {
                        messageApi.deleteAlarm(TextUtils.join(",", ids)).executeBody();
                    }

                    return params[0];
                }
            } catch (VideoGoNetSDKException e) {
                // Only this exception is caught; its code is kept for onPostExecute, and the
                // result stays null.
                errorCode = e.getErrorCode();
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object obj) {
            super.onPostExecute(obj);
            loadingDialog.dismiss();
            // Each code leads to one outcome: a login redirect, a failure toast, signature
            // verification, or on 100000 the local update. Any other code shows the generic
            // failure toast with the code appended.
            switch (errorCode) {
                case 99997:
                    ActivityUtils.redirectToLogin(MessageActivity.this);
                    return;
                case 99999:
                    showToastMessage(getText(R.string.alarm_message_del_fail_txt));
                    return;
                case 99991:
                    showToastMessage(getText(R.string.alarm_message_del_fail_network_exception));
                    return;
                case 100000:
                    if (obj instanceof AlarmLogInfoEx) {
                        AlarmLogInfo alarmInfo = (AlarmLogInfoEx) obj;
                        AlarmLogManager manager = alarmLogInfoManager;
                        if (alarmInfo == null) {
                            LogUtil.errorLog("AlarmLogInfoManager", "deleteAlarmLogList, alarmLogInfo is null");
                        } else {
                            String alarmId = alarmInfo.alarmId;
                            if (TextUtils.isEmpty(alarmId)) {
                                // 没有消息ID时按设备、通道、类型和时间匹配
                                int size = manager.alarmLogs.size();
                                // Only the first match is removed from each of the three lists,
                                // and each loop breaks right after the remove, so the shortened
                                // list is not indexed further.
                                for (int i = 0; i < size; i++) {
                                    AlarmLogInfo item = manager.alarmLogs.get(i);
                                    if (item.deviceSerial.equals(alarmInfo.deviceSerial) && item.channelNo == alarmInfo.channelNo && item.alarmType == alarmInfo.alarmType
                                            && item.alarmTime.equals(alarmInfo.alarmTime)) {
                                        manager.alarmLogs.remove(item);
                                        break;
                                    }
                                }
                                int recentSize = manager.recentAlarmLogs.size();
                                for (int i = 0; i < recentSize; i++) {
                                    AlarmLogInfo item = manager.recentAlarmLogs.get(i);
                                    if (item.deviceSerial.equals(alarmInfo.deviceSerial) && item.channelNo == alarmInfo.channelNo && item.alarmType == alarmInfo.alarmType
                                            && item.alarmTime.equals(alarmInfo.alarmTime)) {
                                        manager.recentAlarmLogs.remove(item);
                                        break;
                                    }
                                }
                                int videoSize = manager.videoAlarmLogs.size();
                                for (int i = 0; i < videoSize; i++) {
                                    AlarmLogInfo item = manager.videoAlarmLogs.get(i);
                                    if (item.deviceSerial.equals(alarmInfo.deviceSerial) && item.channelNo == alarmInfo.channelNo && item.alarmType == alarmInfo.alarmType
                                            && item.alarmTime.equals(alarmInfo.alarmTime)) {
                                        manager.videoAlarmLogs.remove(item);
                                        break;
                                    }
                                }
                            } else {
                                // With an id, the manager's removeAlarmLog handles the removal.
                                manager.removeAlarmLog(alarmId);
                            }
                        }
                        // In all mode alarmLogList is manager.alarmLogs and has already lost the
                        // item. The local and push lists are separate and must drop it here.
                        if (listMode != CHECK_MODE_ALL) {
                            alarmLogList.remove(alarmInfo);
                        }
                        // Only an unread alarm counted toward the unread total, so the count drops
                        // once, and only in that case.
                        if (alarmInfo.readStatus == 0) {
                            alarmController.decreaseAlarmCount(MessageActivity.this);
                        }
                    } else if (obj instanceof List) {
                        // Each id is removed through the manager, and the count drops once for
                        // every removed log that was still unread. Worked example: ids a, b and c,
                        // where a is unread, b already read and c not found (null), give one
                        // decrease.
                        for (String next : (List<String>) obj) {
                            AlarmLogInfo removedLog = alarmLogInfoManager.removeAlarmLog(next);
                            if (removedLog != null && removedLog.readStatus == 0) {
                                alarmController.decreaseAlarmCount(MessageActivity.this);
                            }
                        }
                    } else {
                        // A null result means everything was deleted, so the shown list and every
                        // manager list are emptied and the unread count is cleared.
                        alarmLogList.clear();
                        alarmLogInfoManager.clearAlarmLogs();
                        alarmLogInfoManager.clearRecentAlarmLogs();
                        alarmLogInfoManager.clearCachedAlarmLogs();
                        alarmLogInfoManager.clearVideoAlarmLogs();
                        alarmController.clearUnreadCount(MessageActivity.this);
                    }
                    // In all mode an emptied list shows the empty view. After a single or list
                    // delete that emptied it, the first page is also refetched; after clear all
                    // (null result) it is not.
                    if (listMode == CHECK_MODE_ALL && alarmLogList.size() == 0) {
                        showNoMessageLayout(true);
                        if (obj != null) {
                            refreshList();
                        }
                    }
                    // The adapter gets the updated list before the selection texts are recomputed
                    // and the rows redrawn.
                    alarmAdapter.setData(alarmLogList);
                    updateSelectionState(false);
                    alarmAdapter.notifyDataSetChanged();
                    showToastMessage(getText(R.string.alarm_message_del_success_txt));
                    // Inside the tab host, check mode is switched off through the parent rather
                    // than directly.
                    if (getParent() instanceof MessageTabActivity) {
                        ((MessageTabActivity) getParent()).setCheckMode(false);
                        return;
                    }
                    return;
                case 106002:
                    ActivityUtils.openVerifySignature(MessageActivity.this, null);
                    return;
                default:
                    showToastMessage(getText(R.string.alarm_message_del_fail_txt) + " (" + errorCode + ")");
                    return;
            }
        }
    }

    /**
     * Marks alarms read on the server. showLoading false is used by markAlarmRead for its
     * single-alarm marking with no loading dialog.
     */
    final class ReadAlarmTask extends HikAsyncTask<Object, Void, Object> {
        private boolean showLoading;
        private Dialog loadingDialog;
        private int errorCode;

        public ReadAlarmTask(boolean showLoading) {
            // Here too 100000 is the no-error value that onPostExecute checks.
            this.errorCode = 100000;
            this.showLoading = showLoading;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // The dialog exists only when showLoading is true, and onPostExecute dismisses it
            // under the same condition.
            if (showLoading) {
                loadingDialog = new LoadingDialog(MessageActivity.this);
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
        }

        @Override
        public final Object doInBackground(Object... params) {
            try {
                if (params == null || params.length == 0) {
                    messageApi.setAllAlarmRead().executeBody();
                } else if (params[0] instanceof AlarmLogInfoEx) {
                    AlarmLogInfo alarmLogInfo = (AlarmLogInfoEx) params[0];
                    if (TextUtils.isEmpty(alarmLogInfo.alarmId)) {
                        messageApi.setAlarmRead(alarmLogInfo.deviceSerial, alarmLogInfo.channelNo, alarmLogInfo.alarmType, alarmLogInfo.alarmTime).executeBody();
                    } else {
                        messageApi.setAlarmRead(alarmLogInfo.alarmId).executeBody();
                    }
                    // The read flag is set on the passed object right after the request succeeds,
                    // still on the background thread, so the row shows as read after the next
                    // redraw.
                    alarmLogInfo.readStatus = 1;
                    return params[0];
                } else if (params[0] instanceof List) {
                    List ids = (List) params[0];
                    if (ids.size() > 0) {
                        // Worked example: ids a and b go out in one request as "a,b".
                        messageApi.setAlarmRead(TextUtils.join(",", ids)).executeBody();
                    }
                    return params[0];
                }
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object obj) {
            super.onPostExecute(obj);
            if (showLoading) {
                loadingDialog.dismiss();
            }
            switch (errorCode) {
                case 99991:
                    showToastMessage(getText(R.string.alarm_message_check_fail_network_exception));
                    return;
                case 99997:
                    ActivityUtils.redirectToLogin(MessageActivity.this);
                    return;
                case 99999:
                    showToastMessage(getText(R.string.alarm_message_check_fail));
                    return;
                case 100000:
                    // A single alarm reaches this task only when it was unread (markAlarmRead
                    // checks that), so the count drops once and the alarm leaves the recent list.
                    if (obj instanceof AlarmLogInfoEx) {
                        AlarmLogInfoEx alarmLogInfo = (AlarmLogInfoEx) obj;
                        alarmLogInfoManager.recentAlarmLogs.remove(alarmLogInfo);
                        alarmController.decreaseAlarmCount(MessageActivity.this);
                    } else if (obj instanceof List) {
                        // Worked example: for ids a and b, where a is unread and b already read,
                        // both rows end up read but the count drops only once, for a. Ids missing
                        // from alarmLogList are skipped.
                        for (String next : (List<String>) obj) {
                            AlarmLogInfo alarmLogInfo = null;
                            for (int i = 0; i < alarmLogList.size(); i++) {
                                if (alarmLogList.get(i).alarmId.equals(next)) {
                                    if (alarmLogList.get(i).readStatus == 0) {
                                        alarmLogInfo = alarmLogList.get(i);
                                    }
                                    alarmLogList.get(i).readStatus = 1;
                                    break;
                                }
                            }
                            if (alarmLogInfo != null) {
                                alarmLogInfoManager.recentAlarmLogs.remove(alarmLogInfo);
                                alarmController.decreaseAlarmCount(MessageActivity.this);
                            }
                        }
                        showToastMessage(getText(R.string.message_make_read_success));
                        if (getParent() instanceof MessageTabActivity) {
                            ((MessageTabActivity) getParent()).setCheckMode(false);
                        }
                    } else {
                        // A null result means all alarms were read. Every stored log is flagged
                        // read, the recent, cached and video lists and the type 1 logs are
                        // dropped, and the alarm notifications are cancelled.
                        AlarmLogManager manager = alarmLogInfoManager;
                        for (int i = 0; i < manager.alarmLogs.size(); i++) {
                            manager.alarmLogs.get(i).readStatus = 1;
                        }
                        manager.recentAlarmLogs.clear();
                        manager.cachedAlarmLogs.clear();
                        manager.videoAlarmLogs.clear();
                        Utils.cancelAlarmNotifications(MessageActivity.this);
                        alarmLogInfoManager.removeAlarmLogsByType(1);
                        MessageManager controller = alarmController;
                        // Worked example: with a total of 10 and an alarm count of 4, the total
                        // becomes 6 and the alarm count 0. The event is posted sticky, so
                        // subscribers that register later still receive the latest counts.
                        if (controller.unreadCount != null) {
                            // 告警未读数清零，总未读数相应减少
                            controller.unreadCount.setTotalCount(controller.unreadCount.getTotalCount() - controller.unreadCount.getAlarmCount());
                            controller.unreadCount.setAlarmCount(0);
                            UnreadMessageEvent event = new UnreadMessageEvent(controller.unreadCount.getTotalCount(),
                                    controller.unreadCount.getAlarmCount(), controller.unreadCount.getLeaveCount());
                            EventBus.getDefault().postSticky(event);
                            LogUtil.infoLog("MessageCtrl", "checkAllUnReadCameraMessage: " + event.toString());
                        }
                        showToastMessage(getText(R.string.alarm_message_check_success));
                        if (getParent() instanceof MessageTabActivity) {
                            ((MessageTabActivity) getParent()).setCheckMode(false);
                        }
                    }
                    // Rows are redrawn in every success branch so they show the new read state.
                    alarmAdapter.notifyDataSetChanged();
                    return;
                case 106002:
                    ActivityUtils.openVerifySignature(MessageActivity.this, null);
                    return;
                default:
                    showToastMessage(getText(R.string.alarm_message_check_fail) + " (" + errorCode + ")");
                    return;
            }
        }
    }

    /**
     * With fromPull true the fetch task runs directly: a refresh passes an empty end time, and a
     * load-more passes the alarmTime of the last loaded row. Worked example: rows with times T1,
     * T2 and T3 plus a pull-up send T3.
     */
    private void requestAlarms(boolean fromPull, boolean isRefresh) {
        String endTime = "";
        if (fromPull) {
            // A null or empty list also sends an empty end time, so a load-more on an empty list
            // asks for the first page.
            if (isRefresh || alarmLogList == null || alarmLogList.size() <= 0) {
                endTime = "";
            } else {
                endTime = alarmLogList.get(alarmLogList.size() - 1).alarmTime;
            }
            new RefreshAlarmTask(isRefresh).execute(new String[]{endTime});
            return;
        }
        refreshListView.setRefreshing(true);
    }

    /**
     * Puts freshly extracted type 1 alarms for the device channel at the front of the current
     * list, then rebinds and redraws the adapter.
     */
    final void loadLocalAlarms() {
        alarmLogList.addAll(0, alarmLogInfoManager.extractAlarmLogs(this, deviceSerial, channelNo, 1));
        alarmAdapter.setData(alarmLogList);
        alarmAdapter.notifyDataSetChanged();
    }

    /**
     * Only unread alarms (readStatus 0) are sent, with no loading dialog, so opening an alarm that
     * is already read makes no request.
     */
    public final void markAlarmRead(AlarmLogInfoEx alarmLogInfoEx) {
        LogUtil.debugLog("MessageActivity", "alarmInfo" + alarmLogInfoEx);
        if (alarmLogInfoEx.readStatus == 0) {
            new ReadAlarmTask(false).execute(alarmLogInfoEx);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1000 comes only from the single-alarm path in onCreate, so coming back from that
        // image screen closes this activity too.
        if (requestCode == 1000) {
            finish();
        }
    }

    @Override
    public final void setCheckMode(boolean enabled) {
        // Does nothing when the mode is unchanged, so repeated calls do not reset the selection
        // texts.
        if (checkMode != enabled) {
            checkMode = enabled;
            selectAllButton.setVisibility(checkMode ? View.VISIBLE : View.GONE);
            checkModeBottom.setVisibility(checkMode ? View.VISIBLE : View.GONE);
            checkModeBottomDivider.setVisibility(checkMode ? View.VISIBLE : View.GONE);

            if (!Config.HIDE_WISH) {
                HostStateHelper hostState = HostStateHelper.INSTANCE;
                if (HostStateHelper.isWishAvailable() && listMode == CHECK_MODE_ALL && AppConfig.SHOW_WISH.get().booleanValue() && !checkMode) {
                    wishLayout.setVisibility(View.VISIBLE);
                } else {
                    wishLayout.setVisibility(View.GONE);
                }
            } else {
                wishLayout.setVisibility(View.GONE);
            }
            // Entering check mode resets the button texts as if nothing were selected, because
            // passing true ignores the adapter's selection.
            if (checkMode) {
                updateSelectionState(true);
            }
            alarmAdapter.setCheckMode(checkMode);
        }
    }

    private void showNoMessageLayout(boolean show) {
        // Showing the empty view also makes tab 0 of the host not editable; hiding it leaves that
        // state to the callers.
        if (show && (getParent() instanceof MessageTabActivity)) {
            ((MessageTabActivity) getParent()).setTabEditable(0, false);
        }
        noMessageLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Fetches one page of alarms off the main thread; isRefresh separates a first-page reload from
     * a load-more.
     */
    final class RefreshAlarmTask extends HikAsyncTask {
        private boolean isRefresh;
        private int errorCode = 100000;

        public RefreshAlarmTask(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        /**
         * Returns the fetched list, an empty list when the server reports no more data, or null on
         * any other failure, with errorCode recording which case happened.
         */
        private List<AlarmLogInfoEx> fetchAlarms(String... params) {
            if (isRefresh) {
                HikStat.onEvent(HikAction.EM_pullRefresh);
            } else {
                HikStat.onEvent(HikAction.EM_loadMore);
            }
            // Without a network no request is made and errorCode becomes 99991, which
            // onPostExecute turns into the network error message.
            if (ConnectionDetector.isNetworkAvailable(MessageActivity.this)) {
                try {
                    List<AlarmLogInfoEx> alarmLogs = alarmController.getAlarmLogs(params[0]);
                    try {
                        // The unread count is refreshed together with the page; a failure there is
                        // only printed and does not affect the page result.
                        alarmController.fetchUnreadMsgCount(MessageActivity.this);
                    } catch (VideoGoNetSDKException e) {
                        e.printStackTrace();
                    }
                    // 99998 表示没有更多数据
                    if (alarmLogs.size() == 0) {
                        errorCode = 99998;
                    }
                    return alarmLogs;
                } catch (VideoGoNetSDKException e) {
                    errorCode = e.getErrorCode();
                    // This code arriving as an exception is handled like an empty page: the unread
                    // count is still refreshed and an empty list is returned, so on a refresh
                    // onPostExecute clears the list and shows the empty state.
                    if (errorCode == 99998) {
                        try {
                            alarmController.fetchUnreadMsgCount(MessageActivity.this);
                        } catch (VideoGoNetSDKException countError) {
                            countError.printStackTrace();
                        }
                        return new ArrayList<>();
                    }
                    return null;
                }
            }
            errorCode = 99991;
            return null;
        }

        @Override
        public final void onPostExecute(Object result) {
            List list = (List) result;
            super.onPostExecute(list);
            // The pull indicator is stopped first, whatever the result.
            refreshListView.onRefreshComplete();
            int code;
            // A successful or empty first-page reload stamps the header time, re-enables loading
            // at the bottom, and removes the no-more footer. It also clears the manager's logs
            // before the new page is inserted below, so a refresh replaces the list instead of
            // appending to it.
            if (isRefresh) {
                code = errorCode;
                if (code == 100000 || code == 99998) {
                    CharSequence format = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
                    for (PullToRefreshLayout layout : refreshListView.getLoadingLayoutProxyInternal().loadingLayouts) {
                        ((PullToRefreshHeader) layout).setLastRefreshTime(":" + format);
                    }
                    refreshListView.setFooterRefreshEnabled(true);
                    refreshListView.getRefreshableView().removeFooterView(noMoreFooter);
                    alarmLogInfoManager.clearAlarmLogs();
                }
            }
            // A null list (a failure) leaves the data and lastRefreshTime untouched, while an
            // empty list from the no-more case still rebinds the adapter.
            if (list != null) {
                alarmLogInfoManager.insertAlarmLogs(list);
                alarmAdapter.setData(alarmLogList);
                updateSelectionState(false);
                alarmAdapter.notifyDataSetChanged();
                lastRefreshTime = System.currentTimeMillis();
            }
            // Any rows present hide the empty view and make tab 0 editable again.
            if (alarmLogList.size() > 0) {
                showNoMessageLayout(false);
                if (getParent() instanceof MessageTabActivity) {
                    ((MessageTabActivity) getParent()).setTabEditable(0, true);
                }
            }
            code = errorCode;
            // 100000 needs no message; every other code picks an error display, a login redirect,
            // signature verification or the no-more state.
            if (code != 100000) {
                switch (code) {
                    case 99991:
                        showRefreshError(getText(R.string.message_refresh_fail_network_exception));
                        return;
                    case 99997:
                        ActivityUtils.redirectToLogin(MessageActivity.this);
                        return;
                    // Worked example: a refresh that returns nothing leaves the list empty and
                    // shows the empty view. A pull-up that returns nothing on a list of 20 rows
                    // disables further bottom loading and adds the no-more footer.
                    case 99998:
                        if (alarmLogList.size() == 0) {
                            showNoMessageLayout(true);
                            refreshLayout.setVisibility(View.GONE);
                            refreshListView.getRefreshableView().removeFooterView(noMoreFooter);
                            return;
                        }
                        refreshLayout.setVisibility(View.GONE);
                        refreshListView.setFooterRefreshEnabled(false);
                        refreshListView.getRefreshableView().addFooterView(noMoreFooter);
                        return;
                    case 99999:
                        showRefreshError(getText(R.string.message_refresh_fail_server_exception));
                        return;
                    case 106002:
                        ActivityUtils.openVerifySignature(MessageActivity.this, null);
                        return;
                    default:
                        showRefreshError(getText(R.string.get_message_fail_service_exception) + " (" + code + ")");
                        return;
                }
            }
        }

        /**
         * A failed first-page reload on an empty list shows the inline retry panel; every other
         * failure, including a failed load-more, becomes a toast.
         */
        private void showRefreshError(CharSequence charSequence) {
            if (isRefresh && alarmLogList.size() == 0) {
                refreshTip.setText(charSequence);
                refreshLayout.setVisibility(View.VISIBLE);
                return;
            }
            showToastMessage(charSequence);
        }

        @Override
        public final Object doInBackground(Object[] params) {
            // Receives the String array built by requestAlarms; params[0] is the end time.
            return fetchAlarms((String[]) params);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // There is nothing to act on when the list is empty or the long-pressed position holds no
        // alarm.
        if (alarmAdapter == null || alarmAdapter.getCount() == 0) {
            return true;
        }
        AlarmLogInfoEx alarmLog = (AlarmLogInfoEx) alarmAdapter.getItem(selectedPosition);
        if (alarmLog == null) {
            return true;
        }
        // Menu item 3 turns on check mode through the host, and item 2 asks to delete the
        // long-pressed alarm stored by onItemLongClick.
        switch (item.getItemId()) {
            case 3:
                if (getParent() instanceof MessageTabActivity) {
                    ((MessageTabActivity) getParent()).setCheckMode(true);
                    break;
                }
                break;
            case 2:
                HikStat.onEvent(HikAction.EM_delete);
                confirmDelete(alarmLog);
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // In push mode, leaving first calls ActivityUtils.redirectToLogin and then runs the normal
        // back handling.
        if (listMode == 3) {
            ActivityUtils.redirectToLogin(this);
        }
        super.onBackPressed();
    }

    /**
     * Recomputes the select-all, delete and read button texts from the adapter's selection, with
     * true treating the selection as empty; does nothing outside check mode.
     */
    final void updateSelectionState(boolean clearSelection) {
        if (checkMode) {
            List arrayList = new ArrayList();
            boolean isAllSelected = false;
            if (!clearSelection) {
                arrayList.addAll(alarmAdapter.getSelectedIds());
                isAllSelected = alarmAdapter.isAllSelected();
            }
            // The tag stored here is what the select_all click case reads back.
            selectAllButton.setTag(Boolean.valueOf(isAllSelected));
            selectAllButton.setText(isAllSelected ? R.string.cancel_all : R.string.select_all);

            // Worked example: with 3 ids selected, the delete button shows the delete string
            // followed by (3) and the read button shows make read. With none selected, they show
            // clear all and make all read, matching the click cases that act on everything.
            if (arrayList.size() == 0) {
                delTextButton.setText(R.string.clear_all);
                readTextButton.setText(R.string.make_all_read);
                return;
            }
            delTextButton.setText(getString(R.string.delete) + "(" + arrayList.size() + ")");
            readTextButton.setText(R.string.make_read);
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(PyroMsgEvent obj) {
        // A non-empty readAlarmTime marks the first alarm with exactly that time as read;
        // otherwise the event's deleteItem goes to the delete confirmation.
        if (!TextUtils.isEmpty(obj.readAlarmTime)) {
            AlarmLogInfoEx alarmLogInfoEx = null;
            String str = obj.readAlarmTime;
            for (int i = 0; i < alarmLogList.size(); i++) {
                if (alarmLogList.get(i).alarmTime.equals(str)) {
                    alarmLogInfoEx = alarmLogList.get(i);
                    break;
                }
            }
            if (alarmLogInfoEx != null) {
                markAlarmRead(alarmLogInfoEx);
            }
            return;
        }
        confirmDelete(obj.deleteItem);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(ClearMessageActivityListEvent clearMessageActivityListEvent) {
        // The adapter is emptied at once, and the real reload is left to the next onResume through
        // needReload.
        if (alarmAdapter != null) {
            alarmAdapter.setData(new ArrayList());
        }
        needReload = true;
    }

}
