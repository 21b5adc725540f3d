/*
 * Shows Pyro alarm messages in one of three modes picked in onCreate from the launching intent.
 * Mode 1 loads every stored message from PyroDbManager, mode 2 shows alarm logs for one device and
 * channel, and mode 3 shows cached alarm logs after a notification tap. Every mode fills the
 * shared `messages` list that the LeaveMessageAdapter displays; clicks, broadcasts, EventBus
 * events and database reloads then change that list in place and notify the adapter. The parent
 * MessageTabActivity switches check mode through setCheckMode, and updateCheckModeButtons keeps
 * the select-all box and the delete and read buttons in step with the adapter's selection. Reads
 * and deletes write to the database, then refresh the main tab badge or broadcast an unread-count
 * change.
 */
package com.hikvision.hikconnect.message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ezviz.ezvizlog.EzvizLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.widget.PullToRefreshHeader;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.UnreadTabMessageEvent;
import com.videogo.leavemessage.LeaveMessageItem;
import com.videogo.main.RootActivity;
import com.videogo.pyronix.PyroDbManager;
import com.videogo.pyronix.PyroDbManager.ToNullFunc;
import com.videogo.pyronix.PyroDbManager.MarkAllReadAction;
import com.videogo.pyronix.bean.PyroMsgInfo;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.Utils;
import com.videogo.widget.PullToRefreshFooter;
import com.videogo.widget.PinnedSectionListView;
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
import unnamed.AlarmLogManager;
import unnamed.AppConfig;
import unnamed.AppUserActionEvent;
import unnamed.CheckModeController;
import unnamed.DeviceManager;
import unnamed.LeaveMessageAdapter;
import unnamed.MessageManager;
import rx.Observable;
import unnamed.PullToRefreshLayout;
import unnamed.PyroMsgDbHelper;
import unnamed.PyroMsgEvent;
import org.greenrobot.eventbus.Subscribe;
import rx.Subscriber;

/**
 * Implements CheckModeController so the hosting MessageTabActivity can turn multi-select mode on
 * and off through setCheckMode.
 */
public class PyroMessageListActivity extends RootActivity implements CheckModeController {

    /**
     * Starts false and changes only through setCheckMode, which ignores calls that would not
     * change it.
     */
    private boolean checkMode; // uninitialized

    private TitleBar titleBar;

    private PullToRefreshPinnedSectionListView messageList;

    private ViewGroup noMessageLayout;

    private ViewGroup refreshLayout;
    private ViewGroup refreshButton;
    private TextView refreshTip;

    private View noMoreFooter;

    private ViewGroup checkModeTop;
    private View checkModeTopDivider;
    CheckBox checkAll;

    private ViewGroup checkModeBottom;
    private View checkModeBottomDivider;
    private Button delButton;
    private Button readButton;

    private RelativeLayout wishLayout;

    /**
     * Shown by the list; built over `messages`, and after each bulk change the code passes the
     * same list back through setData.
     */
    LeaveMessageAdapter adapter;
    List<LeaveMessageItem> leaveMessages;

    private AlarmLogManager alarmLogManager;

    PyroDbManager dbManager;

    /**
     * The one list every mode fills; markRead, confirmDelete, prependAlarmLogs and reloadFromDb
     * all change it in place rather than replacing it.
     */
    ArrayList<PyroMsgInfo> messages;

    /**
     * Recorded on long click so onContextItemSelected knows which row the context menu applies to.
     */
    int selectedPosition; // uninitialized

    /**
     * Set only by reloadFromDb; because it starts at zero, the first onResume in list mode always
     * sees an interval above five minutes and reloads.
     */
    private long lastRefreshTime; // uninitialized

    private BroadcastReceiver receiver; // uninitialized

    private String deviceSerial;
    private int channelNo;

    /**
     * 1 is the full database list, 2 is one device's alarm logs, 3 is opened from a Pyro
     * notification; assigned once in onCreate.
     */
    int mode = 1; // list mode
    /**
     * Set when a PYRO_MESSAGE_DISPLAY broadcast carries a message, so the next onResume reloads
     * list mode even inside the five-minute window.
     */
    boolean needRefresh = false;

