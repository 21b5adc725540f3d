package unnamed;

import android.view.ViewGroup;

import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;
import com.elvoro.iVMS.ui.control.liveview.quality.ShowChannelCompress;
import com.videogo.widget.CustomRect;

/**
 * T is the type of both the play and the backup target. In AbstractLiveViewController, a null in
 * either one makes canStartPlay, canStartPlayWithNetwork, hasTargets and isReady return false. In
 * the same class, canPlay, isPlaying, isActivelyPlaying, canSelectRegion, canCapturePicture and
 * canRecordVideo pass only in state LIVEVIEW_PLAYING. canStartPlay also sets the sound flag from
 * its alarm argument and returns false while suspended.
 */
public interface LiveViewController<T> extends LiveViewCapabilities {
    /**
     * set realplay ui callback listener
     **/
    void setListener(LiveViewListener listener);

    /**
     * set root view container
     **/
    void setContainer(ViewGroup viewGroup);

    /**
     * set sound on/off
     */
    void setMuted(boolean isMute);

    /**
     * has realplay started ?
     **/
    boolean isStarted();

    /**
     * whether we can select capture region
     **/
    boolean canSelectRegion(float scale, CustomRect max, CustomRect current);

    /**
     * whether both targets are set
     **/
    boolean hasTargets(int flag);

    /**
     * can we start realplay ?
     **/
    boolean canStartPlay(String url, boolean asAlarm);

    /**
     * can we start realplay,with certain flags ?
     **/
    boolean canStartPlayWithFlags(String url, boolean flagA, boolean flagB);

    /**
     * can we start realplay, checking the network as well ?
     **/
    boolean canStartPlayWithNetwork(int port, boolean flagA, ShowChannelCompress channelCompress, boolean flagC);

    /**
     * whether we can play
     */
    boolean canPlay(int port, int channelStatus);

    /**
     * get realplay state
     **/
    LiveViewEnum getPlayState();

    /**
     * set realplay display mode
     */
    void setDisplayMode(int aParam);

    /**
     * set realplay suspend state
     */
    void setSuspended(boolean isSuspended);

    /**
     * whether realplay is not stopped
     **/
    boolean isNotStopped();

    /**
     * get realplay session key
     **/
    String getSessionKey();

    /**
     * whether cameras are in connected state
     **/
    boolean isConnected();

    /**
     * whether cameras are playing now
     **/
    boolean isPlaying();

    /**
     * whether we are actively playing
     **/
    boolean isActivelyPlaying();

    /**
     * get realplay scale
     **/
    float getScale();

    /**
     * can we capture a certain image ?
     **/
    boolean canCapturePicture();

    /**
     * are we ready ?
     **/
    boolean isReady();

    /**
     * start realplay
     **/
    void startPlay();

    /**
     * stop realplay
     **/
    void stopPlay();

    /**
     * stop realplay and release resources
     **/
    void release();

    /**
     * can we start record video
     **/
    boolean canRecordVideo();

    /**
     * whether we are enabled
     **/
    boolean isEnabled();

    /**
     * whether we are sound on ?
     **/
    boolean isSoundOn();

    /**
     * refresh the realplay view
     **/
    void refresh();

    /**
     * is ptz enabled ?
     **/
    boolean isPtzEnabled();

    /**
     * is recording now
     **/
    boolean isRecordingActive();

    /**
     * is a video being recorded now
     **/
    boolean isRecording();

    /**
     * get the recorded video duration
     **/
    long getDurationMillis();

    /**
     * can we start certain realplay
     **/
    boolean canStart(int flag, boolean isLocal, boolean soundOn);

    /**
     * get realplay target info
     **/
    T getPlayTarget();

    /**
     * get backup target info
     **/
    T getBackupTarget();

    /**
     * get realplay error code
     **/
    int getErrorCode2();

    /**
     * get realplay retry count
     **/
    int getRetryCount();

    /***
     * whether we have url
     */
    boolean hasUrl();

    /**
     * whether the device is remote
     **/
    boolean isRemoteDevice();

}
