package com.videogo.device;

import java.io.Serializable;

/** A plan that switches a device to a safe mode (AT_HOME, OUTDOOR, SLEEP) at a time on some week days. */
public class DeviceSafeModePlan implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Time of day, HH:mm. */
    public String time;
    /** Week days, comma separated. */
    public String days;
    public String safeMode;
    /** The safe mode under the name the list reads. */
    public String mode;
    public int id;

    public DeviceSafeModePlan(String time, String days, String safeMode, int id) {
        this.time = time;
        this.days = days;
        this.safeMode = safeMode;
        this.mode = safeMode;
        this.id = id;
    }

    public DeviceSafeModePlan copy() {
        DeviceSafeModePlan plan = new DeviceSafeModePlan(time, days, safeMode, id);
        plan.mode = mode;
        return plan;
    }
}