    /**
     * Used after every read to refresh the unread badge on the main tab.
     */
    MessageManager messageReadManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_message_page);

        EventBus.getDefault().register(this);

        this.titleBar = (TitleBar) this.findViewById(R.id.titlebar);
        this.messageList = (PullToRefreshPinnedSectionListView) this.findViewById(R.id.message_list);
        this.noMessageLayout = (ViewGroup) this.findViewById(R.id.no_message_layout);
        this.refreshLayout = (ViewGroup) this.findViewById(R.id.refresh_layout);
        this.refreshButton = (ViewGroup) this.findViewById(R.id.refresh_button);
        this.refreshTip = (TextView) this.findViewById(R.id.refresh_tip);
        this.checkModeTop = (ViewGroup) this.findViewById(R.id.check_mode_top);
        this.checkModeTopDivider = this.findViewById(R.id.check_mode_top_divider);
        this.checkAll = (CheckBox) this.findViewById(R.id.check_all);
        this.checkModeBottom = (ViewGroup) this.findViewById(R.id.check_mode_bottom);
        this.checkModeBottomDivider = this.findViewById(R.id.check_mode_bottom_divider);
        this.delButton = (Button) this.findViewById(R.id.del_button);
        this.readButton = (Button) this.findViewById(R.id.read_button);
        this.wishLayout = (RelativeLayout) this.findViewById(R.id.wish_layout);

        // The wish banner appears only in list mode (neither extra present), with config type 1
        // and the feature enabled; checkMode is still false at this point.
        if((AppConfig.WISH_LAYOUT_TYPE.get() == 1)
                && !this.getIntent().hasExtra("deviceSerial") && !this.getIntent().hasExtra("NOTIFICATION_PYRO")
                && AppConfig.WISH_LAYOUT_ENABLED.get()
                && !this.checkMode) {
            this.wishLayout.setVisibility(View.VISIBLE);
        } else {
            this.wishLayout.setVisibility(View.GONE);
        }

        this.alarmLogManager = AlarmLogManager.getInstance();
        this.dbManager = PyroDbManager.getInstance();

        this.messageReadManager = MessageManager.getInstance();

        // The deviceSerial extra is checked first, so if both extras are present the activity runs
        // in device mode.
        if(this.getIntent().hasExtra("deviceSerial")) {
            this.deviceSerial = this.getIntent().getStringExtra("deviceSerial");
            // A missing channel extra falls back to channel 0.
            this.channelNo = this.getIntent().getIntExtra("channelno", 0);

            this.mode = 2;

            // Each device-channel alarm log is converted into a PyroMsgInfo so all modes share one
            // item type; prependAlarmLogs makes the same extract call later.
            List<AlarmLogInfoEx> logs = alarmLogManager.extractAlarmLogs(this, this.deviceSerial, this.channelNo, 2);
            int l = logs.size();
            this.messages = new ArrayList<PyroMsgInfo>();
            for(int i = 0; i < logs.size(); i++) {
                AlarmLogInfoEx alarmLog = logs.get(i);
                PyroMsgInfo msgInfo = new PyroMsgInfo();
                msgInfo.fromAlarmLog(alarmLog);
                this.messages.add(msgInfo);
            }
        } else if(this.getIntent().hasExtra("NOTIFICATION_PYRO")) {
            String pyro = this.getIntent().getStringExtra("NOTIFICATION_PYRO");

            this.mode = 3;

            // The notification payload is comma-separated with the serial in the third field and
            // the channel in the fourth; for example "x,y,ABC123,3" gives serial ABC123 and
            // channel 3, while a payload with three or fewer fields leaves deviceSerial null and
            // channel 0.
            String[] parts = pyro.split(",");
            if(parts.length > 3) {
                this.deviceSerial = parts[2];

                // split never yields null elements, so only an empty or non-numeric fourth field
                // keeps the channel at 0.
                if(parts[3] != null && !parts[3].isEmpty()) {
                    try {
                        this.channelNo = Integer.parseInt(parts[3]);
                    }
                    catch(NumberFormatException e) {
                        // channel stays 0
                    }
                }
            }

            // Takes the cached alarm logs of type 5 and then clears the cache, so each cached
            // batch is shown by only one opening of this screen.
            List<AlarmLogInfoEx> logs = this.alarmLogManager.getCachedAlarmLogsByType(5);
            this.messages = new ArrayList<PyroMsgInfo>();
            for(int i = 0; i < logs.size(); i++) {
                AlarmLogInfoEx alarmLog = logs.get(i);
                PyroMsgInfo msgInfo = new PyroMsgInfo();
                msgInfo.fromAlarmLog(alarmLog);
                this.messages.add(msgInfo);
            }

            this.alarmLogManager.clearCachedAlarmLogs();
        } else {
            // List mode starts with an empty list and fills it asynchronously; the loading
            // indicator stays up until onNext or onError dismisses it.
            this.messages = new ArrayList<PyroMsgInfo>();

            this.showLoadingIndefinite();

            Observable<List<PyroMsgInfo>> observable = this.dbManager.loadMessages(this).compose(Utils.applySchedulers());

            observable.subscribe(new Subscriber<List<PyroMsgInfo>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    PyroMessageListActivity.this.dismissLoading();
                }

                @Override
                public void onNext(List<PyroMsgInfo> pyroMsgInfos) {
                    PyroMessageListActivity.this.messages.clear();
                    PyroMessageListActivity.this.messages.addAll(pyroMsgInfos);

                    // If the load delivers before onCreate builds its adapter below, an adapter is
                    // created here; the assignment further down then replaces it, still over the
                    // same messages list.
                    if(PyroMessageListActivity.this.adapter != null) {
                        PyroMessageListActivity.this.adapter.notifyDataSetChanged();
                    }
                    else {
                        PyroMessageListActivity.this.adapter = new LeaveMessageAdapter(
                            PyroMessageListActivity.this,
                            PyroMessageListActivity.this.messages);

                        PyroMessageListActivity.this.adapter.filteredMode =
                            (PyroMessageListActivity.this.mode != 1);
                    }

                    PyroMessageListActivity.this.dismissLoading();
                }
            });
        }

        // filteredMode is true in device and notification modes and false only for the full list.
        this.adapter = new LeaveMessageAdapter(this, this.messages);
        this.adapter.filteredMode = (this.mode != 1);

        // List mode hides the title bar; the other modes show a back button and a title, either
        // the alarm title or the device name, falling back to the raw serial when DeviceManager
        // does not know the device.
        if(this.mode == 1) {
            this.titleBar.setVisibility(View.GONE);
        } else {
            String serial = "";
            if(this.mode == 3) {
                this.titleBar.setTitle(R.string.push_out_event_alarm_title);
            } else {
                DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(this.deviceSerial);
                serial = deviceInfoEx == null ? this.deviceSerial : deviceInfoEx.getDeviceName();
                this.titleBar.setTitle(serial);
            }

            this.titleBar.setVisibility(View.VISIBLE);
            this.titleBar.setOnLeftClickListener(new TitleBar.TitleBarLeft() {
                @Override
                public void onClickLeft() {
                    PyroMessageListActivity.this.finish();
                }
            });
        }

        // Only list mode gets pull-to-refresh at both ends, with a standard header and a footer in
        // the empty no-more style.
        if(this.mode == 1) {
            this.noMoreFooter = getLayoutInflater().inflate(R.layout.no_more_footer, null);
            TextView textView = (TextView) this.noMoreFooter.findViewById(R.id.no_more_hint);
            textView.setText(R.string.no_more_leave_tip);
            this.messageList.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
                @Override
                public PullToRefreshLayout create(Context context, boolean isHeader) {
                    if(isHeader) {
                        return new PullToRefreshHeader(context);
                    } else {
                        return new PullToRefreshFooter(context, PullToRefreshFooter.Style.EMPTY_NO_MORE);
                    }
                }
            });

            this.messageList.setMode(IPullToRefresh.Mode.BOTH);
            this.messageList.setOnRefreshListener(new IPullToRefresh.OnRefreshListener<PinnedSectionListView>() {
                @Override
                public void onRefresh(boolean isHeader) {
                    // Pulling either the header or the footer reloads the whole list from the
                    // database.
                    PyroMessageListActivity.this.refreshMessages(true);
                }
            });
            // ListView sets up footer support only if a footer exists when setAdapter runs, so
            // adding the no-more footer just for that call lets later footer changes, such as the
            // removal in reloadFromDb, work.
            this.messageList.getRefreshableView().addFooterView(this.noMoreFooter);
            this.messageList.setAdapter(this.adapter);
            this.messageList.getRefreshableView().removeFooterView(this.noMoreFooter);
        } else {
            this.messageList.setAdapter(this.adapter);
        }

        // One listener serves six views and dispatches on the clicked view's id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch(v.getId()) {
                    // Tapping the top bar flips the checkbox and then runs the same code as a
                    // direct checkbox click, so both paths apply the new state.
                    case R.id.check_mode_top:
                        PyroMessageListActivity.this.checkAll.toggle();
                        // falls through to apply the new check state
                    case R.id.check_all:
                        // The statistics event fires only when the box becomes checked, not when
                        // it is cleared.
                        if(PyroMessageListActivity.this.checkAll.isChecked()) {
                            HikStat.onEvent(HikAction.ACTION_MESSAGE_ALL_SELECT);
                        }
                        if(PyroMessageListActivity.this.checkAll.isChecked()) {
                            PyroMessageListActivity.this.adapter.selectAll();
                        } else {
                            PyroMessageListActivity.this.adapter.unselectAll();
                        }
                        // Passing false makes updateCheckModeButtons ask the adapter for the new
                        // selection and relabel the delete button.
                        PyroMessageListActivity.this.updateCheckModeButtons(false);
                        break;
                    case R.id.del_button:
                        HikStat.onEvent(HikAction.ACTION_MESSAGE_BATCH_delete);
                        PyroMessageListActivity.this.confirmDelete(PyroMessageListActivity.this.adapter.getSelectedIds());
                        break;
                    case R.id.read_button:
                        HikStat.onEvent(HikAction.EM_msgReadAll);

                        // Read-all covers every stored message, not just the selection;
                        // updateCheckModeButtons enables this button only while nothing is
                        // selected.
                        PyroMessageListActivity.this.showLoadingIndefinite();

                        PyroDbManager dbManager = PyroMessageListActivity.this.dbManager;
                        Observable<Boolean> markAllAsRead = dbManager
                            .loadMessages(PyroMessageListActivity.this)
                            .doOnNext(new MarkAllReadAction(dbManager, PyroMessageListActivity.this))
                            .map(new ToNullFunc(dbManager))
                            .compose(Utils.applySchedulers());
                        markAllAsRead.subscribe(new Subscriber<Object>() {
                            @Override
                            public void onCompleted() {
                                PyroMessageListActivity.this.dismissLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                PyroMessageListActivity.this.dismissLoading();
                            }

                            @Override
                            public void onNext(Object o) {
                                // On success the list reloads from the database, the badge and
                                // toast update, the parent leaves check mode and other screens are
                                // told the unread count changed; the loading dialog closes in
                                // onCompleted or onError.
                                PyroMessageListActivity.this.reloadFromDb();

                                PyroMessageListActivity.this.messageReadManager.updateMainTab(PyroMessageListActivity.this);
                                PyroMessageListActivity.this.showToastMessage(PyroMessageListActivity.this.getText(R.string.alarm_message_check_success));

                                if(PyroMessageListActivity.this.getParent() instanceof MessageTabActivity) {
                                    ((MessageTabActivity) PyroMessageListActivity.this.getParent()).setCheckMode(false);
                                }

                                Intent intent = new Intent("com.vedeogo.action.MESSAGE_UNREAD_COUNT_CHANGE_ACTION");
                                PyroMessageListActivity.this.sendBroadcast(intent);
                            }
                        });
                        break;
                    // The refresh button and the empty-view tap both go through reload, which
                    // starts the pull indicator and lets the refresh listener do the load.
                    case R.id.refresh_button:
                        HikStat.onEvent(HikAction.EM_failRefresh);
                        PyroMessageListActivity.this.reload();
                        break;
                    case R.id.no_message_layout:
                        PyroMessageListActivity.this.reload();
                        break;
                }
            }
        };

        this.refreshButton.setOnClickListener(onClickListener);
        this.noMessageLayout.setOnClickListener(onClickListener);
        this.checkModeTop.setOnClickListener(onClickListener);
        this.checkAll.setOnClickListener(onClickListener);
        this.delButton.setOnClickListener(onClickListener);
        this.readButton.setOnClickListener(onClickListener);

        // Long click only records the position for the context menu; a plain click opens the
        // detail screen and selection changes recount the check-mode buttons.
        this.adapter.listener = new LeaveMessageAdapter.AdapterListener() {
            @Override
            public void onItemLongClick(final int position) {
                PyroMessageListActivity.this.selectedPosition = position;
            }

            @Override
            public void onItemClick(
                final BaseAdapter fromAdapter,
                int index)
            {
                EzvizLog.log(new AppUserActionEvent(150009, "pyronix"));

                PyroMsgInfo pyroMsgInfo = (PyroMsgInfo) fromAdapter.getItem(index);

                // The message is marked read both in the database and in the in-memory list, so
                // the row updates without a full reload.
                PyroMessageListActivity.this.dbManager.markAsRead(pyroMsgInfo, PyroMessageListActivity.this);
                PyroMessageListActivity.this.markRead(pyroMsgInfo.messageId);

                PyroMessageListActivity.this.messageReadManager.updateMainTab(PyroMessageListActivity.this);

                AlarmLogInfoEx alarmLog = pyroMsgInfo.toAlarmLog();

                // The detail screen receives the clicked log, this screen's mode, a flag marking
                // it as a Pyro message, and the whole current list converted to alarm logs.
                Intent intent = new Intent(PyroMessageListActivity.this, MessageImageActivity.class);
                intent.putExtra("com.videogo.EXTRA_ALARM_INFO", alarmLog);
                intent.putExtra("com.videogo.EXTRA_FLAG", PyroMessageListActivity.this.mode);

                intent.putExtra("com.videogo.pyro_message", true);

                ArrayList<AlarmLogInfoEx> logInfos = new ArrayList<AlarmLogInfoEx>();
                for(int i = 0; i < PyroMessageListActivity.this.messages.size(); i++) {
                    logInfos.add(PyroMessageListActivity.this.messages.get(i).toAlarmLog());
                }

                ArrayList<AlarmLogInfoEx> logInfos2 = new ArrayList<AlarmLogInfoEx>();
                logInfos2.addAll(logInfos);
                intent.putParcelableArrayListExtra("com.videogo.EXTRA_ALARM_LIST", logInfos2);

                PyroMessageListActivity.this.startActivity(intent);
            }

            @Override
            public void onSelectionChanged() {
                PyroMessageListActivity.this.updateCheckModeButtons(false);
            }
        };

        // Handles four actions: new leave messages prepend alarm logs in device mode only, delete
        // and read update the shown rows, and a Pyro display with a message flags the list for
        // reload on the next onResume.
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if(action.equals("com.vedeogo.action.LEAVE_MESSAGE_DISPLAY_ACTION")) {
                    if(PyroMessageListActivity.this.mode == 2) {
                        PyroMessageListActivity.this.prependAlarmLogs();
                    }
                } else if(action.equals("com.vedeogo.action.LEAVE_MESSAGE_DELETE_ACTION")) {
                    String messageId = intent.getStringExtra("messageId");

                    if(messageId != null && PyroMessageListActivity.this.adapter != null
                            && PyroMessageListActivity.this.leaveMessages != null) {
                        for(int i = 0; i < PyroMessageListActivity.this.leaveMessages.size(); i++) {
                            if(TextUtils.equals(messageId, PyroMessageListActivity.this.leaveMessages.get(i).getMessageId())) {
                                PyroMessageListActivity.this.leaveMessages.remove(i);
                                break;
                            }
                        }

                        PyroMessageListActivity.this.adapter.notifyDataSetChanged();
                    }
                } else if(action.equals("com.vedeogo.action.LEAVE_MESSAGE_READ_ACTION")) {
                    String messageId = intent.getStringExtra("messageId");

                    if(messageId != null && PyroMessageListActivity.this.adapter != null) {
                        PyroMessageListActivity.this.markRead(messageId);
                    }
                } else if(action.equals("com.vedeogo.action.PYRO_MESSAGE_DISPLAY_ACTION")) {
                    PyroMsgInfo msg = intent.getParcelableExtra("com.videogo.EXTRA_PYRO_MSG");

                    if(msg != null) {
                        PyroMessageListActivity.this.needRefresh = true;
                    }
                }
            }
        };

        // Registered here and unregistered in onDestroy, so the receiver lives for the whole
        // lifetime of the activity.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.vedeogo.action.LEAVE_MESSAGE_DISPLAY_ACTION");
        intentFilter.addAction("com.vedeogo.action.LEAVE_MESSAGE_DELETE_ACTION");
        intentFilter.addAction("com.vedeogo.action.LEAVE_MESSAGE_READ_ACTION");
        intentFilter.addAction("com.vedeogo.action.PYRO_MESSAGE_DISPLAY_ACTION");
        this.registerReceiver(this.receiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // When rows exist, the empty view and the refresh error layout are hidden and the parent
        // tab is told that tab 1 has messages.
        if(this.adapter.getCount() > 0) {
            this.setNoMessageVisible(false);

            if(this.getParent() instanceof MessageTabActivity) {
                ((MessageTabActivity) this.getParent()).setTabHasMessages(1, true);
            }

            this.refreshLayout.setVisibility(View.GONE);
        }

        // Device mode pulls in any alarm logs that arrived while the screen was in the background
        // on every resume.
        if(this.mode == 2) {
            this.prependAlarmLogs();
        }

        long interval = System.currentTimeMillis() - this.lastRefreshTime;

        // List mode reloads when at least 300000 ms (five minutes) have passed since the last
        // database load or a reload was flagged; for example, a load 200000 ms ago with no flag
        // leaves the list as it is.
        if(this.mode == 1 && (interval >= 1000 * 60 * 5 || this.needRefresh)) {
            this.needRefresh = false;
            this.reload();
        }

        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registrations in onCreate; the receiver and the EventBus subscription are
        // both released here.
        this.unregisterReceiver(this.receiver);

        EventBus.getDefault().unregister(this);
    }

    /**
     * Finds the first entry with a matching id, sets isRead to 1 and stops; the adapter is
     * notified even when no entry matches.
     */
    private void markRead(String messageId) {
        for(int i = 0; i < this.messages.size(); i++) {
            PyroMsgInfo entry = this.messages.get(i);

            if(TextUtils.equals(messageId, entry.messageId)) {
                entry.isRead = 1;
                break;
            }
        }

        this.adapter.notifyDataSetChanged();
    }

    private void confirmDelete(final List<String> messageIds) {
        // When embedded in a tab host the dialog is built on the parent activity, otherwise on
        // this one.
        Activity activity = this.getParent() == null ? this : this.getParent();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder
            .setMessage(R.string.delete_confirm)
            .setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            })
            .setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens a new helper on PyroMsg.DB, deletes each id with a bound argument,
                    // then closes the database before updating the in-memory list.
                    PyroDbManager dbManager = PyroMessageListActivity.this.dbManager;
                    List<String> messageIds2 = messageIds;
                    dbManager.dbHelper = new PyroMsgDbHelper(PyroMessageListActivity.this, "PyroMsg.DB");
                    dbManager.database = PyroMessageListActivity.this.dbManager.dbHelper.getWritableDatabase();
                    for(int i = 0; i < messageIds2.size(); i++) {
                        String messageId = messageIds2.get(i);
                        SQLiteDatabase database = dbManager.database;
                        database.execSQL("delete from pyromsg where messageId = ?", new String[] { messageId });
                    }
                    dbManager.database.close();

                    // Walking backwards keeps removals from shifting entries not yet checked;
                    // removing forward at index 1 would move the entry at 2 down to 1 and skip it.
                    for(int i = PyroMessageListActivity.this.messages.size() - 1; i >= 0; i--) {
                        if(messageIds2.contains(PyroMessageListActivity.this.messages.get(i).messageId)) {
                            PyroMessageListActivity.this.messages.remove(i);
                        }
                    }
                    PyroMessageListActivity.this.adapter.setData(PyroMessageListActivity.this.messages);

                    // Recounts the now-smaller selection so the delete button label and enabled
                    // state stay correct.
                    PyroMessageListActivity.this.updateCheckModeButtons(false);

                    // In list mode, deleting the last row shows the empty view and starts a
                    // reload.
                    if(PyroMessageListActivity.this.mode == 1) {
                        if(PyroMessageListActivity.this.messages.size() == 0) {
                            PyroMessageListActivity.this.setNoMessageVisible(true);
                            PyroMessageListActivity.this.reload();
                        }
                    }

                    // Leaves check mode in the parent and tells other screens the unread count may
                    // have changed.
                    if(PyroMessageListActivity.this.getParent() instanceof MessageTabActivity) {
                        ((MessageTabActivity) PyroMessageListActivity.this.getParent()).setCheckMode(false);
                    }

                    Intent intent = new Intent("com.vedeogo.action.MESSAGE_UNREAD_COUNT_CHANGE_ACTION");
                    PyroMessageListActivity.this.sendBroadcast(intent);

                    // In list mode the visible list is refreshed from the database after the rows are deleted.
                    if(PyroMessageListActivity.this.mode == 1) {
                        PyroMessageListActivity.this.reloadFromDb();
                    }

                    PyroMessageListActivity.this.showToastMessage(
                        PyroMessageListActivity.this.getText(R.string.alarm_message_del_success_txt));
                }
            })
            .show();
    }

    /**
     * Clears the empty and error views, then sets the list refreshing; the refresh listener
     * performs the actual load.
     */
    final void reload() {
        this.setNoMessageVisible(false);
        this.refreshLayout.setVisibility(View.GONE);

        this.refreshMessages(false);
    }

    // Showing the refresh indicator triggers the refresh listener, which then loads the data
    private void refreshMessages(boolean loadNow) {
        // The refresh listener passes true and loads directly; reload passes false so the
        // indicator appears and the listener then calls back with true.
        if(loadNow) {
            this.reloadFromDb();
        } else {
            this.messageList.setRefreshing(true);
        }
    }

    /**
     * Each new log is inserted at index 0, so a batch comes out reversed at the front; existing
     * [X] plus logs [A, B] becomes [B, A, X].
     */
    final void prependAlarmLogs() {
        List<AlarmLogInfoEx> logs = this.alarmLogManager.extractAlarmLogs(this, this.deviceSerial, this.channelNo, 2);
        // Guards the case where messages has not been created yet, so the insert always has a list
        // to work on.
        if(this.messages == null) {
            this.messages = new ArrayList<PyroMsgInfo>();
        }

        for(int i = 0; i < logs.size(); i++) {
            AlarmLogInfoEx alarmLog = logs.get(i);
            PyroMsgInfo msgInfo = new PyroMsgInfo();
            msgInfo.fromAlarmLog(alarmLog);
            this.messages.add(0, msgInfo);
        }

        this.adapter.setData(this.messages);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void setCheckMode(boolean checkMode) {
        // Nothing happens unless the mode actually changes, which keeps repeated calls from the
        // parent from resetting the selection state.
        if(this.checkMode != checkMode) {
            this.checkMode = checkMode;

            this.checkModeTop.setVisibility(this.checkMode ? View.VISIBLE : View.GONE);
            this.checkModeTopDivider.setVisibility(this.checkMode ? View.VISIBLE : View.GONE);

            this.checkModeBottom.setVisibility(this.checkMode ? View.VISIBLE : View.GONE);
            this.checkModeBottomDivider.setVisibility(this.checkMode ? View.VISIBLE : View.GONE);

            // The wish banner is toggled opposite to check mode only when the feature is enabled;
            // otherwise its visibility from onCreate is kept.
            if(AppConfig.WISH_LAYOUT_ENABLED.get()) {
                this.wishLayout.setVisibility(this.checkMode ? View.GONE : View.VISIBLE);
            }

            if(this.checkMode) {
                // Entering check mode resets the buttons as if nothing were selected, before the
                // adapter itself switches modes.
                this.updateCheckModeButtons(true);
            }

            this.adapter.setCheckMode(this.checkMode);
        }
    }

    private void setNoMessageVisible(boolean visible) {
        // Only showing the empty view tells the parent that tab 1 has no messages; hiding it
        // leaves the tab flag to onResume.
        if(visible) {
            if(this.getParent() instanceof MessageTabActivity) {
                ((MessageTabActivity) this.getParent()).setTabHasMessages(1, false);
            }
        }

        this.noMessageLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing outside check mode; with isEmpty true it treats the selection as empty without
     * asking the adapter.
     */
    final void updateCheckModeButtons(boolean isEmpty) {
        if(this.checkMode) {
            List<String> selectedItems = new ArrayList<String>();

            boolean isAllSelected = false;
            if(!isEmpty) {
                selectedItems.addAll(this.adapter.getSelectedIds());
                isAllSelected = this.adapter.isAllSelected();
            }

            this.checkAll.setChecked(isAllSelected);

            // With no selection, delete is disabled and read-all is enabled; with a selection of
            // 3, delete shows its text followed by a full-width （3） and read-all is disabled.
            if(selectedItems.size() == 0) {
                this.delButton.setText(R.string.delete);
                this.delButton.setEnabled(false);

                this.readButton.setEnabled(true);
            } else {
                this.delButton.setText(this.getString(R.string.delete) + "（" + selectedItems.size() + "）");
                this.delButton.setEnabled(true);

                this.readButton.setEnabled(false);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Acts on the row from the last long click, wrapped as a one-element id list so it can
        // share confirmDelete with batch deletion.
        PyroMsgInfo entry = (PyroMsgInfo) this.adapter.getItem(this.selectedPosition);
        List<String> selectedItems = new ArrayList<String>();
        selectedItems.add(entry.messageId);

        switch(item.getItemId()) {
            // Item id 3 asks the parent tab to enter check mode; any id other than 2 or 3 only
            // reaches the superclass.
            case 3:
                if(this.getParent() instanceof MessageTabActivity) {
                    ((MessageTabActivity) this.getParent()).setCheckMode(true);
                }
                break;
            case 2: // del
                this.confirmDelete(selectedItems);
                break;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Only the notification mode calls redirectToLogin before the normal back handling runs.
        if(this.mode == 3) {
            ActivityUtils.redirectToLogin(this);
        }

        super.onBackPressed();
    }

    /**
     * Replaces the list contents with the stored messages, then updates the tab state, ends the
     * pull refresh and stamps the refresh time; onError does nothing, so on failure the list and
     * indicator stay as they were.
     */
    public final void reloadFromDb() {
        Observable<List<PyroMsgInfo>> observable = this.dbManager.loadMessages(this).compose(Utils.applySchedulers());
        observable.subscribe(new Subscriber<List<PyroMsgInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<PyroMsgInfo> pyroMsgInfos) {
                PyroMessageListActivity.this.messages.clear();
                PyroMessageListActivity.this.messages.addAll(pyroMsgInfos);

                PyroMessageListActivity.this.adapter.setData(PyroMessageListActivity.this.messages);
                PyroMessageListActivity.this.adapter.notifyDataSetChanged();

                // An empty result makes the parent tab run its onResume again; a non-empty one
                // posts an UnreadTabMessageEvent so unread counts refresh.
                if(PyroMessageListActivity.this.messages.size() == 0) {
                    if(PyroMessageListActivity.this.getParent() instanceof MessageTabActivity) {
                        ((MessageTabActivity) PyroMessageListActivity.this.getParent()).onResume();
                    }
                } else {
                    UnreadTabMessageEvent event = new UnreadTabMessageEvent();
                    EventBus.getDefault().post(event);
                }

                PyroMessageListActivity.this.messageList.onRefreshComplete();

                // The kk pattern gives a 1–24 hour, and each loading layout gets the time prefixed
                // with a colon.
                CharSequence date = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
                for(PullToRefreshLayout layout : PyroMessageListActivity.this
                    .messageList.getLoadingLayoutProxy().loadingLayouts)
                {
                    ((PullToRefreshHeader) layout).setLastRefreshTime(":" + date);
                }

                // Feeds the five-minute check in onResume; footer pulling is then switched off and
                // the no-more footer removed.
                PyroMessageListActivity.this.lastRefreshTime = System.currentTimeMillis();
                PyroMessageListActivity.this.messageList.setFooterRefreshEnabled(false);
                PyroMessageListActivity.this.messageList.getRefreshableView()
                    .removeFooterView(PyroMessageListActivity.this.noMoreFooter);
            }
        });
    }

    /**
     * Runs on the main thread for each PyroMsgEvent, marking the carried alarm log read in the
     * database and in the list, then refreshing the badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PyroMsgEvent event) {
        PyroMsgInfo msgInfo = new PyroMsgInfo();
        msgInfo.fromAlarmLog(event.alarmLog);
        this.dbManager.markAsRead(msgInfo, this);
        this.markRead(msgInfo.messageId);

        this.messageReadManager.updateMainTab(this);
    }
}
