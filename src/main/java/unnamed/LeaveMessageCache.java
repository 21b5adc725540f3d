/*
 * Keeps one process-wide in-memory store of leave messages, plus a second list holding only those
 * whose sender type is 1. addMessages fills both lists, lookups match message IDs and device
 * serials case-insensitively while locking the main list, and getRecentMessages returns at most
 * the ten newest entries. Static helpers turn alarm logs into items with status 8 and set an
 * item's status from whether its file exists in local storage.
 */
package unnamed;

import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.leavemessage.LeaveMessageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LeaveMessageCache {
    private static LeaveMessageCache instance = null;
    /**
     * Public plain ArrayList; this class guards every read and write of it by locking on the list
     * itself.
     */
    public List<LeaveMessageItem> messages = null;
    /**
     * Subset of messages with sender type 1, filled only by addMessages and changed only while the
     * messages lock is held.
     */
    private List<LeaveMessageItem> pushMessages = null;

    private LeaveMessageCache() {
        messages = new ArrayList();
        pushMessages = Collections.synchronizedList(new ArrayList());
    }

    /**
     * The synchronized method and the inner block both lock the class object, so the lazy creation
     * runs once.
     */
    public static synchronized LeaveMessageCache getInstance() {
        LeaveMessageCache leaveMessageCache;
        synchronized (LeaveMessageCache.class) {
            if (instance == null) {
                instance = new LeaveMessageCache();
            }
            leaveMessageCache = instance;
        }
        return leaveMessageCache;
    }

    /**
     * Hands back the live synchronized list, not a copy, so callers see later adds, removals and
     * clears.
     */
    public final List<LeaveMessageItem> getPushMessages() {
        synchronized (this.pushMessages) {
            List<LeaveMessageItem> list = this.pushMessages;
            return list;
        }
    }

    /**
     * Returns null for a null serial, otherwise a new list, possibly empty, of items whose serial
     * matches ignoring case and whose channel is equal.
     */
    public final List<LeaveMessageItem> getMessagesByDevice(String str, int i) {
        if (str == null) {
            return null;
        }
        List<LeaveMessageItem> arrayList = new ArrayList();
        synchronized (this.messages) {
            int size = this.messages.size();
            for (int i2 = 0; i2 < size; i2++) {
                LeaveMessageItem leaveMessageItem = this.messages.get(i2);
                if (leaveMessageItem.getDeviceSerial().equalsIgnoreCase(str) && leaveMessageItem.channelNo == i) {
                    arrayList.add(leaveMessageItem);
                }
            }
        }
        return arrayList;
    }

    /**
     * Walks the input from last to first, so [A, B, C] is appended as C, B, A; duplicates are not
     * checked and are stored again.
     */
    public final void addMessages(List<LeaveMessageItem> list) {
        if (list == null) {
            return;
        }
        synchronized (this.messages) {
            for (int size = list.size() - 1; size >= 0; size--) {
                LeaveMessageItem leaveMessageItem = list.get(size);
                this.messages.add(leaveMessageItem);
                if (leaveMessageItem.getSenderType() == 1) {
                    this.pushMessages.add(leaveMessageItem);
                }
            }
        }
    }

    /**
     * Empties both lists under one lock, so no reader of messages sees the main list and the push
     * list out of step.
     */
    public final void clear() {
        synchronized (this.messages) {
            this.messages.clear();
            this.pushMessages.clear();
        }
    }

    /**
     * Returns the first item whose ID matches ignoring case, or null for a null ID or no match.
     */
    public final LeaveMessageItem getMessageById(String str) {
        if (str == null) {
            return null;
        }
        synchronized (this.messages) {
            int size = this.messages.size();
            for (int i = 0; i < size; i++) {
                LeaveMessageItem leaveMessageItem = this.messages.get(i);
                if (leaveMessageItem.getMessageId().equalsIgnoreCase(str)) {
                    return leaveMessageItem;
                }
            }
            return null;
        }
    }

    /**
     * Removes the first match from messages, then from pushMessages. Returns the removed message
     * (the push message when it was also one), or null when neither held it.
     */
    public final LeaveMessageItem removeMessageById(String str) {
        if (str == null) {
            return null;
        }
        LeaveMessageItem removed = null;
        synchronized (this.messages) {
            for (int i = 0; i < this.messages.size(); i++) {
                LeaveMessageItem leaveMessageItem = this.messages.get(i);
                if (leaveMessageItem.getMessageId().equalsIgnoreCase(str)) {
                    this.messages.remove(leaveMessageItem);
                    removed = leaveMessageItem;
                    break;
                }
            }
            int i2 = 0;
            while (i2 < this.pushMessages.size()) {
                LeaveMessageItem leaveMessageItem2 = this.pushMessages.get(i2);
                if (leaveMessageItem2.getMessageId().equalsIgnoreCase(str)) {
                    this.pushMessages.remove(leaveMessageItem2);
                    return leaveMessageItem2;
                }
                i2++;
            }
        }
        return removed;
    }

    /**
     * Reads backwards from the tail, newest appended first: with 25 items it returns indices 24
     * down to 15; an empty cache gives null, not an empty list.
     */
    public final List<LeaveMessageItem> getRecentMessages() {
        synchronized (this.messages) {
            int size = this.messages.size();
            if (size > 0) {
                List<LeaveMessageItem> arrayList = new ArrayList();
                // The size - i >= 0 test stops at index 0 when fewer than ten items exist, so 3
                // items yield indices 2, 1, 0.
                for (int i = 1; i <= 10 && size + 0 - i >= 0; i++) {
                    arrayList.add(this.messages.get(size + 0 - i));
                }
                return arrayList;
            }
            return null;
        }
    }

    /**
     * Looks for the file at storageDir + "/LeaveMessage/#" + message ID; if present the item
     * becomes status 7 with that path, if absent status 8 is kept and any other status becomes 4.
     */
    public static void updateLocalState(LeaveMessageItem leaveMessageItem) {
        String str = LocalInfo.getInstance().storageDir + "/LeaveMessage/#" + leaveMessageItem.getMessageId();
        if (new File(str).exists()) {
            leaveMessageItem.status = 7;
            leaveMessageItem.localPath = str;
        } else if (leaveMessageItem.status != 8) {
            leaveMessageItem.status = 4;
        }
    }

    /**
     * Returns null when either argument is null; items come out in reverse log order, each marked
     * status 8, the same value updateLocalState leaves alone.
     */
    public static List<LeaveMessageItem> fromAlarmLogs(String str, List<AlarmLogInfoEx> list) {
        if (str == null || list == null) {
            return null;
        }
        List<LeaveMessageItem> arrayList = new ArrayList();
        for (int i = list.size() - 1; i >= 0; i--) {
            AlarmLogInfoEx alarmLogInfoEx = list.get(i);
            LeaveMessageItem leaveMessageItem = new LeaveMessageItem();
            leaveMessageItem.setMessageId(alarmLogInfoEx.logId);
            leaveMessageItem.setDeviceSerial(alarmLogInfoEx.deviceSerial);
            leaveMessageItem.channelNo = alarmLogInfoEx.channelNo;
            leaveMessageItem.setContentType(alarmLogInfoEx.contentType);
            leaveMessageItem.setCreateTime(alarmLogInfoEx.alarmTime);
            leaveMessageItem.setDuration(alarmLogInfoEx.duration);
            leaveMessageItem.status = 8;
            leaveMessageItem.setDeviceName(alarmLogInfoEx.getDeviceName());
            arrayList.add(leaveMessageItem);
        }
        return arrayList;
    }
}
