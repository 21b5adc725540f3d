/*
 * Runs one live-view session for a device channel. prepare picks relay or direct (NetSDK login)
 * InitParam values from realPlayMode, then builds an EZMediaPlayer, or an EZFECMediaPlayer when a
 * PlayerListener is set, binds the surface and starts it. Player callbacks arrive through the
 * error and info listeners, which update realPlayType, send Handler messages and route failures
 * into handlePlayFail. There, flags such as failRetried, retried, networkRetried, lanRetried and
 * channelSwitched limit how often each cause is retried before notifyPlayFail reports the failure.
 * Retries run on ThreadManager pools and call the synchronized restartPlay, which stops the player
 * and prepares again. setDeviceInfo must come before prepare, and the stopped flag set by pause
 * makes listeners and background tasks do nothing further.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.ez.player.EZFECMediaPlayer;
import com.ez.player.EZMediaPlayer;
import com.ez.stream.EZStreamClientManager;
import com.ez.stream.InitParam;
import com.ezviz.ezvizlog.EzvizLog;
import com.videogo.camera.CameraInfoEx;
import com.videogo.data.variable.SettingVariables;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.exception.EZStreamClientException;
import com.videogo.exception.HCNetSDKException;
import com.videogo.exception.InnerException;
import com.videogo.log.AppLocalPlayEvent;
import com.videogo.report.realplay.RealPlayReportInfo;
import com.videogo.util.BitmapUtils;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.FileUtil;
import com.videogo.util.JsonUtils;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;
import com.videogo.widget.CustomRect;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import org.MediaPlayer.PlayM4.Player;

public final class RealPlayer
  implements IRealPlayer
{
  private static boolean sInitialized = false;
  private PlayerListener callback;
  private EZMediaPlayer.OnDelayListener delayListener;
  private EZMediaPlayer.OnErrorListener errorListener;
  private EZMediaPlayer.OnInfoListener infoListener;
  /**
   * Last surface given to setPlaySurface, either a SurfaceHolder or a SurfaceTexture. prepare
   * waits for it to become valid and then binds it.
   */
  private Object playSurface;
  /**
   * Paths of the recording and its cover picture, set by startRecord. resume deletes both when the
   * recording is unusable, then clears them.
   */
  private String recordPath;
  private String snapshotPath;
  private EZMediaPlayer.OnStreamDataListener streamDataListener;
  /**
   * Last non-zero video size reported by the player. A zero dimension in a size change keeps the
   * previous value.
   */
  private int videoHeight;
  private int videoWidth;
  private UserInfoManager manager;
  private long playStartMillis;

  /**
   * Mode 2 plays only through a NetSDK login. Mode 3 tries a login first, until lanRetried is set,
   * and falls back to relay. Other values go straight to the relay parameters.
   */
  private int realPlayMode = 0;

  /**
   * Route code reported by the player. Switch events and clientTypeToRealPlayType give 1, 4, 5, 6
   * or 7, and direct NetSDK play gives 8 or 9. getStreamInfo turns it into a label.
   */
  private int realPlayType;
  CameraInfoEx cameraInfo = null;
  AppManager playerContext = null;
  DeviceInfoEx deviceInfo = null;

  private LocalInfo configManager = null;
  private Context context = null;

  /**
   * Set by release and reported by isPlaying. While it is true, prepare only starts a preconnect,
   * stop returns early, and token refreshes skip the restart.
   */
  private boolean preRealPlay = false;
  /**
   * Only pause sets this and nothing clears it, so a paused instance stays inert. Listeners,
   * retries and prepare check it between steps.
   */
  boolean stopped = false;
  private Handler handler = null;

  private RealPlayReportInfo reportInfo = null;

  private AppLocalPlayEvent playEvent;

  EZMediaPlayer mediaPlayer = null;

  /**
   * Once prepare passes its early checks, both are reset and exactly one of relayParam and
   * directParam is filled in for the chosen route.
   */
  private InitParam relayParam = null;

  InitParam directParam = null;

  /**
   * Stream bytes from writeStreamData are written here on a single pool. Nothing is written while
   * it is null.
   */
  private FileOutputStream streamOutput = null;

  /**
   * True from just before mediaPlayer.start until the first size change or a failure. stop uses it
   * to mark a play event that never got a picture.
   */
  private boolean playing;

  /**
   * Whether a frame size was already reported. The first size change sends message 102, later ones
   * send 139, and stop resets it.
   */
  private boolean displayed;

  /**
   * When true, MEDIA_INFO_PLAY_PREPARED turns sound on through isRecording. isDecoding clears it
   * and setSoundEnabled sets it.
   */
  private boolean autoSound = true;

  /**
   * Whether playSound was the last sound call, so that playSound and stopSound are only issued on
   * a change.
   */
  private boolean soundOn = false;
  /**
   * Reused calendar that holds the last OSD time, so getCurrentTime can still answer when the
   * player returns no OSD time.
   */
  private Calendar osdCalendar = null;
  /**
   * Retry guards used by handlePlayFail and notifyPlayFail. None of them is cleared except
   * networkRetried, which a video size change resets.
   */
  private boolean failRetried = false;
  private boolean retried = false;
  private boolean networkRetried = false;
  private boolean lanRetried = false;
  private boolean channelSwitched = false;
  /**
   * Set after a successful NetSDK login so that stop logs out the channel. It is never cleared.
   */
  boolean userIdAcquired = false;
  /**
   * -1 before any login, 0 for a new user id, 1 when login threw, and 2 when login returned the
   * same id that aG held. It is passed to Utils.reportOperation.
   */
  int loginMode = -1;

  /**
   * Set by setSpeed and used only as the last argument of the AppLocalPlayEvent.
   */
  private int playMode;

  public RealPlayer(Context context, int realPlayMode)
  {
    this.realPlayMode = realPlayMode;

    // Only the application context is kept, so the player holds no reference to an Activity.
    this.context = context.getApplicationContext();
    this.playerContext = AppManager.getInstance();
    this.configManager = LocalInfo.getInstance();
    this.manager = UserInfoManager.getInstance();
    this.reportInfo = new RealPlayReportInfo();

    this.delayListener = new EZMediaPlayer.OnDelayListener()
    {
      @Override
      public final void onDelay(EZMediaPlayer paramMediaPlayer, float delaySeconds)
      {
        if (RealPlayer.this.stopped) {
          return; }
        // Delay values are forwarded only when cameraInfo.getVideoLevel() is 2 or more, with the Float carried
        // in msg.obj.
        if ((RealPlayer.this.cameraInfo == null) || (RealPlayer.this.cameraInfo.getVideoLevel() < 2)) {
          return;
        }

        // Message 136 carries the delay in seconds as a Float in obj, with arg1 and arg2 set to 0.
        RealPlayer.this.sendMessageWithObject(136, 0, 0, Float.valueOf(delaySeconds));
      }
    };
    // Maps each player error to a recovery. Out of memory and timeout fail at once with fixed
    // codes, and a bad secret key sends message 112 and stops the player. An invalid token
    // refreshes tokens and restarts, a missing surface waits on a pool thread, and anything else
    // is converted and passed to handlePlayFail.
    this.errorListener = new EZMediaPlayer.OnErrorListener()
    {
      @Override
      public final boolean onError(EZMediaPlayer paramMediaPlayer, EZMediaPlayer.MediaError paramMediaError, int paramInt)
      {
        if (RealPlayer.this.stopped) return false;
        LogUtil.debugLog("MediaPlayer-JAVA", 
          this + ":" + RealPlayer.this.getDeviceSerial() + "/" + RealPlayer.this.getChannelNo() + " onError error:" + paramMediaError + 
          ", detailErrorCode:" + paramInt);
        switch (paramMediaError) {
        case MEDIA_ERROR_OUTOF_MEMORY:
          RealPlayer.this.notifyPlayFail(269999);
          break;
        case MEDIA_ERROR_SECRET_KEY:
          // arg1 carries the converted error code, and the stop runs on a pool thread.
          RealPlayer.this.sendMessage(112, EZStreamClientException.convertErrorCode(paramInt), 0);
          RealPlayer.this.stopMediaPlayerAsync();
          break;
        case MEDIA_ERROR_TIMEOUT:
          RealPlayer.this.notifyPlayFail(260015);
          break;
        case MEDIA_ERROR_INVALID_TOKEN:
          RealPlayer.this.refreshTokensAndRetry(true);
          break;
        case MEDIA_ERROR_NO_SURFACE:
          // The wait can last about 10 seconds, so it runs on a pool thread rather than inside the
          // callback.
          ThreadManager.getDefaultPool().execute(new SurfaceWaitRetryTask(RealPlayer.this, EZStreamClientException.convertErrorCode(paramInt)));
          break;
        default:
          RealPlayer.this.handlePlayFail(EZStreamClientException.convertErrorCode(paramInt));
        }
        return true;
      }
    };
    // Handles token requests, route switches, sound start on prepare, and the first picture, where
    // realPlayType is settled and the UI and statistics are updated.
    this.infoListener = new EZMediaPlayer.OnInfoListener() {
      @Override
      public final boolean onInfo(EZMediaPlayer mediaPlayer, EZMediaPlayer.MediaInfo mediaInfo) {
        if (RealPlayer.this.stopped) return false;
        LogUtil.debugLog("MediaPlayer-JAVA", 
          this + ":" + RealPlayer.this.getDeviceSerial() + "/" + RealPlayer.this.getChannelNo() + " onInfo info:" + mediaInfo);
        switch (mediaInfo) {
        case MEDIA_INFO_NEED_TOKENS:
          // Passing false refreshes the tokens without restarting playback.
          RealPlayer.this.refreshTokensAndRetry(false);
          break;
        case MEDIA_INFO_SWITCH_TO_DIRECT_INNER:
          // Each switch case records the new route, logs it and copies it into deviceInfo, where
          // bl is set to whether the route is 6.
          RealPlayer.this.realPlayType = 1;
          new StringBuilder().append(RealPlayer.this.getDeviceSerial()).append("/").append(RealPlayer.this.getChannelNo()).append(" 取流切换：").append(RealPlayer.this.getStreamName()); Utils.debugTrace();
          LogUtil.debugLog("MediaPlayer-JAVA", 
            RealPlayer.this + ":" + RealPlayer.this.getDeviceSerial() + "/" + RealPlayer.this.getChannelNo() + " handlePlayTypeSwitch " + mediaInfo + " :" + RealPlayer.this.getStreamName());
          if (RealPlayer.this.deviceInfo != null) {
            RealPlayer.this.deviceInfo.bl = (6 == RealPlayer.this.realPlayType);
            RealPlayer.this.deviceInfo.setRealPlayType(RealPlayer.this.realPlayType);
          }
          break;
        case MEDIA_INFO_SWITCH_TO_DIRECT_OUTER:
          RealPlayer.this.realPlayType = 4;
          new StringBuilder().append(RealPlayer.this.getDeviceSerial()).append("/").append(RealPlayer.this.getChannelNo()).append(" 取流切换：").append(RealPlayer.this.getStreamName()); Utils.debugTrace();
          LogUtil.debugLog("MediaPlayer-JAVA", 
            RealPlayer.this + ":" + RealPlayer.this.getDeviceSerial() + "/" + RealPlayer.this.getChannelNo() + " handlePlayTypeSwitch " + mediaInfo + " :" + RealPlayer.this.getStreamName());
          if (RealPlayer.this.deviceInfo != null) {
            RealPlayer.this.deviceInfo.bl = (6 == RealPlayer.this.realPlayType);
            RealPlayer.this.deviceInfo.setRealPlayType(RealPlayer.this.realPlayType);
          }
          break;
        case MEDIA_INFO_SWITCH_TO_PRIVATE_STREAM:
          RealPlayer.this.realPlayType = 5;
          new StringBuilder().append(RealPlayer.this.getDeviceSerial()).append("/").append(RealPlayer.this.getChannelNo()).append(" 取流切换：").append(RealPlayer.this.getStreamName()); Utils.debugTrace();
          LogUtil.debugLog("MediaPlayer-JAVA", 
            RealPlayer.this + ":" + RealPlayer.this.getDeviceSerial() + "/" + RealPlayer.this.getChannelNo() + " handlePlayTypeSwitch " + mediaInfo + " :" + RealPlayer.this.getStreamName());
          if (RealPlayer.this.deviceInfo != null) {
            RealPlayer.this.deviceInfo.bl = (6 == RealPlayer.this.realPlayType);
            RealPlayer.this.deviceInfo.setRealPlayType(RealPlayer.this.realPlayType);
          }
          break;
        case MEDIA_INFO_SWITCH_TO_DIRECT_REVERSE:
          RealPlayer.this.realPlayType = 7;
          new StringBuilder().append(RealPlayer.this.getDeviceSerial()).append("/").append(RealPlayer.this.getChannelNo()).append(" 取流切换：").append(RealPlayer.this.getStreamName()); Utils.debugTrace();
          LogUtil.debugLog("MediaPlayer-JAVA", 
            RealPlayer.this + ":" + RealPlayer.this.getDeviceSerial() + "/" + RealPlayer.this.getChannelNo() + " handlePlayTypeSwitch " + mediaInfo + " :" + RealPlayer.this.getStreamName());
          if (RealPlayer.this.deviceInfo != null) {
            RealPlayer.this.deviceInfo.bl = (6 == RealPlayer.this.realPlayType);
            RealPlayer.this.deviceInfo.setRealPlayType(RealPlayer.this.realPlayType);
          }
          break;
        case MEDIA_INFO_SWITCH_TO_P2P:
          RealPlayer.this.realPlayType = 6;
          new StringBuilder().append(RealPlayer.this.getDeviceSerial()).append("/").append(RealPlayer.this.getChannelNo()).append(" 取流切换：").append(RealPlayer.this.getStreamName()); Utils.debugTrace();
          LogUtil.debugLog("MediaPlayer-JAVA", 
            RealPlayer.this + ":" + RealPlayer.this.getDeviceSerial() + "/" + RealPlayer.this.getChannelNo() + " handlePlayTypeSwitch " + mediaInfo + " :" + RealPlayer.this.getStreamName());
          if (RealPlayer.this.deviceInfo != null) {
            RealPlayer.this.deviceInfo.bl = (6 == RealPlayer.this.realPlayType);
            RealPlayer.this.deviceInfo.setRealPlayType(RealPlayer.this.realPlayType);
          }
          break;
        case MEDIA_INFO_PLAY_PREPARED:
          // Here isRecording turns sound on unless voice talk is active.
          if (RealPlayer.this.autoSound) RealPlayer.this.isRecording();
          break;
        case MEDIA_INFO_VIDEO_SIZE_CHANGED:
          // A picture has arrived, so the network retry becomes available again and the attempt is
          // no longer pending.
          RealPlayer.this.networkRetried = false;

          RealPlayer.this.playing = false;

          // Direct NetSDK play is labelled 8 when deviceInfo.bv is true and 9 otherwise. Relay
          // play maps the player's client type: client type 1 gives 6, and a missing player counts
          // as client type 0, which gives 5.
          if (RealPlayer.this.directParam != null) {
            boolean isWifiWanType = false;
            if (RealPlayer.this.deviceInfo != null) {
              isWifiWanType = RealPlayer.this.deviceInfo.bv;
            }
            int realPlayType = isWifiWanType ? 8 : 9;
            RealPlayer.this.realPlayType = realPlayType;
          }
          else
          {
            EZMediaPlayer mPlayerRef = RealPlayer.this.mediaPlayer;
            int clientType = 0;
            if (mPlayerRef != null) {
              clientType = mPlayerRef.getClientType();
            }
            int realPlayType = RealPlayer.clientTypeToRealPlayType(clientType);
            RealPlayer.this.realPlayType = realPlayType;
          }
          LogUtil.debugLog("MediaPlayer-JAVA", 
            RealPlayer.this + ":" + RealPlayer.this.getDeviceSerial() + "/" + RealPlayer.this.getChannelNo() + " handlePlaySuccess client type:" + RealPlayer.this.getStreamName() + ", mIsDisplay:" + 
            RealPlayer.this.displayed);
          if (RealPlayer.this.deviceInfo != null) {
            LogUtil.debugLog("MediaPlayer-JAVA", 
              RealPlayer.this + ":" + RealPlayer.this.getDeviceSerial() + "/" + RealPlayer.this.getChannelNo() + " handlePlaySuccess realPlayType:" + RealPlayer.this.realPlayType);
            RealPlayer.this.deviceInfo.setRealPlayType(RealPlayer.this.realPlayType);
          }

          // These reads use the listener's player argument. Zero values still reach
          // onVideoSizeChanged but do not overwrite the stored size.
          int nVideoWidth = mediaPlayer.getVideoWidth();
          int nVideoHeight = mediaPlayer.getVideoHeight();
          if (nVideoWidth != 0) {
            RealPlayer.this.videoWidth = nVideoWidth;
          }
          if (nVideoHeight != 0) {
            RealPlayer.this.videoHeight = nVideoHeight;
          }
          if (RealPlayer.this.callback != null) {
            RealPlayer.this.callback.onVideoSizeChanged(nVideoWidth, nVideoHeight);
          }

          // A player's first picture sends 102 and later size changes send 139, both with the
          // stored width and height in arg1 and arg2, for example 1920 and 1080.
          int msgType = 0;
          if (!RealPlayer.this.displayed)
            msgType = 102;
          else {
            msgType = 139;
          }

          RealPlayer.this.sendMessage(msgType, RealPlayer.this.videoWidth, RealPlayer.this.videoHeight);
          RealPlayer.this.displayed = true;
          Calendar mStart = RealPlayer.this.getCurrentTime();
          LogUtil.debugLog("MediaPlayer-JAVA", 
            RealPlayer.this + ":" + RealPlayer.this.getDeviceSerial() + "/" + RealPlayer.this.getChannelNo() + " stopPlay:" + (mStart != null ? mStart.toString() : "start"));
          // Only direct NetSDK routes report a successful login with code 0 and record the
          // first-picture time and a resolution such as 1280*720 in playEvent.g. Other routes drop
          // the event.
          if ((RealPlayer.this.isNetRealPlayType()) && (RealPlayer.this.directParam != null)) {
            Utils.reportOperation(RealPlayer.this.deviceInfo, 0, RealPlayer.this.loginMode);
            if (RealPlayer.this.playEvent != null) {
              RealPlayer.this.playEvent.onFirstPicture(System.currentTimeMillis());
              RealPlayer.this.playEvent.g = (mediaPlayer.getVideoWidth() + "*" + mediaPlayer.getVideoHeight());
            }
          } else {
            RealPlayer.this.playEvent = null;
          }
          break;
        }
        return true;
      } } ;
    this.streamDataListener = 
      ((type, buffer, size) -> 
      this.writeStreamData(type, buffer, size));
  }

  @Override
  public final void setPlayerListener(PlayerListener listener)
  {
    this.callback = listener;
  }

  private boolean isNetRealPlayType() {
    return (this.realPlayType == 9) || (this.realPlayType == 8);
  }

  @Override
  public final void setSpeed(int paramInt)
  {
    this.playMode = paramInt;
  }

  /**
   * If either argument is null, the previous pair stays in place. The report's o field maps
   * cameraInfo.getVideoLevel() 2 to 0, 1 to 1, 0 to 2, and anything else to 3.
   */
  @Override
  public final void setDeviceInfo(DeviceInfoEx paramDeviceInfoEx, CameraInfoEx paramCameraInfoEx)
  {
    if ((paramDeviceInfoEx == null) || (paramCameraInfoEx == null)) return;
    this.cameraInfo = paramCameraInfoEx;
    this.deviceInfo = paramDeviceInfoEx;
    this.reportInfo.n = this.deviceInfo.getNetType();
    this.reportInfo.f = this.cameraInfo.getDeviceSerial();
    this.reportInfo.g = this.cameraInfo.getChannelNo();
    RealPlayReportInfo infoRef = this.reportInfo;
    int type = this.cameraInfo.getVideoLevel();
    switch (type) {
    default:
      infoRef.o = 3;
      break;
    case 0:
      infoRef.o = 2;
      break;
    case 1:
      infoRef.o = 1;
      break;
    case 2:
      infoRef.o = 0;
    }
  }

  /**
   * Returns an empty string before setDeviceInfo, so log lines can call it at any time.
   */
  public final String getDeviceSerial()
  {
    String str = "";
    if (this.deviceInfo != null) {
      str = this.deviceInfo.getDeviceSerial();
    }
    return str;
  }

  /**
   * Returns 0 before setDeviceInfo.
   */
  public final int getChannelNo()
  {
    int num = 0;
    if (this.cameraInfo != null) {
      num = this.cameraInfo.getChannelNo();
    }
    return num;
  }

  /**
   * In mode 3, the NetSDK channel comes from deviceInfo.getSdkChannelNo, which also receives
   * channelSwitched; handlePlayFail sets that flag on error 330004. Other modes use the camera
   * channel unchanged.
   */
  private int getNetChannelNumber() {
    int direct = getChannelNo();
    if (this.realPlayMode == 3) {
      if (this.deviceInfo != null) {
        return this.deviceInfo.getSdkChannelNo(direct, this.channelSwitched);
      }
    }
    return direct;
  }

  @Override
  public final void setHandler(Handler paramHandler)
  {
    this.handler = paramHandler;
  }

  private void sendMessage(int paramInt1, int paramInt2, int paramInt3) {
    sendMessageWithObject(paramInt1, paramInt2, paramInt3, null);
  }

  /**
   * Messages are dropped with a log line when no Handler is set. Otherwise they are posted to the
   * Handler's thread.
   */
  private void sendMessageWithObject(int paramInt1, int paramInt2, int paramInt3, Object paramObject) {
    if (this.handler == null) {
      LogUtil.d("MediaPlayer-JAVA", "sendMessage mHandler is null:" + paramInt1);
      return;
    }
    Handler handlerRef = this.handler;
    Message msg = handlerRef.obtainMessage();
    msg.what = paramInt1;
    msg.arg1 = paramInt2;
    msg.arg2 = paramInt3;
    msg.obj = paramObject;
    handlerRef.sendMessage(msg);
  }

  /**
   * Reports the preRealPlay flag that release sets.
   */
  @Override
  public final boolean isPlaying()
  {
    return this.preRealPlay;
  }

  /**
   * Only switches the instance to pre-play mode. The media player is not released here, and later
   * stop calls return early.
   */
  @Override
  public final void release() {
    this.preRealPlay = true;
  }

  /**
   * Types 1 and 2 are queued on the pool named SINGLE_POOL_NAME_SAVE_STREAM_DATA. The array is
   * queued without copying, so its contents when the task runs are what gets saved.
   */
  private void writeStreamData(int paramInt1, byte[] paramArrayOfByte, int paramInt2) {
    if (this.stopped) return;
    switch (paramInt1) {
    case 2:
    case 1:
      ThreadManager.getSinglePool("SINGLE_POOL_NAME_SAVE_STREAM_DATA").execute(new Runnable()
      {
        @Override
        public final void run()
        {
          if ((RealPlayer.this.streamOutput == null) || (RealPlayer.this.stopped)) return;
          try
          {
            // A failed write is printed and those bytes are dropped, while later chunks are still
            // attempted.
            RealPlayer.this.streamOutput.write(paramArrayOfByte, 0, paramInt2);
            RealPlayer.this.streamOutput.flush();
          } catch (IOException localIOException) {
            localIOException.printStackTrace();
          }
        }

      });
      break;
    default:
      return;
    }
  }

  /**
   * Stops the player on a pool thread under the instance lock. The player and stopped are checked
   * again there because either may change before the task runs. The player is stopped but not
   * released or cleared.
   */
  private void stopMediaPlayerAsync()
  {
    if ((this.mediaPlayer == null) || (this.stopped)) return;
    ThreadManager.getDefaultPool().execute(new Runnable()
    {
      @Override
      public final void run()
      {
        synchronized (RealPlayer.this)
        {
          if ((RealPlayer.this.mediaPlayer != null) && 
            (!RealPlayer.this.stopped))
            RealPlayer.this.mediaPlayer.stop();
        }
      }
    });
  }

  /**
   * Picks a recovery for each error code. Branches that return either schedule one retry, or, for
   * 260021, send message 112 and stop the player. Every other path ends in notifyPlayFail with the
   * same code, including 260008 after it starts a token refresh.
   */
  private void handlePlayFail(int paramInt) {
    LogUtil.debugLog("MediaPlayer-JAVA", 
      this + ":" + getDeviceSerial() + "/" + getChannelNo() + " handlePlayFail:" + paramInt);
    switch (paramInt)
    {
    case 260008:
      refreshTokensAndRetry(true);
      break;
    // 260007 and 245411 share failRetried, so only the first occurrence of either refreshes tokens
    // and restarts.
    case 260007:
      if (!this.failRetried) {
        refreshTokensAndRetry(true);
        this.failRetried = true;
        return;
      }

      break;
    case 330023:
    case 330028:
    case 330029:
    case 330091:
    case 330404:
    case 330410:
    case 330416:
    case 245451:
    // For these codes, when the current stream type is 2 the camera's video level is set to 2 and
    // play restarts. With level 2 or more, prepare picks stream type 1 for direct play. Otherwise
    // the failure is reported.
    case 380053:
      if (((this.relayParam != null) && (this.relayParam.iStreamType == 2)) || 
        ((this.directParam != null) && (this.directParam.iStreamType == 2))) {
        this.cameraInfo.setVideoLevel(2);
        ThreadManager.getDefaultPool().execute(new Runnable()
        {
          @Override
          public final void run()
          {
            RealPlayer.this.restartPlay();
          }
        });
        return;
      }break;
    case 245411:
      if (!this.failRetried) {
        refreshTokensAndRetry(true);
        this.failRetried = true;
        return;
      }
      break;
    case 330004:
      // This is tried once per instance. Setting channelSwitched changes what getNetChannelNumber
      // returns in mode 3, and play then restarts on a pool thread.
      if ((!this.channelSwitched) && (this.mediaPlayer != null) && (this.directParam != null) && (!this.stopped)) {
        this.channelSwitched = true;
        this.directParam.iChannelNumber = getNetChannelNumber();
        ThreadManager.getDefaultPool().execute(new Runnable()
        {
          @Override
          public final void run()
          {
            RealPlayer.this.restartPlay();
          }

        });
        return;
      }break;
    case 330102:
    case 330154:
      // 330102 and 330154 retry the NetSDK login once in LanLoginRetryTask, which then restarts or
      // reports on its own.
      if (!this.retried) {
        ThreadManager.getDefaultPool().execute(new LanLoginRetryTask(this));
        this.retried = true;
        return;
      }break;
    case 380355:
    case 381101:
      // Restarts once while a network connection is available. A later picture clears
      // networkRetried, so a later drop can retry again.
      if ((!this.networkRetried) && (!this.stopped) && (ConnectionDetector.isNetworkAvailable(this.context))) {
        ThreadManager.getDefaultPool().execute(new Runnable()
        {
          @Override
          public final void run()
          {
            RealPlayer.this.restartPlay();
          }

        });
        this.networkRetried = true;
        return;
      }break;
    case 260021:
      // Reports through message 112 with the code in arg1 instead of a play-fail message, and does
      // not pause.
      sendMessage(112, paramInt, 0);
      stopMediaPlayerAsync();
      return;
    case 245602:
    case 245601:
    case 245600:
      // These codes stop the player and then fall through, like the codes listed below, to
      // notifyPlayFail.
      stopMediaPlayerAsync();
    case 241006:
    case 241007:
    case 241009:
    case 241008:
    case 245530:
    }

    notifyPlayFail(paramInt);
  }

  /**
   * Holds the instance lock across stop and prepare, so no other synchronized start or stop on
   * this instance runs in between. mediaPlayer is nulled so that a prepare failing before it
   * builds a player leaves no released player behind. Errors thrown by prepare go back through
   * handlePlayFail, which may schedule another retry.
   */
  final synchronized void restartPlay()
  {
    if (this.stopped) return;
    stop();
    try {
      this.mediaPlayer = null;
      prepare();
    } catch (BaseException localBaseException) {
      handlePlayFail(localBaseException.getErrorCode());
    }
  }

  /**
   * It may still retry before giving up. Mode 3 restarts once, and lanRetried then makes prepare
   * use relay parameters; mode 2 restarts once after 1 second for error 330005. Otherwise it
   * pauses, stops the report with r set to 0, and sends message 103 with the code in arg1.
   */
  final void notifyPlayFail(int paramInt) {
    LogUtil.debugLog("MediaPlayer-JAVA", 
      this + ":" + getDeviceSerial() + "/" + getChannelNo() + " mRealPlayMode:" + this.realPlayMode + ", mLanRetryed:" + this.lanRetried);
    this.playing = false;
    // Only direct NetSDK routes (8 and 9) report the failure and mark playEvent with d set to 1
    // and the code in e. Other routes drop the play event.
    if ((isNetRealPlayType()) && (this.directParam != null)) {
      Utils.reportOperation(this.deviceInfo, paramInt, this.loginMode);
      if (this.playEvent != null) {
        this.playEvent.d = 1;
        this.playEvent.e = paramInt;
      }
    } else {
      this.playEvent = null;
    }
    if ((this.realPlayMode == 3) && (!this.lanRetried)) {
      this.lanRetried = true;
      ThreadManager.getDefaultPool().execute(new Runnable()
      {
        @Override
        public final void run()
        {
          RealPlayer.this.restartPlay();
        }

      });
      return;
    }if ((this.realPlayMode == 2) && (paramInt == 330005) && (!this.networkRetried)) {
      this.networkRetried = true;
      ThreadManager.getDefaultPool().execute(new Runnable()
      {
        @Override
        public final void run()
        {
          try {
            Thread.sleep(1000L);
          } catch (InterruptedException localInterruptedException) {
            localInterruptedException.printStackTrace();
          }
          RealPlayer.this.restartPlay();
        }
      });
      return;
    }
    pause();
    this.reportInfo.stop();
    this.reportInfo.r = 0;
    sendMessage(103, paramInt, 0);
    LogUtil.debugLog("MediaPlayer-JAVA", 
      this + ":" + getDeviceSerial() + "/" + getChannelNo() + " sendPlayFailMsg:" + paramInt);
  }

  /**
   * Polls every 100 ms, up to 100 times (about 10 seconds), until the surface is valid or the
   * player stops. It returns silently either way, so callers check isFecEnabled again.
   */
  final void waitForSurface()
  {
    int i = 0;
    while ((!isFecEnabled()) && (!this.stopped) && (i < 100)) {
      LogUtil.debugLog("MediaPlayer-JAVA", 
        this + ":" + getDeviceSerial() + "/" + getChannelNo() + " waitting for surfaceview not create,waitCount:" + i + 
        "mStopStatus:" + this.stopped);
      try {
        Thread.sleep(100L);
      } catch (InterruptedException localInterruptedException) {
        localInterruptedException.printStackTrace();
      }
      ++i;
    }
  }

  /**
   * Surfaces of any other type are ignored, and null detaches the display. It holds the same lock
   * as restartPlay, which replaces mediaPlayer.
   */
  private synchronized void setDisplaySurface(Object paramObject) {
    if (this.mediaPlayer == null) return;
    if (paramObject != null) {
      if ((paramObject instanceof SurfaceTexture)) {
        this.mediaPlayer.setDisplayEx((SurfaceTexture)paramObject);
      } else if ((paramObject instanceof SurfaceHolder)) {
        this.mediaPlayer.setDisplay((SurfaceHolder)paramObject);
      }
    } else {
      this.mediaPlayer.setDisplay(null);
    }
  }

  /**
   * Returns whether playSurface is currently valid. A SurfaceTexture needs a temporary Surface for
   * the check, which is released afterwards; for a SurfaceHolder its own Surface is only read.
   */
  @Override
  public final boolean isFecEnabled()
  {
    if (this.playSurface == null) return false;
    Surface localSurface = null;
    if ((this.playSurface instanceof SurfaceTexture)) {
      localSurface = new Surface((SurfaceTexture)this.playSurface);
    } else if ((this.playSurface instanceof SurfaceHolder)) {
      localSurface = ((SurfaceHolder)this.playSurface).getSurface();
    }
    boolean isValid = (localSurface != null) && (localSurface.isValid());
    if ((this.playSurface instanceof SurfaceTexture) && (localSurface != null)) {
      localSurface.release();
    }
    if (isValid) return true;
    LogUtil.debugLog("MediaPlayer-JAVA", 
      this + ":" + getDeviceSerial() + "/" + getChannelNo() + " surface is not valid");
    return false;
  }

  /**
   * Fetches tokens on a pool thread and passes them to the stream client manager. When
   * paramBoolean is true and the instance is not in pre-play mode, play then restarts. An empty
   * token list ends in notifyPlayFail with 260008.
   */
  private void refreshTokensAndRetry(boolean paramBoolean) {
    ThreadManager.getDefaultPool().execute(new Runnable()
    {
      @Override
      public final void run()
      {
        if (RealPlayer.this.stopped) return;
        List tokens = EzStreamManager.getInstance().getTokens();
        if (tokens.size() > 0) {
          String[] tokenArray = (String[])tokens.toArray(new String[tokens.size()]);
          RealPlayer.this.playerContext.getStreamClientManager().setTokens(tokenArray);
          if ((paramBoolean) && (!RealPlayer.this.preRealPlay))
            RealPlayer.this.restartPlay();
        }
        else {
          RealPlayer.this.notifyPlayFail(260008);
        }
      }
    });
  }

  @Override
  public final synchronized void prepare()
    throws BaseException
  {
    int previewService = 2;
    // Throws error 400001 when setDeviceInfo has not supplied both a device and a camera.
    if ((this.deviceInfo == null) || (this.cameraInfo == null))
      throw new InnerException("player is null", 400001);
    if (this.stopped) return;

    this.playing = false;
    this.reportInfo.start(System.currentTimeMillis());
    // In pre-play mode no player is built. A preconnect starts with the same 0 and 15 arguments as
    // relay play, and the current mediaPlayer field is registered with PreRealPlayHelper.
    if (this.preRealPlay)
    {
      EZStreamClientManager clientManager = AppManager.getInstance().getStreamClientManager();
      // Unless deviceInfo.bf is true, preconnect info for this serial is cleared first, but only
      // when no play is using that preconnect.
      if (!this.deviceInfo.bf) {
        if (!clientManager.isPlayingWithPreconnect(getDeviceSerial()))
        {
          LogUtil.debugLog("MediaPlayer-JAVA", "clearPreconnectInfo:" + getDeviceSerial());
          clientManager.clearPreconnectInfo(getDeviceSerial());
        } else {
          LogUtil.debugLog("MediaPlayer-JAVA", "isPlayingWithPreconnect:" + getDeviceSerial());
        }
      }
      clientManager.startPreconnect(this.deviceInfo.createInitParam(this.cameraInfo, 0, 15));
      PreRealPlayHelper.getInstance((Application)this.context).setPreMediaPlayer(this.cameraInfo.getDeviceSerial(), this.mediaPlayer);
      return;
    }
    LogUtil.debugLog("MediaPlayer-JAVA", 
      this + ":" + getDeviceSerial() + "/" + getChannelNo() + " startPlay time:" + System.currentTimeMillis());
    // Message 125 marks the start of an attempt, before any route is chosen.
    sendMessage(125, 0, 0);
    CameraInfoEx cameraRef = this.cameraInfo;
    LogUtil.debugLog("MediaPlayer-JAVA", 
      this + ":" + getDeviceSerial() + "/" + getChannelNo() + " createEZMediaPlayer mRealPlayMode:" + 
      this.realPlayMode + ", mIsPreRealPlay:" + this.preRealPlay + ", mLanRetryed:" + this.lanRetried + 
      ", LastLoginStatus:" + this.deviceInfo.isLastLoginOk());

    this.directParam = null;
    this.relayParam = null;

    int iNetSDKUserId = -1;
    // Modes 0 and 1, and mode 3 once lanRetried is set, go straight to relay. Mode 2, and mode 3
    // on its first try, attempt a NetSDK login.
    if ((this.realPlayMode != 2) && ((this.realPlayMode != 3) || (this.lanRetried))) {
      this.relayParam = 
        this.deviceInfo.createInitParam(cameraRef, 0, 15);

      LogUtil.debugLog("MediaPlayer-JAVA", this + ":setDataSource:" + 
        JsonUtils.toJson(this.relayParam));
    } else {
      // Mode 3 logs in only when the last login succeeded. Otherwise the daily key is cleared in
      // the background and relay is used.
      if ((this.realPlayMode == 2) || ((this.realPlayMode == 3) && (this.deviceInfo.isLastLoginOk()))) {
        try {
          int iOldNetSDKUserId = this.deviceInfo.aG;
          iNetSDKUserId = this.deviceInfo.loginForPlay(cameraRef.getChannelNo());
          this.loginMode = ((iOldNetSDKUserId == iNetSDKUserId) ? 2 : 0);
          this.userIdAcquired = true;
        }
        catch (HCNetSDKException hCNetSDKException) {
          hCNetSDKException.printStackTrace();
          this.loginMode = 1;
          // Mode 2 has no fallback, so the login error propagates to the caller. Mode 3 reports
          // the error and falls back to relay because the id stays -1.
          if (this.realPlayMode == 2) {
            throw hCNetSDKException;
          }
          if (this.realPlayMode == 3) {
            Utils.reportOperation(this.deviceInfo, hCNetSDKException.getErrorCode(), this.loginMode);
          }
        }
      } else if (this.realPlayMode == 3) {
        ThreadManager.getDefaultPool().execute(new PreconnectWarmupTask(this));
      }

      if ((this.realPlayMode == 3) && (iNetSDKUserId == -1)) {
        this.relayParam = 
          this.deviceInfo.createInitParam(cameraRef, 0, 15);

        LogUtil.debugLog("MediaPlayer-JAVA", this + ":setDataSource:" + 
          JsonUtils.toJson(this.relayParam));
      } else {
        this.directParam = 
          this.deviceInfo.createInitParam(cameraRef, 0, 10);

        // In mode 2, the id is still -1 here if login returned -1 without throwing.
        this.directParam.iNetSDKUserId = iNetSDKUserId;

        // Stream type is 2 by default and 1 when cameraInfo.getVideoLevel() is 2 or more; KeyFrameRequestTask
        // reads this value.
        if (this.cameraInfo.getVideoLevel() >= 2)
          previewService = 1;
        this.directParam.iStreamType = previewService;
        this.directParam.iChannelNumber = getChannelNo();
        // iChannelNumber is the camera channel, while iNetSDKChannelNumber is the one mapped for
        // mode 3 by getNetChannelNumber.
        this.directParam.iNetSDKChannelNumber = getNetChannelNumber();
        LogUtil.debugLog("MediaPlayer-JAVA", this + ":setDataSource:" + 
          JsonUtils.toJson(this.directParam));
      }
    }
    InitParam initParam = null;
    if (this.stopped) return;
    if (this.directParam != null) {
      initParam = this.directParam;
    } else {
      initParam = this.relayParam;
    }
    // With a listener set, an EZFECMediaPlayer is built and announced through onPlayerEvent with
    // event 1, before any listener or surface is attached to it.
    if (this.callback != null) {
      EZFECMediaPlayer fecPlayer = new EZFECMediaPlayer(this.playerContext.getStreamClientManager(), initParam);
      this.mediaPlayer = fecPlayer;
      this.callback.onPlayerEvent(fecPlayer, 1);
    } else {
      this.mediaPlayer = new EZMediaPlayer(this.playerContext.getStreamClientManager(), initParam);
    }
    this.mediaPlayer.setOnErrorListener(this.errorListener);
    this.mediaPlayer.setOnInfoListener(this.infoListener);

    // An empty daily key leaves the player without a secret key.
    if (!TextUtils.isEmpty(this.deviceInfo.getDailyKey())) {
      this.mediaPlayer.setSecretKey(this.deviceInfo.getDailyKey());
    }

    if (this.stopped) return;
    // Only direct play gets a local play event, which stop logs through logPlayEvent.
    if (this.directParam != null) {
      this.playEvent = new AppLocalPlayEvent(3, 
        getDeviceSerial(), getChannelNo(), this.playMode);
    }

    // A surface still invalid after a wait of up to about 10 seconds fails prepare with 400041.
    // The instance lock is held during the wait.
    if (!isFecEnabled()) {
      waitForSurface();
      if (!isFecEnabled()) {
        throw new InnerException("surface is null", 400041);
      }
    }
    setDisplaySurface(this.playSurface);

    waitForP2PPreview();

    boolean isHardwareDecode = 
      (Build.VERSION.SDK_INT > 16) && (this.playerContext.isVoiceTalking()) && SettingVariables.hardDecodeFirst.getValue();
    this.mediaPlayer.setHard(isHardwareDecode);

    // stopped is checked again after each blocking step, so a pause during the waits keeps the
    // player from starting.
    if (this.stopped) return;

    this.playing = true;
    this.mediaPlayer.start();
    this.playStartMillis = System.currentTimeMillis();
    // A key frame is requested once play has started; KeyFrameRequestTask does this only for
    // direct play.
    ThreadManager.getDefaultPool().execute(new KeyFrameRequestTask(this));

    LogUtil.debugLog("MediaPlayer-JAVA", 
      this + ":" + getDeviceSerial() + "/" + getChannelNo() + " startPlay done");
  }

  /**
   * Runs only when deviceInfo.getRealPlayType() is 6. It waits while a P2P preview of the same camera is
   * active, for at most 5 rounds of 500 ms, about 2.5 seconds.
   */
  private void waitForP2PPreview()
  {
    if ((this.deviceInfo != null) && (this.deviceInfo.getRealPlayType() == 6) && (this.cameraInfo != null))
      for (int i = 0; (!this.stopped) && (i < 5) && (this.playerContext.getStreamClientManager().isP2PPreviewing(this.cameraInfo.getDeviceSerial(), this.cameraInfo.getChannelNo())); ++i) {
        LogUtil.debugLog("MediaPlayer-JAVA", this + ":" + getDeviceSerial() + "/" + getChannelNo() + " isP2PPreviewing waiting");
        try {
          Thread.sleep(500L);
        } catch (InterruptedException localInterruptedException) {
          localInterruptedException.printStackTrace();
        }
      }
  }

  /**
   * Ends the current player. It logs the play event, marked with d 1 and e -2 if no picture had
   * arrived, then stops the player, logs out a NetSDK login, and uploads statistics when root
   * statistics exist. It then releases the player, but mediaPlayer still holds the released
   * object, which restartPlay nulls afterwards.
   */
  @Override
  public final synchronized void stop()
  {
    if (this.mediaPlayer == null) return;
    LogUtil.debugLog("MediaPlayer-JAVA", 
      this + ":" + getDeviceSerial() + "/" + getChannelNo() + " stopPlay:" + this.preRealPlay);
    // In pre-play mode the player is left untouched.
    if (this.preRealPlay) return;
    Calendar mStop = getCurrentTime();
    LogUtil.debugLog("MediaPlayer-JAVA", 
      this + ":" + getDeviceSerial() + "/" + getChannelNo() + " stopPlay:" + (mStop != null ? mStop.toString() : "end"));

    if ((this.playing) && (this.playEvent != null)) {
      this.playEvent.d = 1;
      this.playEvent.e = -2;
    }

    logPlayEvent();

    this.mediaPlayer.stop();

    // userIdAcquired is never cleared, so every later stop also logs out the channel.
    if ((this.userIdAcquired) && (this.deviceInfo != null) && (this.cameraInfo != null)) {
      this.deviceInfo.logoutForPlay(this.cameraInfo.getChannelNo());
    }
    if (this.mediaPlayer.getRootStatistics() != null) {
      this.reportInfo.stop();
      this.reportInfo.t = this.mediaPlayer.getRootStatistics();
      this.reportInfo.setSubStatistics(this.mediaPlayer.getSubStatistics());
      // s is 1 when a network is available at stop time and 0 otherwise.
      this.reportInfo.s = (!(ConnectionDetector.isNetworkAvailable(LocalInfo.getInstance().appContext)) ? 0 : 1);
      EzvizLog.group(this.reportInfo.getEvents());
    }
    this.mediaPlayer.release();
    this.displayed = false;

    LogUtil.debugLog("MediaPlayer-JAVA", 
      this + ":" + getDeviceSerial() + "/" + getChannelNo() + " stopPlay release");
  }

  /**
   * Returns a copy of the last known OSD time, so callers cannot change osdCalendar. It returns
   * null when there is no player, or when neither the player nor an earlier call has supplied a
   * time.
   */
  @Override
  public final Calendar getCurrentTime()
  {
    if (this.mediaPlayer == null) return null;
    EZMediaPlayer.EZOSDTime mOSDTime = this.mediaPlayer.getOSDTime();
    if ((mOSDTime == null) && (this.osdCalendar == null)) {
      return null;
    }
    if (this.osdCalendar == null) {
      this.osdCalendar = Calendar.getInstance();
    }
    if (mOSDTime != null) {
      // Calendar months start at zero, so OSD month 3 is stored as 2.
      this.osdCalendar.set(mOSDTime.year, mOSDTime.month - 1, mOSDTime.day, mOSDTime.hour, mOSDTime.min, mOSDTime.sec);
    }
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(this.osdCalendar.getTimeInMillis());
    return calendar;
  }

  /**
   * Throws 400002 when there is no player or it is already recording. A cover picture is captured
   * to paramString2 first, with its result ignored, and then recording starts to paramString1.
   */
  @Override
  public final synchronized void startRecord(String paramString1, String paramString2, Resources paramResources, int paramInt)
    throws BaseException
  {
    if ((this.mediaPlayer == null) || (this.mediaPlayer.isRecording()))
      throw new InnerException("is recording", 400002);
    if (this.stopped) return;
    capturePicture(paramString2, null, paramResources, paramInt);
    this.mediaPlayer.startRecordingEx(paramString1);
    this.snapshotPath = paramString2;
    this.recordPath = paramString1;
  }

  /**
   * Stops an active recording. If the file is unusable, its database entry, the file and the cover
   * picture are deleted. Without an active recording it does nothing.
   */
  @Override
  public final synchronized void resume() {
    if ((this.mediaPlayer == null) || (!this.mediaPlayer.isRecording())) return;
    this.mediaPlayer.stopRecordingEx();
    if (FileUtil.isRecordFileUnusable(this.recordPath)) {
      DatabaseUtil.deleteByPath(this.context, this.recordPath);
      FileUtil.deleteFile(this.recordPath);
      FileUtil.deleteFile(this.snapshotPath);
    }
    this.snapshotPath = null;
    this.recordPath = null;
  }

  /**
   * Switches the player between hardware and software decoding, only above API 16 and while
   * hardDecodeFirst is on. Otherwise it returns false.
   */
  @Override
  public final boolean toggleAudio(boolean paramBoolean) {
    if ((Build.VERSION.SDK_INT <= 16) || (this.stopped) || (this.mediaPlayer == null)) return false;

    if (SettingVariables.hardDecodeFirst.getValue()) {
      return this.mediaPlayer.switchToHard(paramBoolean);
    }
    return false;
  }

  /**
   * Reports whether the player decodes in hardware; setDigitalZoom refuses to zoom while it does.
   */
  @Override
  public final boolean isBuffering()
  {
    if (this.mediaPlayer == null) return false;
    return this.mediaPlayer.isHard();
  }

  /**
   * The capture is written to the first path. With a non-empty second path, the bitmap is also
   * passed to BitmapUtils.saveJpeg with that path. Returns false when there is no player or the capture
   * fails.
   */
  @Override
  public final boolean capturePicture(String paramString1, String paramString2, Resources paramResources, int paramInt) {
    if (openPlaybackFile(paramString1)) {
      Bitmap localBitmap = BitmapFactory.decodeFile(paramString1);
      if (!TextUtils.isEmpty(paramString2)) {
        return BitmapUtils.saveJpeg(localBitmap, localBitmap.getWidth(), localBitmap.getHeight(), paramString2, paramResources, paramInt);
      }

      return true;
    }
    return false;
  }

  /**
   * Writes a capture of the current picture to the path. Success means capture returned 0.
   */
  @Override
  public final boolean openPlaybackFile(String paramString) {
    return (this.mediaPlayer != null) && (this.mediaPlayer.capture(paramString) == 0);
  }

  @Override
  public final void setSoundEnabled(boolean paramBoolean)
  {
    this.autoSound = paramBoolean;
  }

  /**
   * Turns sound on, or off during voice talk, and returns whether it is now on. It returns false
   * without a playing player or once stopped. autoSound is set so that later prepared events
   * reopen sound.
   */
  @Override
  public final boolean isRecording()
  {
    boolean isSoundOn;
    if ((this.mediaPlayer == null) || (!this.mediaPlayer.isPlaying()) || (this.stopped)) return false;
    if (this.playerContext.isVoiceTalking())
    {
      isSoundOn = false;
      LogUtil.debugLog("MediaPlayer-JAVA", "isVoiceTalking, openSound fail");
    } else {
      isSoundOn = true;
    }if ((this.mediaPlayer == null) || (!this.mediaPlayer.isPlaying()) || (this.stopped)) return false;
    if ((isSoundOn) && (!this.soundOn)) {
      this.mediaPlayer.playSound();
      this.soundOn = true;
    } else if ((!isSoundOn) && (this.soundOn)) {
      this.mediaPlayer.stopSound();
      this.soundOn = false;
    }
    LogUtil.debugLog("MediaPlayer-JAVA", "openSound playSound:" + isSoundOn);
    this.autoSound = true;
    return isSoundOn;
  }

  /**
   * Turns sound off and clears autoSound, so the next prepared event does not reopen it. It
   * returns false only when no player is playing.
   */
  @Override
  public final boolean isDecoding()
  {
    if ((this.mediaPlayer == null) || (!this.mediaPlayer.isPlaying())) return false;
    LogUtil.debugLog("MediaPlayer-JAVA", "stopSound");
    if (this.soundOn) {
      this.mediaPlayer.stopSound();
      this.soundOn = false;
    }
    this.autoSound = false;
    return true;
  }

  /**
   * Stores the surface and notifies the listener. The player is rebound on a pool thread only when
   * the surface is null, there is no listener, or the listener's play state is -1. Once stopped,
   * the display is detached instead.
   */
  @Override
  public final void setPlaySurface(SurfaceHolder paramSurfaceHolder) {
    if (this.callback != null) {
      this.callback.onData(paramSurfaceHolder);
    }
    this.playSurface = paramSurfaceHolder;
    if (this.mediaPlayer == null) return;
    if ((this.playSurface != null) && (this.callback != null) && (this.callback.getPlayState() != -1))
      return;
    ThreadManager.getDefaultPool().execute(new Runnable()
    {
      @Override
      public final void run()
      {
        // The conditions are checked again because mediaPlayer and the listener state may change
        // before the task runs.
        if (RealPlayer.this.mediaPlayer == null) return;
        if ((paramSurfaceHolder != null) && (RealPlayer.this.callback != null) && (RealPlayer.this.callback.getPlayState() != -1))
          return;
        RealPlayer.this.setDisplaySurface(RealPlayer.this.stopped ? null : paramSurfaceHolder);
        LogUtil.debugLog("MediaPlayer-JAVA", 
          RealPlayer.this + ":" + RealPlayer.this.getDeviceSerial() + "/" + RealPlayer.this.getChannelNo() + " setPlaySurface done");
      }
    });
  }

  /**
   * Same as the SurfaceHolder overload, but for a SurfaceTexture, which setDisplaySurface passes
   * to setDisplayEx.
   */
  @Override
  public final void setPlaySurface(SurfaceTexture paramSurfaceTexture) {
    if (this.callback != null) {
      this.callback.onData(paramSurfaceTexture);
    }
    this.playSurface = paramSurfaceTexture;
    if (this.mediaPlayer == null) return;
    if ((this.playSurface != null) && (this.callback != null) && (this.callback.getPlayState() != -1))
      return;
    ThreadManager.getDefaultPool().execute(new Runnable()
    {
      @Override
      public final void run()
      {
        if (RealPlayer.this.mediaPlayer == null) return;
        if ((paramSurfaceTexture != null) && (RealPlayer.this.callback != null) && (RealPlayer.this.callback.getPlayState() != -1))
          return;
        RealPlayer.this.setDisplaySurface(RealPlayer.this.stopped ? null : paramSurfaceTexture);
        LogUtil.debugLog("MediaPlayer-JAVA", 
          RealPlayer.this + ":" + RealPlayer.this.getDeviceSerial() + "/" + RealPlayer.this.getChannelNo() + " setPlaySurface done");
      }
    });
  }

  /**
   * Marks the player stopped for good and tells the listener. It does not stop or release the
   * media player itself.
   */
  @Override
  public final void pause()
  {
    this.stopped = true;
    if (this.callback != null)
      this.callback.onPlayError();
  }

  /**
   * Returns the route code realPlayType, for example 6 after a switch to P2P.
   */
  @Override
  public final int getPlayStatus()
  {
    return this.realPlayType;
  }

  @Override
  public final RealPlayReportInfo getReportInfo() {
    return this.reportInfo;
  }

  /**
   * Returns the realPlayMode given to the constructor.
   */
  @Override
  public final int getPlayRate()
  {
    return this.realPlayMode;
  }

  @Override
  public final String getLastStreamInfo() {
    return getStreamName();
  }

  /**
   * Capture is refused while the hardware decoder draws straight to the surface.
   */
  @Override
  public final boolean isHardLimit() {
    return (this.mediaPlayer != null) && this.mediaPlayer.isHard();
  }

  public final String getStreamName()
  {
    LogUtil.debugLog("MediaPlayer-JAVA", 
      this + ":" + getDeviceSerial() + "/" + getChannelNo() + " getPlayType:" + this.realPlayType);
    return getStreamInfo(this.realPlayMode, this.realPlayType);
  }

  /**
   * Builds a label from a mode prefix (modes 0 to 3, anything else unknown) and a route suffix
   * (routes 1 to 9, anything else unknown). Route 6 gets V3 appended when relayParam.iP2PVersion
   * is 3.
   */
  @Override
  public final String getStreamInfo(int realPlayMode, int realPlayType) {
    String str = "未知->";
    switch (realPlayMode) {
    case 0:
      str = "普通预览->";
      break;
    case 1:
      str = "直播预览->";
      break;
    case 2:
      str = "局域网预览->";
      break;
    case 3:
      str = "HC预览->";
    }

    switch (realPlayType) {
    case 1:
      str = str + "内网直连";
      break;
    case 2:
      str = str + "普通P2P";
      break;
    case 6:
      str = str + "预打洞P2P";
      if ((this.relayParam != null) && (this.relayParam.iP2PVersion == 3))
        str = str + "V3";
      break;
    case 3:
      str = str + "RTSP转发";
      break;
    case 4:
      str = str + "外网直连";
      break;
    case 5:
      str = str + "私有流媒体";
      break;
    case 7:
      str = str + "反向直连";
      break;
    case 8:
      str = str + "NET内网直连";
      break;
    case 9:
      str = str + "NET外网直连";
      break;
    default:
      str = str + "未知";
    }

    return str;
  }

  /**
   * Returns the player's stream flow counter, or 0 without a player.
   */
  @Override
  public final long getPlayedTime() {
    if (this.mediaPlayer != null) {
      return this.mediaPlayer.getStreamFlow();
    }
    return 0L;
  }

  /**
   * Maps a zoom in view space to a display region in video pixels, and passing -1 for all four
   * edges turns zoom off. It needs a playing player. Null rectangles throw 400001, and hardware
   * decoding throws 400037.
   */
  @Override
  public final boolean setDigitalZoom(boolean paramBoolean, CustomRect paramCustomRect1, CustomRect paramCustomRect2) throws BaseException {
    if ((this.mediaPlayer == null) || (!this.mediaPlayer.isPlaying()))
      return false;
    if (!paramBoolean) {
      return this.mediaPlayer.setDisplayRegion(-1L, -1L, -1L, -1L);
    }
    if ((paramCustomRect1 == null) || (paramCustomRect2 == null)) {
      throw new InnerException("original/current is null", 400001);
    }
    if (isBuffering()) {
      throw new InnerException("player hard limit", 400037);
    }

    LogUtil.debugLog("MediaPlayer-JAVA", "original:" + JsonUtils.toJson(paramCustomRect1));
    LogUtil.debugLog("MediaPlayer-JAVA", "current:" + JsonUtils.toJson(paramCustomRect2));

    int iVideoWidth = this.mediaPlayer.getVideoWidth();
    int iVideoHeight = this.mediaPlayer.getVideoHeight();

    // f1 is the visible fraction, the original width over the zoomed width: for example 1080 /
    // 2160 gives 0.5.
    float f1 = (float)(paramCustomRect1.getWidth() * 1.0D / paramCustomRect2.getWidth());

    // size of the visible region in video pixels
    float zoomWidth = iVideoWidth * f1;
    float zoomHeight = iVideoHeight * f1;

    // offset of the visible region in video pixels
    float zoomLeft = (float)((float)iVideoWidth * 
      Math.abs(paramCustomRect2.a - paramCustomRect1.a) * 1.0D / 
      paramCustomRect2.getWidth());

    float zoomTop = (float)((float)iVideoHeight * 
      Math.abs(paramCustomRect2.b - paramCustomRect1.b) * 1.0D / 
      paramCustomRect2.getHeight());

    // mpRect1 is the full video frame, and mpRect2 is the region to show.
    Player.MPRect mpRect1 = new Player.MPRect();
    mpRect1.left = 0;
    mpRect1.top = 0;
    mpRect1.right = iVideoWidth;
    mpRect1.bottom = iVideoHeight;

    Player.MPRect mpRect2 = new Player.MPRect();
    // Example with a 1920x1080 video, f1 of 0.5, a left offset of 400 and a current width of 2160.
    // zoomWidth is 960 and zoomLeft is 1920*400/2160, about 355.6, so the region spans from 355 to
    // 1315.
    mpRect2.left = (int)zoomLeft;
    mpRect2.top = (int)zoomTop;
    mpRect2.right = (int)(zoomWidth + zoomLeft);
    mpRect2.bottom = (int)(zoomHeight + zoomTop);

    CustomRect.fitInside(mpRect1, mpRect2);
    return this.mediaPlayer.setDisplayRegion(mpRect2.left, mpRect2.top, mpRect2.right, mpRect2.bottom);
  }

  /**
   * Only restarts the report timer; it does not start playback.
   */
  @Override
  public final void startPlay()
  {
    this.reportInfo.start(System.currentTimeMillis());
  }

  /**
   * q and p keep the first value given while they are 0. For example, calls with (3, 0) and then
   * (5, 7) leave q at 3 and p at 7.
   */
  @Override
  public final void setPlayMode(int paramInt1, int paramInt2) {
    RealPlayReportInfo infoRef = this.reportInfo;
    if (infoRef.q == 0) {
      infoRef.q = paramInt1;
    }
    infoRef = this.reportInfo;
    if (infoRef.p == 0) {
      infoRef.p = paramInt2;
    }

  }

  /**
   * Finishes and logs the play event at most once, then clears it, so later stops have nothing to
   * log.
   */
  private synchronized void logPlayEvent()
  {
    if (this.playEvent == null) {
      return;
    }
    this.playEvent.onPlayEnd(System.currentTimeMillis());
    EzvizLog.log(this.playEvent);
    this.playEvent = null;
  }

  /**
   * Client type 1 gives 6, 2 gives 1, 3 gives 4, 6 gives 7 and 0 gives 5. Types 4, 5 and any other
   * value give 0.
   */
  public static int clientTypeToRealPlayType(int clientType) {
    int real_play_type_unknown = 0;
    switch (clientType) {
    case 1:
      real_play_type_unknown = 6;
      break;
    case 2:
      real_play_type_unknown = 1;
      break;
    case 6:
      real_play_type_unknown = 7;
      break;
    case 3:
      real_play_type_unknown = 4;
      break;
    case 0:
      real_play_type_unknown = 5;
    case 4:
    case 5:
    }
    return real_play_type_unknown;
  }
}
