package unnamed;

/**
 * 直播窗口的状态回调
 */
public interface LiveViewListener {

    void onPlayPrepared(LiveViewController liveViewController);

    void onPlayStopped(LiveViewController liveViewController);

    void onPlayFailed(LiveViewController liveViewController);

    void onPlayResumed(LiveViewController liveViewController);

    void onPlayPaused(LiveViewController liveViewController);

    void onPlayRecovered(LiveViewController liveViewController);

    void onCaptureSaved(LiveViewController liveViewController, String path);

    void onPlayStarted(LiveViewController liveViewController);

    void onTalkStopped(LiveViewController liveViewController);

    void onTalkEnded(LiveViewController liveViewController);

    void onRecordStarted(LiveViewController liveViewController);

    void onFlowReset(LiveViewController liveViewController);

    void onRecordSaved(LiveViewController liveViewController, String path);

    void onPlayRelease(LiveViewController liveViewController);

    void onPlayStopping(LiveViewController liveViewController);

    void onPtzAutoAction(LiveViewController liveViewController);

    void onZoomChanged(LiveViewController liveViewController, float scale, boolean flag);
}
