/*
 * Shows the user's leave messages (voice or video items) in a pull-to-refresh list, with play,
 * stop and delete actions. The screen opens in one of three modes chosen from the launch intent:
 * the full paged list fetched through LeaveMessageHelper, or a fixed list built from alarm logs
 * for one device or from a notification. Results of every asynchronous helper call come back as
 * numbered Message codes to one Handler, which updates item state, the adapter and the visibility
 * of the list, empty, retry and waiting layouts. A broadcast receiver adds or removes items while
 * the screen is open. The fields lastMessageTime, loading and selectedItem are shared between the
 * refresh listener, the handler, the context menu and the receiver.
 */
package com.hikvision.hikconnect.leavemessage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.widget.PullToRefreshHeader;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.leavemessage.LeaveMessageHelper;
import com.videogo.leavemessage.LeaveMessageItem;
import com.videogo.main.RootActivity;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.widget.PullToRefreshFooter;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import java.util.Date;
import java.util.List;

import unnamed.AlarmLogManager;
import unnamed.CameraInfoManager;
import unnamed.DeviceManager;
import unnamed.LeaveMessageListViewAdapter;
import unnamed.LeaveMessageCache;
import unnamed.LocalInfo;
import unnamed.LoadingDialog;
import unnamed.PullToRefreshLayout;

/**
 * Activity behind the leave-message list. It owns one adapter for its whole life and passes its
 * handler into the adapter and into every helper call, so that handler is the single place where
 * download, playback, read-mark, delete and list-fetch outcomes are applied to the UI.
 */
