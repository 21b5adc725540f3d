package unnamed;

import com.videogo.util.ConnectionDetector;

import java.util.Calendar;
import java.util.Locale;

/**
 * Counts the bytes the players receive over a mobile network into the day, month and total flow that
 * LocalInfo keeps; Wi-Fi traffic is not metered and not counted.
 */
public final class TrafficStatistics {

    private static TrafficStatistics instance;

    private TrafficStatistics() {
    }

    public static synchronized TrafficStatistics getInstance() {
        if (instance == null) {
            instance = new TrafficStatistics();
        }
        return instance;
    }

    public synchronized void addTraffic(long bytes, int networkType) {
        if (bytes <= 0 || networkType == ConnectionDetector.WIFI || networkType == ConnectionDetector.NONE) {
            return;
        }
        LocalInfo localInfo = LocalInfo.getInstance();
        // Same stamp as the play back flow count (RemotePlayBackManager.updateTimeInfo), so both add up
        // to one day and one month.
        Calendar calendar = Calendar.getInstance();
        String stamp = String.format(Locale.getDefault(), "%04d%02d%02d",
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        String saved = localInfo.dateStamp;
        localInfo.saveTotalFlow(localInfo.totalFlow + bytes);
        if (saved != null && saved.length() >= 6 && saved.substring(0, 6).equals(stamp.substring(0, 6))) {
            localInfo.saveMonthFlow(localInfo.monthFlow + bytes);
        } else {
            localInfo.saveMonthFlow(bytes);
        }
        if (stamp.equals(saved)) {
            localInfo.saveTodayFlow(localInfo.todayFlow + bytes);
        } else {
            localInfo.saveTodayFlow(bytes);
        }
        localInfo.saveDateStamp(stamp);
    }
}
