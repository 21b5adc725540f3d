/*
 * Boolean queries that a live-view controller answers about which features its stream supports,
 * and whether it is encrypted or recording now. LiveViewController extends it.
 */
package unnamed;

public interface LiveViewCapabilities {
    boolean isPtzSupported();
    boolean isCaptureSupported();
    boolean isRecordSupported();
    boolean isSoundSupported();
    boolean isTalkSupported();
    boolean isFullScreenSupported();
    boolean isAudioSupported();
    boolean isZoomSupported();
    boolean isPlaybackSupported();

    boolean isSnapshotSupported();

    boolean isEncrypted();

    boolean isRecordingNow();
    boolean isReverseSupported();
}
