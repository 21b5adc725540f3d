package com.videogo.alarm;

import be.quanovik.accesscontrol.R;

/** The kinds of alarm message, by the type number the server and the pushes give. */
public enum AlarmType {
    UNKNOWN(0, R.string.push_event_message),
    /** A call of a door station. */
    DEVICE_ALARM(1, R.string.push_out_event_alarm_title),
    BODY_ALARM(2, R.string.person),
    DOOR_ALARM(3, R.string.acs_door_state_open),
    /** A visitor rang the doorbell. */
    DOORBELL_ALARM(4, R.string.push_event_message),
    MOVE_MAGNETOMETER_ALARM(5, R.string.alarm_device_detector),
    SMOKE_ALARM(6, R.string.push_out_event_alarm_title),
    URGENT_BUTTON_ALARM(7, R.string.push_out_event_alarm_title),
    /** A detector alarm with the picture of a linked camera. */
    DETECTOR_IPC_LINK(8, R.string.alarm_device_detector);

    private final int id;
    private final int textResId;

    AlarmType(int id, int textResId) {
        this.id = id;
        this.textResId = textResId;
    }

    public int getId() {
        return id;
    }

    public int getTextResId() {
        return textResId;
    }

    public int getDetailDrawableResId() {
        return this == DEVICE_ALARM || this == DOORBELL_ALARM ? R.drawable.home_closedoor : R.drawable.shipin7_alarm_msg_new;
    }

    /** The kind of type number id, UNKNOWN for an unknown number. */
    public static AlarmType getAlarmType(int id) {
        for (AlarmType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
