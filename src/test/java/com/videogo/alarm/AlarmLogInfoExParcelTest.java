package com.videogo.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An alarm handed to another screen in an Intent arrives with its fields and its linked alarm. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the app's CustomApplication waits in pending/
public class AlarmLogInfoExParcelTest {

    private static AlarmLogInfoEx roundTrip(AlarmLogInfoEx alarm) {
        Parcel parcel = Parcel.obtain();
        try {
            alarm.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return AlarmLogInfoEx.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void fieldsAndLinkedAlarmSurvive() {
        AlarmLogInfoEx alarm = new AlarmLogInfoEx();
        alarm.deviceSerial = "D12345678";
        alarm.channelNo = 2;
        alarm.alarmTime = "2026-12-17 07:00:00";
        alarm.alarmType = 10000;
        alarm.readStatus = 1;
        alarm.encrypted = true;
        alarm.callingId = "call-1";
        alarm.logId = "log-9";
        alarm.contentType = 2;
        AlarmLogInfo linked = new AlarmLogInfo();
        linked.channelNo = 5;
        linked.deviceSerial = "D87654321";
        alarm.linkedAlarm = linked;

        AlarmLogInfoEx copy = roundTrip(alarm);

        assertEquals("D12345678", copy.deviceSerial);
        assertEquals(2, copy.channelNo);
        assertEquals("2026-12-17 07:00:00", copy.getAlarmStartTime());
        assertEquals(10000, copy.alarmType);
        assertEquals(1, copy.getMsgStatus());
        assertTrue(copy.encrypted);
        assertEquals("call-1", copy.callingId);
        assertEquals("log-9", copy.logId);
        assertEquals(2, copy.contentType);
        assertNotNull(copy.linkedAlarm);
        assertEquals(5, copy.getRelatedChannelNo());
        assertEquals("D87654321", copy.linkedAlarm.deviceSerial);
    }

    @Test
    public void noLinkedAlarmStaysNone() {
        AlarmLogInfoEx alarm = new AlarmLogInfoEx();
        alarm.deviceSerial = "D1";
        alarm.channelNo = 3;

        AlarmLogInfoEx copy = roundTrip(alarm);

        assertNull(copy.linkedAlarm);
        assertEquals(3, copy.getRelatedChannelNo());
        assertNull(copy.alarmTime);
    }
}
