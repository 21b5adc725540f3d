/*
 * Shows a device's voice leave messages in a pull-to-refresh list with batch selection, voice
 * playback and per-item read and delete actions. The mode, chosen in init from the launching
 * intent, decides the data source: all messages paged from the cloud (mode 1), new alarm logs for
 * one device channel (mode 2), or cached alarm logs from a notification tap (mode 3).
 * LoadMessagesTask, MarkReadTask and DeleteTask do the network work off the main thread, then
 * update the shared LeaveMessageCache, the adapter and the unread counters in onPostExecute. A
 * broadcast receiver keeps the list in step with displays, deletions and reads made elsewhere. The
 * progressUpdater runnable polls the shared VoicePlayer every second while a message plays.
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
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.widget.PullToRefreshHeader;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.eventbus.UnreadMessageEvent;
import com.videogo.leavemessage.LeaveMessageItem;
import com.videogo.main.RootActivity;
import com.videogo.pyronix.bean.PyroMsgInfo;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.msgmgr.MarkAllLeaveReadReq;
import com.videogo.restful.model.msgmgr.MarkAllLeaveReadResp;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.AlarmLogManager;
import androidx.appcompat.app.AlertDialog;
import unnamed.CameraInfoManager;
import unnamed.CheckModeController;
import unnamed.CloudFileClient;
import unnamed.LeaveMessageAdapter;
import unnamed.LeaveMessageCache;
import unnamed.LoadingDialog;
import unnamed.MessageManager;
import unnamed.PullToRefreshLayout;
import unnamed.VoicePlayer;

public class LeaveMessageListActivity extends RootActivity implements CheckModeController {
    List<LeaveMessageItem> messageList;
    LeaveMessageAdapter adapter;
    PullToRefreshPinnedSectionListView listView;

    // Status layout shown when the list is empty, and its child views.
    private ViewGroup noMessageLayout;
    private ViewGroup refreshLayout;
    private ViewGroup refreshButton;
    private TextView refreshTip;

    // Check mode ui
    private boolean checkMode;
    private ViewGroup checkModeTop;
    private View checkModeTopDivider;
    CheckBox checkAll;
    private ViewGroup checkModeBottom;
    private View checkModeBottomDivider;
    private Button deleteButton;
    private Button readButton;

    /**
     * Mode:
     * 1) show all leave message.
     * 2) show newest alarm message form list.
     * 3) show newest alarm message form notification.
     * */
    int mode = 1;
    /**
     * Device serial and channel are set only in modes 2 and 3; mode 1 leaves them unset.
     */
    private String deviceSerial;
    private int channelNo;

    /**
     * Wall-clock time of the last load that returned a list; onResume compares it against a
     * five-minute window.
     */
    private long lastRefreshTime;


    private View footerView;

    /**
     * Only the value 1 changes behaviour: onResume rebinds the adapter and the title bar's back
     * button sets RESULT_OK; onResume always resets it to 0.
     */
    private int pendingRefresh;
    private BroadcastReceiver messageReceiver;

    private TitleBar titleBar;

    private LeaveMessageCache messageStore;
    private AlarmLogManager deviceMessageManager;
    private MessageManager messageController;
    /**
     * Id of the last clicked message, read by progressUpdater to find the row whose playback
     * progress it should draw.
     */
    String selectedMessageId = "";
    /**
     * Adapter position saved on long press, so onContextItemSelected knows which item the menu
     * acts on.
     */
    int selectedPosition;
    /**
     * voice play
     */
    VoicePlayer voicePlayer = null;
    Handler handler = new Handler();
    /**
     * Runs on the main handler, reposting itself every 1000 ms while playback lasts and stopping
     * once the player is no longer playing.
     */
    Runnable progressUpdater = new Runnable() {

        @Override
        public void run() {
            // 当前播放位置
            final String messageId = selectedMessageId;
            int position = 0;
            // Scans for the row whose id matches the selected message; if none matches, position
            // stays 0.
            for (int i = 0; i < adapter.items.size(); i++) {
                if (adapter.items.get(i) instanceof PyroMsgInfo) {
                    PyroMsgInfo pyroMsgInfo = (PyroMsgInfo) adapter.items.get(i);
                    if (pyroMsgInfo.messageId.equals(messageId)) {
                        position = i;break;
                    }
                }
            }

            LeaveMessageItem leaveMessageItem = (LeaveMessageItem) adapter.getItem(position);
            int percent = 0;
            if (voicePlayer.mediaPlayer.isPlaying()) {
                // Percentage of the clip played, computed in float before truncating: 15000 ms
                // into a 60000 ms clip gives 0.25 * 100 = 25.
                percent = (int) (((float) voicePlayer.mediaPlayer.getCurrentPosition() / voicePlayer.mediaPlayer
                        .getDuration()) * 100);
            }
            leaveMessageItem.playProgress = percent;

            // Once playback has ended, the loop stops and the item returns to the idle state
            // (playState 1, progress 0), so the row shows the voice icon again.
            if (!voicePlayer.mediaPlayer.isPlaying()) {
                // 播放完成
                handler.removeCallbacks(progressUpdater);
                leaveMessageItem.playProgress = 0;
                leaveMessageItem.playState = 1;
                adapter.notifyDataSetChanged();
                return;
            }
            int first = listView.getRefreshableView()
                    .getFirstVisiblePosition();
            int last = listView.getRefreshableView().getLastVisiblePosition();
            // Only a row that is on screen has a child view to update; rows off screen pick up the
            // item's playProgress when they are next bound.
            if (position >= first && position <= last) {
                // ListView children are indexed from the first visible row, so position 12 with
                // first visible 10 is child 2.
                View view = listView.getRefreshableView().getChildAt(position - first);
                leaveMessageItem.playState = 2;

                // 更新Progress
                if (view != null) {
                    // Updates the visible row's progress bar and icon directly instead of calling
                    // notifyDataSetChanged on every tick.
                    LeaveMessageAdapter.ViewHolder holder = (LeaveMessageAdapter.ViewHolder) view.getTag();
                    holder.progressBar = (ProgressBar) view.findViewById(R.id.message_image_progress);
                    holder.imageView = (ImageView) view.findViewById(R.id.message_image);
                    LeaveMessageItem item = (LeaveMessageItem) adapter.getItem(position);
                    holder.progressBar.setProgress(item.playProgress);
                    holder.imageView.setImageResource(item.playState == 1 ? R.drawable.ic_voice_message : R.drawable.ic_voice_pause);
                }
            }

            // Reposting here keeps the updates going; the removeCallbacks calls elsewhere make
            // sure only one copy of this runnable is ever queued.
            handler.postDelayed(progressUpdater, 1000);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViews must run before init, because init wires listeners onto the views it looks up.
        this.setContentView(R.layout.leave_message_page);
        findViews();
        init();
    }

    private void findViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        listView = (PullToRefreshPinnedSectionListView) findViewById(R.id.message_list);

        noMessageLayout = (ViewGroup) findViewById(R.id.no_message_layout);
        refreshLayout = (ViewGroup) findViewById(R.id.refresh_layout);
        refreshButton = (ViewGroup) findViewById(R.id.refresh_button);
        refreshTip = (TextView) findViewById(R.id.refresh_tip);

        checkModeTop = (ViewGroup) findViewById(R.id.check_mode_top);
        checkModeTopDivider = findViewById(R.id.check_mode_top_divider);
        checkAll = (CheckBox) findViewById(R.id.check_all);
        checkModeBottom = (ViewGroup) findViewById(R.id.check_mode_bottom);
        checkModeBottomDivider = findViewById(R.id.check_mode_bottom_divider);
        deleteButton = (Button) findViewById(R.id.del_button);
        readButton = (Button) findViewById(R.id.read_button);
    }

    /**
     * Chooses the mode and data source from the intent extras, then sets up the adapter, title
     * bar, pull-to-refresh, click handling, item playback and the broadcast receiver.
     */
    private void init() {
        // 数据初始化
        messageStore = LeaveMessageCache.getInstance();

        deviceMessageManager = AlarmLogManager.getInstance();
        messageController = MessageManager.getInstance();
        // A deviceSerial extra selects mode 2; channelno defaults to 1 when absent.
        if (getIntent().hasExtra("deviceSerial")) {
            mode = 2;
            deviceSerial = getIntent().getStringExtra("deviceSerial");
            channelNo = getIntent().getIntExtra("channelno", 1);
            messageList = LeaveMessageCache.fromAlarmLogs(getString(R.string.push_event_message),
                    deviceMessageManager.extractAlarmLogs(this, deviceSerial, channelNo, 2));
        } else if (getIntent().hasExtra("NOTIFICATION_EXT")) {
            // 从通知栏进入
            String ext = getIntent().getStringExtra("NOTIFICATION_EXT");
            mode = 3;
            // 取出deviceSerial
            String[] extArray = ext.split(",");
            if (extArray.length > 3) {
                deviceSerial = extArray[2];
                if (extArray[3] != null && !extArray[3].isEmpty()) {
                    try {
                        // A non-numeric channel field is ignored, and channelNo keeps its previous
                        // value.
                        channelNo = Integer.parseInt(extArray[3]);
                    } catch (NumberFormatException e) {
                    }
                }
            }
            // Reads the cached type-2 alarm logs, then clears the cache so the same entries are
            // not shown again next time.
            messageList = LeaveMessageCache.fromAlarmLogs(getString(R.string.push_event_message),
                    deviceMessageManager.getCachedAlarmLogsByType(2));
            //清空消息
            deviceMessageManager.clearCachedAlarmLogs();
        } else {
            messageList = messageStore.getPushMessages();
        }

        adapter = new LeaveMessageAdapter(this, messageList);
        // In modes 2 and 3 the adapter is told it shows a filtered subset instead of the full
        // message list.
        adapter.filteredMode = (this.mode != 1);

        if (mode == 1) {
            titleBar.setVisibility(View.GONE);
        } else {
            if (mode == 3) {
                titleBar.setTitle(R.string.push_out_event_alarm_title);
            } else {
                CameraInfoEx cameraInfo = CameraInfoManager.getInstance().getCameraInfo(deviceSerial, channelNo);
                // Falls back to the bare serial when no camera info is known; otherwise the camera
                // name is followed by the leave-message title suffix.
                String title = cameraInfo == null ? deviceSerial :
                        cameraInfo.getName() + getString(R.string.device_new_leave_message);
                titleBar.setTitle(title);
            }
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setOnBackClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (pendingRefresh == 1)
                                setResult(RESULT_OK);

                            // When hosted inside a tab activity, the parent is finished so the
                            // whole container closes, not just this child.
                            if(getParent() == null){
                                finish();
                            }else{
                                getParent().finish();
                            }
                        }
                    });
        }

        // 下拉刷新初始化
        if (mode == 1) {
            // 显示到底提示
            footerView = getLayoutInflater().inflate(R.layout.no_more_footer, null);
            TextView hintView = (TextView) footerView.findViewById(R.id.no_more_hint);
            hintView.setText(R.string.no_more_leave_tip);
            // The header shows the last-refresh time (set in LoadMessagesTask); the footer uses
            // the no-more style for the end of the list.
            listView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
                @Override
                public PullToRefreshLayout create(Context context, boolean headerOrFotter) {
                    if (headerOrFotter) {
                        return new PullToRefreshHeader(context);
                    }
                    return new PullToRefreshFooter(context, PullToRefreshFooter.Style.EMPTY_NO_MORE);
                }
            });
            // BOTH enables pulling down for the newest page and pulling up for the next older
            // page; startDown tells the two apart.
            listView.setMode(IPullToRefresh.Mode.BOTH);
            listView.setOnRefreshListener(new IPullToRefresh.OnRefreshListener<PinnedSectionListView>() {
                @Override
                public void onRefresh(boolean startDown) {
                    loadMessages(true, startDown);
                }
            });
            // Adding a footer before setAdapter makes the ListView wrap the adapter so a footer
            // can be added later; removing it right away keeps it hidden until LoadMessagesTask
            // reports the last page.
            listView.getRefreshableView().addFooterView(footerView);
            listView.setAdapter(adapter);
            listView.getRefreshableView().removeFooterView(footerView);
        } else {
            listView.setAdapter(adapter);
        }

        // 刷新事件和checkMode事件响应
        View.OnClickListener actionListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.no_message_layout:
                    case R.id.refresh_button:
                        // Both the empty layout and the retry button reload, but only the retry
                        // button logs a statistics event.
                        if(v.getId() == R.id.refresh_button){
                            HikStat.onEvent(HikAction.EM_failRefresh);
                        }
                        reloadMessages();
                        return;

                    case R.id.check_mode_top:
                        // No break here: tapping the top bar toggles the checkbox, then falls
                        // through so the new checked state is applied the same way as a direct
                        // tap.
                        checkAll.toggle();
                    case R.id.check_all:
                        if (checkAll.isChecked()) {
                            HikStat.onEvent(HikAction.ACTION_MESSAGE_ALL_SELECT);
                        }
                        if (checkAll.isChecked()) {
                            adapter.selectAll();
                        } else {
                            adapter.unselectAll();
                        }
                        // Runs after the selection changes so the delete count and button states
                        // match it.
                        updateBottomButtons(false);
                        break;

                    case R.id.del_button:
                        HikStat.onEvent(HikAction.ACTION_MESSAGE_BATCH_delete);
                        // Holds the adapter's selected ids as a list, which DeleteTask treats as a
                        // batch delete.
                        Object delete = adapter.getSelectedIds();
                        confirmDelete(delete);
                        return;
                    case R.id.read_button:
                        HikStat.onEvent(HikAction.EM_msgReadAll);
                        // Mark-all takes no item; MarkReadTask(true) ignores its parameters.
                        new MarkReadTask(true).execute();
                        break;
                    default:
                        break;
                }
            }
        };
        checkModeTop.setOnClickListener(actionListener);
        noMessageLayout.setOnClickListener(actionListener);
        refreshButton.setOnClickListener(actionListener);
        checkAll.setOnClickListener(actionListener);
        deleteButton.setOnClickListener(actionListener);
        readButton.setOnClickListener(actionListener);

        // listener
        adapter.listener = new LeaveMessageAdapter.AdapterListener() {
            @Override
            public void onSelectionChanged() {
                updateBottomButtons(false);
            }

            @Override
            public void onItemClick(BaseAdapter baseAdapter, int position) {
                final LeaveMessageItem item = (LeaveMessageItem) baseAdapter.getItem(position);
                selectedMessageId = item.getMessageId();
                // mark LeaveMessage as read when clicking, if yes, next time click will do nothing.
                if (item.getStatus() == 0) {
                    new MarkReadTask(false).execute(item);
                }

                // 播放语音
                voicePlayer = VoicePlayer
                        .getInstance(LeaveMessageListActivity.this);

                // playState 2 means this item is playing, so a tap stops it; any other state
                // starts playback of this item.
                if (item.playState == 2) {
                    // 停止
                    int duration = 0;
                    if (voicePlayer.mediaPlayer != null) {
                        // Keeps the percentage played at the moment of stopping so the row's
                        // progress bar stays where playback stopped.
                        duration = (int) (((float) voicePlayer.mediaPlayer.getCurrentPosition()
                                / voicePlayer.mediaPlayer.getDuration()) * 100);
                        voicePlayer.mediaPlayer.stop();
                    }
                    item.playProgress = duration;

                    item.playState = 1;
                    handler.removeCallbacks(progressUpdater);
                } else {
                    try {
                        // reset must come before setDataSource, because the shared player may
                        // still hold a previous source.
                        voicePlayer.mediaPlayer.reset();
                        voicePlayer.mediaPlayer.setDataSource("/sdcard/at/你的微笑.mp3");
                        voicePlayer.mediaPlayer.prepare();
                        voicePlayer.mediaPlayer.start();
                    } catch (IOException e) {
                        showToastMessage("1111111");
                    }
                    // Clears the state of every item before marking this one as playing, so at
                    // most one row shows as playing.
                    for (LeaveMessageItem leaveMessageItem : messageList) {
                        leaveMessageItem.playState = 1;
                        leaveMessageItem.playProgress = 0;
                    }
                    item.playState = 2;

                    // Removing any pending run before posting avoids two update loops running at
                    // once.
                    handler.removeCallbacks(progressUpdater);
                    handler.post(progressUpdater);

                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(int position) {
                selectedPosition = position;
            }
        };

        // 广播接收
        messageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // New-message broadcasts matter only in mode 2, where the list is tied to one
                // device channel.
                if (action.equals("com.vedeogo.action.LEAVE_MESSAGE_DISPLAY_ACTION") && mode == 2) {
                    addNewMessages();
                } else if (action.equals("com.vedeogo.action.LEAVE_MESSAGE_DELETE_ACTION")) {
                    String messageId = intent.getStringExtra("messageId");
                    if (messageId != null && adapter != null) {
                        // Removes only the first item whose id matches; if nothing matches, the
                        // list is unchanged but still redrawn.
                        for (int i = 0; i < messageList.size(); i++) {
                            LeaveMessageItem item = messageList.get(i);
                            if (TextUtils.equals(messageId, item.getMessageId())) {
                                messageList.remove(i);
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else if (action.equals("com.vedeogo.action.LEAVE_MESSAGE_READ_ACTION")) {
                    String messageId = intent.getStringExtra("messageId");
                    if (messageId != null && adapter != null) {
                        for (int i = 0; i < messageList.size(); i++) {
                            LeaveMessageItem item = messageList.get(i);
                            if (TextUtils.equals(messageId, item.getMessageId())) {
                                // Sets the matching item to read (status 1) so the unread mark
                                // goes away without reloading.
                                item.setStatus(1);
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.vedeogo.action.LEAVE_MESSAGE_DISPLAY_ACTION");
        filter.addAction("com.vedeogo.action.LEAVE_MESSAGE_DELETE_ACTION");
        filter.addAction("com.vedeogo.action.LEAVE_MESSAGE_READ_ACTION");
        // Registered once in init and unregistered in onDestroy, so it lives as long as the
        // activity.
        registerReceiver(messageReceiver, filter);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Hides the empty layout and marks tab 1 as having messages whenever the adapter already
        // has rows.
        if (adapter.getCount() > 0) {
            setNoMessageVisible(false);
            if (getParent() instanceof MessageTabActivity) {
                ((MessageTabActivity) getParent()).setTabHasMessage(1, true);
            }
            refreshLayout.setVisibility(View.GONE);
        }

        if (this.mode == 2) {
            addNewMessages();
        }
        if (this.mode == 1) {
            // 300000 ms is five minutes: a refresh at time t followed by a resume at t + 200000
            // skips the reload. lastRefreshTime starts at 0, so the first resume always reloads.
            if (System.currentTimeMillis() - lastRefreshTime >= 300000L) {
                reloadMessages();
            }
        }

        if (this.pendingRefresh == 1) {
            // Rebinds the list before the unconditional notifyDataSetChanged below redraws it.
            adapter.setData(this.messageList);
            updateBottomButtons(false);
        }

        adapter.notifyDataSetChanged();
        pendingRefresh = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the progress loop and playback along with the receiver, so nothing posts to or
        // plays for a destroyed activity.
        unregisterReceiver(messageReceiver);
        handler.removeCallbacks(progressUpdater);
        if (voicePlayer != null && voicePlayer.mediaPlayer != null && voicePlayer.mediaPlayer.isPlaying()) {
            voicePlayer.mediaPlayer.stop();
        }
    }




    @Override
    public void onBackPressed() {
        // Opening from a notification may leave no main screen behind this one, so the main tab is
        // opened before the normal back handling.
        if (mode == 3) {
            // 从通知栏进入
            ActivityUtils.openMainTabOrEmpty(LeaveMessageListActivity.this, false);
        }
        super.onBackPressed();
    }

    /**
     * deleteItem is either one LeaveMessageItem (context menu) or a list of ids (batch delete);
     * DeleteTask handles both.
     */
    private void confirmDelete(final Object deleteItem) {
        // Uses the hosting tab activity as the dialog context when one exists.
        Activity parentActivity = getParent() == null ? this : getParent();
        new AlertDialog.Builder(parentActivity)
                .setMessage(R.string.delete_confirm)
                .setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        HikStat.onEvent(HikAction.ACTION_MESSAGE_BATCH_delete_cancel);
                    }
                }).setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                HikStat.onEvent(HikAction.ACTION_MESSAGE_BATCH_delete_confirm);
                new LeaveMessageListActivity.DeleteTask().execute(deleteItem);
            }
        }).show();
    }

    private void reloadMessages() {
        // Hides the empty and retry layouts first, so the pull-to-refresh spinner is the only
        // state visible during the reload.
        setNoMessageVisible(false);
        refreshLayout.setVisibility(View.GONE);
        loadMessages(false, true);
    }

    // fromServer: start the load task directly; otherwise trigger the pull-to-refresh, which loads in turn.
    private void loadMessages(boolean fromServer, boolean down) {
        if (fromServer) {
            String parameter = "";
            // Loading older messages sends the oldest shown item's create time as the paging
            // cursor; a pull from the top, or an empty list, sends the empty parameter.
            if (!down && messageList != null && messageList.size() > 0) {
                parameter = messageList.get(messageList.size() - 1).getCreateTime();
            }
            new LeaveMessageListActivity.LoadMessagesTask(down).execute(parameter);
        } else {
            listView.setRefreshing(true);
        }
    }

    /**
     * Puts newly extracted type-2 alarm logs for this device channel at the top of the list, ahead
     * of those already shown.
     */
    void addNewMessages() {
        messageList.addAll(0, LeaveMessageCache.fromAlarmLogs(getString(R.string.push_event_message),
                deviceMessageManager.extractAlarmLogs(this, deviceSerial, channelNo, 2)));
        adapter.setData(messageList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void setCheckMode(boolean checkMode) {
        // Does nothing when the mode is unchanged, so repeat calls do not reset the selection UI.
        if (this.checkMode != checkMode) {
            this.checkMode = checkMode;
            checkModeTop.setVisibility(checkMode ? View.VISIBLE : View.GONE);
            checkModeTopDivider.setVisibility(checkMode ? View.VISIBLE : View.GONE);
            checkModeBottom.setVisibility(checkMode ? View.VISIBLE : View.GONE);
            checkModeBottomDivider.setVisibility(!checkMode ? View.GONE : View.VISIBLE);
            if (checkMode)
                updateBottomButtons(true);
            adapter.setCheckMode(checkMode);
        }
    }

    private void setNoMessageVisible(boolean visibleEmpty) {
        // Only showing the empty state clears the tab's has-message flag; hiding it leaves the
        // flag alone.
        if (visibleEmpty && getParent() instanceof MessageTabActivity) {
            ((MessageTabActivity) getParent()).setTabHasMessage(1, false);
        }
        noMessageLayout.setVisibility(visibleEmpty ? View.VISIBLE : View.GONE);
    }

    /**
     * Only acts in check mode. forceClear ignores the adapter's selection and treats it as empty.
     */
    void updateBottomButtons(boolean forceClear) {
        if (checkMode) {
            List<Object> checkedItemIds = new ArrayList<Object>();
            boolean checkAllStatus = false;
            if (!forceClear) {
                checkedItemIds.addAll(adapter.getSelectedIds());
                checkAllStatus = adapter.isAllSelected();
            }
            checkAll.setChecked(checkAllStatus);

            int selectedCount = checkedItemIds.size();
            // Delete needs at least one selected item and read-all needs none; with 3 selected the
            // button reads the delete label plus "（3）" and read-all is disabled.
            if (selectedCount == 0) {
                deleteButton.setText(R.string.delete);
                deleteButton.setEnabled(false);
                readButton.setEnabled(true);
            } else {
                deleteButton.setText(getString(R.string.delete) + "（" + selectedCount + "）");
                deleteButton.setEnabled(true);
                readButton.setEnabled(false);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Uses the position saved in onItemLongClick, which opened this context menu.
        LeaveMessageItem feedBackMessage = (LeaveMessageItem) adapter.getItem(selectedPosition);
        switch (item.getItemId()) {
            // Menu item 2 asks to delete the long-pressed item; item 3 asks the tab host to enter
            // check mode.
            case 2:
                confirmDelete(feedBackMessage);
                break;

            case 3:
                if (getParent() instanceof MessageTabActivity)
                    ((MessageTabActivity) getParent()).setCheckMode(true);
                break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Loads one page of up to 15 messages; fromHead is true for the newest page and false when
     * paging older. errorCode stays 100000 unless a step reports a failure.
     */
    final class LoadMessagesTask extends HikAsyncTask<String, Integer, List<LeaveMessageItem>> {
        private int errorCode = 100000;
        private boolean fromHead;


        public LoadMessagesTask(boolean fromHead) {
            this.fromHead = fromHead;
        }


        @Override
        public final void onPostExecute(List<LeaveMessageItem> list) {
            super.onPostExecute(list);

            listView.onRefreshComplete();
            // A head load that succeeded or reached the end stamps the header with the time,
            // re-enables pull-up and drops the end footer, then clears the store so the new page
            // replaces the old content.
            if (fromHead && (errorCode == 100000 || errorCode == 99998)) {
                CharSequence charSequence = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
                for (PullToRefreshLayout l : listView.getLoadingLayoutProxy().loadingLayouts) {
                    ((PullToRefreshHeader) l).setLastRefreshTime(":" + charSequence);
                }

                listView.setFooterRefreshEnabled(true);
                listView.getRefreshableView().removeFooterView(footerView);

                messageStore.clear();
            }
            // A null list means the load failed, so the shown data and lastRefreshTime are left as
            // they were.
            if (list != null) {
                messageStore.addMessages(list);
                // The adapter is rebound to messageList after the store changes, then redrawn.
                adapter.setData(messageList);
                updateBottomButtons(false);
                adapter.notifyDataSetChanged();
                lastRefreshTime = System.currentTimeMillis();
            }

            if (messageList.size() > 0) {
                setNoMessageVisible(false);
                if (LeaveMessageListActivity.this.getParent() instanceof MessageTabActivity) {
                    ((MessageTabActivity) LeaveMessageListActivity.this.getParent()).setTabHasMessage(1, true);
                }
            }
            switch (errorCode) {
                case 100000:
                    break;
                case 99998:
                    // Code 99998 marks the end of the data: with nothing loaded the empty layout
                    // shows; otherwise pull-up is disabled and the no-more footer is added.
                    if (messageList.size() == 0) {
                        setNoMessageVisible(true);
                        refreshLayout.setVisibility(View.GONE);
                        listView.getRefreshableView().removeFooterView(footerView);
                    } else {
                        refreshLayout.setVisibility(View.GONE);
                        listView.setFooterRefreshEnabled(false);
                        listView.getRefreshableView().addFooterView(footerView);
                    }
                    break;
                case 99999:
                    showError(getText(R.string.leavemessage_refresh_fail_server_exception));
                    break;
                case 99991:
                    showError(getText(R.string.leavemessage_refresh_fail_network_exception));
                    break;
                case 106002:
                    // Code 106002 opens signature verification and 99997 returns to the main tab;
                    // any other unknown code is shown with its number.
                    ActivityUtils.openVerifySignature((Context) LeaveMessageListActivity.this, null);
                    break;
                case 99997:
                    ActivityUtils.openMainTabOrEmpty(LeaveMessageListActivity.this, false);
                    break;
                default:
                    showError(getText(R.string.get_leavemessage_fail_service_exception) + " (" + errorCode + ")");
                    break;
            }
        }

        @Override
        public final List<LeaveMessageItem> doInBackground(String... string) {
            if (fromHead) {
                HikStat.onEvent(HikAction.EM_pullRefresh);
            }

            List<LeaveMessageItem> newList = null;
            // Without network the task skips the request and returns null, with code 99991.
            if (!ConnectionDetector.isNetworkAvailable(LeaveMessageListActivity.this)) {
                errorCode = 99991;
            } else {
                try {
                    // 获取消息
                    if (messageController.client == null) {
                        // Creates the shared client lazily, so a later MarkReadTask or DeleteTask
                        // finds it already set.
                        messageController.client = CloudFileClient.getInstance();
                    }
                    // string[0] is the paging cursor built in loadMessages; 15 is the page size.
                    newList = messageController.client.getLeaveMessageList(string[0], 15, 1);
                    // 获取未读留言消息数量
                    try {
                        messageController.fetchUnreadMsgCount(LeaveMessageListActivity.this);
                    } catch (VideoGoNetSDKException e) {
                        // a failed unread count does not fail the list load
                    }
                    // An empty page sets 99998 so onPostExecute treats it as the end of the data
                    // instead of an error.
                    if (newList.size() == 0)
                        errorCode = 99998;

                } catch (VideoGoNetSDKException e) {
                    errorCode = e.getErrorCode();
                    // A 99998 thrown by the SDK is given an empty list so onPostExecute still runs
                    // the end-of-data path.
                    if (errorCode == 99998)
                        newList = new ArrayList<LeaveMessageItem>();
                }
            }
            return newList;
        }

        /**
         * Shows the error in the inline retry layout only when a head load left the list empty;
         * otherwise a toast leaves the shown list intact.
         */
        private void showError(CharSequence message) {
            if (this.fromHead && messageList.size() == 0) {
                refreshTip.setText(message);
                refreshLayout.setVisibility(View.VISIBLE);
            } else {
                showToastMessage(message);
            }
        }
    }



    /**
     * Marks one item read, or with markAll every leave message; only mark-all shows a blocking
     * progress dialog.
     */
    final class MarkReadTask extends HikAsyncTask<LeaveMessageItem, Void, Boolean> {
        private Dialog progressDialog;
        private boolean markAll;
        private int errorCode = 100000;

        public MarkReadTask(boolean markAll) {
            this.markAll = markAll;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            if (markAll) {
                progressDialog = new LoadingDialog(LeaveMessageListActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        @Override
        public final void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // progressDialog is only created when markAll is set, so it is only dismissed in that
            // case.
            if (markAll)
                progressDialog.dismiss();

            if (result) {
                if (markAll) {
                    // Mark-all succeeded, so every cached message is set to read without reloading
                    // from the server.
                    for (int i = 0; i < messageStore.messages.size(); i++) {
                        messageStore.messages.get(i).setStatus(1);
                    }
                    Utils.cancelNotifications(LeaveMessageListActivity.this);
                    deviceMessageManager.markAllRead(2);
                    if (messageController.unreadCount != null) {
                        // Removes the leave share from the total and zeroes it: total 10 with 4
                        // leave messages becomes total 6, leave 0; the new counts are then posted
                        // on EventBus.
                        messageController.unreadCount.setTotalCount(messageController.unreadCount.getTotalCount()
                                - messageController.unreadCount.getLeaveCount());
                        messageController.unreadCount.setLeaveCount(0);
                        UnreadMessageEvent event = new UnreadMessageEvent(messageController.unreadCount.getTotalCount(),
                                messageController.unreadCount.getAlarmCount(), messageController.unreadCount.getLeaveCount());
                        EventBus.getDefault().post(event);
                        LogUtil.debugLog("MessageCtrl", "checkAllUnReadLeaveMessage: " + event.toString());
                    }
                    showToastMessage(getText(R.string.alarm_message_check_success));
                    // A finished mark-all also leaves check mode in the tab host.
                    if (getParent() instanceof MessageTabActivity) {
                        ((MessageTabActivity) getParent()).setCheckMode(false);
                    }
                } else {
                    // A single read lowers the unread leave count through the message manager.
                    messageController.decreaseLeaveCount(LeaveMessageListActivity.this);
                }
                adapter.notifyDataSetChanged();
            }

            switch (errorCode) {
                case 100000:
                    break;
                case 99999:
                    showToastMessage(getText(R.string.alarm_message_check_fail));
                    break;
                case 99991:
                    showToastMessage(getText(R.string.alarm_message_check_fail_network_exception));
                    break;
                case 106002:
                    ActivityUtils.openVerifySignature((Context) LeaveMessageListActivity.this,
                            null);
                    break;
                case 99997:
                    ActivityUtils.openMainTabOrEmpty(LeaveMessageListActivity.this, false);
                    break;
                default:
                    showToastMessage(getText(R.string.alarm_message_check_fail) + " (" + errorCode
                            + ")");
                    break;
            }
        }

        @Override
        public final Boolean doInBackground(LeaveMessageItem... params) {
            // result starts true and turns false only on no network or an SDK exception.
            boolean result = true;
            if (!ConnectionDetector.isNetworkAvailable(LeaveMessageListActivity.this)) {
                errorCode = 99991;
                result = false;
            } else {
                try {
                    if (markAll) {
                        // The mark-all request is sent only when a client already exists; the
                        // single-item path below does the same.
                        if (messageController.client != null) {
                            messageController.client.restClient.request(new MarkAllLeaveReadReq().buidParams(new BaseInfo()),
                                    "/api/message/leaves/readAll", new MarkAllLeaveReadResp());
                        }
                    } else {
                        LeaveMessageItem item = params[0];
                        if (messageController.client != null) {
                            messageController.client.setLeaveMessageRead(item.getMessageId());
                        }
                        // 将item标记为已读
                        item.setStatus(1);
                    }
                } catch (VideoGoNetSDKException e) {
                    result = false;
                    errorCode = e.getErrorCode();
                }
            }
            return result;
        }

    }

    /**
     * Deletes one LeaveMessageItem or a list of message ids, and returns the same parameter on
     * success so onPostExecute can tell which form it got; it returns null on failure.
     */
    final class DeleteTask extends HikAsyncTask<Object, Void, Object> {
        private Dialog progressDialog;
        private int errorCode = 100000;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(LeaveMessageListActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public final void onPostExecute(Object result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result != null) {
                if (result instanceof LeaveMessageItem) {
                    LeaveMessageItem item = (LeaveMessageItem) result;
                    // Deleting an unread item also lowers the unread leave count by one.
                    messageStore.removeMessageById(item.getMessageId());
                    // 删除一条未读的消息需要刷新未读数量
                    if (item.getStatus() == 0) {
                        messageController.decreaseLeaveCount(LeaveMessageListActivity.this);
                    }
                } else if (result instanceof List) {
                    List<String> messageIds = (List<String>) result;
                    // Each removed id that was unread lowers the unread count once: deleting 3
                    // messages of which 2 were unread makes two decrements.
                    for (String messageId : messageIds) {
                        LeaveMessageItem item = messageStore.removeMessageById(messageId);
                        if (item.getStatus() == 0) {
                            messageController.decreaseLeaveCount(LeaveMessageListActivity.this);
                        }
                    }
                }
                // In mode 1 an emptied list shows the empty state and starts a reload to fetch any
                // further messages.
                if (mode == 1 && messageList.size() == 0) {
                    setNoMessageVisible(true);
                    reloadMessages();
                }
                adapter.setData(messageList);
                updateBottomButtons(false);
                adapter.notifyDataSetChanged();
                showToastMessage(getText(R.string.alarm_message_del_success_txt));
                // A finished delete always leaves check mode in the tab host.
                if (getParent() instanceof MessageTabActivity) {
                    ((MessageTabActivity) getParent()).setCheckMode(false);
                }
            }
            switch (errorCode) {
                case 100000:
                    break;
                case 99999:
                    showToastMessage(getText(R.string.alarm_message_del_fail_txt));
                    break;
                case 99991:
                    showToastMessage(getText(R.string.alarm_message_del_fail_network_exception));
                    break;
                case 106002:
                    ActivityUtils.openVerifySignature((Context) LeaveMessageListActivity.this, null);
                    break;
                case 99997:
                    ActivityUtils.openMainTabOrEmpty(LeaveMessageListActivity.this, false);
                    break;
                default:
                    showToastMessage(getText(R.string.alarm_message_del_fail_txt) + " (" + errorCode + ")");
                    break;
            }
        }

        @Override
        public final Object doInBackground(Object... params) {
            if (!ConnectionDetector.isNetworkAvailable(LeaveMessageListActivity.this)) {
                errorCode = 99991;
                return null;
            } else {
                try {
                    // A single item is wrapped in a one-element id list so both forms use the same
                    // deleteMessages call.
                    if (params[0] instanceof LeaveMessageItem) {
                        LeaveMessageItem item = (LeaveMessageItem) params[0];
                        // 删除单条消息
                        List<String> messageIds = new ArrayList<String>();
                        messageIds.add(item.getMessageId());
                        messageController.deleteMessages(messageIds);
                    } else if (params[0] instanceof List) {
                        List<String> messageIds = (List<String>) params[0];
                        // An empty id list sends no request but is still returned, so
                        // onPostExecute runs its success path.
                        if (messageIds != null && messageIds.size() > 0)
                            messageController.deleteMessages(messageIds);
                    }

                    return params[0];
                } catch (VideoGoNetSDKException e) {
                    errorCode = e.getErrorCode();
                    return null;
                }
            }
        }
    }
}
