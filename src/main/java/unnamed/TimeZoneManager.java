/*
 * Provides a small fixed table of time zones, each with a numeric code, an offset string and a
 * localized display name, and lookups by each of those. The table is built lazily on first use
 * from string resources of the application Context captured when the singleton is created. Every
 * lookup first makes sure the table exists, then scans it in order and returns the first match,
 * but each method falls back differently on a miss.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

import be.quanovik.accesscontrol.utils.TimeZoneData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TimeZoneManager
{

    @SuppressLint("StaticFieldLeak")
	private static TimeZoneManager instance;
    private Context context;
    private List<TimeZoneData> timeZones;

    private TimeZoneManager()
    {
        // The Context comes from LocalInfo's appContext, so LocalInfo must be set up before the
        // first getInstance call.
        context = LocalInfo.getInstance().appContext;
    }

    public static TimeZoneManager getInstance()
    {
        if (instance == null)
            instance = new TimeZoneManager();
        return instance;
    }

    public List<TimeZoneData> getTimeZoneList()
    {
        // Built once, so the display names keep the locale in effect at this first call.
        if (timeZones == null)
        {
            timeZones = new ArrayList<TimeZoneData>();
            timeZones.add(new TimeZoneData(140, "UTC", context.getString(R.string.timezone_0)));
            timeZones.add(new TimeZoneData(134, "UTC+1", context.getString(R.string.timezone_1)));
            timeZones.add(new TimeZoneData(108, "UTC+2", context.getString(R.string.timezone_2)));
            timeZones.add(new TimeZoneData(100, "UTC+3", context.getString(R.string.timezone_3)));
            timeZones.add(new TimeZoneData(84, "UTC+4", context.getString(R.string.timezone_4)));
        }
        return timeZones;
    }

    public final TimeZoneData getTimeZoneByDisplayName(String s)
    {
        if (timeZones == null)
            timeZones = getTimeZoneList();
        for (Iterator<TimeZoneData> itr = timeZones.iterator(); itr.hasNext();)
        {
            TimeZoneData tzData = itr.next();
            if (tzData.getDisPlayName().equals(s))
                return tzData;
        }

        // With no match the first entry, UTC, is returned instead of null.
        if (timeZones != null)
            return timeZones.get(0);
        else
            return null;
    }

    /**
     * The zone of a time zone code; an unknown code returns null.
     */
    public final TimeZoneData getTimeZone(int tzCode)
    {
        if (timeZones == null)
            timeZones = getTimeZoneList();
        for (Iterator<TimeZoneData> itr = timeZones.iterator(); itr.hasNext();)
        {
            TimeZoneData tzData = itr.next();
            if (tzData.getTzCode() == tzCode)
                return tzData;
        }

        return null;
    }

    public final TimeZoneData getTimeZoneByValue(String s)
    {
        if (timeZones == null)
            timeZones = getTimeZoneList();
        for (Iterator<TimeZoneData> itr = timeZones.iterator(); itr.hasNext();)
        {
            TimeZoneData tzData = itr.next();
            // Matching is on the offset string; for example, "UTC+2" returns the entry with code
            // 108.
            if (tzData.getTzValue().equals(s))
                return tzData;
        }

        return null;

    }

    public final int getTimeZoneIndex(String s)
    {
        int idx = 0;
        if (timeZones == null)
            timeZones = getTimeZoneList();
        for (Iterator<TimeZoneData> itr = timeZones.iterator(); itr.hasNext();)
        {
            TimeZoneData tzData = itr.next();
            if (tzData.getTzValue().equals(s))
                return idx;

            idx++;
        }

        // An unknown value also returns 0, the index of UTC, so a miss looks like "UTC"; "UTC+3",
        // by contrast, returns 3.
        return 0;
    }
}
