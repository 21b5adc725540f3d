package unnamed;

/**
 * What a local live player reports about its stream.
 */
public interface PlayerEvents {

    interface StartListener {
        /** The start ended: success, or the error code of the failure. */
        void onStartFinished(boolean success, int errorCode);

        void onStopped();

        void onPaused();

        void onResumed();

        void onReleased();
    }
}
