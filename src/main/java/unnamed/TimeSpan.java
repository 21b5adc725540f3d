/*
 * Pairs a start and end Calendar and orders spans by start alone, so sorting ignores end;
 * comparing with a non-TimeSpan throws ClassCastException.
 */
package unnamed;

import java.util.Calendar;

public final class TimeSpan implements Comparable {
    public Calendar end = null;
    public Calendar start = null;

    public TimeSpan(Calendar calStart, Calendar calEnd) {
        this.start = calStart;
        this.end = calEnd;
    }

    @Override
    public final int compareTo(Object another) {
        return this.start.compareTo(((TimeSpan) another).start);
    }
}
