/*
 * Plays recorded video for one camera channel through an EZMediaPlayer, from files stored on the
 * device (RemoteFileInfo) or in the cloud (CloudFile). setFileList must run before startPlay.
 * initDevice is optional: without a device and camera, a bare InitParam is built from the cloud
 * session. startPlay builds either a netsdk InitParam (lanInitParam) or a stream-client one
 * (initParam), checks the encryption key, waits for a valid display surface, then creates, wires
 * and starts the player. Player callbacks feed handlePlayFail, which schedules a one-shot retry
 * per error group or reports failure; handlePlaySuccess, which records the play type and reports
 * the picture size; and playNextFile, which releases the player and continues from the file that
 * follows the OSD time. Results reach the UI as Handler messages, and the stopped flag, the player
 * field and the retry flags are shared with pool threads.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.ez.player.EZFECMediaPlayer;
import com.ez.player.EZMediaPlayer;
import com.ez.stream.InitParam;
import com.ezviz.ezvizlog.EzvizLog;
import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.deviceability.ConvertStreamPara;
import com.videogo.exception.BaseException;
import com.videogo.exception.EZStreamClientException;
import com.videogo.exception.HCNetSDKException;
import com.videogo.exception.InnerException;
import com.videogo.log.AppLocalPlayEvent;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemoteListUtil;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.report.playback.PlayBackReportInfo;
import com.videogo.restful.bean.req.CloudDetailInfo;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.BitmapUtils;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.EZDateFormat;
import com.videogo.util.FileUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;
import com.videogo.widget.CustomRect;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import org.MediaPlayer.PlayM4.Player;

/**
 * 回放播放控制器
 */
public final class MediaPlaybackController implements RemotePlayer {
    private static final String TAG = "MediaPlayback";

    /**
     * What codes for messages posted to the Handler given to setHandler. After each start,
     * handlePlaySuccess sends 204 for the first picture and 206 for any later size change. 201 and
     * 205 report the end and the failure of the whole playback.
     */
    private static final int MSG_VIDEO_BUFFER_COMPLETE = 204;
    private static final int MSG_START_PLAYBACK = 215;
    private static final int MSG_PLAY_FAIL = 205;
    private static final int MSG_PLAY_FINISH = 201;
    private static final int MSG_VIDEO_SIZE_CHANGED = 206;

    /**
     * Used only by reset, to remove the database entry of an unusable recording.
     */
    private Context context = null;
    /**
     * May stay null: sendMessage and sendMessageObj then only log and drop the message, and the
     * delayed OSD recheck in handlePlaySuccess is skipped.
     */
    private Handler handler = null;
    // 回放类型
    private int playbackMode = 0;
    private static boolean sInitialized;
    /**
     * Both lists are read as ordered by time. getNextPlayBackFile takes the first entry's start
     * and the last entry's stop as the covered range, and checkPlayNextFile steps through them by
     * fileIndex. Either list may be null.
     */
    private List<RemoteFileInfo> remoteFiles = null;
    private List<CloudFile> cloudFiles = null;

    // 设备key
    private String secretKey = null;
    // 通道设备信息
    DeviceInfoEx deviceInfo = null;
    /**
     * deviceInfo and cameraInfo are set together only by initDevice. While either is null,
     * startPlayImpl builds a bare InitParam from the cloud session instead of asking the device
     * for one.
     */
    CameraInfoEx cameraInfo = null;

    // 客户端播放类型
    private int clientType = 0 ;
    // 设备播放类型
    private int playType = 0;
    // 回放速度
    private int playSpeed = 1;
    // 初始化回放参数
    private InitParam initParam = null;

    // 播放回放文件
    private RemotePlayBackFile currentFile = null;
    // 强制指定设备
    private DeviceInfoEx overrideDeviceInfo = null;
    // 强制指定通道号
    private int channelNo = -1 ;

    // 直连播放参数
    InitParam lanInitParam = null;
    /**
     * Applied to every new player through setPlaybackConvert when non-null, so a value set
     * mid-play takes effect at the next start or rebuild.
     */
    private ConvertStreamPara convertPara = null;

    /**
     * cloudRetried guards the token refresh for 245411 and 260007, and deviceRetried guards the
     * device refresh for 380422. Nothing in this class clears either flag, so each of these
     * retries happens at most once per controller.
     */
    private boolean cloudRetried = false;
    private boolean deviceRetried = false;

    /**
     * False until the first VIDEO_SIZE_CHANGED after a start, and cleared again by release. It
     * selects message 204 or 206, and in mode 2 it also triggers the OSD end check.
     */
    private boolean displayed=false;

    /**
     * Guards the netsdk re-login for 330102 and 330154 so that it runs once. Like the other retry
     * flags, it is not cleared here.
     */
    private boolean reconnectRetried = false;

    /**
     * Collects timing and statistics for one play. startPlayImpl and clearCache restart its clock,
     * while sendPlayFail, sendPlayFinish and release stop it.
     */
    private PlayBackReportInfo reportInfo = null;

    /**
     * handlePlaySuccess resets this flag, so the skip to the next file for codes 240029, 245402,
     * 245454 and 380355 to 380357 becomes available again after every successful picture.
     */
    private boolean playRetried = false;

    /**
     * Set by the first failure in mode 4. From then on startPlayImpl skips the netsdk path and
     * uses the stream-client InitParam, and sendPlayFail stops retrying.
     */
    private boolean lanRetried = false;
    /**
     * Flipped once on error 330004. getNetSdkChannelNo then passes true to
     * deviceInfo.getSdkChannelNo, so the rebuilt player uses the other channel numbering.
     */
    private boolean channelConverted = false;

    /**
     * Supplies the surface-binding registry, the stream client manager passed to each player, the
     * netsdk instance for key-frame requests, and the voice-talk state.
     */
    AppManager mAppManager = null;
    // EZMediaPlayer
    EZMediaPlayer player = null;
    // 云存储文件Client
    private CloudFileClient mCloudFileClient = null;
    //本地设备信息
    private LocalInfo deviceCodeHelper = null;

    /**
     * Last known OSD time. It is seeded from currentFile.startTime on each start and overwritten
     * by getPlayTime whenever the player reports an OSD time, so it survives gaps in the OSD.
     */
    private Calendar osdCalendar = null;
    /**
     * Once set by a successful netsdk login, release logs the camera channel out when the player
     * is torn down.
     */
    boolean netSdkLoggedIn = false;

    /**
     * Exists only while a netsdk start is in progress. finishLocalPlayEvent logs it and sets the
     * field back to null, so each event is logged once.
     */
    private AppLocalPlayEvent localPlayEvent;

    /**
     * Copied into initParam.iPlaybackSpeed at each start; lanInitParam does not receive it.
     */
    private int playbackSpeedIndex = 0;

    /**
     * Read only when the bare InitParam is built without device or camera information.
     */
    private int streamType = 1;

    /**
     * -1 before any login, 2 when loginForPlay returned the same id as the one already on
     * deviceInfo, 0 for any other id, and 1 after a login exception. The value goes to
     * Utils.reportOperation.
     */
    int netSdkLoginMode = -1;

    /**
     * When a listener is set, startPlayImpl creates an EZFECMediaPlayer and hands it over with
     * event 2. The listener also receives surface holders, size changes and onPlayError.
     */
    private PlayerListener surfaceHelper = null;
    /**
     * Set by playNextFile before the switch. In mode 2, handlePlaySuccess uses it to decide
     * whether to run the OSD end check, and clears it again when the check does not end playback.
     */
    boolean completed = false;
    /**
     * Tracks whether playSound was called on the current player. It is reset at each start because
     * every start creates a new player.
     */
    private boolean soundOn = false;

    /**
     * 是否设置声音
     */
    private boolean soundEnabled = true;
    /**
     * 是否停止
     */
    boolean stopped = false;
    // 播放设备的surface
    Object displaySurface = null;
    /**
     * The surface this controller registered with mAppManager. bindSurface always unregisters it
     * first, so at most one registration per controller is live.
     */
    private Object boundSurface = null;
    //分辨率信息
    private int videoWidth;
    /**
     * videoWidth and videoHeight keep the last non-zero size reported by the player, so a 0
     * reading does not wipe the size sent with messages 204 and 206.
     */
    private int videoHeight;

    /**
     * recordPath holds the cover picture and recordFilePath the video of the running recording.
     * recordVideo sets both and reset clears both.
     */
    private String recordPath = null;
    private String recordFilePath = null;
    private int retryCount = 0;
    private EZMediaPlayer.OnErrorListener onErrorListener;
    private EZMediaPlayer.OnInfoListener onInfoListener;
    private EZMediaPlayer.OnCompletionListener onCompletionListener;
    private EZMediaPlayer.OnStreamDataListener onStreamDataListener;
    private FileOutputStream recordStream = null;
    /**
     * True from just before player.start until the first picture or a failure report. release uses
     * it to mark an unfinished netsdk event as interrupted.
     */
    private boolean playing;

