package unnamed;

/** Callbacks of a player's recording. */
public class RecordCallbacks {

    /** Told when writing the recording fails after it started. */
    public interface RecordListener {
        void onRecordError(int errorCode);
    }
}
