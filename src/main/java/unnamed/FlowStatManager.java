package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts the traffic of the cloud streams into the day, month and total counters of LocalInfo;
 * streams from local devices on the LAN are not counted. The day and month counters start again
 * when the date moves on.
 */
public final class FlowStatManager {
    private static FlowStatManager instance;

    private FlowStatManager() {
    }

    public static synchronized FlowStatManager getInstance() {
        if (instance == null) {
            instance = new FlowStatManager();
        }
        return instance;
    }

    public synchronized void addFlow(long bytes, boolean isLocal) {
        LocalInfo info = LocalInfo.getInstance();
        if (isLocal || bytes <= 0 || info == null) {
            return;
        }
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        String last = info.dateStamp == null ? "" : info.dateStamp;
        long todayFlow = info.todayFlow;
        long monthFlow = info.monthFlow;
        if (!today.equals(last)) {
            todayFlow = 0;
            if (last.length() < 6 || !today.substring(0, 6).equals(last.substring(0, 6))) {
                monthFlow = 0;
            }
            info.saveDateStamp(today);
        }
        info.saveTodayFlow(todayFlow + bytes);
        info.saveMonthFlow(monthFlow + bytes);
        info.saveTotalFlow(info.totalFlow + bytes);
    }
}
