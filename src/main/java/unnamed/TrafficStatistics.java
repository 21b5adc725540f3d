package unnamed;

import com.videogo.util.ConnectionDetector;

/**
 * Counts the bytes the players receive over a mobile network into the flow statistics (FlowStatManager);
 * Wi-Fi traffic is not metered and not counted.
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

    public void addTraffic(long bytes, int networkType) {
        if (networkType == ConnectionDetector.WIFI || networkType == ConnectionDetector.NONE) {
            return;
        }
        FlowStatManager.getInstance().addFlow(bytes, false);
    }
}
