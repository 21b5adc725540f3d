// Stand-in for the data-source library's settings.
package com.ezviz.ezdatasource;

public final class EZDataSource {
    /** Whether requests write their results to the Android log. */
    public static volatile boolean loggable;

    private EZDataSource() {
    }
}
