package unnamed;

import com.videogo.pyronix.bean.PyroHistoryInfo;

import java.util.List;

/**
 * Posted with the event history that an alarm panel sent.
 */
public final class HistoryEvent {
    public final List<PyroHistoryInfo> events;

    public HistoryEvent(List<PyroHistoryInfo> events) {
        this.events = events;
    }
}
