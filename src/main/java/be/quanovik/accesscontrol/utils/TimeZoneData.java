/*
 * Serializable holder pairing an integer code with a string value and a display name, plus a
 * summer-time flag read through isEnableSum.
 */
package be.quanovik.accesscontrol.utils;

import java.io.Serializable;

public class TimeZoneData implements Serializable {
    /**
     * A fixed serialVersionUID lets Java serialization read back streams written with the same
     * value.
     */
    private static final long serialVersionUID = -5492555134529047862L;
    private int tzCode;
    private String tzValue;
    private String disPlayName;
    private boolean enableSum;

    /**
     * enableSum is not set here, so it keeps the field default of false.
     */
    public TimeZoneData(int tzCode, String tzValue, String disPlayName) {
        this.tzCode = tzCode;
        this.tzValue = tzValue;
        this.disPlayName = disPlayName;
    }

    public int getTzCode() {
        return tzCode;
    }

    public void setTzCode(int tzCode) {
        this.tzCode = tzCode;
    }

    public String getTzValue() {
        return tzValue;
    }

    public void setTzValue(String tzValue) {
        this.tzValue = tzValue;
    }

    public String getDisPlayName() {
        return disPlayName;
    }

    public void setDisPlayName(String disPlayName) {
        this.disPlayName = disPlayName;
    }

    /**
     * Whether the zone observes daylight saving time (summer time).
     */
    public boolean isEnableSum() {
        return enableSum;
    }
}
