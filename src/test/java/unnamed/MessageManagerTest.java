package unnamed;

import static org.junit.Assert.assertEquals;

import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.leavemessage.LeaveMessageItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

public class MessageManagerTest {

    private static AlarmLogInfoEx alarm(int type, int readStatus) {
        AlarmLogInfoEx log = new AlarmLogInfoEx();
        log.alarmType = type;
        log.readStatus = readStatus;
        return log;
    }

    private static LeaveMessageItem leave(int status) {
        LeaveMessageItem item = new LeaveMessageItem();
        item.setStatus(status);
        return item;
    }

    @Before
    public void setUp() {
        AlarmLogManager.getInstance().clearAlarmLogs();
        AlarmLogManager.getInstance().clearRecentAlarmLogs();
        LeaveMessageCache.getInstance().clear();
    }

    @After
    public void tearDown() {
        setUp();
    }

    @Test
    public void countsUnreadAlarmsAndLeaveMessagesAndLowersThem() throws Exception {
        AlarmLogManager.getInstance().alarmLogs.addAll(Arrays.asList(alarm(1, 0), alarm(1, 1), alarm(2, 0)));
        LeaveMessageCache.getInstance().addMessages(Arrays.asList(leave(0), leave(0), leave(1)));
        MessageManager manager = MessageManager.getInstance();

        manager.fetchUnreadMsgCount(null);
        assertEquals(2, manager.unreadCount.getAlarmCount());
        assertEquals(2, manager.unreadCount.getLeaveCount());
        assertEquals(4, manager.getUnreadCount(null));

        manager.decreaseLeaveCount(null);
        assertEquals(1, manager.unreadCount.getLeaveCount());
        assertEquals(3, manager.getUnreadCount(null));

        manager.clearUnreadCount(null);
        assertEquals(0, manager.unreadCount.getAlarmCount());
        assertEquals(1, manager.getUnreadCount(null));
    }

    @Test
    public void markAllReadMarksOnlyTheGivenType() throws Exception {
        AlarmLogInfoEx leaveAlarm = alarm(2, 0);
        AlarmLogInfoEx cameraAlarm = alarm(1, 0);
        AlarmLogManager.getInstance().alarmLogs.addAll(Arrays.asList(leaveAlarm, cameraAlarm));
        AlarmLogManager.getInstance().recentAlarmLogs.addAll(Arrays.asList(leaveAlarm, cameraAlarm));

        AlarmLogManager.getInstance().markAllRead(2);

        assertEquals(1, leaveAlarm.readStatus);
        assertEquals(0, cameraAlarm.readStatus);
        assertEquals(Arrays.asList(cameraAlarm), AlarmLogManager.getInstance().recentAlarmLogs);
        MessageManager.getInstance().fetchUnreadMsgCount(null);
        assertEquals(1, MessageManager.getInstance().unreadCount.getAlarmCount());
    }
}
