package com.videogo.remoteplayback;

import android.app.Application;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import com.videogo.exception.BaseException;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.widget.CustomRect;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.RemotePlayBackManager;

/**
 * 远程回放的操作入口：在后台线程里驱动回放会话，结果以消息发给会话的 handler
 * （202/203 抓图成功/失败，205 播放失败，209/210 录像开始成功/失败）
 */
public class RemotePlayBackHelper {

    public enum PlayState {
        STOP_STAGE,
        PLAY_STAGE,
        PAUSE_STAGE
    }

    private static RemotePlayBackHelper instance;

    private final Application application;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public RemotePlayBackHelper(Application application) {
        this.application = application;
    }

    public static synchronized RemotePlayBackHelper getInstance(Application application) {
        if (instance == null) {
            instance = new RemotePlayBackHelper(application);
        }
        return instance;
    }

    /** 抓图、录像文件的根目录 */
    private String getRootPath() {
        File dir = application.getExternalFilesDir(null);
        if (dir == null) {
            dir = application.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    private static void send(RemotePlayBackManager session, int what, int arg1, Object obj) {
        Handler handler = session.handler;
        if (handler != null) {
            Message msg = handler.obtainMessage(what, arg1, 0, obj);
            handler.sendMessage(msg);
        }
    }

    /**
     * 从 startTime 开始回放，endTime 为 null 时播到当天结束
     */
    public void startPlayBack(final RemotePlayBackManager session, final String verifyCode,
                              final Calendar startTime, final Calendar endTime) {
        session.stopped = false;
        session.playState = PlayState.PLAY_STAGE;
        RemotePlayBackFile file = new RemotePlayBackFile();
        file.a = startTime;
        if (endTime != null) {
            file.b = endTime;
        } else if (startTime != null) {
            Calendar end = (Calendar) startTime.clone();
            end.set(Calendar.HOUR_OF_DAY, 23);
            end.set(Calendar.MINUTE, 59);
            end.set(Calendar.SECOND, 59);
            file.b = end;
        }
        session.playBackFile = file;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    session.player.startPlay();
                } catch (BaseException e) {
                    session.playState = PlayState.STOP_STAGE;
                    send(session, 205, e.getErrorCode(), null);
                }
            }
        });
    }

    public void pausePlayBack(final RemotePlayBackManager session) {
        session.playState = PlayState.PAUSE_STAGE;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    session.player.pause();
                } catch (BaseException e) {
                    send(session, 205, e.getErrorCode(), null);
                }
            }
        });
    }

    public void resumePlayBack(final RemotePlayBackManager session) {
        session.playState = PlayState.PLAY_STAGE;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    session.player.resume();
                } catch (BaseException e) {
                    send(session, 205, e.getErrorCode(), null);
                }
            }
        });
    }

    public void stopPlayBack(final RemotePlayBackManager session) {
        session.playState = PlayState.STOP_STAGE;
        session.stop();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                session.player.release();
                session.updateTimeInfo();
            }
        });
    }

    public void capturePicture(final RemotePlayBackManager session) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String path = session.capturePicture(getRootPath());
                    session.lastCapturePath = path;
                    send(session, 202, 0, path);
                } catch (BaseException e) {
                    send(session, 203, e.getErrorCode(), null);
                }
            }
        });
    }

    public void startRecord(final RemotePlayBackManager session, final Resources resources) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String path = session.startRecord(getRootPath(), resources, 0);
                    session.lastRecordPath = path;
                    send(session, 209, 0, path);
                } catch (BaseException e) {
                    send(session, 210, e.getErrorCode(), null);
                }
            }
        });
    }

    public void stopRecord(final RemotePlayBackManager session) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                session.player.reset();
            }
        });
    }

    /** 电子放大：open 为 false 时恢复原画面 */
    public void setZoom(final RemotePlayBackManager session, final boolean open,
                        final CustomRect original, final CustomRect current) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    session.setFocusArea(open, original, current);
                } catch (BaseException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
