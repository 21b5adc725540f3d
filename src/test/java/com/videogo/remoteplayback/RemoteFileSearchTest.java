/*
 * Unit-tests RemoteFileSearch without Android. setQueryDate fixes the searched day and the query
 * time, getOffsetByTime and getTimeByOffset map between times of that day and bar offsets, and
 * with no date set no time comes back.
 */
package com.videogo.remoteplayback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

/** The playback time bar turns scroll offsets into times of the searched day and back. */
public class RemoteFileSearchTest {

    private static Calendar at(int day, int hour, int minute) {
        // clear drops the fields getInstance filled from now, so only the given day, hour and
        // minute remain, with zero seconds and milliseconds.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2024, Calendar.MAY, day, hour, minute, 0);
        return calendar;
    }

    @Test
    public void offsetAndTimeAreInverse() {
        RemoteFileSearch search = new RemoteFileSearch();
        search.setQueryDate(at(5, 15, 42));
        // 1440 + 1080: one pixel a minute between the two half-screen margins.
        float offset = search.getOffsetByTime(at(5, 12, 0).getTimeInMillis(), 2520, 1080);
        // Noon maps to 720: 2520 - 1080 leaves 1440 pixels for 1440 minutes, and 12 × 60 = 720.
        assertEquals(720f, offset, 0.01f);
        Calendar time = search.getTimeByOffset(720, 2520f, 1080);
        assertEquals(at(5, 12, 0).getTimeInMillis(), time.getTimeInMillis());
    }

    @Test
    public void sameDayKeepsSearchResultNewDayClearsIt() {
        RemoteFileSearch search = new RemoteFileSearch();
        search.setQueryDate(at(5, 8, 0));
        // The searched day is the query date at midnight.
        assertEquals(at(5, 0, 0).getTimeInMillis(), search.searchDate.getTimeInMillis());
        search.searched = true;
        search.setQueryDate(at(5, 20, 30));
        assertTrue(search.searched);
        assertEquals(at(5, 20, 30).getTimeInMillis(), search.queryTime.getTimeInMillis());
        search.setQueryDate(at(6, 1, 0));
        // Moving to the next day resets searched, so the earlier day's results are not reused.
        assertFalse(search.searched);
    }

    @Test
    public void noDateNoTime() {
        assertNull(new RemoteFileSearch().getTimeByOffset(100, 2520f, 1080));
    }
}
