package com.videogo.realplay;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.AppManager;
import unnamed.CameraConfig;
import unnamed.LocalInfo;
import unnamed.PreRealPlayHelper;
import unnamed.PtzController;
import unnamed.RealPlayManager;
import android.content.res.Resources;

/**
 * Process-wide runner of the live-view tasks: start and stop of a RealPlayManager, capture,
 * record, PTZ, video level and voice talk all run on executorService, and their outcome goes to
 * the manager's (or the talk's) handler: 103 play failed, 105/106 video level set/failed,
 * 107/108 record started/failed, 109/110 capture done/failed, 113/114 talk started/failed.
 * Tasks are lambdas, not anonymous classes; the record task has its own class, RecordTask.
 */
public final class RealPlayerHelper {
    private static final String TAG = "RealPlayerHelper";
    private static RealPlayerHelper instance;

    public enum PlayStage {
        PLAY_STAGE,
        PLAYING_STAGE,
        STOP_STAGE,
        EXIT_STAGE
    }

    private final Application application;
    public final ThreadPoolExecutor executorService = new ThreadPoolExecutor(4, 4, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    private RealPlayerHelper(Application application) {
        this.application = application;
        executorService.allowCoreThreadTimeOut(true);
    }

    public static synchronized RealPlayerHelper getInstance(Application application) {
        if (instance == null) {
            instance = new RealPlayerHelper(application);
        }
        return instance;
    }

    /**
     * Drops the tasks still waiting in the queue; running ones finish.
     */
    public final void clearWaitingTasks() {
        int dropped = executorService.getQueue().size();
        executorService.getQueue().clear();
        LogUtil.debugLog(TAG, "clear waiting tasks:" + dropped);
    }

    /**
     * A device can be played when it is known and online, and so is the camera when one is given.
     */
    public static boolean isDeviceAvailable(Context context, DeviceInfoEx deviceInfo, CameraInfoEx cameraInfo,
                                            boolean isPreRealPlay) {
        if (deviceInfo == null || !deviceInfo.isOnline()) {
            return false;
        }
        return cameraInfo == null || cameraInfo.isOnline();
    }

    // region play

    /**
     * A non-empty password is set on the device before the play starts; a pre-play is marked on
     * the player (its release() sets pre-play mode) so that prepare only warms the connection. A
     * play that fails to prepare sends 103 with the error code.
     */
    public final void startRealPlay(final RealPlayManager player, final String password, final boolean isPreRealPlay) {
        if (player == null) {
            return;
        }
        player.playStage = PlayStage.PLAY_STAGE;
        LogUtil.infoLog(TAG, "startRealPlay:" + player + " pre:" + isPreRealPlay);
        executorService.submit(() -> {
            synchronized (player) {
                if (player.playStage != PlayStage.PLAY_STAGE) {
                    return;
                }
                if (password != null && password.length() > 0 && player.deviceInfo != null) {
                    player.deviceInfo.setPassword(password, false);
                }
                player.started = true;
                if (isPreRealPlay) {
                    player.release();
                }
                try {
                    player.player.prepare();
                    if (player.playStage == PlayStage.PLAY_STAGE) {
                        player.playStage = PlayStage.PLAYING_STAGE;
                    }
                } catch (BaseException e) {
                    player.playStage = PlayStage.STOP_STAGE;
                    send(player.handler, 103, e.getErrorCode(), null);
                }
            }
        });
    }

    public final void startPlayTask(RealPlayManager player, String password, boolean isPreRealPlay) {
        startRealPlay(player, password, isPreRealPlay);
    }

    /**
     * The stage is set at once, so a later start on the same manager sees it stopped; the player
     * stops on the executor. A pre-play player ignores stop(), so a pre-play ends by releasing the
     * media player that PreRealPlayHelper keeps for the device.
     */
    public final void stopRealPlay(final RealPlayManager player, final boolean isPreRealPlay) {
        if (player == null) {
            return;
        }
        player.playStage = PlayStage.STOP_STAGE;
        LogUtil.infoLog(TAG, "stopRealPlay:" + player + " pre:" + isPreRealPlay);
        executorService.submit(() -> {
            synchronized (player) {
                player.started = false;
                if (isPreRealPlay && player.deviceInfo != null) {
                    PreRealPlayHelper.getInstance(application).setPreMediaPlayer(player.deviceInfo.getDeviceSerial(), null);
                } else {
                    player.player.stop();
                }
            }
        });
    }

    public final void stopRealPlay(RealPlayManager player) {
        stopRealPlay(player, false);
    }

    public final void stopPlayTask(RealPlayManager player, boolean isPreRealPlay) {
        stopRealPlay(player, isPreRealPlay);
    }

    /**
     * Ends the play for good: the player stops and frees its media player (RealPlayManager's own
     * release() would switch it to pre-play mode instead).
     */
    public final void releaseRealPlay(final RealPlayManager player) {
        if (player == null) {
            return;
        }
        player.playStage = PlayStage.EXIT_STAGE;
        executorService.submit(() -> {
            player.started = false;
            player.player.stop();
        });
    }

    // endregion

    // region capture, record

    /**
     * Sends 109 with the picture path, or 110 with the error code.
     */
    public final void capturePicture(final RealPlayManager player) {
        if (player == null) {
            return;
        }
        executorService.submit(() -> {
            try {
                String path = player.capturePicture(LocalInfo.getInstance().storageDir);
                send(player.handler, 109, 0, path);
            } catch (BaseException e) {
                send(player.handler, 110, e.getErrorCode(), null);
            }
        });
    }

    /**
     * Stops the player's recording (its resume() ends a recording).
     */
    public final void stopRecord(final RealPlayManager player) {
        if (player == null) {
            return;
        }
        executorService.submit(() -> player.player.resume());
    }

    // endregion

    // region PTZ, video level

    public final void ptzControl(final RealPlayManager player, final Handler handler, final int command,
                                 final int speed, final boolean start) {
        if (player == null) {
            PtzController.sendInvalidParam(handler);
            return;
        }
        executorService.submit(() -> PtzController.getInstance().ptzControl(player, handler, command,
                start ? 100 : 101, speed));
    }

    /**
     * Sends 105 when the level is set (the camera keeps the new level), or 106 with the error code.
     */
    public final void setVideoLevel(final RealPlayManager player, final Handler handler, final int videoLevel) {
        if (player == null || player.cameraInfo == null) {
            send(handler, 106, 400001, null);
            return;
        }
        executorService.submit(() -> {
            try {
                player.setVideoQuality(player.cameraInfo, videoLevel);
                player.cameraInfo.setVideoLevel(videoLevel);
                send(handler, 105, videoLevel, null);
            } catch (VideoGoNetSDKException e) {
                send(handler, 106, e.getErrorCode(), null);
            }
        });
    }

    // endregion

    // region voice talk

    /**
     * Needs the device, online, and the camera; sends 113 to the talk's handler when the talk is
     * on, otherwise 114 with the error code. Only one talk runs at a time.
     */
    public final void startVoiceTalk(final CameraConfig talk) {
        if (talk == null) {
            return;
        }
        executorService.submit(() -> {
            DeviceInfoEx deviceInfo = talk.getDeviceInfo();
            if (deviceInfo == null || talk.getCameraInfo() == null || !deviceInfo.isOnline()) {
                send(talk.getHandler(), 114, 400001, null);
            } else {
                AppManager.getInstance().setVoiceTalking(true);
                send(talk.getHandler(), 113, 0, null);
            }
        });
    }

    public final void attachConfig(CameraConfig talk) {
        startVoiceTalk(talk);
    }

    public final void stopVoiceTalk(CameraConfig talk) {
        if (talk == null) {
            return;
        }
        executorService.submit(() -> AppManager.getInstance().setVoiceTalking(false));
    }

    public final void stopTalkTask(CameraConfig talk) {
        stopVoiceTalk(talk);
    }

    public final void detachConfig(CameraConfig talk) {
        stopVoiceTalk(talk);
    }

    // endregion

    static void send(Handler handler, int what, int arg1, Object obj) {
        if (handler == null) {
            LogUtil.debugLog(TAG, "no handler for " + what);
            return;
        }
        Message message = Message.obtain(handler, what, arg1, 0, obj);
        handler.sendMessage(message);
    }

    /**
     * The record task of RealPlayerHelper: starts recording under the storage folder and sends 107
     * with the clip's thumbnail path (the picture shown after the recording), or 108 with the error
     * code, to the manager's handler.
     */
    public static final class RecordTask implements Runnable {
        final RealPlayerHelper helper;
        final RealPlayManager player;
        final Resources resources;

        public RecordTask(RealPlayerHelper helper, RealPlayManager player, Resources resources) {
            this.helper = helper;
            this.player = player;
            this.resources = resources;
        }

        @Override
        public final void run() {
            try {
                String[] paths = player.recordVideo(LocalInfo.getInstance().storageDir, resources, 90);
                RealPlayerHelper.send(player.handler, 107, 0, paths[1]);
            } catch (BaseException e) {
                RealPlayerHelper.send(player.handler, 108, e.getErrorCode(), null);
            }
        }
    }
}
