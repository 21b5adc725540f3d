/*
 * Plays a recorded video file through one of two engines, the Android MediaPlayer or a port-based
 * Player, and drives either one through the same start, stop, pause, resume, seek and sound calls.
 * The mIsHkVideo flag, set by startPlay, picks the engine for every later call until the next
 * startPlay. isHikVideo can decide that flag by checking the file header. Port-based playback is
 * tracked by mPlayStatus and mPlayerPort, and both startPlay and stopPlay sleep-poll that status
 * so one waits for the other. Engine events reach the caller only as PlaybackMessage values
 * through MessageListener. setPlayerView must supply a surface before startPlay or resume.
 */
package com.videogo.filesmgt;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;

import com.videogo.exception.AnalyzeDataException;
import com.videogo.exception.InnerException;
import com.videogo.exception.PlaySDKException;
import com.videogo.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

import unnamed.AppManager;

/**
 * The same instance is registered as listener on both engines, so MediaPlayer events and Player
 * display and file-end callbacks all arrive here and are forwarded through mMsgListener.
 */
public class PlaybackControl implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnErrorListener, PlayerCallBack.PlayerDisplayCB, PlayerCallBack.PlayerFileRefCB,
        PlayerCallBack.PlayerPlayEndCB {
    private static final String TAG = "PlaybackControl";
    private Context mContext = null;
    /**
     * Taken from the AppManager instance in the constructor and never replaced here; every
     * port-based call goes through it, and the public methods throw InnerException when it is
     * null.
     */
    private Player mPlayerHandle = null;

    /**
     * Stored by setPlayerView; startPlay and resume throw InnerException while it is still null.
     */
    private SurfaceHolder mSurfaceHolder = null;

    //端口号
    private int mPlayerPort = -1;

    /**
     * True after a successful start or resume, false after pause or stop; startAudio refuses to
     * run while it is false.
     */
    private boolean mIsOnPlay = false;

    /**
     * Makes startAudio and stopAudio idempotent, since each returns at once when sound is already
     * in the requested state; stopPlay relies on this when it calls stopAudio.
     */
    private boolean mIsSoundOn = false;

    //播放状态
    private int mPlayStatus = -1;
    //视频状态
    public static final int OPEN_FILE_STATEUS = 0;
    public static final int START_STATEUS = 1;
    public static final int STOP_STATEUS = 2;
    public static final int PAUSE_STATEUS = 3;
    public static final int PLAYING_STATEUS = 4;
    /**
     * mPlayStatus starts at -1, so ERROR_PLAY_STATUS also means idle: every completed stopPlay
     * ends in it, and startPlay accepts it as a state to start from.
     */
    public static final int ERROR_PLAY_STATUS = -1;

    /**
     * May be null; every place that sends a message checks it first.
     */
    private MessageListener mMsgListener = null;
    /**
     * Set only by startPlay. stopPlay, pause, resume, the sound calls and the time queries all
     * branch on its last value.
     */
    private boolean mIsHkVideo = false;
    /**
     * Created in the constructor and set to null by release; the helper methods check for null
     * before using it.
     */
    private MediaPlayer mMediaPlayer = null;
    private AudioManager mAudioManager = null;
    /**
     * Music-stream volume saved when muting, so that unmuting puts back the level the user had;
     * the constructor reads the first value.
     */
    private int mCurrentVolume = 0;

    /**
     * Marks that no port is held; mPlayerPort goes back to this value whenever a port is freed.
     */
    private static final int PLAYER_NULL_PORT = -1;

    /**
     * Number of bytes isHikVideo reads; a file shorter than this is never treated as port-based
     * video.
     */
    private static final int HEADER_SIZE = 40;

    /**
     * Height-to-width ratio last reported by onDisplay; starting at 0 makes the first displayed
     * frame always report its size.
     */
    private float mRatio = 0.0f;

    /**
     * The MediaPlayer is released and nulled before stopPlay runs, so the MediaPlayer branch of
     * stopPlay finds it null and skips it, while the port branch still stops and frees the port.
     * Errors from stopPlay propagate after the MediaPlayer is already gone.
     */
    public void release() throws PlaySDKException {
        LogUtil.debugLog(TAG, "release");
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        stopPlay();
    }

    /**
     * Reads the current music volume up front so that the first unmute restores a real level
     * rather than 0.
     */
    public PlaybackControl(Context context, MessageListener msgListener) {
        mContext = context;
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    	mPlayerHandle = AppManager.getInstance().player;
    	mMediaPlayer = new MediaPlayer();
        mMsgListener = msgListener;
    }

    /**
     * The Bundle is null for every message this class sends except VIDEO_SIZE_CHANGED, which
     * carries int values under "width" and "height".
     */
    public static interface MessageListener {
        public void onMessage(PlaybackMessage type, Bundle param);
    }

    /**
     * Of these values, this class itself sends only START_PLAY_FAILED, VIDEO_SIZE_CHANGED and
     * PLAY_FINISHED.
     */
    public static enum PlaybackMessage {
        SDCARD_UNUSABLED, CAPTURE_FAILED, CAPTURE_SUCCESSED, START_PLAY_FAILED, PAUSE_PLAY_FAILED, AUDIO_START_FAILED, AUDIO_STOP_FAILED, WINDOW_NOT_ON_PLAY, FILE_TOTAL_TIME, VIDEO_SIZE_CHANGED, PLAY_FINISHED,
    }

    public void setPlayerView(SurfaceHolder surfaceHolder) {

        mSurfaceHolder = surfaceHolder;

        // With a port open, the new surface is bound to the running port at once. Otherwise it is
        // handed to the MediaPlayer. The holder is stored in both cases, so a later startPlay uses
        // it.
        if (mPlayerHandle != null && PLAYER_NULL_PORT != mPlayerPort) {
            mPlayerHandle.setVideoWindow(mPlayerPort, 0, surfaceHolder);
        } else {
            setMediaDisplay();
        }
    }

    /**
     * An IllegalStateException from the MediaPlayer is only logged, so a failed attach does not
     * stop setPlayerView.
     */
    private void setMediaDisplay() {
        if (mMediaPlayer != null && mSurfaceHolder != null) {
            try {
                mMediaPlayer.setDisplay(mSurfaceHolder);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the text after the last '/' with everything from the last '.' removed, then trimmed.
     * For example "/sdcard/a/clip_1.mp4" gives "clip_1" and "a.b.jpg" gives "a.b". A path with no
     * '/' is used whole, and null gives "".
     */
    public static String getImagesName(String strFilePath) {
        if (strFilePath == null) return "";
        int nStart = strFilePath.lastIndexOf("/");
        String strAfterSplit = strFilePath.substring(nStart + 1, strFilePath.length());
        int nEnd = strAfterSplit.lastIndexOf(".");
        if (nEnd != -1) {
            strAfterSplit = strAfterSplit.substring(0, nEnd);
        }
        return strAfterSplit.trim();
    }

    /**
     * The pattern "[0-9]*" matches only ASCII digits, and it also accepts an empty string; the
     * pattern is compiled again on every call.
     */
    private static boolean isNumeric(String str) {

        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;

    }

    /**
     * Takes the nine characters right after the last underscore and returns them only if all are
     * digits. For example "/x/v_123456789.mp4" gives "123456789", while "/x/a_12345678b.mp4" and
     * "/x/img_1.jpg" both give "". A path with no underscore or null also gives "".
     */
    public static String getSerialNo(String strFilePath) {
        if (strFilePath == null) return "";
        String strSerialNo = "";
        int nStart = strFilePath.lastIndexOf("_");

        if (nStart == -1) return "";

        // nStart + 10 is the exclusive end of the nine characters after the underscore, so this
        // bound keeps substring inside the string.
        if (nStart + 10 <= strFilePath.length()) {
            strSerialNo = strFilePath.substring(nStart + 1, nStart + 10);
        } else {
            return "";
        }

        if (isNumeric(strSerialNo)) {
            return strSerialNo;
        }

        return "";
    }

    /**
     * The MediaPlayer branch is chosen before any port state is checked. The port branch refuses
     * busy states, stops a running session, waits briefly for another stop to finish, then takes a
     * port, registers callbacks, opens the file and plays it, undoing its own steps on each
     * failure.
     */
    public void startPlay(String strFile, boolean isHkVideo)
            throws InnerException, PlaySDKException, AnalyzeDataException {

        // Checked before the engine is chosen, so it applies to both engines.
        if (mSurfaceHolder == null) {
            LogUtil.d(TAG, "surface == nul");
            throw new InnerException("surface == null");
        }

        LogUtil.debugLog(TAG, "startPlay:" + String.valueOf(isHkVideo));
        mIsHkVideo = isHkVideo;

        if (!mIsHkVideo) {
            startMediaPlay(strFile);
            return;
        }

        if (mPlayerHandle == null) {
            LogUtil.d(TAG, "mPlayerHandle == null");
            throw new InnerException("mPlayerHandle == null");
        }

        // A paused or half-started session is refused rather than replaced, so a caller that
        // paused must call stopPlay before starting a new file.
        if (mPlayStatus == OPEN_FILE_STATEUS || mPlayStatus == START_STATEUS || mPlayStatus == PAUSE_STATEUS) {
            LogUtil.d(TAG, "play status error");
            throw new InnerException("play status error");
        }

        // A playing session is torn down first; a failure there is only logged, and the new file
        // is opened anyway.
        if (mPlayStatus == PLAYING_STATEUS && PLAYER_NULL_PORT != mPlayerPort) {
            try {
                stopPlay();
            } catch (PlaySDKException e) {
                e.printStackTrace();
            }
        }

        // Waits while another thread's stopPlay is between STOP_STATEUS and its final reset. i
        // counts 50 ms sleeps and the throw comes when i reaches 6, so the wait lasts about 300
        // ms.
        int i = 0;
        while (mPlayStatus == STOP_STATEUS) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            i++;
            if (i > 5) {
                LogUtil.d(TAG, "play status error");
                throw new InnerException("play status error");
            }
        }
        // Marking the open state before taking a port makes a concurrent stopPlay wait in its
        // loop. Every failure path below sets ERROR_PLAY_STATUS, which lets that waiter go on.
        mPlayStatus = OPEN_FILE_STATEUS;

        mPlayerPort = mPlayerHandle.getPort();
        LogUtil.debugLog(TAG, "mPlayerPort:" + mPlayerPort);
        if (PLAYER_NULL_PORT == mPlayerPort) {
            mPlayStatus = ERROR_PLAY_STATUS;
            LogUtil.debugLog(TAG, "mPlayStatus = ERROR_PLAY_STATUS;");
            LogUtil.d(TAG, "play sdk get port fai");
            throw new PlaySDKException("play sdk get port fail", 329998);
        }

        // Only the file-end callback is required: if it cannot be set, the port is freed and the
        // call fails. Failures of the file-ref and display callbacks below are only logged, though
        // without the display callback onDisplay never sends size messages.
        boolean isSetEndCB = mPlayerHandle.setFileEndCB(mPlayerPort, this);
        if (!isSetEndCB) {
            mPlayerHandle.freePort(mPlayerPort);
            mPlayerPort = -1;
            mPlayStatus = ERROR_PLAY_STATUS;
            throw new PlaySDKException("set file end cb fail", 329997);
        }

        boolean isSetRef = mPlayerHandle.setFileRefCB(mPlayerPort, this);
        if (!isSetRef) {
            LogUtil.debugLog(TAG, "setFileRefCB fail");
        }

        boolean isSetDisp = mPlayerHandle.setDisplayCB(mPlayerPort, this);
        if (!isSetDisp) {
            LogUtil.debugLog(TAG, "setDisplayCB fail");
        }


        boolean isOpenFile = mPlayerHandle.openFile(mPlayerPort, strFile);
        if (isOpenFile) {
            mPlayStatus = START_STATEUS;
            LogUtil.debugLog(TAG, "mPlayStatus = START_STATEUS;");
        } else {
            // Error codes are the player's last error plus 320000, so a last error of 5 is
            // reported as 320005. The same offset is used by every PlaySDKException below.
            int nError = mPlayerHandle.getLastError(mPlayerPort) + 320000;
            mPlayerHandle.freePort(mPlayerPort);
            mPlayerPort = -1;
            mPlayStatus = ERROR_PLAY_STATUS;
            LogUtil.debugLog(TAG, "mPlayStatus = ERROR_PLAY_STATUS;");
            LogUtil.d(TAG, "play sdk open file fail");
            throw new PlaySDKException("play sdk open file fail", nError);
        }
        // The result is only checked after the renderPrivateData calls, so those calls run even
        // when play failed.
        boolean isPlay = mPlayerHandle.play(mPlayerPort, mSurfaceHolder);

        // Calls renderPrivateData once for each single-bit value from 1 to 32, always with 0 as
        // the last argument.
        mPlayerHandle.renderPrivateData(mPlayerPort, 1, 0);
        mPlayerHandle.renderPrivateData(mPlayerPort, 2, 0);
        mPlayerHandle.renderPrivateData(mPlayerPort, 4, 0);
        mPlayerHandle.renderPrivateData(mPlayerPort, 8, 0);
        mPlayerHandle.renderPrivateData(mPlayerPort, 16, 0);
        mPlayerHandle.renderPrivateData(mPlayerPort, 32, 0);

        if (isPlay) {
            mIsOnPlay = true;
            mPlayStatus = PLAYING_STATEUS;
            LogUtil.debugLog(TAG, "mPlayStatus = PLAYING_STATEUS;");
        } else {
            // Here the file is already open, so it is closed before the port is freed; an open
            // failure above only frees the port.
            int nError = mPlayerHandle.getLastError(mPlayerPort) + 320000;
            mPlayerHandle.closeFile(mPlayerPort);
            mPlayerHandle.freePort(mPlayerPort);
            mPlayerPort = -1;
            mPlayStatus = ERROR_PLAY_STATUS;
            LogUtil.debugLog(TAG, "mPlayStatus = ERROR_PLAY_STATUS;");
            LogUtil.d(TAG, "play sdk play fail");
            throw new PlaySDKException("play sdk play fail", nError);
        }
    }

    /**
     * Sets the source and surface and prepares synchronously; any exception becomes an
     * InnerException. It does not call start itself: start() is issued only by the no-argument
     * startMediaPlay, which onPrepared calls.
     */
    private void startMediaPlay(String strFile) throws InnerException {

        try {
            mMediaPlayer.setDataSource(strFile);
            mMediaPlayer.setDisplay(mSurfaceHolder);
            mMediaPlayer.prepare();

            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnSeekCompleteListener(this);
            mMediaPlayer.setOnVideoSizeChangedListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            e.printStackTrace();
            throw new InnerException("startMediaPlay error");
        }
        mIsOnPlay = true;
        mPlayStatus = PLAYING_STATEUS;
        LogUtil.debugLog(TAG, "mplayer>>>play video");
    }

    /**
     * On the MediaPlayer branch the player is reset and the state becomes idle with no checks. On
     * the port branch, an idle or already-stopping session returns at once; otherwise sound, stop,
     * close and free run in that order, and the port and state are reset before any error is
     * thrown.
     */
    public void stopPlay() throws PlaySDKException {
        LogUtil.debugLog(TAG, "stopPlayback()");

        if (!mIsHkVideo) {
            stopMediaPlay();
            mPlayStatus = ERROR_PLAY_STATUS;
            mIsOnPlay = false;
            return;
        }

        if (mPlayStatus == ERROR_PLAY_STATUS || mPlayStatus == STOP_STATEUS) {
            LogUtil.debugLog(TAG, "mPlayStatus == ERROR_PLAY_STATUS || mPlayStatus == STOP_STATEUS");
            return;
        }

        // Waits with no limit, in 50 ms steps, for a startPlay in progress to leave
        // OPEN_FILE_STATEUS; startPlay leaves that state on every path it handles.
        while (mPlayStatus == OPEN_FILE_STATEUS) {
            // open file没有disable，还在启动的话，等待启动结束后再停止
            try {
                Thread.sleep(50);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
        // While this status is set, a concurrent startPlay waits in its own loop until teardown
        // below finishes.
        mPlayStatus = STOP_STATEUS;
        LogUtil.debugLog(TAG, "mPlayStatus = STOP_STATEUS");

        // A sound error is kept and thrown only after the port is freed, so a failed stopAudio
        // never leaks the port; InnerException is only logged.
        PlaySDKException exception = null;
        try {
            stopAudio();
        } catch (InnerException e) {
            e.printStackTrace();
        } catch (PlaySDKException e) {
            exception = e;
        }

        boolean isStop = mPlayerHandle.stop(mPlayerPort);
        // Each error code is read right after its own call, before the next call on the port runs.
        int stopError = mPlayerHandle.getLastError(mPlayerPort) + 320000;
        LogUtil.debugLog(TAG, "mPlayerHandle.stop:" + String.valueOf(isStop));
        boolean isClose = mPlayerHandle.closeFile(mPlayerPort);
        int closeError = mPlayerHandle.getLastError(mPlayerPort) + 320000;
        LogUtil.debugLog(TAG, "mPlayerHandle.closeFile:" + String.valueOf(isClose));
        boolean isFree = mPlayerHandle.freePort(mPlayerPort);
        // The port number is kept because mPlayerPort is reset before the free error is looked up.
        int nPort = mPlayerPort;
        mPlayerPort = -1;
        // State is reset before any throw, so even a failed stop leaves the object idle and ready
        // for startPlay.
        mPlayStatus = ERROR_PLAY_STATUS;
        mIsOnPlay = false;

        // Only one error is reported, in the order audio, stop, close, free; a later failure is
        // hidden by an earlier one.
        if (null != exception) {
            throw exception;
        }

        if (!isStop) {
            LogUtil.debugLog(TAG, "isStop:  " + String.valueOf(isStop));
            throw new PlaySDKException("play sdk stop fail", stopError);
        } else if (!isClose) {
            LogUtil.debugLog(TAG, "isClose:  " + String.valueOf(isClose));
            throw new PlaySDKException("play sdk close file fail", closeError);
        } else if (!isFree) {
            LogUtil.debugLog(TAG, "isFree:  " + String.valueOf(isClose));
            throw new PlaySDKException("play sdk free port fail", mPlayerHandle.getLastError(nPort) + 320000);
        }
        LogUtil.debugLog(TAG, "stopPlayback() end");
    }

    /**
     * A stop in the wrong state is only logged. reset still runs, returning the MediaPlayer to
     * idle so a new data source can be set.
     */
    private void stopMediaPlay() {

        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mMediaPlayer.reset();
        }
    }

    /**
     * On the port branch, a paused port is resumed by calling pause with 0, the opposite of the 1
     * used by pause. On failure the state stays PAUSE_STATEUS and the error code follows the usual
     * 320000 offset.
     */
    public void resume() throws InnerException, PlaySDKException {
        LogUtil.debugLog(TAG, "resume()");

        if (mSurfaceHolder == null) {
            LogUtil.d(TAG, "surface == null");
            throw new InnerException("surface == null");
        }

        if (!mIsHkVideo) {
            // resumeMediaPlay does nothing unless the state is PAUSE_STATEUS, but the state below
            // becomes PLAYING_STATEUS either way.
            resumeMediaPlay();
            mPlayStatus = PLAYING_STATEUS;
            mIsOnPlay = true;
            return;
        }

        if (mPlayerHandle == null) {
            LogUtil.d(TAG, "mPlayerHandle == null");
            throw new InnerException("mPlayerHandle == null");
        }

        if (PLAYER_NULL_PORT == mPlayerPort) {
            LogUtil.d(TAG, "mPlayerPort error");
            throw new InnerException("mPlayerPort error");
        }

        mPlayStatus = START_STATEUS;
        LogUtil.debugLog(TAG, "mPlayStatus = START_STATEUS");
        boolean isplay =
                mPlayerHandle.pause(mPlayerPort, 0);
        LogUtil.debugLog(TAG, "mPlayerHandle.play(mPlayerPort, mSurface)  " + isplay);
        if (isplay){
            mPlayStatus = PLAYING_STATEUS;
            LogUtil.debugLog(TAG, " =  mPlayStatus = PLAYING_STATEUS;");
        } else {
            mPlayStatus = PAUSE_STATEUS;
            LogUtil.debugLog(TAG, "mPlayStatus = PAUSE_STATEUS;");
            throw new PlaySDKException("play sdk play fail", mPlayerHandle.getLastError(mPlayerPort) + 320000);
        }
        mIsOnPlay = true;
    }

    private void resumeMediaPlay() throws InnerException {

        // For example, calling resume while already playing leaves the MediaPlayer untouched.
        if (mMediaPlayer == null || mPlayStatus != PAUSE_STATEUS) {
            return;
        }

        try {
            mMediaPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            throw new InnerException("resumeMediaPlay error");
        }
    }

    /**
     * Mirrors resume. On the MediaPlayer branch, pauseMediaPlay only acts from PLAYING_STATEUS,
     * yet the state becomes PAUSE_STATEUS regardless.
     */
    public void pause() throws InnerException, PlaySDKException {

        if (!mIsHkVideo) {
            pauseMediaPlay();
            mPlayStatus = PAUSE_STATEUS;
            mIsOnPlay = false;
            return;
        }

        if (mPlayerHandle == null) {
            LogUtil.d(TAG, "mPlayerHandle == null");
            throw new InnerException("mPlayerHandle == null");
        }

        if (PLAYER_NULL_PORT == mPlayerPort) {
            LogUtil.d(TAG, "mPlayerPort error");
            throw new InnerException("mPlayerPort error");
        }

        boolean isPause = mPlayerHandle.pause(mPlayerPort, 1);

        // A failed pause is taken to mean the port is still playing, so the state is set back to
        // PLAYING_STATEUS before throwing.
        if (!isPause) {
            mPlayStatus = PLAYING_STATEUS;
            LogUtil.debugLog(TAG, "mPlayStatus = PLAYING_STATEUS;");
            LogUtil.d(TAG, "play sdk pause fail");
            throw new PlaySDKException("play sdk pause fail", mPlayerHandle.getLastError(mPlayerPort) + 320000);
        }
        mPlayStatus = PAUSE_STATEUS;
        LogUtil.debugLog(TAG, "mPlayStatus = PAUSE_STATEUS;");
        mIsOnPlay = false;
    }

    private void pauseMediaPlay() throws InnerException {

        if (mMediaPlayer == null || mPlayStatus != PLAYING_STATEUS) {
            return;
        }

        try {
            mMediaPlayer.pause();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            throw new InnerException("pauseMediaPlay error");
        }
    }

    /**
     * Returns early if sound is already on and fails unless playback is active. On the MediaPlayer
     * branch, "sound on" means restoring the saved music-stream volume rather than changing the
     * player itself.
     */
    public void startAudio() throws InnerException, PlaySDKException {
        if (mIsSoundOn) {
            return;
        }

        if (!mIsOnPlay) {
            LogUtil.d(TAG, "play status error");
            throw new InnerException("play status error");
        }

        if (!mIsHkVideo) {
            setMediaSound(true);
            mIsSoundOn = true;
            return;
        }

        if (mPlayerHandle == null) {
            LogUtil.d(TAG, "mPlayerHandle == null");
            throw new InnerException("mPlayerHandle == null");
        }

        if (PLAYER_NULL_PORT == mPlayerPort) {
            LogUtil.d(TAG, "mPlayerPort error");
            throw new InnerException("mPlayerPort error");
        }

        boolean isStartSound =  mPlayerHandle.playSound(mPlayerPort);

        if (!isStartSound) {
            LogUtil.d(TAG, "play sdk play sound fail");
            throw new PlaySDKException("play sdk play sound fail", mPlayerHandle.getLastError(mPlayerPort) + 320000);
        }
        mIsSoundOn = true;
    }

    /**
     * Changes the whole STREAM_MUSIC volume, not just this player. Muting first saves the current
     * level: with the volume at 7, muting stores 7 and sets 0, and unmuting sets 7 again.
     */
    private void setMediaSound(boolean needSound) {
        if (mAudioManager != null) {
            if (!needSound) {
                mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            } else {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0);
            }
        }
    }

    /**
     * Returns early if sound is already off. On the port branch, stopSound takes no port argument,
     * while the error lookup after it uses mPlayerPort.
     */
    public void stopAudio() throws InnerException, PlaySDKException {
        if (!mIsSoundOn) {
            return;
        }

        LogUtil.debugLog(TAG, "stopAudio()");

        if (!mIsHkVideo) {
            setMediaSound(false);
            mIsSoundOn = false;
            return;
        }

        if (mPlayerHandle == null) {
            LogUtil.d(TAG, "mPlayerHandle == null");
            throw new InnerException("mPlayerHandle == null");
        }

        if (PLAYER_NULL_PORT == mPlayerPort) {
            LogUtil.d(TAG, "mPlayerPort error");
            throw new InnerException("mPlayerPort error");
        }

        boolean isStopSound = mPlayerHandle.stopSound();

        if (!isStopSound) {
            LogUtil.d(TAG, "play sdk stop sound fail");
            throw new PlaySDKException("play sdk stop sound fail", mPlayerHandle.getLastError(mPlayerPort) + 320000);
        }
        mIsSoundOn = false;
    }

    public boolean isOnPlay() {
        return mIsOnPlay;
    }

    /**
     * True only in PAUSE_STATEUS, so a port whose pause failed counts as not paused.
     */
    public boolean isOnPause() {
        if (PAUSE_STATEUS == mPlayStatus) {
            return true;
        }
        return false;
    }

    /**
     * The port argument is ignored; the end of a port-based file is reported the same way as
     * MediaPlayer completion.
     */
    @Override
    public void onPlayEnd(int nPort) {
        LogUtil.debugLog(TAG, "onPlayEnd");
        if (mMsgListener != null) {
            mMsgListener.onMessage(PlaybackMessage.PLAY_FINISHED, null);
        }
    }

    /**
     * The MediaPlayer branch returns whole seconds. The port branch returns whatever the player
     * reports, and -1 means no port is open.
     */
    public long getFileTime() {

        if (!mIsHkVideo) {
            return getMediaFileTime();
        }

        if (mPlayerHandle != null && PLAYER_NULL_PORT != mPlayerPort) {
            return mPlayerHandle.getFileTime(mPlayerPort);
        }

        return -1;
    }

    /**
     * Uses the same units and the same -1 result as getFileTime, so both can be compared directly.
     */
    public int getPlayTime() {

        if (!mIsHkVideo) {
            return getMediaPlayTime();
        }

        if (mPlayerHandle != null && PLAYER_NULL_PORT != mPlayerPort) {
            return mPlayerHandle.getPlayedTime(mPlayerPort);
        }

        return -1;
    }

    /**
     * nProgress is in the units of getFileTime and is mapped to a frame in proportion. For
     * example, with 750 frames, a file time of 30 and progress 10, the frame is 750 * 10 / 30 + 1
     * = 251. A non-positive file time returns false before any division.
     */
    public boolean setPlayProgress(int nProgress) {

        if (!mIsHkVideo) {
            return setMediaProgress(nProgress);
        }

        if (mPlayerHandle == null || PLAYER_NULL_PORT == mPlayerPort) {
            return false;
        }

        int nFileTime = (int) getFileTime();
        if (nFileTime <= 0) {
            return false;
        }
        int nTotalFrame = mPlayerHandle.getFileTotalFrames(mPlayerPort);
        int nFrame = nTotalFrame * nProgress / nFileTime + 1; // 取整数时，调整到重视否则最后会缺一秒
        LogUtil.debugLog(TAG, "setPlayProgress totalFrames:" + nTotalFrame + ", frameNum:" + nFrame);
        return mPlayerHandle.setCurrentFrameNum(mPlayerPort, nFrame);
    }

    /**
     * Progress is in seconds and MediaPlayer seeks in milliseconds, so 12 becomes 12000. Only an
     * IllegalStateException is caught and turned into false.
     */
    private boolean setMediaProgress(int nProgress) {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.seekTo(nProgress * 1000);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Integer division truncates, so a duration of 90500 ms gives 90 seconds.
     */
    private int getMediaFileTime() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getDuration() / 1000;
        }
        return -1;
    }

    /**
     * Stays -1 when the MediaPlayer is null or throws IllegalStateException.
     */
    private int getMediaPlayTime() {
        int second = -1;

        if (mMediaPlayer != null) {
            try {
                second = mMediaPlayer.getCurrentPosition() / 1000;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        return second;
    }

    public int getPlayStatus() {
        return mPlayStatus;
    }

    /**
     * Starting playback from here means start() runs only after the MediaPlayer reports that it is
     * prepared.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        LogUtil.debugLog(TAG, "onPrepared called");
        startMediaPlay();
    }

    /**
     * Returning false leaves info events unhandled; they are only logged.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        LogUtil.debugLog(TAG, "onInfo called:" + String.valueOf(what));
        return false;
    }

    /**
     * Three error kinds are reported as START_PLAY_FAILED and any other kind is only logged.
     * Returning false tells MediaPlayer the error was not handled, so it then calls onCompletion,
     * which also sends PLAY_FINISHED.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtil.debugLog(TAG, "onError called:" + String.valueOf(what));

        switch (what) {
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                LogUtil.debugLog(TAG, "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                if (mMsgListener != null) {
                    mMsgListener.onMessage(PlaybackMessage.START_PLAY_FAILED, null);
                    ;
                }
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                LogUtil.debugLog(TAG, "MEDIA_ERROR_UNKNOWN");
                if (mMsgListener != null) {
                    mMsgListener.onMessage(PlaybackMessage.START_PLAY_FAILED, null);
                    ;
                }
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                LogUtil.debugLog(TAG, "MEDIA_ERROR_SERVER_DIED");
                if (mMsgListener != null) {
                    mMsgListener.onMessage(PlaybackMessage.START_PLAY_FAILED, null);
                    ;
                }
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * An IllegalStateException is only logged, so a failed start sends no message.
     */
    private void startMediaPlay() {
        LogUtil.debugLog(TAG, "startMediaPlay");
        try {
            mMediaPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        LogUtil.debugLog(TAG, "onVideoSizeChanged called:" + width + "*" + height);

        // Zero sizes are dropped so the listener never receives a zero width or height.
        if (width == 0 || height == 0) {
            LogUtil.d(TAG, "invalid video width(" + width + ") or height(" + height + ")");
            return;
        }

        if (mMsgListener != null) {
            Bundle bData = new Bundle();
            bData.putInt("width", width);
            bData.putInt("height", height);
            mMsgListener.onMessage(PlaybackMessage.VIDEO_SIZE_CHANGED, bData);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUtil.debugLog(TAG, "onCompletion");
        if (mMsgListener != null) {
            mMsgListener.onMessage(PlaybackMessage.PLAY_FINISHED, null);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        LogUtil.debugLog(TAG, "onSeekComplete called");
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        LogUtil.debugLog(TAG, "onBufferingUpdate percent:" + String.valueOf(percent));
    }

    /**
     * Reads the first 40 bytes in a single read and returns true only if all 40 arrived and the
     * first four equal the bytes of "IMKH" in the default charset. A short read, a missing file or
     * any IOException all give false, and the stream is closed in every case.
     */
    public boolean isHikVideo(String strPath) {
        final String strVideoHeader = "IMKH";
        byte[] baVideoHeader = strVideoHeader.getBytes();
        byte[] tempBuff = new byte[HEADER_SIZE];
        FileInputStream fileReader = null;
        try {
            File videoFile = new File(strPath);
            fileReader = new FileInputStream(videoFile);
            int readSize = fileReader.read(tempBuff, 0, HEADER_SIZE);
            if (readSize == HEADER_SIZE && readSize > baVideoHeader.length) {
                for (int i = 0; i < baVideoHeader.length; i++) {
                    if (tempBuff[i] != baVideoHeader[i]) {
                        return false;
                    }
                }
                return true;
            }

            return false;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    /**
     * Runs for every displayed frame but only reports a size when the height-to-width ratio
     * changes by more than 1e-7. For example, 1280x720 gives 0.5625; a later 1920x1080 frame has
     * the same ratio and sends nothing, even though the size differs.
     */
    @Override
    public void onDisplay(int port, byte[] data, int dataLength, int width, int height,
                          int timeStamp, int frameType, int reserved) {
        float r = (float) height / (float) width;
        if (Math.abs(r - mRatio) > 0.0000001) {
            LogUtil.debugLog(TAG, "onDisplay:" + width + "*" + height);
            mRatio = r;

            if (mMsgListener != null) {
                Bundle bData = new Bundle();
                bData.putInt("width", width);
                bData.putInt("height", height);
                mMsgListener.onMessage(PlaybackMessage.VIDEO_SIZE_CHANGED, bData);
            }
        }
    }

    /**
     * The file-ref callback is registered in startPlay but does nothing here.
     */
    @Override
    public void onFileRefDone(int port) {
    }
}
