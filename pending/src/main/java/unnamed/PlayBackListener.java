package unnamed;

import com.videogo.remoteplayback.RemoteFileSearch;

/**
 * 回放窗口的状态回调，index 为窗口序号
 */
public interface PlayBackListener {

    void onPlayLoading(int index);

    void onPlayStart(int index);

    void onPlayPause(int index);

    void onPlayResume(int index);

    void onFileListLoaded(int index);

    void onPlayStop(int index);

    void onPlayFinish(int index);

    void onPlayFail(int index);

    void onSpeedReset(int index);

    void onNoFile(int index);

    void onRecordStateChange(int index, boolean recording);

    void onSoundStateChange(int index, boolean soundOn);

    void onStateRefresh(int index);

    void onFileSearched(RemoteFileSearch fileSearch, int index);

    void onCaptureFail();

    void onCaptureSuccess(String url);

    void onRecordStart();

    void onRecordSuccess(String url);

    void onRecordTime(String time);

    void onRecordStop();

    void onOrientationChange(boolean isLandscape);
}