public class LeaveMessageListActivity extends RootActivity implements View.OnClickListener {
    private static final String TAG = "LeaveMessageListActivity";
    private LinearLayout titleBar = null;
    private TextView titleText = null;
    /**
     * Runs in Mode.BOTH for the full list (header reload plus footer load-more) and in
     * Mode.DISABLED for the device and notification modes.
     */
    PullToRefreshListView messageListView = null;
    /**
     * Storage root taken from LocalInfo; message files live under savePath + "/LeaveMessage", and
     * onDestroy clears that folder.
     */
    private String savePath = "";
    /**
     * Created only in onCreate, for every sourceType, so it is non-null afterwards; the null
     * checks elsewhere cover handler or receiver callbacks that arrive before that point.
     */
    LeaveMessageListViewAdapter adapter = null;
    LeaveMessageHelper leaveMessageHelper = null;
    Handler handler = null;
    private LeaveMessageCache messageCache = null;
    /**
     * Paging cursor sent to getLeaveMessageList. An empty string asks for the first page;
     * otherwise it holds the createTime of the last item in the adapter. Codes 207, 206 and 232
     * read it to tell a first-page reply from a load-more reply, so it must not change while a
     * request is pending.
     */
    String lastMessageTime = "";
    /**
     * Blocks a second list request while one is pending. It is set before each pull request and
     * cleared by codes 206, 207 and 232 and by onGetMessageListFail.
     */
    boolean loading = false;
    LinearLayout waitingLayout = null;
    Context context = null;
    LoadingDialog progressDialog = null;
    /**
     * Item that the context menu, playOrOpenMessage and onPause act on. The context-menu listener
     * sets it when a menu opens and code 100 sets it on a tap; the delete broadcast resets it to
     * null when its id matches.
     */
    LeaveMessageItem selectedItem = null;
    RelativeLayout noMessageLayout = null;
    RelativeLayout refreshLayout = null;
    /**
     * True between onPause and onResume; code 205 checks it so that a finished download does not
     * start audio on a hidden screen.
     */
    boolean paused = false;
    private int screenWidth = 0;
    /**
     * Serial read from the launch intent; when it is non-null, sourceType becomes 1 and the
     * receiver reloads this device's alarm logs using it together with channelNo.
     */
    String deviceSerial = null;
    /**
     * Defaults to 1 when the intent has no "channelNo" extra.
     */
    int channelNo = 1;
    // 0: full message list, 1: opened for one device, 2: opened from a notification
    int sourceType = 0;
    /**
     * Source of alarm logs for modes 1 and 2; onDestroy resets its history filter and clears its
     * recent and video logs.
     */
    AlarmLogManager leaveMessageService = null;
    private BroadcastReceiver receiver = null;
    /**
     * Builds the long-press menu for a row. The row view's tag must be an Integer position in the
     * adapter; the item found there becomes selectedItem, which onContextItemSelected later reads.
     * Menu ids are 2 delete, 3 play and 4 stop, matching the switch in onContextItemSelected.
     */
    private final View.OnCreateContextMenuListener contextMenuListener = new View.OnCreateContextMenuListener() {
        @Override
        public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
            if (adapter != null) {
                // Cast fails with ClassCastException if the adapter tags rows with anything other
                // than Integer.
                Integer valueOf = (Integer) view.getTag();
                selectedItem = adapter.getMessageItem(valueOf);
                if (selectedItem != null) {
                    contextMenu.add(0, 2, 0, context.getString(R.string.delete));
                    // playStatus 1 or 2 offers Stop instead of Play; codes 218 and 223 set 2 and
                    // codes 214 to 217 and 224 put it back to 0, so the menu follows the latest
                    // handler update.
                    if (selectedItem.playStatus == 1 || selectedItem.playStatus == 2) {
                        contextMenu.add(0, 4, 0, context.getString(R.string.stop_tv));
                    } else {
                        contextMenu.add(0, 3, 0, context.getString(R.string.play_tv));
                    }
                    
                }
            }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.setStatPageId(3300);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_message_list_page);
        titleBar = (LinearLayout) findViewById(R.id.titleBar);
        titleText = (TextView) findViewById(R.id.title_text);
        ImageButton backBtn = (ImageButton) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        messageListView = (PullToRefreshListView) findViewById(R.id.leavemessage_listview);
        // Supplies the pull indicators: the boolean is true for the header, which gets a
        // PullToRefreshHeader, and false for the footer, which gets a PullToRefreshFooter in MORE
        // style.
        messageListView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public final PullToRefreshLayout create(Context context, boolean z) {
                if (z) {
                    return new PullToRefreshHeader(context);
                }
                return new PullToRefreshFooter(context, PullToRefreshFooter.Style.MORE);
            }
        });
        messageListView.setMode(IPullToRefresh.Mode.BOTH);

        // Both pull directions share this listener. When expired is true the list is reloaded from
        // the start; otherwise the next page is requested after the last item shown. Either way
        // the request is skipped while loading is true, and the offline check reports failure
        // through onGetMessageListFail without sending a request.
        messageListView.setOnRefreshListener(
                new IPullToRefresh.OnRefreshListener<ListView>() {
                    @Override
                    public final void onRefresh(boolean expired) {
                        if(expired)
                        {
                            if (!ConnectionDetector.isNetworkAvailable(LeaveMessageListActivity.this)) {
                                // Uses the same error path as a server failure; code 400012 makes
                                // onGetMessageListFail show the offline warning and restore the
                                // list mode.
                                onGetMessageListFail(400012);
                            }
                            else if (!loading) {
                                loading = true;
                                if(messageListView!=null)
                                {
                                    // Footer load-more is switched off during a full reload, so a
                                    // footer pull cannot start a second request; the handler puts
                                    // Mode.BOTH back once a first-page reply or failure arrives.
                                    messageListView.setMode(IPullToRefresh.Mode.PULL_FROM_START);
                                }
                                // An empty cursor tells the handler to clear existing items before
                                // adding the reply.
                                lastMessageTime = "";
                                leaveMessageHelper.getLeaveMessageList(lastMessageTime, 10, handler);
                            }
                        }
                        else
                        {
                            if (!ConnectionDetector.isNetworkAvailable(LeaveMessageListActivity.this)) {
                                onGetMessageListFail(400012);
                            }
                            else if (!loading) {
                                loading = true;
                                // Cursor starts empty and stays empty if the adapter holds
                                // nothing, so a footer pull on an empty list behaves like a
                                // first-page fetch. Example: with 10 rows loaded, the 10th row's
                                // createTime is sent and up to 10 older messages are requested.
                                lastMessageTime = "";
                                if (!(adapter == null || adapter.getCount() <= 0)) {
                                    LeaveMessageItem entities = adapter.getMessageItem(adapter.getCount() - 1);
                                    if (entities != null) {
                                        lastMessageTime = entities.getCreateTime();
                                    }
                                }
                                // Page size is 10 for every list request made by this activity.
                                leaveMessageHelper.getLeaveMessageList(lastMessageTime, 10, handler);
                            }
                        }

                    }
                });
        noMessageLayout = (RelativeLayout) findViewById(R.id.no_message_rlt);
        noMessageLayout.setOnClickListener(this);
        refreshLayout = (RelativeLayout) findViewById(R.id.message_refresh_rl);
        Button refreshButton = (Button) findViewById(R.id.message_refresh_btn);
        refreshButton.setOnClickListener(this);
        waitingLayout = (LinearLayout) findViewById(R.id.message_waitting_llt);
        // When hosted as a child activity the dialog is built on the parent, since getParent() is
        // non-null only in that case.
        Activity parent = getParent();
        Activity activity = parent == null ? this : parent;
        progressDialog = new LoadingDialog(activity);
        // Not cancelable, so the user cannot dismiss it during a delete; codes 212, 213 and 220
        // dismiss it.
        progressDialog.setCancelable(false);
        context = this;
        savePath = LocalInfo.getInstance().storageDir;
        leaveMessageHelper = LeaveMessageHelper.getInstance(getApplication());
        messageCache = LeaveMessageCache.getInstance();
        leaveMessageService = AlarmLogManager.getInstance();
        // Dispatches helper results by msg.what. Most item codes expect msg.obj to be the
        // LeaveMessageItem concerned, mutate its state or playStatus in place and call
        // notifyDataSetChanged so the row redraws; any other payload type is ignored. Unlisted
        // codes fall into the default branch and do nothing.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int tempCount;
                switch (msg.what) {
                    // List fetch succeeded: msg.obj carries the page of messages. Everything after
                    // the instanceof check is skipped when obj is not a List, which also leaves
                    // the pull indicator running.
                    case 207:
                        loading = false;
                        if (waitingLayout != null) {
                            waitingLayout.setVisibility(View.GONE);
                        }
                        if (msg.obj != null && (msg.obj instanceof List)) {
                            messageListView.onRefreshComplete();
                            List<LeaveMessageItem> messages = (List<LeaveMessageItem>) msg.obj;
                            if (messages.size() > 0) {
                                // On a first-page reply with at least one message, old rows are
                                // dropped and disableAllLeaveMessage is called before the new page
                                // is added. An empty first page leaves existing rows in place.
                                if (adapter != null && lastMessageTime.isEmpty()) {
                                    if(adapter.items!=null)
                                    {
                                        adapter.items.clear();
                                    }
                                    leaveMessageHelper.disableAllLeaveMessage();
                                }
                                addMessages(messages);
                            }
                            // Only first-page replies update the header's last-refresh text and
                            // restore Mode.BOTH, undoing the PULL_FROM_START set in onRefresh.
                            if (lastMessageTime.isEmpty()) {
                                CharSequence format = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
                                for (PullToRefreshLayout pullToRefreshLayout : messageListView.getLoadingLayoutProxy().loadingLayouts) {
                                    ((PullToRefreshHeader) pullToRefreshLayout).setLastRefreshTime(":".concat(String.valueOf(format)));
                                }
                                messageListView.setMode(IPullToRefresh.Mode.BOTH);
                            }
                            // After any reply the visible layout is chosen from the adapter count:
                            // rows present shows the list, no rows shows the empty layout and
                            // hides both list and retry layout.
                            if (adapter != null) {
                                if (adapter.getCount() == 0) {
                                    noMessageLayout.setVisibility(View.VISIBLE);
                                    // Scans devices for the "support_message" capability equal to
                                    // 1 and stops at the first match. With no such device the
                                    // empty screen shows the no-device tip instead of the
                                    // no-message image.
                                    List<DeviceInfoEx> devs = DeviceManager.getInstance().getSortedDeviceList();
                                    boolean hasLeaveMessageDev = false;
                                    for(int i = 0; i < devs.size(); i++){
                                        if (devs.get(i).getCapability("support_message") == 1) {
                                            hasLeaveMessageDev = true;
                                            break;
                                        }
                                    }
                                    if(!hasLeaveMessageDev) {
                                    	findViewById(R.id.no_message_iv).setVisibility(View.GONE);
                                    	findViewById(R.id.no_device_tip_rlt).setVisibility(View.VISIBLE);
                                    }
                                    else
                                    {
                                    	findViewById(R.id.no_message_iv).setVisibility(View.VISIBLE);
                                    	findViewById(R.id.no_device_tip_rlt).setVisibility(View.GONE);
                                    }
                                	messageListView.setVisibility(View.INVISIBLE);
                                    refreshLayout.setVisibility(View.INVISIBLE);
                                    return;
                                } else {
                                    noMessageLayout.setVisibility(View.INVISIBLE);
                                    messageListView.setVisibility(View.VISIBLE);
                                    refreshLayout.setVisibility(View.INVISIBLE);
                                    return;
                                }
                            }
                            return;
                        }
                        return;
                    // List fetch failed with the error code in arg1. Handling mirrors
                    // onGetMessageListFail: 99997 redirects to login, 106002 opens signature
                    // verification, 400012 shows the offline text, and any other code is shown
                    // with its number.
                    case 206:
                        if (waitingLayout != null) {
                            waitingLayout.setVisibility(View.GONE);
                        }
                        if (msg.arg1 == 99997) {
                            ActivityUtils.redirectToLogin(LeaveMessageListActivity.this);
                        } else if (msg.arg1 == 106002) {
                            ActivityUtils.openVerifySignature(LeaveMessageListActivity.this, null);
                        } else if (msg.arg1 == 400012) {
                            showToast(R.string.offline_warn_text);
                        } else {
                            showToastWithCount(R.string.leave_message_get_list_fail, msg.arg1);
                        }
                        if (adapter != null) {
                            // With no rows the retry layout is shown so the user can tap
                            // message_refresh_btn; with rows the list stays visible and only the
                            // toast reports the error.
                            if (adapter.getCount() == 0) {
                                refreshLayout.setVisibility(View.VISIBLE);
                                noMessageLayout.setVisibility(View.INVISIBLE);
                                messageListView.setVisibility(View.INVISIBLE);
                            } else {
                                noMessageLayout.setVisibility(View.INVISIBLE);
                                messageListView.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.INVISIBLE);
                            }
                        }
                        loading = false;
                        messageListView.onRefreshComplete();
                        if (lastMessageTime.isEmpty()) {
                            CharSequence format2 = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
                            for (PullToRefreshLayout pullToRefreshLayout2 : messageListView.getLoadingLayoutProxy().loadingLayouts) {
                                ((PullToRefreshHeader) pullToRefreshLayout2).setLastRefreshTime(":".concat(String.valueOf(format2)));
                            }
                            messageListView.setMode(IPullToRefresh.Mode.BOTH);
                            return;
                        }
                        return;
                    // Marking a message as read failed; same 99997 and 106002 routing as a list
                    // failure, otherwise a toast with the code.
                    case 208:
                        if (msg.arg1 == 99997) {
                            ActivityUtils.redirectToLogin(LeaveMessageListActivity.this);
                            return;
                        } else if (msg.arg1 != 106002) {
                            showToastWithCount(R.string.leave_video_set_read_fail, msg.arg1);
                            return;
                        } else {
                            ActivityUtils.openVerifySignature(LeaveMessageListActivity.this, null);
                            return;
                        }
                    // Codes 211 and 225 are accepted and ignored like any unknown code.
                    case 211:
                    case 225:
                    default:
                        return;
                    // Delete failed: the progress dialog shown in onContextItemSelected is closed
                    // and the code from arg1 is shown.
                    case 212:
                        try{
                            // Dismiss is wrapped in try/catch so an exception from a dialog whose
                            // window is gone cannot escape handleMessage.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        showToastWithCount(R.string.leave_message_delete_fail, msg.arg1);
                        return;
                    // Delete succeeded: msg.obj is the removed item.
                    case 213:
                        try {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (msg.obj != null && (msg.obj instanceof LeaveMessageItem)) {
                            LeaveMessageItem temp = (LeaveMessageItem) msg.obj;
                            if (adapter != null) {
                                adapter.removeItem(temp);
                                // In device or notification mode the screen closes once its last
                                // item is deleted; the full list stays open and shows the change
                                // instead.
                                if (sourceType == 0 || adapter.getCount() != 0) {
                                    adapter.notifyDataSetChanged();
                                    return;
                                } else {
                                    LeaveMessageListActivity.this.finish();
                                    return;
                                }
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
                    // Codes 214, 215 and 216 share one pattern: a specific toast, then playStatus
                    // back to 0 so the row again offers Play.
                    case 214:
                        showToast(R.string.voice_mail_file_not_exist);
                        if (msg.obj != null && (msg.obj instanceof LeaveMessageItem)) {
                            LeaveMessageItem obj = (LeaveMessageItem) msg.obj;
                            obj.playStatus = 0;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                                return;
                            }
                            return;
                        }
                        return;
                    case 215:
                        showToast(R.string.voice_mail_file_open_fail);
                        if (msg.obj != null && (msg.obj instanceof LeaveMessageItem)) {
                            LeaveMessageItem obj2 = (LeaveMessageItem) msg.obj;
                            obj2.playStatus = 0;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                                return;
                            }
                            return;
                        }
                        return;
                    case 216:
                        showToast(R.string.voice_mail_file_read_fail);
                        if (msg.obj != null && (msg.obj instanceof LeaveMessageItem)) {
                            LeaveMessageItem obj3 = (LeaveMessageItem) msg.obj;
                            obj3.playStatus = 0;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                                return;
                            }
                            return;
                        }
                        return;
                    // Resets playStatus to 0 with no toast, the same item update as 214 to 216.
                    case 217:
                        if (msg.obj != null && (msg.obj instanceof LeaveMessageItem)) {
                            LeaveMessageItem obj4 = (LeaveMessageItem) msg.obj;
                            obj4.playStatus = 0;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                                return;
                            }
                            return;
                        }
                        return;
                    // Sets playStatus to 2, which makes the context menu offer Stop.
                    case 218:
                        if (msg.obj != null && (msg.obj instanceof LeaveMessageItem)) {
                            LeaveMessageItem obj5 = (LeaveMessageItem) msg.obj;
                            obj5.playStatus = 2;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                                return;
                            }
                            return;
                        }
                        return;
                    // No-SD-card toast; state 6 is one of the states playOrOpenMessage treats as
                    // needing a download, so the next tap retries.
                    case 219:
                        showToast(R.string.images_manager_no_SDCard);
                        if (msg.obj != null && (msg.obj instanceof LeaveMessageItem)) {
                            LeaveMessageItem obj6 = (LeaveMessageItem) msg.obj;
                            obj6.state = 6;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                                return;
                            }
                            return;
                        }
                        return;
                    // Closes the progress dialog, shows the offline text and sets state 6, like
                    // 219, so the item can be tried again.
                    case 220:
                        try{
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        showToast(R.string.offline_warn_text);
                        if (msg.obj != null && (msg.obj instanceof LeaveMessageItem)) {
                            LeaveMessageItem obj7 = (LeaveMessageItem) msg.obj;
                            obj7.state = 6;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                                return;
                            }
                            return;
                        }
                        return;
                    // Same update as 218: playStatus becomes 2.
                    case 223:
                        if (msg.obj != null && (msg.obj instanceof LeaveMessageItem)) {
                            LeaveMessageItem item11 = (LeaveMessageItem) msg.obj;
                            item11.playStatus = 2;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                                return;
                            }
                            return;
                        }
                        return;
                    // Resets both fields at once: playStatus 0 and state 4, a state
                    // playOrOpenMessage routes to download before playing.
                    case 224:
                        if (msg.obj != null && (msg.obj instanceof LeaveMessageItem)) {
                            LeaveMessageItem item = (LeaveMessageItem) msg.obj;
                            item.playStatus = 0;
                            item.state = 4;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                                return;
                            }
                            return;
                        }
                        return;
                    // Only a toast; no item or list state changes.
                    case 226:
                        showToast(R.string.leave_video_executing);
                        return;
                    // Progress update: arg1 is copied into the item's playProgress. Unlike the
                    // other item codes, the value is stored only when the adapter exists.
                    case 231:
                        if (msg.obj != null && (msg.obj instanceof LeaveMessageItem)) {
                            LeaveMessageItem item3 = (LeaveMessageItem) msg.obj;
                            if (adapter != null) {
                                item3.playProgress = msg.arg1;
                                adapter.notifyDataSetChanged();
                                return;
                            }
                            return;
                        }
                        return;
                    // Fetch finished without a normal page. For a first-page request the header
                    // time and Mode.BOTH are restored; for a load-more request footer refresh is
                    // turned off so further footer pulls stop requesting. The layout choice after
                    // that matches code 207.
                    case 232:
                        if (waitingLayout != null) {
                            waitingLayout.setVisibility(View.GONE);
                        }
                        loading = false;
                        messageListView.onRefreshComplete();
                        if (lastMessageTime.isEmpty()) {
                            CharSequence format3 = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
                            for (PullToRefreshLayout pullToRefreshLayout3 : messageListView.getLoadingLayoutProxy().loadingLayouts) {
                                ((PullToRefreshHeader) pullToRefreshLayout3).setLastRefreshTime(":".concat(String.valueOf(format3)));
                            }
                            messageListView.setMode(IPullToRefresh.Mode.BOTH);
                        } else {
                            messageListView.setFooterRefreshEnabled(false);
                        }
                        if (adapter != null) {
                            if (adapter.getCount() == 0) {
                                noMessageLayout.setVisibility(View.VISIBLE);
                                List<DeviceInfoEx> dev2 = DeviceManager.getInstance().getSortedDeviceList();
                                boolean hasLeaveMessageDev = false;
                                for(int i = 0; i < dev2.size(); i++) {
                                    if (dev2.get(i).getCapability("support_message") == 1) {
                                        hasLeaveMessageDev = true;
                                        break;
                                    }
                                }
                                if(!hasLeaveMessageDev) {
                                	findViewById(R.id.no_message_iv).setVisibility(View.GONE);
                                	findViewById(R.id.no_device_tip_rlt).setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                	findViewById(R.id.no_message_iv).setVisibility(View.VISIBLE);
                                	findViewById(R.id.no_device_tip_rlt).setVisibility(View.GONE);
                                }
                            	messageListView.setVisibility(View.INVISIBLE);
                                refreshLayout.setVisibility(View.INVISIBLE);
                                return;
                            } else {
                                noMessageLayout.setVisibility(View.INVISIBLE);
                                messageListView.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.INVISIBLE);
                                return;
                            }
                        } else {
                            return;
                        }
                    // Download failed: the toast shows the count from arg1 and the item moves to
                    // state 6, so a later tap downloads again.
                    case 203:
                        tempCount = msg.arg1;
                        showToastWithCount(R.string.leave_audio_download_fail, tempCount);
                        if (msg.obj != null && (msg.obj instanceof LeaveMessageItem)) {
                            LeaveMessageItem tempitem = (LeaveMessageItem) msg.obj;
                            tempitem.state = 6;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                                return;
                            }
                            return;
                        }
                        return;
                    // Sets state 5, the same value playOrOpenMessage sets when it starts a voice
                    // download.
                    case 204:
                        if (msg.obj != null && (msg.obj instanceof LeaveMessageItem)) {
                            ((LeaveMessageItem) msg.obj).state = 5;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                                return;
                            }
                            return;
                        }
                        return;
                    // Download finished: the item moves to state 7, which playOrOpenMessage treats
                    // as playable. Voice items (content type 1) then start playing at once unless
                    // the activity is paused.
                    case 205:
                        if (msg.obj != null && (msg.obj instanceof LeaveMessageItem)) {
                            LeaveMessageItem item4 = (LeaveMessageItem) msg.obj;
                            item4.state = 7;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            if (!paused && item4.getContentType() == 1) {
                                try {
                                    // Waits 500 ms on the current thread before calling
                                    // startPlayLeaveVoice; interruption is only logged and
                                    // playback still starts.
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                leaveMessageHelper.startPlayLeaveVoice((LeaveMessageItem) msg.obj, handler);
                                return;
                            }
                            return;
                        }
                        return;
                    // Sets status 1 on the item through setStatus and redraws the row.
                    case 209:
                        if (msg.obj != null && (msg.obj instanceof LeaveMessageItem)) {
                            ((LeaveMessageItem) msg.obj).setStatus(1);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                                return;
                            }
                            return;
                        }
                        return;
                    // Request to mark the item read; the result comes back as code 208 on failure.
                    case 102:
                        if (msg.obj != null && (msg.obj instanceof LeaveMessageItem)) {
                            LeaveMessageItem item5 = (LeaveMessageItem) msg.obj;
                            leaveMessageHelper.setLeaveMessageAlreadyRead(item5, handler);
                            return;
                        }
                        return;
                    // Stops playback of the given item by message id.
                    case 104:
                        if (msg.obj != null && (msg.obj instanceof LeaveMessageItem)) {
                            leaveMessageHelper.stopPlayLeave(((LeaveMessageItem) msg.obj).getMessageId());
                            return;
                        }
                        return;
                    // Tap on a row: the item becomes selectedItem and playOrOpenMessage chooses
                    // between playing, downloading or opening the video screen.
                    case 100:
                        if (msg.obj != null && (msg.obj instanceof LeaveMessageItem)) {
                            LeaveMessageItem item6 = (LeaveMessageItem) msg.obj;
                            selectedItem = item6;
                            playOrOpenMessage();
                            return;
                        }
                        return;
                }
            }
        };
        // Handles two broadcasts while the screen is alive. The display action reloads this
        // device's type-2 alarm logs as messages, only in device mode. The delete action removes
        // the matching row by id and, if it was the selected item, clears selectedItem so later
        // menu or pause calls do not act on it.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                LogUtil.debug(TAG, "onReceive:" + intent.getAction());
                if (intent.getAction().equals("com.vedeogo.action.LEAVE_MESSAGE_DISPLAY_ACTION")) {
                    if (sourceType == 1) {
                        // Alarm logs are turned into LeaveMessageItems titled with the
                        // push_event_message string and appended through addMessages; existing
                        // rows are not cleared first.
                        addMessages(LeaveMessageCache.fromAlarmLogs(context.getString(R.string.push_event_message), leaveMessageService.extractAlarmLogs(LeaveMessageListActivity.this, deviceSerial, channelNo, 2)));
                        return;
                    }
                    return;
                } else if (intent.getAction().equals("com.vedeogo.action.LEAVE_MESSAGE_DELETE_ACTION")) {
                    String messageId = intent.getStringExtra("messageId");
                    if (!(messageId == null || adapter == null)) {
                        adapter.removeItemById(messageId);
                        // Same rule as code 213: in device or notification mode an empty list
                        // closes the screen.
                        if (sourceType == 0 || adapter.getCount() != 0) {
                            adapter.notifyDataSetChanged();
                        } else {
                            LeaveMessageListActivity.this.finish();
                        }
                    }
                    // Comparison ignores case; selectedItem is checked for null because no row may
                    // have been selected yet.
                    if (messageId != null && selectedItem != null && selectedItem.getMessageId().equalsIgnoreCase(messageId)) {
                        selectedItem = null;
                        return;
                    }
                    return;
                } else {
                    return;
                }
            }
        };
        // One receiver is registered with two filters; unregisterReceiver in onDestroy removes
        // every registration for that receiver, so one call undoes both.
        registerReceiver(receiver, new IntentFilter("com.vedeogo.action.LEAVE_MESSAGE_DISPLAY_ACTION"));
        registerReceiver(receiver, new IntentFilter("com.vedeogo.action.LEAVE_MESSAGE_DELETE_ACTION"));
        // Passed into the adapter constructor; getWidth on the default display is the raw pixel
        // width.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        Intent myIntent = getIntent();
        if (myIntent != null) {
            deviceSerial = myIntent.getStringExtra("deviceSerial");
            channelNo = myIntent.getIntExtra("channelNo", 1);
            String ext = myIntent.getStringExtra("NOTIFICATION_EXT");
            String msgBody = myIntent.getStringExtra("NOTIFICATION_MESSAGE");
            // Device mode wins when deviceSerial is present; notification mode needs both
            // NOTIFICATION_EXT and NOTIFICATION_MESSAGE, and otherwise sourceType stays 0.
            if (deviceSerial != null) {
                sourceType = 1;
            } else if (ext != null && msgBody != null) {
                sourceType = 2;
            }
            if (sourceType != 0) {
                // Modes 1 and 2 build the adapter here and fill it once from local alarm logs; no
                // list request is made for them.
                adapter = new LeaveMessageListViewAdapter(this, handler, screenWidth);
                adapter.contextMenuListener = contextMenuListener;
                messageListView.setAdapter(adapter);
                if (sourceType == 1) {
                    addMessages(LeaveMessageCache.fromAlarmLogs(context.getString(R.string.push_event_message), leaveMessageService.extractAlarmLogs(LeaveMessageListActivity.this, deviceSerial, channelNo, 2)));
                    
                } else if (sourceType == 2) {
                    // Cached type-2 logs are read first and the cache is cleared right after, so
                    // these notification messages are consumed by this screen alone.
                    List<LeaveMessageItem> messageList = LeaveMessageCache.fromAlarmLogs(context.getString(R.string.push_event_message), leaveMessageService.getCachedAlarmLogsByType(2));
                    leaveMessageService.clearCachedAlarmLogs();
                    addMessages(messageList);
                }
                // No waiting layout and no retry here: an empty filtered list goes straight to the
                // empty layout.
                if (adapter.getCount() == 0) {
                    noMessageLayout.setVisibility(View.VISIBLE);
                    messageListView.setVisibility(View.INVISIBLE);
                    refreshLayout.setVisibility(View.INVISIBLE);
                } else {
                    noMessageLayout.setVisibility(View.INVISIBLE);
                    messageListView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
        CameraInfoEx camera = null;
        // Full-list mode hides the title bar, shows cached recent messages at once and fetches the
        // first page only when that cache yields nothing; it returns early so the title and
        // DISABLED mode below apply only to modes 1 and 2.
        if (sourceType == 0) {
        	titleBar.setVisibility(View.GONE);
            messageListView.setMode(IPullToRefresh.Mode.BOTH);
            adapter = new LeaveMessageListViewAdapter(this, handler, screenWidth);
            adapter.contextMenuListener = contextMenuListener;
            messageListView.setAdapter(adapter);
            addMessages(messageCache.getRecentMessages());
            if (adapter.getCount() == 0) {
                    // Online with no cached rows: the waiting layout replaces all others until
                    // code 206, 207 or 232 hides it.
                    if (ConnectionDetector.isNetworkAvailable(this)) {
                        if (waitingLayout != null) {
                            waitingLayout.setVisibility(View.VISIBLE);
                            noMessageLayout.setVisibility(View.INVISIBLE);
                            messageListView.setVisibility(View.INVISIBLE);
                            refreshLayout.setVisibility(View.INVISIBLE);
                        }
                        lastMessageTime = "";
                        leaveMessageHelper.getLeaveMessageList(lastMessageTime, 10, handler);
                        return;
                    }
                    // Offline with an empty cache leaves the waiting, empty and retry layouts as
                    // the XML defines them and only shows the warning.
                    showToast(R.string.offline_warn_text);
                    return;
                }
            noMessageLayout.setVisibility(View.INVISIBLE);
            messageListView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.INVISIBLE);
            return;
        }
        // Title comes from the first item's camera; this point is reached only with sourceType 1
        // or 2, where the adapter was created above.
        LeaveMessageItem temp = adapter.getMessageItem(0);
        if (temp != null) {
            camera = CameraInfoManager.getInstance().getCamera(temp.getDeviceSerial(), temp.channelNo);
        }
        // Camera name plus the new-message suffix is used only in device mode with a named camera;
        // notification mode and unknown cameras get the generic alarm title.
        if (sourceType == 1 && camera != null && camera.getCameraName() != null) {
            titleText.setText(camera.getCameraName() + getString(R.string.device_new_leave_message));
        } else {
            titleText.setText(getString(R.string.push_out_event_alarm_title));
        }
        // Modes 1 and 2 show a fixed list, so both pull gestures are turned off.
        messageListView.setMode(IPullToRefresh.Mode.DISABLED);
    }

    @Override
    public void onClick(View v) {
        // Back finishes the screen. The retry button and the empty layout both reload the first
        // page with an empty cursor after an online check, showing the waiting layout until the
        // handler replies.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                return;
            case R.id.message_refresh_btn:
            case R.id.no_message_rlt:
                if (!ConnectionDetector.isNetworkAvailable(this)) {
                    showToast(R.string.offline_warn_text);
                    return;
                }
                if (waitingLayout != null) {
                    waitingLayout.setVisibility(View.VISIBLE);
                    noMessageLayout.setVisibility(View.INVISIBLE);
                    messageListView.setVisibility(View.INVISIBLE);
                    refreshLayout.setVisibility(View.INVISIBLE);
                }
                lastMessageTime = "";
                leaveMessageHelper.getLeaveMessageList(lastMessageTime, 10, handler);
                return;
            default:
                return;
        }
    }

    /**
     * Acts on selectedItem set when the menu opened; if it has been cleared by a delete broadcast,
     * the choice falls through to the superclass. Delete shows the blocking progress dialog until
     * code 212 or 213 arrives.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (selectedItem == null) {
            return super.onContextItemSelected(item);
        }
        switch (item.getItemId()) {
            case 2:
                HikStat.onEvent(HikAction.LM_delete);
                progressDialog.show();
                leaveMessageHelper.deleteLeaveMessage(selectedItem, handler);
                break;
            case 3:
                playOrOpenMessage();
                break;
            case 4:
                leaveMessageHelper.stopPlayLeave(selectedItem.getMessageId());
                break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Picks an action from selectedItem.state and content type. States 2 and 3, and 7 or 10, are
     * treated as ready: voice items (content type 1) play in place, other items open
     * LeaveVideoActivity with the message id and are marked read. Any state not handled by these
     * branches does nothing. Callers must set selectedItem to a non-null item first.
     */
    private void playOrOpenMessage() {
        if (selectedItem.state == 2 || selectedItem.state == 3) {
            if (selectedItem.getContentType() == 1) {
                leaveMessageHelper.startPlayLeaveVoice(selectedItem, handler);
                return;
            }
            Intent intent = new Intent(this, LeaveVideoActivity.class);
            intent.putExtra("messageId", selectedItem.getMessageId());
            startActivity(intent);
            leaveMessageHelper.setLeaveMessageAlreadyRead(selectedItem, handler);
        } else if (selectedItem.state == 4 || selectedItem.state == 6) {
            // not downloaded yet (or the last download failed)
            if (selectedItem.getContentType() == 1) {
                // State 5 is set before the request so the row redraws at once; codes 203 and 205
                // later move it to 6 or 7.
                selectedItem.state = 5;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (!leaveMessageHelper.hasEnoughFreeSpaceOnSd(savePath + "/LeaveMessage")) {
                    leaveMessageHelper.downloadAndPlayLeaveVoice(selectedItem, handler);
                    return;
                }
                leaveMessageHelper.downloadLeaveMessage(selectedItem, handler);
                return;
            }
            // Non-voice items in states 4 or 6 are not downloaded here; LeaveVideoActivity is
            // given only the message id.
            Intent intent = new Intent(this, LeaveVideoActivity.class);
            intent.putExtra("messageId", selectedItem.getMessageId());
            startActivity(intent);
            leaveMessageHelper.setLeaveMessageAlreadyRead(selectedItem, handler);
        } else if (selectedItem.state != 7 && selectedItem.state != 10) {
        } else {
            if (selectedItem.getContentType() == 1) {
                leaveMessageHelper.startPlayLeaveVoice(selectedItem, handler);
                return;
            }
            Intent intent = new Intent(this, LeaveVideoActivity.class);
            intent.putExtra("messageId", selectedItem.getMessageId());
            startActivity(intent);
            leaveMessageHelper.setLeaveMessageAlreadyRead(selectedItem, handler);
        }
    }

    /**
     * Tears down per-screen playback and files: disables all messages, deletes the LeaveMessage
     * folder, clears the alarm-log caches and unregisters the receiver. In notification mode the
     * user is then sent on through redirectToLogin.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (leaveMessageHelper != null) {
            leaveMessageHelper.disableAllLeaveMessage();
            leaveMessageHelper.clearFolder(savePath + "/LeaveMessage");
        }
        if (leaveMessageService != null) {
            leaveMessageService.resetHistoryFilter();
            leaveMessageService.clearRecentAlarmLogs();
            leaveMessageService.clearVideoAlarmLogs();
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (sourceType == 2) {
            ActivityUtils.redirectToLogin(this);
        }
    }

    /**
     * Stops any playback of the selected item and sets paused, which code 205 checks before
     * auto-playing.
     */
    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        if (leaveMessageHelper != null && selectedItem != null) {
            leaveMessageHelper.stopPlayLeave(selectedItem.getMessageId());
        }
    }

    /**
     * Redraws rows so state changes handled while paused show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends messages to the adapter, doing nothing if either is null. Items are walked from last
     * to first, so the final order depends on where addItem places each one. Example: a page [A,
     * B, C] is handed over as C, then B, then A.
     */
    private void addMessages(List<LeaveMessageItem> messages) {
        if (adapter == null || messages == null) {
            return;
        }
        for (int i = messages.size() - 1; i >= 0; i--) {
            LeaveMessageItem item = messages.get(i);
            // Each item's local state is refreshed through LeaveMessageCache before it reaches the
            // adapter, so rows show their current download state.
            LeaveMessageCache.updateLocalState(item);
            adapter.addItem(item);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Failure path for list requests that never reach the helper (the offline check in onRefresh).
     * It applies the same error routing, layout choice and loading reset as handler code 206, so
     * both paths leave the screen in the same state.
     */
    private void onGetMessageListFail(int errorCode) {
        if (waitingLayout != null) {
            waitingLayout.setVisibility(View.GONE);
        }
        if (errorCode == 99997) {
            ActivityUtils.redirectToLogin(this);
        } else if (errorCode == 106002) {
            ActivityUtils.openVerifySignature(this, null);
        } else if (errorCode == 400012) {
            showToast(R.string.offline_warn_text);
        } else {
            showToastWithCount(R.string.leave_message_get_list_fail, errorCode);
        }
        if (adapter != null) {
            if (adapter.getCount() == 0) {
                refreshLayout.setVisibility(View.VISIBLE);
                noMessageLayout.setVisibility(View.INVISIBLE);
                messageListView.setVisibility(View.INVISIBLE);
            } else {
                noMessageLayout.setVisibility(View.INVISIBLE);
                messageListView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.INVISIBLE);
            }
        }
        loading = false;
        messageListView.onRefreshComplete();
        // Only a first-page attempt updates the header time and restores Mode.BOTH after the
        // PULL_FROM_START set in onRefresh.
        if (lastMessageTime.isEmpty()) {
            CharSequence format = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
            for (PullToRefreshLayout pullToRefreshLayout : messageListView.getLoadingLayoutProxy().loadingLayouts) {
                ((PullToRefreshHeader) pullToRefreshLayout).setLastRefreshTime(":".concat(String.valueOf(format)));
            }
            messageListView.setMode(IPullToRefresh.Mode.BOTH);
        }
    }
}