    /**
     * mode becomes playbackMode and stays fixed. The listeners are built once here and attached to
     * every player that startPlayImpl creates, including rebuilt ones.
     */
    public MediaPlaybackController(Context context, int mode) {
        this.context = context;
        this.playbackMode = mode;
        this.mAppManager = AppManager.getInstance();
        this.mCloudFileClient = CloudFileClient.getInstance();
        this.deviceCodeHelper = LocalInfo.getInstance();
        this.reportInfo = new PlayBackReportInfo();
        this.onErrorListener = new EZMediaPlayer.OnErrorListener() {
            public boolean onError(EZMediaPlayer mp, EZMediaPlayer.MediaError errorcode, int detailErrorCode) {
                // Returns false once stopped, so late callbacks from a player being torn down are
                // ignored.
                if (MediaPlaybackController.this.stopped) {
                    return false;
                }
                LogUtil.debugLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" +
                         getChannelNo() + " onError error:" + errorcode + ", detailErrorCode:" + detailErrorCode);
                switch (errorcode) {
                    // Fetches new tokens on a pool thread and rebuilds the player with them.
                    case MEDIA_ERROR_INVALID_TOKEN:
                        updateTokens(true);
                        break;
                    case MEDIA_ERROR_TIMEOUT:
                        sendPlayFail(260015);
                        break;
                    // Waits for a surface on a pool thread, not in the callback. It fails when the
                    // surface is still invalid or mAppManager.isSurfaceBound(displaySurface) is true, and
                    // rebuilds the player otherwise.
                    case MEDIA_ERROR_NO_SURFACE:
                        // Converted here so that the pool task can report the same code it would
                        // have reported directly.
                        final int errorCode = EZStreamClientException.convertErrorCode(detailErrorCode);
                        ThreadManager.getDefaultPool().execute(new Runnable() {
                            public void run() {
                                MediaPlaybackController.this.waitForSurface();
                                if (MediaPlaybackController.this.stopped) {
                                    return;
                                }
                                if (!MediaPlaybackController.this.isSoundOn() ||
                                        MediaPlaybackController.this.mAppManager.isSurfaceBound(MediaPlaybackController.this.displaySurface)) {
                                    MediaPlaybackController.this.sendPlayFail(errorCode);
                                } else {
                                    MediaPlaybackController.this.recreatePlayer();
                                }
                            }
                        });
                        break;
                    // Sends message 207 and stops the player off the callback thread. No play-fail
                    // message goes out, so the UI can ask for a key instead.
                    case MEDIA_ERROR_SECRET_KEY:
                        sendMessage(207, EZStreamClientException.convertErrorCode(detailErrorCode), 0);
                        stopPlayerAsync();
                        break;
                    case MEDIA_ERROR_OUTOF_MEMORY:
                        sendPlayFail(269999);
                        break;
                    // Every other error goes through handlePlayFail, which may retry once before
                    // reporting.
                    default:
                        handlePlayFail(EZStreamClientException.convertErrorCode(detailErrorCode));
                }

                return true;
            }
        };
        this.onInfoListener = new EZMediaPlayer.OnInfoListener() {
            public boolean onInfo(EZMediaPlayer mp, EZMediaPlayer.MediaInfo infoCode) {
                if (MediaPlaybackController.this.stopped) {
                    return false;
                }
                LogUtil.debugLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" +
                        getChannelNo() + " onInfo info:" + infoCode);
                switch (infoCode) {
                    case MEDIA_INFO_PLAY_PREPARED:
                        // soundEnabled gates this step: after isPaused, a newly prepared player
                        // stays silent. isPlaying turns the sound on unless a voice talk is
                        // active.
                        if (MediaPlaybackController.this.soundEnabled) {
                            MediaPlaybackController.this.isPlaying();
                        }
                        break;
                    case MEDIA_INFO_NEED_TOKENS:
                        // No rebuild here, because the running player requested the tokens and
                        // just needs them installed.
                        updateTokens(false);
                        break;
                    case MEDIA_INFO_VIDEO_SIZE_CHANGED:
                        // The first VIDEO_SIZE_CHANGED is where a start counts as successful.
                        handlePlaySuccess(mp);
                        break;
                    default:
                }
                return true;
            }
        };
        this.onCompletionListener = new EZMediaPlayer.OnCompletionListener() {
            public void onCompletion(EZMediaPlayer mp) {
                if (MediaPlaybackController.this.stopped) {
                    return;
                }
                LogUtil.debugLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" +
                        getChannelNo() + " onCompletion");
                // Result 0 marks a normal end, so sendPlayFinish reports MSG_PLAY_FINISH if no
                // further file is found.
                playNextFile(0);
            }
        };
        this.onStreamDataListener = new EZMediaPlayer.OnStreamDataListener() {
            public void onDataCallBack(int dataType, final byte[] data, final int length) {
                if (MediaPlaybackController.this.stopped) {
                    return;
                }
                switch (dataType) {
                    case 1:
                    case 2: {
                        ThreadManager.getSinglePool("SINGLE_POOL_NAME_SAVE_STREAM_DATA").execute(new Runnable() {
                            public void run() {
                                if (MediaPlaybackController.this.recordStream == null || MediaPlaybackController.this.stopped) {
                                    return;
                                }
                                try {
                                    MediaPlaybackController.this.recordStream.write(data, 0, length);
                                    MediaPlaybackController.this.recordStream.flush();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    }
                }
            }
        };
    }

    @Override
    public final void setPlayMode(int mode) {
        // Only passed into AppLocalPlayEvent when a netsdk start creates one.
        clientType = mode;
    }

    @Override
    public final void initDevice(DeviceInfoEx deviceInfo, CameraInfoEx cameraInfo, int channelNo, DeviceInfoEx deviceInfoEx) {
        // A call with a null device or camera is ignored and keeps the earlier values. channelNo
        // and deviceInfoEx are stored as given, and both may be -1 or null.
        if (deviceInfo == null || cameraInfo == null) {
            return;
        }
        this.deviceInfo = deviceInfo;
        this.cameraInfo = cameraInfo;
        this.channelNo = channelNo;
        this.overrideDeviceInfo = deviceInfoEx;
        reportInfo.m = getActiveDevice().getNetType();
        reportInfo.e = this.cameraInfo.getDeviceSerial();
        reportInfo.f = getChannelNo();
    }

    /**
     * A device-stored file always plays from deviceInfo. Cloud files, or no file at all, use
     * overrideDeviceInfo when one was given. For example, with an override set and
     * currentFile.remoteFile non-null, deviceInfo is returned.
     */
    final DeviceInfoEx getActiveDevice() {
        if (currentFile != null && currentFile.remoteFile != null) {
            return deviceInfo;
        }
        return getOverrideDevice();
    }

    private DeviceInfoEx getOverrideDevice() {
        if (overrideDeviceInfo != null) {
            return overrideDeviceInfo;
        }
        return deviceInfo;
    }

    final String getDeviceSerial() {
        // Falls back to the cloud file's serial when no device is known, and returns "" when there
        // is neither.
        if (getActiveDevice() != null) {
            return getActiveDevice().getDeviceSerial();
        }
        return (currentFile != null && currentFile.cloudFile != null) ? currentFile.cloudFile.getSerial() : "";
    }

    /**
     * The same precedence as getActiveDevice. A device file uses the channel passed to initDevice,
     * anything else uses the camera's channel, then the cloud file's channel, and 0 as a last
     * resort.
     */
    final int getChannelNo() {
        if (currentFile != null && currentFile.remoteFile != null) {
            return channelNo;
        }
        if (cameraInfo != null) {
            return cameraInfo.getChannelNo();
        }
        return (currentFile != null && currentFile.cloudFile != null) ? currentFile.cloudFile.getChannelNo() : 0;
    }

    /**
     * netsdk通道号
     */
    private int getNetSdkChannelNo() {
        // Only mode 4 with a device maps the channel through getSdkChannelNo. The result changes
        // after channelConverted is set by error 330004.
        if (playbackMode == 4 && deviceInfo != null) {
            return deviceInfo.getSdkChannelNo(getChannelNo(), channelConverted);
        }
        return getChannelNo();
    }

    /**
     * 设置播放文件和列表
     */
    @Override
    public final void setFileList(RemotePlayBackFile file, List<RemoteFileInfo> files, List<CloudFile> cloudFiles) {
        // Must run before startPlay, since startPlayImpl throws 400001 while currentFile is null.
        // The lists are kept as given, not copied.
        currentFile = file;
        remoteFiles = files;
        this.cloudFiles = cloudFiles;
    }

    /**
     * 异步stop
     */
    private void stopPlayerAsync() {
        // The stop runs on a pool thread so the player callback that triggers it is not blocked.
        // The lock and the recheck of stopped cover a release or failure report that happens
        // before the task runs.
        if (player == null) {
            return;
        }
        if (stopped) {
            return;
        }
        ThreadManager.getDefaultPool().execute(new Runnable() {
            public void run() {
                synchronized (MediaPlaybackController.this) {
                    if (player != null) {
                        if (stopped) {
                            return;
                        }
                        player.stop();
                    }
                }
            }
        });
    }

    /**
     * 等待surface或者停止播放直到timeout
     */
    final void waitForSurface() {
        // At most 100 rounds of 100 ms, about 10 seconds. The loop ends early once the surface is
        // valid and not bound by another player, or when stopped. An interrupt only logs and the
        // loop goes on.
        for (int waitCount = 0; (!isSoundOn() || mAppManager.isSurfaceBound(displaySurface)) && !stopped && waitCount < 100; waitCount++) {
            LogUtil.debugLog(TAG, this + ":" + getDeviceSerial() + "/" +
                    getChannelNo() + " waitting for surfaceview " +
                    ((displaySurface == null) ? "not create," : "is playing,") +
                    "waitCount:" + waitCount + ",mStopStatus:" + stopped);
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized with start and release so the player cannot be swapped mid-call. A
     * SurfaceTexture goes to setDisplayEx and a SurfaceHolder to setDisplay; any other type is
     * ignored, and null detaches the display.
     */
    private synchronized void setPlayerDisplay(Object obj) {
        if (player == null) {
            return;
        }
        if (obj != null) {
            if (obj instanceof SurfaceTexture) {
                player.setDisplayEx((SurfaceTexture) obj);
            } else if (obj instanceof SurfaceHolder) {
                player.setDisplay((SurfaceHolder) obj);
            }
        } else {
            player.setDisplay(null);
        }
    }

    @Override
    public final boolean isSoundOn() {
        // Reports whether displaySurface is usable, not the audio state. A SurfaceTexture is
        // checked by wrapping it in a temporary Surface that is released straight away. A holder's
        // own surface is checked, and null or any other type gives false.
        if (displaySurface == null) {
            return false;
        }
        Surface surface = null;
        if (displaySurface instanceof SurfaceTexture) {
            SurfaceTexture st = (SurfaceTexture) displaySurface;
            surface = new Surface(st);
            boolean valid = surface.isValid();
            surface.release();
            if (valid) {
                return true;
            }
            surface = null;
        } else if (displaySurface instanceof SurfaceHolder) {
            SurfaceHolder surfaceHolder = (SurfaceHolder) displaySurface;
            surface = surfaceHolder.getSurface();
        }
        if (surface != null && surface.isValid()) {
            return true;
        }
        LogUtil.debugLog(TAG, this + ":" + getDeviceSerial() + "/" + getChannelNo() + " is not valid");
        return false;
    }


    /**
     * 自动切换下个视频源
     */
    private void playNextFile(final int result) {
        // completed is set before the task is queued so a size change arriving meanwhile already
        // sees it. Under the lock the old player is released, and the field is cleared because
        // startPlayImpl throws 400001 while a player is still assigned.
        LogUtil.debugLog(TAG, this + ":" + getDeviceSerial() + "/" + getChannelNo() + " playNextFile:" + result);
        completed = true;
        ThreadManager.getDefaultPool().execute(new Runnable() {
            public void run() {
                if (stopped) {
                    return;
                }
                synchronized (MediaPlaybackController.this) {
                    release();
                    if (checkPlayNextFile(result)) {
                        try {
                            player = null;
                            startPlay();
                        } catch (BaseException e) {
                            handlePlayFail(e.getErrorCode());
                        }
                    }
                }
            }
        });
    }

    /**
     * 检测播放时间是否已到所选时间段的停止时间
     */
    private boolean isOsdTimeFinished(EZMediaPlayer.EZOSDTime osdTime) {
        // OSD months count from 1 and Calendar months from 0, hence the minus one; the
        // milliseconds keep the value from the current clock. The result is true if the file
        // starts more than 12 s after the OSD time, or if the OSD time is past endTime plus
        // getProgress(). In mode 2, with endTime 10:00:00, an OSD time of 10:00:03 passes 10:00:02
        // and counts as finished.
        if (osdTime == null) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(osdTime.year,
                osdTime.month - 1,
                osdTime.day,
                osdTime.hour,
                osdTime.min,
                osdTime.sec);
        LogUtil.debugLog(TAG, this + ":" + getDeviceSerial() + "/" +
                getChannelNo() + " isOSDTimeFinish:" + calendar);
        return currentFile != null && currentFile.startTime != null && currentFile.startTime.getTimeInMillis() > calendar.getTimeInMillis() + 12000L || currentFile != null && currentFile.endTime != null && currentFile.endTime.getTimeInMillis() + (long) getProgress() < calendar.getTimeInMillis();
    }

    /**
     * Each case either schedules a retry and clears sendFail, or leaves it set so the code goes to
     * sendPlayFail. p is the already converted error code.
     */
    private void handlePlayFail(int p) {
        LogUtil.debugLog(TAG, this + ":" + getDeviceSerial() + "/" +
                getChannelNo() + " handlePlayFail:" + p);
        boolean sendFail = true;
        switch (p) {
            case 240029:
            case 245402:
            case 245454:
            case 380355:
            case 380356:
            case 380357:
                // Skips ahead to the next file once. playRetried is cleared on the next successful
                // picture.
                if (!playRetried) {
                    playNextFile(p);
                    playRetried = true;
                sendFail = false;
            }
            break;
            case 245411:
            case 260007:
                // 获取新的token
                if (!cloudRetried) {
                    updateTokens(true);
                    cloudRetried = true;
                    sendFail = false;
                }
                break;
            case 260008:
                // 获取新的token
                updateTokens(true);
                break;
            case 245530:
            case 241006:
            case 241007:
            case 241008:
            case 241009:
                // These codes are reported directly, the same as unlisted codes.
                break;
            case 260021:
                // Handled like a secret-key error: message 207 and an asynchronous stop, with no
                // play-fail report.
                sendMessage(207, p, 0);
                stopPlayerAsync();
                sendFail = false;
                break;
            case 330004:
                // Runs only for a netsdk play that is still running and not yet converted.
                // lanInitParam gets the converted channel before the rebuild, and startPlayImpl
                // then builds it again from the same getNetSdkChannelNo.
                if (!channelConverted && player != null && lanInitParam != null && !stopped) {
                    channelConverted = true;
                    lanInitParam.iChannelNumber = getNetSdkChannelNo();
                    ThreadManager.getDefaultPool().execute(new Runnable() {
                        public void run() {
                            recreatePlayer();
                        }
                    });
                    sendFail = false;
                }
                break;
            case 330102:
            case 330154:
                if (!reconnectRetried) {
                    // The login id is reset to -1 before logging in again. A new user id goes into
                    // lanInitParam, and the rebuild happens only if lanInitParam and player are
                    // still set. Otherwise the failure is reported with 330000 or the login
                    // exception's code.
                    ThreadManager.getDefaultPool().execute(new Runnable() {
                        public void run() {
                            if (getActiveDevice() == null || cameraInfo == null || stopped) {
                                return;
                            }
                            getActiveDevice().setLoginId(-1);
                            int errorCode = 330000;
                            int result = -1;
                            try {
                                int loginUserId = deviceInfo.aG;
                                result = getActiveDevice().loginForPlay(cameraInfo.getChannelNo());
                                if (loginUserId == result) {
                                    netSdkLoginMode = 2;
                                } else {
                                    netSdkLoginMode = 0;
                                }
                                netSdkLoggedIn = true;
                            } catch (HCNetSDKException e) {
                                e.printStackTrace();
                                errorCode = e.getErrorCode();
                                netSdkLoginMode = 1;
                                Utils.reportOperation(deviceInfo, errorCode, netSdkLoginMode);
                            }
                            if (result == -1 || player == null || lanInitParam == null) {
                                sendPlayFail(errorCode);
                            } else {
                                lanInitParam.iNetSDKUserId = result;
                                recreatePlayer();
                            }
                        }
                    });
                    reconnectRetried = true;
                    sendFail = false;
                }
                break;
            // One retry after CameraMgtCtrl.refreshDevice for this camera. stopped is checked again after that
            // call because it blocks on the pool thread.
            case 380422:
                // 设备重启错误处理
                if (!deviceRetried) {
                    ThreadManager.getDefaultPool().execute(new Runnable() {
                        public void run() {
                            if (stopped) {
                                return;
                            }
                            try {
                                CameraMgtCtrl.refreshDevice(cameraInfo.getDeviceSerial());
                                if (stopped) {
                                    return;
                                }
                                recreatePlayer();
                            } catch (BaseException e) {
                                e.printStackTrace();
                                sendPlayFail(e.getErrorCode());
                            }
                        }
                    });
                    deviceRetried = true;
                    sendFail = false;
                }
                break;
            default:
        }
        if (sendFail) {
            sendPlayFail(p);
        }
    }

    /**
     * 重新播放
     */
    final synchronized void recreatePlayer() {
        // Synchronized, so a rebuild cannot overlap startPlay or release. A failure of the new
        // start goes back through handlePlayFail, and the retry flags there keep the chain of
        // retries finite.
        if (stopped) {
            return;
        }
        release();
        try {
            player = null;
            startPlay();
        } catch (BaseException e) {
            handlePlayFail(e.getErrorCode());
        }
    }

    /**
     * 播放失败，通知页面
     */
    final void sendPlayFail(int errorcode) {
        LogUtil.debugLog(TAG, this + ":" + getDeviceSerial() + "/" +
                getChannelNo() + " mPlayBackMode:" + playbackMode + ", mLanRetryed:" + lanRetried);
        playing= false;
        // netsdk
        playing = false;
        // Only a netsdk play (playType 6 or 7 with lanInitParam) reports the error and marks the
        // pending event. Otherwise the event is dropped unlogged.
        if (isNetMode() && lanInitParam != null) {
            Utils.reportOperation(deviceInfo, errorcode, netSdkLoginMode);
            if (localPlayEvent != null) {
                localPlayEvent.d = 1;
                localPlayEvent.e = errorcode;
            }
        } else {
            localPlayEvent = null;
        }
        // In mode 4 the first failure only triggers a rebuild. With lanRetried set, that rebuild
        // takes the stream-client path, so a netsdk failure gets one fallback before the UI hears
        // about it.
        if (playbackMode == 4 && !lanRetried) {
            lanRetried = true;
            recreatePlayer();
        } else {
            // updateTimeBar sets stopped, so callbacks and queued tasks for this controller return
            // early from here on.
            updateTimeBar();
            reportInfo.stop();
            sendMessage(MSG_PLAY_FAIL, errorcode, 0);
            LogUtil.debugLog(TAG, this + ":" + getDeviceSerial() + "/" +
                    getChannelNo() + " sendPlayFailMsg:" + errorcode);
        }

    }

    private boolean switchToFile(RemotePlayBackFile file) {
        // A null file, or one with neither a cloud nor a device file, ends playback with
        // MSG_PLAY_FINISH. When a file is given, currentFile.startTime, file.startTime and file.endTime must be
        // non-null, since the logs read them.
        if (file == null || file.cloudFile == null && file.remoteFile == null) {
            LogUtil.debugLog(TAG, this + ":" + getDeviceSerial() + "/" +
                    getChannelNo() + " checkNextPlayFileTime File null");
            sendMessage(MSG_PLAY_FINISH, 0, 0);
            return false;
        }
        LogUtil.debugLog(TAG, this + ":" + getDeviceSerial() + "/" +
                getChannelNo() + " checkNextPlayFileTime old start time:" + currentFile.startTime.toString());
        LogUtil.debugLog(TAG, this + ":" + getDeviceSerial() + "/" +
                getChannelNo() + " checkNextPlayFileTime start time:" + file.startTime.toString());
        LogUtil.debugLog(TAG, this + ":" + getDeviceSerial() + "/" +
                getChannelNo() + " checkNextPlayFileTime stop time:" + file.endTime.toString());
        // Accepts the file only when its start is strictly after the old start and not after its
        // own end. For example, an old start of 10:00:00 and a new start of 10:00:10 switch files,
        // while an equal start ends playback instead of replaying the same point. currentFile is
        // replaced in both branches.
        if (currentFile.startTime.getTimeInMillis() < file.startTime.getTimeInMillis() && file.startTime.getTimeInMillis() <= file.endTime.getTimeInMillis()) {
            currentFile = file;
            return true;
        } else {
            LogUtil.debugLog(TAG, this + ":" + getDeviceSerial() + "/" +
                    getChannelNo() + " checkNextPlayFileTime time error");
            currentFile = file;
            sendMessage(MSG_PLAY_FINISH, 0, 0);
            return false;
        }

    }

    /**
     * 播放完成(正常播放完成或错误完成)
     *
     * @param res 播放结果
     */
    final void sendPlayFinish(int res) {
        // A non-zero res counts as failure unless the offset OSD time is already past the segment
        // end. For example, in mode 0 with endTime 10:30:00, an OSD time of 10:29:55 plus 10 s
        // gives 10:30:05, so MSG_PLAY_FINISH is sent.
        int resultCode;
        if (res != 0) {
            resultCode = MSG_PLAY_FAIL;
            Calendar calendar = getOsdTimeWithOffset();
            if (calendar != null && calendar.getTimeInMillis() > currentFile.endTime.getTimeInMillis()) {
                // 播放结束时已到所选时间段的停止时间，则是播放完成
                resultCode = MSG_PLAY_FINISH;
            }
        } else {
            resultCode = MSG_PLAY_FINISH;
        }

        finishLocalPlayEvent();
        updateTimeBar();
        reportInfo.stop();
        sendMessage(resultCode, res, 0);
        LogUtil.debugLog(TAG, this + ":" + getDeviceSerial() + "/" +
                getChannelNo() + " sendPlayFinishMsg:" + resultCode);
    }

    /**
     * Picks where to continue after the current player ends. The target time is the OSD time plus
     * getProgress(): for example 10:05:00 in mode 0 gives 10:05:10. Returns null when no OSD time
     * is known or no list covers the target. Every result keeps the segment end currentFile.endTime.
     */
    private RemotePlayBackFile getNextPlayBackFile(boolean preferCloudFile) {
        Calendar startTime = getOsdTimeWithOffset();
        if (startTime == null) {
            return null;
        }
        RemotePlayBackFile result = new RemotePlayBackFile();
        CloudFile cloudFile = currentFile.cloudFile;
        RemoteFileInfo remoteCloudFile = currentFile.remoteFile;
        Calendar endTime = currentFile.endTime;
        LogUtil.debugLog(TAG, this + ":" + getDeviceSerial() + "/" +
                getChannelNo() + " getNextPlayBackFile startTime:" + startTime.toString());
        // 时间在当前文件之内，直接返回
        if (remoteCloudFile != null && remoteCloudFile.stopTime.getTimeInMillis() > startTime.getTimeInMillis()) {
            result.startTime = startTime;
            result.remoteFile = remoteCloudFile;
            result.endTime = endTime;
            result.fileIndex = currentFile.fileIndex;
            return result;
        } else if (cloudFile != null && DateTimeUtil.parseTime(cloudFile.getStopTime()).getTimeInMillis() > startTime.getTimeInMillis()) {
            result.startTime = startTime;
            result.endTime = endTime;
            result.cloudFile = cloudFile;
            result.fileIndex = currentFile.fileIndex;
            return result;
        }


        // 先找云存储的文件
        if (preferCloudFile) {
            // Looks for a file whose half-open range [start, stop) contains the target, searching
            // the preferred list first. fileIndex records the position so checkPlayNextFile can
            // step from it later.
            if (cloudFiles != null && cloudFiles.size() > 0) {
                for (int i = 0; i < cloudFiles.size(); i++) {
                    CloudFile file = cloudFiles.get(i);
                    Calendar startCalendar = DateTimeUtil.parseTime(file.getStartTime());
                    Calendar stopCalendar = DateTimeUtil.parseTime(file.getStopTime());
                    if (startCalendar.getTimeInMillis() <= startTime.getTimeInMillis() && startTime.getTimeInMillis() < stopCalendar.getTimeInMillis()) {
                        result.startTime = startTime;
                        result.endTime = endTime;
                        result.cloudFile = file;
                        result.fileIndex = i;
                        return result;
                    }
                }
            }

            if (remoteFiles != null && remoteFiles.size() > 0) {
                for (int i = 0; i < remoteFiles.size(); i++) {
                    RemoteFileInfo file = remoteFiles.get(i);
                    Calendar startCalendar = file.startTime;
                    Calendar stopCalendar = file.stopTime;
                    if (startCalendar.getTimeInMillis() <= startTime.getTimeInMillis() && startTime.getTimeInMillis() < stopCalendar.getTimeInMillis()) {
                        result.startTime = startTime;
                        result.remoteFile = file;
                        result.endTime = endTime;
                        result.fileIndex = i;
                        return result;
                    }
                }
            }

        } else {
            // Same search with the device list first, for a current file that is stored on the
            // device.
            if (remoteFiles != null && remoteFiles.size() > 0) {
                for (int i = 0; i < remoteFiles.size(); i++) {
                    RemoteFileInfo file = remoteFiles.get(i);
                    Calendar startCalendar = file.startTime;
                    Calendar stopCalendar = file.stopTime;
                    if (startCalendar.getTimeInMillis() <= startTime.getTimeInMillis() && startTime.getTimeInMillis() < stopCalendar.getTimeInMillis()) {
                        result.startTime = startTime;
                        result.remoteFile = file;
                        result.endTime = endTime;
                        result.fileIndex = i;
                        return result;
                    }
                }
            }
            if (cloudFiles != null && cloudFiles.size() > 0) {
                for (int i = 0; i < cloudFiles.size(); i++) {
                    CloudFile file = cloudFiles.get(i);
                    Calendar startCalendar = DateTimeUtil.parseTime(file.getStartTime());
                    Calendar stopCalendar = DateTimeUtil.parseTime(file.getStopTime());
                    if (startCalendar.getTimeInMillis() <= startTime.getTimeInMillis() && startTime.getTimeInMillis() < stopCalendar.getTimeInMillis()) {
                        result.startTime = startTime;
                        result.endTime = endTime;
                        result.cloudFile = file;
                        result.fileIndex = i;
                        return result;
                    }
                }
            }
        }


        // 开始时间切换到断点处(本地或者云存储)
        boolean hasCloudFile = false;
        boolean hasFile = false;
        if (preferCloudFile) {
            if (cloudFiles != null && cloudFiles.size() > 0) {
                Calendar minTime = DateTimeUtil.parseTime(cloudFiles.get(0).getStartTime());
                Calendar maxTime = DateTimeUtil.parseTime(cloudFiles.get(cloudFiles.size() - 1).getStopTime());
                hasCloudFile = (minTime.getTimeInMillis() <= startTime.getTimeInMillis()) && (startTime.getTimeInMillis() < maxTime.getTimeInMillis());
            }
            if (remoteFiles != null && remoteFiles.size() > 0) {
                Calendar minTime = remoteFiles.get(0).startTime;
                Calendar maxTime = remoteFiles.get(remoteFiles.size() - 1).stopTime;
                hasFile = minTime.getTimeInMillis() <= startTime.getTimeInMillis() && startTime.getTimeInMillis() < maxTime.getTimeInMillis();
            }
        } else {
            if (remoteFiles != null && remoteFiles.size() > 0) {
                Calendar minTime = remoteFiles.get(0).startTime;
                Calendar maxTime = remoteFiles.get(remoteFiles.size() - 1).stopTime;
                hasFile = minTime.getTimeInMillis() <= startTime.getTimeInMillis() && startTime.getTimeInMillis() < maxTime.getTimeInMillis();
            }
            if (cloudFiles != null && cloudFiles.size() > 0) {
                Calendar minTime = DateTimeUtil.parseTime(cloudFiles.get(0).getStartTime());
                Calendar maxTime = DateTimeUtil.parseTime(cloudFiles.get(cloudFiles.size() - 1).getStopTime());
                hasCloudFile = (minTime.getTimeInMillis() <= startTime.getTimeInMillis()) && (startTime.getTimeInMillis() < maxTime.getTimeInMillis());
            }
        }
        // 优先切云存储文件
        if (hasCloudFile) {
            // 找第一个开始时间不早于目标时间的云存储文件
            for (int i = 0; i < cloudFiles.size(); i++) {
                CloudFile file = cloudFiles.get(i);
                Calendar startCalendar = DateTimeUtil.parseTime(file.getStartTime());
                if (startTime.getTimeInMillis() <= startCalendar.getTimeInMillis()) {
                    result.startTime = startCalendar;
                    result.cloudFile = file;
                    result.endTime = endTime;
                    result.fileIndex = i;
                    return result;
                }
            }
        } else if (hasFile) {
            // 找第一个
            for (int i = 0; i < remoteFiles.size(); i++) {
                RemoteFileInfo file = remoteFiles.get(i);
                if (startTime.getTimeInMillis() <= file.startTime.getTimeInMillis()) {
                    result.startTime = file.startTime;
                    result.remoteFile = file;
                    result.endTime = endTime;
                    result.fileIndex = i;
                    return result;
                }
            }
        }

        return null;
    }

    /**
     * 更新token
     */
    private void updateTokens(final boolean retry) {
        ThreadManager.getDefaultPool().execute(new Runnable() {
            public void run() {
                if (stopped) {
                    return;
                }
                List<String> list = EzStreamManager.getInstance().getTokens();
                if (list.size() > 0) {
                    String[] tokens = list.toArray(new String[list.size()]);
                    mAppManager.getStreamClientManager().setTokens(tokens);
                    if (retry) {
                        recreatePlayer();
                    }
                } else {
                    sendPlayFail(260008);
                }
            }
        });
    }

    /**
     * 设置消息接收
     */
    @Override
    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final synchronized void startPlay() throws BaseException {
        startPlayImpl();
    }

    @Override
    public final void setConvertStream(ConvertStreamPara convertStream) {
        convertPara = convertStream;
    }

    private synchronized void startPlayImpl() throws BaseException {
        // Precondition: a file is set and no player is assigned. Callers that rebuild must release
        // and null the player first.
        if (currentFile == null || player != null) {
            throw new InnerException("player is null", 400001);
        }
        if (stopped) {
            return;
        }
        reportInfo.start(System.currentTimeMillis());
        LogUtil.debugLog(TAG, this + ":" + getDeviceSerial() + "/" +
                getChannelNo() + " startPlay start time:" + EZDateFormat.format("HH:mm:ss:SSS", System.currentTimeMillis()));
        // 开始播放
        sendMessage(MSG_START_PLAYBACK, 0, 0);
        LogUtil.debugLog(TAG, this + ":" + getDeviceSerial() + "/" +
                getChannelNo() + " createEZMediaPlayer mPlayBackMode:" +
                playbackMode + ", mLanRetryed:" + lanRetried + ((deviceInfo != null) ? (", LastLoginStatus:" + deviceInfo.isLastLoginOk()) : ""));
        // Resets the per-start state, since a rebuild reuses this controller.
        soundOn = false;
        lanInitParam = null;
        initParam = null;
        String feature = null;

        // netsdk参数
        if (currentFile.remoteFile != null && (playbackMode == 3 || playbackMode == 4 && !lanRetried)) {
            if (getActiveDevice() != null && cameraInfo != null) {
                int userId = -1;
                // Mode 3 always logs in and rethrows a login failure, which aborts the start. Mode
                // 4 logs in only when the last login succeeded, and reports a failure before
                // continuing with the stream-client parameters.
                if (playbackMode == 3 ||
                        (playbackMode == 4 && deviceInfo != null && deviceInfo.isLastLoginOk())) {
                    try {
                        int loginUserId = deviceInfo.aG;
                        userId = getActiveDevice().loginForPlay(cameraInfo.getChannelNo());
                        if (loginUserId == userId) {
                            netSdkLoginMode = 2;
                        } else {
                            netSdkLoginMode = 0;
                        }
                        netSdkLoggedIn = true;
                    } catch (HCNetSDKException e) {
                        e.printStackTrace();
                        netSdkLoginMode = 1;
                        if (playbackMode == 3) {
                            throw e;
                        }
                        if (playbackMode == 4) {
                            Utils.reportOperation(deviceInfo, e.getErrorCode(), netSdkLoginMode);
                        }
                    }

                } else if (playbackMode == 4) {
                    // Mode 4 after a failed last login clears the daily key in the background.
                    // userId stays -1, so the stream-client branch below is used.
                    ThreadManager.getDefaultPool().execute(new Runnable() {
                        public void run() {
                            if (deviceInfo == null || cameraInfo == null || stopped) {
                                return;
                            }
                            deviceInfo.clearDailyKey();
                        }
                    });
                }
                // netsdk parameters are used in mode 3, or in mode 4 once a user id was obtained.
                // iStreamType is 1 when cameraInfo.getVideoLevel() is 2, otherwise 2; the key-frame request
                // after start picks its call from this value.
                if (playbackMode != 4 || userId != -1) {
                    lanInitParam = getActiveDevice().createInitParam(cameraInfo, 2, 10);
                    lanInitParam.iNetSDKUserId = userId;
                    lanInitParam.iStreamType = (cameraInfo.getVideoLevel() == 2) ? 1 : 2;
                    lanInitParam.iChannelNumber = getChannelNo();
                    lanInitParam.iNetSDKChannelNumber = getNetSdkChannelNo();
                } else {
                    // Stream source 2 is used for device files and 3 for cloud files. The timeout
                    // is 10 s in mode 2 and 30 s otherwise.
                    int streamSource = currentFile.remoteFile != null ? 2 : 3;
                    int timeout = playbackMode == 2 ? 10 : 30;
                    initParam = getActiveDevice().createInitParam(cameraInfo, streamSource, timeout);
                    initParam.iChannelNumber = getChannelNo();
                }

            }
        } else {
            // Used for cloud files, and for device files when the netsdk path does not apply.
            if (getActiveDevice() != null && cameraInfo != null) {
                int streamSource = currentFile.remoteFile != null ? 2 : 3;
                int timeout = playbackMode == 2 ? 10 : 30;
                initParam = getActiveDevice().createInitParam(cameraInfo, streamSource, timeout);
                initParam.iChannelNumber = getChannelNo();
            } else {
                // Without device or camera information, the parameters come from the cloud
                // session, using "NULL" when no session exists. The timeout is converted to
                // milliseconds, so mode 2 gives 10000.
                int streamSource = currentFile.remoteFile != null ? 2 : 3;
                int timeout = playbackMode == 2 ? 10 : 30;
                String session = CloudFileClient.getInstance().getSessionId();
                if (TextUtils.isEmpty(session)) {
                    session = "NULL";
                }
                InitParam param = new InitParam();
                param.iStreamInhibit = 0;
                param.iStreamTimeOut = timeout * 1000;
                param.szHardwareCode = deviceCodeHelper.getHardwareCode();
                param.iStreamSource = streamSource;
                param.iStreamType = streamType;
                param.iChannelNumber = getChannelNo();
                param.szDevSerial = getDeviceSerial();
                param.szClientSession = session;
                param.iClnType = 378;
                if (getActiveDevice() != null) {
                    param.iChannelCount = getActiveDevice().getCameraCount();
                }
                param.szLid = EzvizLog.getLifecycleId();
                reportInfo.e = param.szDevSerial;
                reportInfo.f = param.iChannelNumber;
                initParam = param;

            }
        }

        // Only the stream-client parameters carry the stored speed index.
        if (initParam != null) {
            initParam.iPlaybackSpeed = playbackSpeedIndex;
        }
        DeviceModel model = (getActiveDevice() != null) ? getActiveDevice().getDeviceModel() : null;
        // reportInfo.n is 9 for cloud playback, set per device model otherwise, and left unchanged
        // when no model is known.
        if (isCloudPlayback()) {
            reportInfo.n = 9;
        } else if (model != null) {
            switch (model) {
                case N1:
                    reportInfo.n = 1;
                    break;
                case R1:
                    reportInfo.n = 2;
                    break;
                case R2:
                    reportInfo.n = 3;
                    break;
                case X2:
                    reportInfo.n = 4;
                    break;
                case X3:
                    reportInfo.n = 5;
                    break;
                case D1:
                    reportInfo.n = 6;
                    break;
                case DVR:
                case OTHER:
                    reportInfo.n = 7;
                    break;
                case X4_108P:
                case X4_116P:
                case X5_104T:
                case X5_108T:
                case X5_116T:
                    reportInfo.n = 8;
                    break;
                default:
                    reportInfo.n = 0;
                    break;
            }
        }
        // A cloud file without a download path is fetched once more. The path must split into
        // exactly two parts on ':', so a value with more colons leaves server and port unset. The
        // port is parsed only when Utils.isNumeric accepts it.
        if (currentFile != null && initParam != null && currentFile.cloudFile != null) {
            CloudFile cloudFile = currentFile.cloudFile;
            String[] param;
            String downLoadPath = cloudFile.getDownLoadPath();
            if (TextUtils.isEmpty(downLoadPath)) {
                // getCloudFileIndex copies the fetched details into this same CloudFile, which is
                // why the path is read from it again.
                int ret = getCloudFileIndex(cloudFile, getDeviceSerial());
                if (ret == 0) {
                    downLoadPath = cloudFile.getDownLoadPath();
                }
            }
            if (!TextUtils.isEmpty(downLoadPath) && (param = downLoadPath.split(":")).length == 2) {
                if (!Utils.isIpAddress(param[0])) {
                    initParam.szCloudServerIP = AppManager.resolveHostAddress(param[0]);
                } else {
                    initParam.szCloudServerIP = param[0];
                }
                if (Utils.isNumeric(param[1])) {
                    initParam.iCloudServerPort = Integer.parseInt(param[1]);
                }
            }
        }
        // Only stream-client plays check keys. A false result means message 207 has already been
        // sent, so the start ends quietly with no player assigned.
        if (initParam != null) {
            // 初始化加密Key
            boolean keyCorrect = true;
            if (getOverrideDevice() != null) {
                keyCorrect = initDeviceKey(getOverrideDevice());
            } else {
                keyCorrect = initDeviceKey();
            }
            if (!keyCorrect) {
                return;
            }
        }

        // A local play event is recorded only for netsdk plays.
        if (lanInitParam != null) {
            localPlayEvent = new AppLocalPlayEvent(4, getDeviceSerial(), getChannelNo(), clientType);
        }
        // 等待surface
        if (!isSoundOn()) {
            // A surface that is still missing after the wait of about 10 seconds aborts the start
            // with 400041, which the callers pass to handlePlayFail.
            waitForSurface();
            if (!isSoundOn()) {
                throw new InnerException("surface is null", 400041);
            }
        }
        // Checked again because the login and the surface wait can take long enough for a stop to
        // happen.
        if (stopped) {
            return;
        }
        // 初始化回放参数
        String startTime;
        String stopTime;
        // A netsdk device file plays to that file's own stop time; every other case plays to the
        // segment end.
        InitParam param = lanInitParam != null ? (lanInitParam) : initParam;
        startTime = RemoteListUtil.formatStreamTime(currentFile.startTime);
        if (lanInitParam != null && currentFile.remoteFile != null) {
            stopTime = RemoteListUtil.formatStreamTime(currentFile.remoteFile.stopTime);
        } else {
            stopTime = RemoteListUtil.formatStreamTime(currentFile.endTime);
        }
        param.szStartTime = startTime;
        param.szStopTime = stopTime;
        // A file id is sent only for cloud files in mode 1, and null otherwise.
        param.szFileID = (playbackMode == 1 && currentFile.cloudFile != null) ? currentFile.cloudFile.getFileId() : feature;
        if (surfaceHelper != null) {
            // With a listener set, the FEC player variant is created and handed to the listener
            // before the listeners are attached.
            EZFECMediaPlayer p = new EZFECMediaPlayer(mAppManager.getStreamClientManager(), param);
            player = p;
            surfaceHelper.onPlayerEvent(p, 2);
        } else {
            player = new EZMediaPlayer(mAppManager.getStreamClientManager(), param);
        }
        // 设置监听
        player.setOnErrorListener(onErrorListener);
        player.setOnInfoListener(onInfoListener);
        player.setCompletionListener(onCompletionListener);
        if (convertPara != null) {
            player.setPlaybackConvert(convertPara.bitrate, convertPara.width, convertPara.height);
        }
        // 设置key
        if (!TextUtils.isEmpty(secretKey)) {
            player.setSecretKey(secretKey);
        }
        // 设置surface
        if (!mAppManager.isSurfaceBound(displaySurface)) {
            bindSurface(displaySurface, true);
            setPlayerDisplay(displaySurface);
        }
        LogUtil.debugLog(TAG, this + ":" + "startTime:" + startTime + ", stopTime:" + stopTime);
        // Seeding the OSD time lets getPlayTime and getOsdTimeWithOffset give a time before the
        // first OSD arrives.
        Calendar osdTime = currentFile.startTime;
        if (osdTime != null) {
            if (osdCalendar == null) {
                osdCalendar = Calendar.getInstance();
            }
            LogUtil.debugLog(TAG, this + ":" + getDeviceSerial() + "/" +
                    getChannelNo() + " setOSDTime:" + osdTime.toString());
            osdCalendar.setTimeInMillis(osdTime.getTimeInMillis());
        }
        if (stopped) {
            return;
        }
        // 开始播放
        playing = true;
        player.start();
        // The key-frame request runs off the lock. Stream type 1 asks for the main stream and 2
        // for the sub stream, using the user id and channel stored in lanInitParam.
        ThreadManager.getDefaultPool().execute(new Runnable() {
            public void run() {
                // 关键帧请求
                if (lanInitParam != null && !stopped) {
                    if (lanInitParam.iStreamType == 1) {
                        mAppManager.netSdk.NET_DVR_MakeKeyFrame(lanInitParam.iNetSDKUserId, lanInitParam.iChannelNumber);
                    } else if (lanInitParam.iStreamType == 2) {
                        mAppManager.netSdk.NET_DVR_MakeKeyFrameSub(lanInitParam.iNetSDKUserId, lanInitParam.iChannelNumber);
                    }
                }
            }
        });
        LogUtil.debugLog(TAG, this + ":" + getDeviceSerial() + "/" +
                getChannelNo() + " startPlay done");
    }

    /**
     * 无设备信息时校验key
     */
    private boolean initDeviceKey() {
        // Used when no device is known. It gives false with no message when currentFile or
        // initParam is missing, and true for unencrypted files or files without a checksum.
        if (currentFile == null || initParam == null) {
            return false;
        }
        secretKey = null;
        initParam.szPermanetkey = null;
        CloudFile cloudFile = currentFile.cloudFile;
        RemoteFileInfo remoteFile = currentFile.remoteFile;
        String key = null;
        // 云存储
        if (cloudFile != null) {
            if (cloudFile.getCrypt() == 0 || TextUtils.isEmpty(cloudFile.getKeyChecksum())) {
                return true;
            }
            String checksum = MD5Util.md5(MD5Util.md5(key));
            if (TextUtils.isEmpty(key) || !checksum.equalsIgnoreCase(cloudFile.getKeyChecksum())) {
                sendMessageObj(207, cloudFile);
                return false;
            }
            initParam.szPermanetkey = cloudFile.getKeyChecksum();
            secretKey = key;
            return true;
            // 本地
        } else if (remoteFile != null && remoteFile.encryptFlag != 0 && !TextUtils.isEmpty(remoteFile.keyChecksum)) {
            String checksum = MD5Util.md5(MD5Util.md5(key));
            if (TextUtils.isEmpty(key) || !checksum.equalsIgnoreCase(remoteFile.keyChecksum)) {
                sendMessageObj(207, remoteFile);
                return false;
            }
            initParam.szPermanetkey = remoteFile.keyChecksum;
            secretKey = key;
            return true;
        }
        return true;
    }

    /**
     * 获取和校验key
     */
    private boolean initDeviceKey(DeviceInfoEx deviceInfo) {
        // A key matches when the MD5 of its MD5 equals the file's checksum, compared without case.
        // The daily key is tried first, then a second key field of the device object. On success
        // the key goes to the player and the checksum into initParam; if neither key matches,
        // message 207 carries the file and the result is false.
        if (deviceInfo == null || currentFile == null || initParam == null) {
            return false;
        }
        secretKey = null;
        initParam.szPermanetkey = null;
        CloudFile cloudFile = currentFile.cloudFile;
        RemoteFileInfo remoteFile = currentFile.remoteFile;
        // 云存储
        if (cloudFile != null) {
            String correctKey;
            if (cloudFile.getCrypt() == 0 || TextUtils.isEmpty(cloudFile.getKeyChecksum())) {
                return true;
            } else {
                String daliyKey = deviceInfo.getDailyKey();
                String daliyChecksum = MD5Util.md5(MD5Util.md5(daliyKey));
                String encryptKey = deviceInfo.aI;
                String encryptChecksum = MD5Util.md5(MD5Util.md5(encryptKey));
                if (!TextUtils.isEmpty(daliyKey) && daliyChecksum.equalsIgnoreCase(cloudFile.getKeyChecksum())) {
                    // 当日密钥正确
                    correctKey = daliyKey;
                } else {
                    if (TextUtils.isEmpty(encryptKey) || !encryptChecksum.equalsIgnoreCase(cloudFile.getKeyChecksum())) {
                        // 密钥都不正确
                        sendMessageObj(207, cloudFile);
                        return false;
                    } else {
                        // 加密密钥正确
                        correctKey = encryptKey;
                    }
                }
                secretKey = correctKey;
                initParam.szPermanetkey = cloudFile.getKeyChecksum();
            }
            // 本地
        } else if (remoteFile != null) {
            if (remoteFile.encryptFlag != 0 && !TextUtils.isEmpty(remoteFile.keyChecksum)) {
                String correctKey;
                String daliyKey = deviceInfo.getDailyKey();
                String daliyChecksum = MD5Util.md5(MD5Util.md5(daliyKey));
                String encryptKey = deviceInfo.aH;
                String encryptChecksum = MD5Util.md5(MD5Util.md5(encryptKey));
                if (!TextUtils.isEmpty(daliyKey) && daliyChecksum.equalsIgnoreCase(remoteFile.keyChecksum)) {
                    correctKey = daliyKey;
                } else {
                    if (TextUtils.isEmpty(encryptKey) || !encryptChecksum.equalsIgnoreCase(remoteFile.keyChecksum)) {
                        sendMessageObj(207, remoteFile);
                        return false;
                    } else {
                        correctKey = encryptKey;
                    }
                }
                secretKey = correctKey;
                initParam.szPermanetkey = remoteFile.keyChecksum;
            } else if (remoteFile.encryptFlag == 0 && deviceInfo.q() == 1 && deviceInfo.getDailyKey() != null) {
                initParam.szPermanetkey = deviceInfo.getPermanentKey();
                secretKey = deviceInfo.getDailyKey();
            }
        }
        return true;
    }

    /**
     * bind surface
     */
    private void bindSurface(Object obj, boolean bind) {
        // 先unbind
        mAppManager.setSurface(boundSurface, false);
        if (bind) {
            boundSurface = obj;
            mAppManager.setSurface(boundSurface, bind);
        } else if (obj == null) {
            boundSurface = null;
        }
    }

    /**
     * 是否使用云存储播放
     */
    private boolean isCloudPlayback() {
        // Stream source 3 is chosen for files without a device record. A netsdk play has no
        // initParam and counts as non-cloud.
        return initParam != null && initParam.iStreamSource == 3;
    }

    @Override
    public final synchronized void release() {
        // A no-op without a player. The steps run in this order: close the stream, stop the
        // recording, log the event, stop, unbind, log out, collect statistics, then release. The
        // player field is left set and stopped is not changed; callers null the field before
        // starting again.
        if (player == null) {
            return;
        }

        Calendar calendar = getPlayTime();
        LogUtil.debugLog(TAG, this + ":" + getDeviceSerial() + "/" +
                getChannelNo() + " stopPlay:" + ((calendar != null) ? calendar.toString() : "end"));

        if (recordStream != null) {
            try {
                recordStream.close();
            }catch (IOException e) {
                e.printStackTrace();
            }
        }

        // An unfinished recording is stopped here. When FileUtil.isRecordFileUnusable(recordFilePath) holds, its
        // database entry, video file and cover image are removed.
        reset();

        // playing still true means neither a first picture nor a failure arrived, so the event is
        // marked with -2 before it is logged.
        if (playing && localPlayEvent != null) {
            localPlayEvent.d = 1;
            localPlayEvent.e = -2;
        }
        finishLocalPlayEvent();
        // stop player
        player.stop();
        // 释放surface
        bindSurface(displaySurface, false);
        if (netSdkLoggedIn && getActiveDevice() != null && cameraInfo != null) {
            // 播放结束后登出
            getActiveDevice().logoutForPlay(cameraInfo.getChannelNo());
        }
        // Statistics are collected only when the player has root statistics. The events are then
        // passed to EzvizLog.group before the player is released.
        if (player.getRootStatistics() != null) {
            reportInfo.o = playbackMode;
            reportInfo.stop();
            String rootStaticJson = player.getRootStatistics();
            LogUtil.debugLog(TAG, "rootStaticJson:" + rootStaticJson);
            reportInfo.p = rootStaticJson;
            String[] allSubStatisticeJsons = player.getSubStatistics();
            LogUtil.debugLog(TAG, "allSubStatisticeJsons:" + allSubStatisticeJsons);

            reportInfo.setSubStatistics(allSubStatisticeJsons);
            EzvizLog.group(reportInfo.getEvents());
        }
        // 释放播放器
        player.release();
        displayed = false;

        LogUtil.debugLog(TAG, this + ":" + getDeviceSerial() + "/" +
                getChannelNo() + " stopPlay release");
    }

    @Override
    public final synchronized void pause() throws BaseException {
        // Throws 400001 without a player and does nothing once stopped. Cloud playback reports a
        // result code, and a non-zero code becomes an EZStreamClientException; device playback
        // returns no result.
        if (player == null) {
            throw new InnerException("player is null", 400001);
        } else if (stopped) {
            return;
        }
        Calendar calendar = getPlayTime();
        if (isCloudPlayback()) {
            LogUtil.debugLog(TAG, this + ":" + getDeviceSerial() + "/" +
                    getChannelNo() + " pauseCloudPlayback:" + ((calendar != null) ? calendar.toString() : "end"));
            int result = player.pauseCloudPlayback();
            if (result != 0) {
                throw new EZStreamClientException("pauseCloudPlayback fail", EZStreamClientException.convertErrorCode(result));
            }
        } else {
            LogUtil.debugLog(TAG, this + ":" + getDeviceSerial() + "/" +
                    getChannelNo() + " pausePlay:" + ((calendar != null) ? calendar.toString() : "end"));
            player.pausePlayback();
        }
    }

    @Override
    public final synchronized void resume() throws BaseException {
        // Mirrors pause: cloud playback checks the resume result, device playback resumes without
        // one.
        if (player == null) {
            throw new InnerException("player is null", 400001);
        } else if (stopped) {
            return;
        }
        if (isCloudPlayback()) {
            LogUtil.debugLog(TAG, this + ":" + getDeviceSerial() + "/" +
                    getChannelNo() + " resumeCloudPlayback");
            int result = player.resumeCloudPlayback();
            if (result != 0) {
                throw new EZStreamClientException("resumeCloudPlayback fail", EZStreamClientException.convertErrorCode(result));
            }
        } else {
            LogUtil.debugLog(TAG, this + ":" + getDeviceSerial() + "/" +
                    getChannelNo() + " resumePlay");
            player.resumePlayback();
        }
    }

    @Override
    public final boolean zoomTo(float speed) {
        if (player == null) {
            return false;
        } else if (stopped) {
            return false;
        }
        LogUtil.debugLog(TAG, "adjustPlaySpeed start:" + playSpeed);
        int type = 1;
        if (speed == 0.0625f) {
            type = 9;
        } else if (speed == 0.125f) {
            type = 7;
        } else if (speed == 0.25f) {
            type = 5;
        } else if (speed == 0.5f) {
            type = 3;
        } else if (speed == 1.0f) {
            type = 1;
        } else if (speed == 2.0f) {
            type = 2;
        } else if (speed == 4.0f) {
            type = 4;
        } else if (speed == 8.0f) {
            type = 6;
        } else if (speed == 16.0f) {
            type = 8;
        }

        boolean result = player.setPlaybackRate(type);
        if (result) {
            playSpeed = type;
            LogUtil.debugLog(TAG, "adjustPlaySpeed success:" + playSpeed);
            sendMessageObj(217, speed);
        } else {
            playSpeed = 1;
            LogUtil.debugLog(TAG, "adjustPlaySpeed fail:" + playSpeed);
            sendMessageObj(217, 1.0f);
            sendMessageObj(218, false);

        }
        return result;
    }

    /**
     * 获取当前播放的osd时间
     */
    @Override
    public final Calendar getPlayTime() {
        // Returns a fresh copy, so callers cannot change the cached OSD time. When the player has
        // no OSD yet, the seeded start time is returned, and null only when neither exists.
        if (player == null) {
            return null;
        }
        EZMediaPlayer.EZOSDTime osdtime = player.getOSDTime();
        if (osdtime == null && osdCalendar == null) {
            return null;
        }
        if (osdCalendar == null) {
            osdCalendar = Calendar.getInstance();
        }
        if (osdtime != null) {
            osdCalendar.set(osdtime.year,
                    osdtime.month - 1,
                    osdtime.day,
                    osdtime.hour,
                    osdtime.min,
                    osdtime.sec);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(osdCalendar.getTimeInMillis());
        return calendar;
    }

    /**
     * 获取当前播放的osd时间加上偏移后的时间
     */
    private Calendar getOsdTimeWithOffset() {
        // Uses the cached OSD time without asking the player and adds getProgress(). For example,
        // 10:00:00 in mode 1 gives 10:00:00.500. Null only when no time is known.
        Calendar osdCalendar;
        if (this.osdCalendar != null) {
            osdCalendar = Calendar.getInstance();
            osdCalendar.setTimeInMillis(this.osdCalendar.getTimeInMillis());
        } else {
            osdCalendar = getPlayTime();
        }
        if (osdCalendar != null) {
            osdCalendar.add(Calendar.MILLISECOND, getProgress());
        }
        return osdCalendar;
    }

    @Override
    public final synchronized void recordVideo(String path, String capturePicPath, Resources resources, int quality) throws BaseException {
        if (player != null && !player.isRecording()) {
            if (stopped) {
                return;
            }
            captureImage(capturePicPath, null, resources, quality);
            player.startRecordingEx(path);
            recordPath = capturePicPath;
            recordFilePath = path;
        } else {
            throw new InnerException("is recording", 400001);
        }
    }

    @Override
    public final synchronized void reset() {
        if (player != null && player.isRecording()) {
            player.stopRecordingEx();
            if (FileUtil.isRecordFileUnusable(recordFilePath)) {
                DatabaseUtil.deleteByPath(context, recordFilePath);
                FileUtil.deleteFile(recordFilePath);
                FileUtil.deleteFile(recordPath);
            }
            recordPath = null;
            recordFilePath = null;
        }
    }

    @Override
    public final boolean captureImage(String url, String compressPicPath, Resources resources, int quality) {
        // The frame is written to url first; compressPicPath, if given, gets a JPEG copy at the
        // requested quality.
        if (openUrl(url)) {
            Bitmap bitmap = BitmapFactory.decodeFile(url);
            if (!TextUtils.isEmpty(compressPicPath)) {
                return BitmapUtils.saveJpeg(bitmap, bitmap.getWidth(), bitmap.getHeight(), compressPicPath, resources, quality);
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean openUrl(String url) {
        // False without a player; otherwise true only when capture returns 0.
        return player != null && player.capture(url) == 0;
    }

    @Override
    public final void setMute(boolean mute) {
        // Stores the flag that decides whether a newly prepared player turns its sound on.
        soundEnabled = mute;
    }

    @Override
    public final boolean isPlaying() {
        if (player == null || !player.isPlaying()) {
            return false;
        }
        if (stopped) {
            return false;
        }
        boolean soundEnable = true;

        if (mAppManager.isVoiceTalking()) {
            soundEnable = false;
            LogUtil.debugLog(TAG, "isVoiceTalking, openSound fail");
        }

        // sound
        if (player == null || !player.isPlaying()) {
            return false;
        }
        if (stopped) {
            return false;
        }
        if (soundEnable && !soundOn) {
            player.playSound();
            soundOn = true;
        } else if (!soundEnable && soundOn) {
            player.stopSound();
            soundOn = false;
        }
        LogUtil.debugLog(TAG, "openSound playSound:" + soundEnable);
        soundEnabled = true;
        return soundEnable;
    }

    @Override
    public final boolean isPaused() {
        if (player == null || !player.isPlaying()) {
            return false;
        }
        LogUtil.debugLog(TAG, "stopSound");
        if (soundOn) {
            player.stopSound();
            soundOn = false;
        }
        soundEnabled = false;
        return true;
    }

    @Override
    public final Object getPlayData() {
        return displaySurface;
    }

    @Override
    public final void setSurfaceHolder(final SurfaceHolder holder) {
        if (surfaceHelper != null) {
            surfaceHelper.onData(holder);
        }
        displaySurface = holder;
        if (player == null) {
            return;
        }
        if (holder == null || surfaceHelper == null || surfaceHelper.getPlayState() == -1) {
            ThreadManager.getDefaultPool().execute(new Runnable() {
                public void run() {
                    if (player == null) {
                        return;
                    }
                    // The same conditions are checked again on the pool thread, since the player
                    // or the listener state may have changed in the meantime.
                    if (holder != null && surfaceHelper != null && surfaceHelper.getPlayState() != -1) {
                        return;
                    }
                    // A valid new holder is bound unless mAppManager.isSurfaceBound(holder) is true; a null
                    // holder or a stopped controller detaches the display.
                    if (!stopped && holder != null && !mAppManager.isSurfaceBound(holder)) {
                        bindSurface(holder, true);
                        setPlayerDisplay(holder);
                    } else if (holder == null || stopped) {
                        setPlayerDisplay(null);
                        // 解除surface绑定
                        bindSurface(null, false);
                    }
                    LogUtil.debugLog(TAG, MediaPlaybackController.this + ":" + getDeviceSerial() + "/" +
                            getChannelNo() + " setPlaySurface done");
                }
            });
        } else {
            return;
        }
    }

    @Override
    public final void updateTimeBar() {
        stopped = true;
        if (surfaceHelper != null) {
            surfaceHelper.onPlayError();
        }
    }

    @Override
    public final int getSpeed() {
        return playType;
    }

    @Override
    public final int getDeviceType() {
        return playType;
    }

    @Override
    public final void notifyPlaySuccess() {
        finishLocalPlayEvent();
    }

    @Override
    public final void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    @Override
    public final boolean setPlaySpeed(int speed) {
        // Kept for the next start; a running player changes rate at once.
        playbackSpeedIndex = speed;
        if (player == null || stopped) {
            return false;
        }
        boolean result = player.setPlaybackRate(speed);
        if (result) {
            playSpeed = speed;
        }
        return result;
    }

    @Override
    public final PlayBackReportInfo getReportInfo() {
        return reportInfo;
    }

    /**
     * 获取播放类型描述
     */
    private String getPlayTypeDescription(int paramInt) {
        LogUtil.debugLog(TAG, this + ":" + getDeviceSerial() + "/" +
                getChannelNo() + " getPlayType:" + paramInt);
        String str = "未知->";
        switch (playbackMode) {
            case 0:
                str = "时间轴回放->";
                break;
            case 1:
                str = "列表回放->";
                break;
            case 2:
                str = "消息回放->";
                break;
            case 3:
                str = "局域网列表回放->";
                break;
            case 4:
                str = "HC回放->";
                break;
        }

        switch (paramInt) {
            // 内网直连
            case 1:
                str = str + "内网直连";
                break;
            // 外网直连
            case 2:
                str = str + "外网直连";
                break;
            // rtsp
            case 3:
                str = str + "RTSP转发";
                break;
            // 云存储
            case 4:
                str = str + "云存储";
                break;
            // 私有流媒体
            case 5:
                str = str + "私有流媒体";
                break;
            // netsdk内网直连
            case 6:
                str = str + "NET内网直连";
                break;
            case 7:
                str = str + "NET外网直连";
                break;
            default:
                str = str + "未知";
        }
        return str;
    }

    @Override
    public final String getFileName() {
        if (getActiveDevice() == null || cameraInfo == null) {
            return "";
        }
        return cameraInfo.getDeviceSerial() + "/" + getChannelNo() + " 客户端和设备网络类型：" + mAppManager.networkType +
                "|" + getActiveDevice().getNetType() + " 取流方式：" + getPlayTypeDescription(playType);
    }

    @Override
    public final int getLoadState() {
        return playbackMode;
    }

    @Override
    public final long getPlaybackTime() {
        if (player != null) {
            return player.getStreamFlow();
        }
        return 0;
    }

    /**
     * 设置数字缩放
     *
     * @param original 原区域
     * @param current  缩放后的区域
     */
    @Override
    public final boolean setFocusArea(boolean openZoom, CustomRect original, CustomRect current) throws BaseException {
        // The view rectangles are mapped to video pixels. For example, with an original width of
        // 1000, a current width of 2000 and a 1920×1080 video, the ratio is 0.5 and the focus
        // width is 960. An offset |current.a - original.a| of 500 gives a left edge of
        // 1920×500/2000 = 480. The height also uses the width ratio, so bottom = top + 540.
        if (player == null || !player.isPlaying()) {
            return false;
        }
        if (!openZoom) {
            //变原来大小
            return player.setDisplayRegion(-1, -1, -1, -1);
        } else {
            if (original == null || current == null) {
                throw new InnerException("original/current is null", 400001);
            }
            // 视频分辨率
            int srcWidth = player.getVideoWidth();
            int srcHeight = player.getVideoHeight();
            // 置宽度等比
            float rectWidthRatio = (float) (1.0d * original.getWidth() / current.getWidth());
            float rectWidth = (rectWidthRatio) * srcWidth;
            // 置起始X
            float rectX = (float) (1.0d * ((float) srcWidth * Math.abs(current.a - original.a)) / current.getWidth());
            // 置起始Y
            float rectY = (float) (1.0d * ((float) srcHeight * Math.abs(current.b - original.b)) / current.getHeight());
            Player.MPRect videoRect = new Player.MPRect();
            videoRect.left = 0;
            videoRect.top = 0;
            videoRect.right = srcWidth;
            videoRect.bottom = srcHeight;
            Player.MPRect focusRect = new Player.MPRect();
            focusRect.left = (int) rectX;
            focusRect.top = (int) rectY;
            focusRect.right = (int) (rectX + rectWidth);
            focusRect.bottom = (int) (rectY + rectWidthRatio * srcHeight);
            CustomRect.fitInside(videoRect, focusRect);
            return player.setDisplayRegion(focusRect.left, focusRect.top, focusRect.right, focusRect.bottom);
        }
    }

    @Override
    public final void clearCache() {
        reportInfo.start(System.currentTimeMillis());
    }

    @Override
    public final int getProgress() {
        // 消息回放
        if (playbackMode == 2) {
            return 2000;
        } else if (playbackMode == 1 || playbackMode == 5) {
            return 500;
        }
        return 10000;
    }

    /**
     * 获取云存储文件信息
     */
    @Override
    public final int getCloudFileIndex(CloudFile cloudFile, String deviceSerial) {
        CloudDetailInfo cloudDetailInfo = new CloudDetailInfo();
        cloudDetailInfo.setFileIds(cloudFile.getFileId());
        cloudDetailInfo.setDeviceSerial(deviceSerial);
        List<CloudFile> cloudFileInfos = null;
        int tryCount = 0;
        while (tryCount < 2 && !stopped) {
            tryCount++;
            try {
                cloudFileInfos = mCloudFileClient.getCloudFiles(cloudDetailInfo);
                break;
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
            }
        }
        if (cloudFileInfos != null && cloudFileInfos.size() > 0) {
            CloudFile ret = cloudFileInfos.get(0);
            cloudFile.copy(ret);
            return 0;
        }
        return -1;
    }

    @Override
    public final void setCallback(PlayerListener listener) {
        surfaceHelper = listener;
    }

    private boolean isNetMode() {
        // Play types 6 and 7 are set only when a lanInitParam play succeeds.
        return playType == 6 || playType == 7;
    }

    private void sendMessage(int what, int arg1, int arg2) {
        // The handler is read once into a local, so a concurrent setHandler cannot change it
        // between the null check and its use.
        Handler handler = this.handler;
        if (handler == null) {
            LogUtil.d(TAG, "sendMessage mHandler is null:" + what);
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        handler.sendMessage(msg);
    }

    private void sendMessageObj(int what, Object obj) {
        Handler handler = this.handler;
        if (handler == null) {
            LogUtil.d(TAG, "sendMessage mHandler is null:" + what);
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * Synchronized and nulls the field, so the event is logged once even when release and a
     * failure report race.
     */
    private synchronized void finishLocalPlayEvent() {
        if (localPlayEvent != null) {
            localPlayEvent.onPlayEnd(System.currentTimeMillis());
            EzvizLog.log(localPlayEvent);
            localPlayEvent = null;
        }
    }

    /**
     * Runs on each VIDEO_SIZE_CHANGED. For netsdk plays, playType is 6 when deviceInfo.bv is set
     * and 7 otherwise. Other plays map the player's client type: 0→5, 2→1, 3→2, 4→4; any other
     * value leaves 0.
     */
    private void handlePlaySuccess(EZMediaPlayer mp) {
        playRetried = false;
        playing= false;

        playType = 0;
        if (lanInitParam != null) {
            if (deviceInfo != null && deviceInfo.bv) {
                playType = 6;
            } else {
                playType = 7;
            }
        } else {
            int playbackType = (player != null) ? player.getClientType() : 0;
            switch (playbackType) {
                case 0:
                    playType = 5;
                    break;
                case 2:
                    playType = 1;
                    break;
                case 3:
                    playType = 2;
                    break;
                case 4:
                    playType = 4;
                    break;
            }
        }
        LogUtil.debugLog(TAG, this + ":" + getDeviceSerial() + "/" +
                getChannelNo() + " handlePlaySuccess client type:" + getPlayTypeDescription(playType) +
                ", mCompleted:" + completed + ", mIsDisplay:" + displayed);
        LogUtil.debugLog(TAG, mp.getVideoWidth() + ":" + mp.getVideoHeight());
        // 反馈设备用户播放类型
        if (getActiveDevice() != null) {
            getActiveDevice().setRealPlayType(playType);
        }

        // 消息完成状态
        if (playbackMode == 2 && (completed || !displayed)) {
            boolean finished = false;
            if (player != null) {
                EZMediaPlayer.EZOSDTime osdTime = player.getOSDTime();
                LogUtil.debugLog(TAG, this + ":" + getDeviceSerial() +
                        "/" + getChannelNo() + " isOSDTimeFinish:" + osdTime);
                if (osdTime == null && handler != null) {
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            if (player == null || stopped) {
                                return;
                            }
                            EZMediaPlayer.EZOSDTime time = player.getOSDTime();
                            LogUtil.debugLog(TAG, this + ":" + getDeviceSerial() +
                                    "/" + getChannelNo() + " isOSDTimeFinish:" + time);
                            if (isOsdTimeFinished(time)) {
                                sendPlayFinish(0);
                            } else {
                                completed = false;
                            }
                        }
                    }, 1000L);
                } else if (osdTime != null && isOsdTimeFinished(osdTime)) {
                    finished = true;
                } else {
                    completed = false;
                }
            }
            if (finished) {
                sendPlayFinish(0);
                return;
            }
        }

        // The listener gets the raw sizes, while the message carries the last non-zero ones.
        int width = mp.getVideoWidth();
        int height = mp.getVideoHeight();
        if (width != 0) {
            videoWidth = width;
        }
        if (height != 0) {
            videoHeight = height;
        }
        if (surfaceHelper != null) {
            surfaceHelper.onVideoSizeChanged(width, height);
        }
        // 第一次成功后单独通知
        sendMessage(!displayed ? MSG_VIDEO_BUFFER_COMPLETE : MSG_VIDEO_SIZE_CHANGED, videoWidth, videoHeight);
        displayed = true;
        Calendar calendar = getPlayTime();
        LogUtil.debugLog(TAG, this + ":" + getDeviceSerial() + "/" +
                getChannelNo() + " handlePlaySuccess:" + ((calendar != null) ? calendar.toString() : "start"));

        // netsdk
        if (isNetMode() && lanInitParam != null) {
            Utils.reportOperation(deviceInfo, 0, netSdkLoginMode);
            if (localPlayEvent != null) {
                localPlayEvent.onFirstPicture(System.currentTimeMillis());
                localPlayEvent.g = mp.getVideoWidth() + "*" + mp.getVideoHeight();
            }
        } else {
            localPlayEvent = null;
        }
    }

    /**
     * 检测是否允许播放下个文件
     */
    private boolean checkPlayNextFile(int result) {
        // Runs under the lock after release. A cloud file prefers the next cloud file and a device
        // file the next device file. It returns true only when currentFile was switched to a file
        // that can be started.
        CloudFile cloudFile = currentFile.cloudFile;
        RemoteFileInfo remoteCloudFile = currentFile.remoteFile;

        if (cloudFile != null) {
            RemotePlayBackFile file =  getNextPlayBackFile(true);
            if (file == null) {
                // No file covers or follows the next OSD time, so step to the list entry after
                // currentFile.fileIndex. The last entry (index >= size - 1) or an empty list ends playback
                // with `result`.
                int index = currentFile.fileIndex;
                // Example: with 5 entries and fileIndex 2, the next entry is index 3; with
                // fileIndex 4 (size - 1), playback ends with result.
                if (cloudFiles == null || cloudFiles.size() == 0 || index >= cloudFiles.size() - 1) {
                    LogUtil.debugLog(TAG, this + ":" + getDeviceSerial() + "/" +
                            getChannelNo() + " checkPlayNextFile CloudFileList null");
                    sendPlayFinish(result);
                    return false;
                }
                String s = String.valueOf(this);
                String deviceSerial = getDeviceSerial();
                int channelNo = getChannelNo();
                index++;
                LogUtil.debugLog(TAG, s + ":" + deviceSerial + "/" + channelNo + " checkPlayNextFile cloud index:" + index);
                file = new RemotePlayBackFile();
                cloudFile = cloudFiles.get(index);
                file.cloudFile = cloudFile;
                file.fileIndex = index;
                file.startTime = DateTimeUtil.parseTime(cloudFile.getStartTime());
                file.endTime = currentFile.endTime;
            } else if (file.cloudFile == null) {
                LogUtil.debugLog(TAG, this + ":" + getDeviceSerial() + "/" +
                        getChannelNo() + " checkPlayNextFile CloudFile null");
                sendPlayFinish(result);
                return false;
            }
            return switchToFile(file);
        } else if (remoteCloudFile != null) {
            // Same stepping as the cloud branch, for device-stored files.
            RemotePlayBackFile file = getNextPlayBackFile(false);
            if (file == null) {
                int index = currentFile.fileIndex;
                if (remoteFiles == null || remoteFiles.size() == 0 || index >= remoteFiles.size() - 1) {
                    LogUtil.debugLog(TAG, this + ":" + getDeviceSerial() + "/" +
                            getChannelNo() + " checkPlayNextFile FileList null");
                    sendPlayFinish(result);
                    return false;
                }
                String s = String.valueOf(this);
                String deviceSerial = getDeviceSerial();
                int channelNo = getChannelNo();
                index++;
                LogUtil.debugLog(TAG, s + ":" + deviceSerial + "/" + channelNo + " checkPlayNextFile file index:" + index);
                file = new RemotePlayBackFile();
                remoteCloudFile = remoteFiles.get(index);
                file.remoteFile = remoteCloudFile;
                file.startTime = remoteCloudFile.startTime;
                file.fileIndex = index;
                file.endTime = currentFile.endTime;
            } else if (file.remoteFile == null) {
                LogUtil.debugLog(TAG, this + ":" + getDeviceSerial() + "/" +
                        getChannelNo() + " checkPlayNextFile RemoteFileInfo null");
                sendPlayFinish(result);
                return false;
            }
            return switchToFile(file);
        }

        // A current file with neither a cloud nor a device file ends playback with the given
        // result.
        LogUtil.debugLog(TAG, this + ":" + getDeviceSerial() + "/" +
                getChannelNo() + " checkPlayNextFile File null");
        sendPlayFinish(result);
        return false;
    }
}
