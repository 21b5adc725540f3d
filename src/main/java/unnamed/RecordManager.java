/*
 * Process-wide list of the recordings in progress. Players add a recording when it starts and
 * remove it when it ends. Every method locks the manager, so players on different threads can
 * update the list at once.
 */
package unnamed;

import com.elvoro.iVMS.business.component.play.record.RecordComponent;

import java.util.ArrayList;
import java.util.List;

/** Keeps the recordings that the players are writing. */
public class RecordManager {
    private static RecordManager instance;

    /**
     * Each entry appears once: addRecord compares by equals.
     */
    private final List<RecordComponent.RecordInfo> records = new ArrayList<RecordComponent.RecordInfo>();

    public static synchronized RecordManager getInstance() {
        if (instance == null) {
            instance = new RecordManager();
        }
        return instance;
    }

    public synchronized void addRecord(RecordComponent.RecordInfo record) {
        if (!records.contains(record)) {
            records.add(record);
        }
    }

    public synchronized void removeRecord(RecordComponent.RecordInfo record) {
        records.remove(record);
    }

    public synchronized List<RecordComponent.RecordInfo> getRecords() {
        // A copy, so callers can iterate while players keep adding and removing entries.
        return new ArrayList<RecordComponent.RecordInfo>(records);
    }
}
