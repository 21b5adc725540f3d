package unnamed;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.leavemessage.LeaveMessageItem;
import com.videogo.restful.bean.req.AlarmsGetPage;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The account's messages: pages of alarm logs from the cloud, deleting leave messages, and the unread
 * alarm and leave message counts behind the message badge, which is told of every change.
 */
public final class MessageManager {

    /** Broadcast on which the main tab redraws the message badge. */
    public static final String ACTION_UNREAD_COUNT_CHANGE = "com.vedeogo.action.MESSAGE_UNREAD_COUNT_CHANGE_ACTION";

    private static final String ALARM_LIST_PATH = "/api/message/alarms/get";
    private static final int PAGE_SIZE = 10;

    private static MessageManager instance;

    /** The client the message screens load and mark leave messages through; they set it when null. */
    public CloudFileClient client;
    /** The unread counts, null until the first count; the message screens lower them after a mark-all. */
    public UnreadCount unreadCount;

    private MessageManager() {
    }

    public static synchronized MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    public synchronized int getUnreadCount(Context context) {
        return unreadCount == null ? 0 : unreadCount.getTotalCount();
    }

    /**
     * One page of alarm logs, newest first, older than endTime (the time of the last alarm shown; empty
     * for the first page).
     */
    @SuppressWarnings("unchecked")
    public List<AlarmLogInfoEx> getAlarmLogs(String endTime) throws VideoGoNetSDKException {
        AlarmsGetPage info = new AlarmsGetPage();
        info.setAlarmEnd(endTime == null ? "" : endTime);
        info.setPageStart(0);
        info.setPageSize(PAGE_SIZE);
        Object result = RestfulUtils.getInstance().postInfoData(info, ALARM_LIST_PATH, new AlarmLogsResp());
        return result == null ? new ArrayList<AlarmLogInfoEx>() : (List<AlarmLogInfoEx>) result;
    }

    /**
     * Counts again the unread alarms the cloud holds (page by page) and the unread leave messages the
     * app holds, and tells the badge.
     */
    public void fetchUnreadMsgCount(Context context) throws VideoGoNetSDKException {
        int alarms = 0;
        List<AlarmLogInfoEx> page = getAlarmLogs(null);
        while (true) {
            for (AlarmLogInfoEx alarmLog : page) {
                if (alarmLog.readStatus == 0) {
                    alarms++;
                }
            }
            if (page.size() < PAGE_SIZE) {
                break;
            }
            page = getAlarmLogs(page.get(page.size() - 1).alarmTime);
        }
        int leaves = 0;
        List<LeaveMessageItem> messages = LeaveMessageCache.getInstance().messages;
        if (messages != null) {
            synchronized (messages) {
                for (LeaveMessageItem message : messages) {
                    if (message.getStatus() == 0) {
                        leaves++;
                    }
                }
            }
        }
        synchronized (this) {
            if (unreadCount == null) {
                unreadCount = new UnreadCount();
            }
            unreadCount.setAlarmCount(alarms);
            unreadCount.setLeaveCount(leaves);
            unreadCount.setTotalCount(alarms + leaves);
        }
        updateMainTab(context);
    }

    public void decreaseAlarmCount(Context context) {
        synchronized (this) {
            if (unreadCount != null && unreadCount.getAlarmCount() > 0) {
                unreadCount.setAlarmCount(unreadCount.getAlarmCount() - 1);
                unreadCount.setTotalCount(unreadCount.getTotalCount() - 1);
            }
        }
        updateMainTab(context);
    }

    public void decreaseLeaveCount(Context context) {
        synchronized (this) {
            if (unreadCount != null && unreadCount.getLeaveCount() > 0) {
                unreadCount.setLeaveCount(unreadCount.getLeaveCount() - 1);
                unreadCount.setTotalCount(unreadCount.getTotalCount() - 1);
            }
        }
        updateMainTab(context);
    }

    /** All alarms were read or deleted. */
    public void clearUnreadCount(Context context) {
        synchronized (this) {
            if (unreadCount != null) {
                unreadCount.setTotalCount(unreadCount.getTotalCount() - unreadCount.getAlarmCount());
                unreadCount.setAlarmCount(0);
            }
        }
        updateMainTab(context);
    }

    /**
     * Deletes the leave messages on the server; the caller takes each out of the local cache, reading the
     * removed message back.
     */
    public void deleteMessages(List<String> messageIds) throws VideoGoNetSDKException {
        CloudFileClient.getInstance().deleteLeaveMessages(messageIds);
    }

    public void updateMainTab(Context context) {
        if (context != null) {
            context.sendBroadcast(new Intent(ACTION_UNREAD_COUNT_CHANGE));
        }
    }

    /**
     * Reads the "alarmLogs" array of the alarm list answer into alarm logs.
     */
    static final class AlarmLogsResp extends BaseResponse {

        private static final Type LIST_TYPE = new TypeToken<List<AlarmLogInfoEx>>() {
        }.getType();

        @Override
        public Object parse(String resultStr) throws VideoGoNetSDKException, JSONException {
            checkResult(resultStr);
            JSONArray alarmLogs = new JSONObject(resultStr).optJSONArray("alarmLogs");
            if (alarmLogs == null) {
                return new ArrayList<AlarmLogInfoEx>();
            }
            return new Gson().fromJson(alarmLogs.toString(), LIST_TYPE);
        }
    }

    /** Unread message counts: all, alarms and leave messages. */
    public static final class UnreadCount {
        private int totalCount;
        private int alarmCount;
        private int leaveCount;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getAlarmCount() {
            return alarmCount;
        }

        public void setAlarmCount(int alarmCount) {
            this.alarmCount = alarmCount;
        }

        public int getLeaveCount() {
            return leaveCount;
        }

        public void setLeaveCount(int leaveCount) {
            this.leaveCount = leaveCount;
        }
    }
}
