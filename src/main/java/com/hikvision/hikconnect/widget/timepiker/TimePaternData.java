package com.hikvision.hikconnect.widget.timepiker;

import java.io.Serializable;

/**
 * A date format a device can show: the value the device stores and the pattern shown for it.
 */
public class TimePaternData implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int patternInt;

    private final String patternStr;

    public TimePaternData(int patternInt, String patternStr) {
        this.patternInt = patternInt;
        this.patternStr = patternStr;
    }

    public int getPatternInt() {
        return patternInt;
    }

    public String getPatternStr() {
        return patternStr;
    }
}
