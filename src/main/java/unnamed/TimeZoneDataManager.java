package unnamed;

import be.quanovik.accesscontrol.utils.TimeZoneData;

/**
 * Finds a device's time zone by the code the device reports, in the time zone list of TimeZoneManager.
 */
public final class TimeZoneDataManager {

    private static TimeZoneDataManager instance;

    private TimeZoneDataManager() {
    }

    public static synchronized TimeZoneDataManager getInstance() {
        if (instance == null) {
            instance = new TimeZoneDataManager();
        }
        return instance;
    }

    /** The time zone with this code, or null when the list has none. */
    public TimeZoneData getTimeZoneData(int tzCode) {
        for (TimeZoneData data : TimeZoneManager.getInstance().getTimeZoneList()) {
            if (data.getTzCode() == tzCode) {
                return data;
            }
        }
        return null;
    }
}
