package unnamed;

import com.videogo.alarm.AlarmLogInfoEx;

/**
 * Posted by the message image screen for the alarm shown: the whole alarm (it was read) or only its
 * time; deleteItem, when set, names what to delete.
 */
public class PyroMsgEvent {

    public AlarmLogInfoEx alarmLog;
    public String readAlarmTime;
    public Object deleteItem;

    public PyroMsgEvent(AlarmLogInfoEx alarmLog) {
        this.alarmLog = alarmLog;
        this.readAlarmTime = alarmLog.alarmTime;
    }

    public PyroMsgEvent(String readAlarmTime) {
        this.readAlarmTime = readAlarmTime;
    }
}
