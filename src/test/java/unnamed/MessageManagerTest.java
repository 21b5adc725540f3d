/*
 * Checks AlarmLogManager.markAllRead on plain JUnit without Robolectric: only alarms of the given
 * type are marked read, and those leave the recent list. The managers are shared instances, so
 * both alarm lists and LeaveMessageCache are cleared before and after each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.videogo.alarm.AlarmLogInfoEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

public class MessageManagerTest {

    /**
     * Builds an alarm with only its type and read status set; going by the assertions, 0 is unread
     * and 1 read.
     */
    private static AlarmLogInfoEx alarm(int type, int readStatus) {
        AlarmLogInfoEx log = new AlarmLogInfoEx();
        log.alarmType = type;
        log.readStatus = readStatus;
        return log;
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
    public void markAllReadMarksOnlyTheGivenType() throws Exception {
        AlarmLogInfoEx leaveAlarm = alarm(2, 0);
        AlarmLogInfoEx cameraAlarm = alarm(1, 0);
        // The lists are filled directly rather than through the manager, so the test relies on
        // alarmLogs and recentAlarmLogs being reachable from this package.
        AlarmLogManager.getInstance().alarmLogs.addAll(Arrays.asList(leaveAlarm, cameraAlarm));
        AlarmLogManager.getInstance().recentAlarmLogs.addAll(Arrays.asList(leaveAlarm, cameraAlarm));

        AlarmLogManager.getInstance().markAllRead(2);

        assertEquals(1, leaveAlarm.readStatus);
        assertEquals(0, cameraAlarm.readStatus);
        // The type 2 alarm, now read, is expected to be gone from the recent list; alarmLogs is
        // not checked.
        assertEquals(Arrays.asList(cameraAlarm), AlarmLogManager.getInstance().recentAlarmLogs);
    }
}
