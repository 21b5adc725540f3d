/*
 * Runs remote playback operations for a RemotePlayBackManager session on one background thread and
 * reports results as messages to the session's handler. Each public method first changes session
 * state on the calling thread, then queues the player work, so the new state is visible at once
 * while the work runs later, in call order. Starting playback first runs searchFiles, which
 * fetches the day's cloud files, picks the first one that overlaps the requested span and hands
 * the list to the player before play begins. Failures travel as error codes in a message's arg1.
 */
package com.videogo.remoteplayback;

import android.app.Application;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import com.videogo.exception.BaseException;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.restful.bean.req.CloudDetailInfo;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.DateTimeUtil;
import com.videogo.widget.CustomRect;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.CloudFileClient;
import unnamed.LocalInfo;
import unnamed.RemotePlayBackManager;

/**
 * 远程回放的操作入口：在后台线程里驱动回放会话，结果以消息发给会话的 handler
 * （211/212/213 文件查询成功/失败/当天没有录像，202/203 抓图成功/失败，205 播放失败，209/210 录像开始成功/失败）
 */
public class RemotePlayBackHelper {

    public enum PlayState {
        STOP_STAGE,
        PLAY_STAGE,
        PAUSE_STAGE
    }

    private static RemotePlayBackHelper instance;

    private final Application application;
    /**
     * One worker thread runs the queued tasks one at a time in the order they were submitted, so a
     * stop queued after a start runs after it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public RemotePlayBackHelper(Application application) {
        this.application = application;
    }

    /**
     * Creates one shared helper on first use; the application passed first is kept and later ones
     * are ignored. The constructor is public, so a helper built directly gets its own executor and
     * thread.
     */
    public static synchronized RemotePlayBackHelper getInstance(Application application) {
        if (instance == null) {
            instance = new RemotePlayBackHelper(application);
        }
        return instance;
    }

    /** 抓图、录像文件的根目录：应用的存储目录，图片管理页从这里列出 */
    private String getRootPath() {
        return LocalInfo.getInstance().storageDir;
    }

    /**
     * arg1 carries the error code or 0, and obj carries a path or a start time; when the session
     * has no handler the result is dropped.
     */
    private static void send(RemotePlayBackManager session, int what, int arg1, Object obj) {
        Handler handler = session.handler;
        if (handler != null) {
            Message msg = handler.obtainMessage(what, arg1, 0, obj);
            handler.sendMessage(msg);
        }
    }

    /**
     * 查询当天的录像后从 startTime 开始回放，endTime 为 null 时播到当天结束
     */
    public void startPlayBack(final RemotePlayBackManager session, final String verifyCode,
                              final Calendar startTime, final Calendar endTime) {
        session.stopped = false;
        session.playState = PlayState.PLAY_STAGE;
        final RemotePlayBackFile file = new RemotePlayBackFile();
        file.startTime = startTime;
        // With no end time the end becomes 23:59:59 of the start day, keeping the start's
        // milliseconds; with neither time both stay null and searchFiles fills in the whole day.
        if (endTime != null) {
            file.endTime = endTime;
        } else if (startTime != null) {
            Calendar end = (Calendar) startTime.clone();
            end.set(Calendar.HOUR_OF_DAY, 23);
            end.set(Calendar.MINUTE, 59);
            end.set(Calendar.SECOND, 59);
            file.endTime = end;
        }
        session.playBackFile = file;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!searchFiles(session, file)) {
                        session.playState = PlayState.STOP_STAGE;
                        // 213 means the day has no file at or after the requested start.
                        send(session, 213, 0, null);
                        return;
                    }
                    // Sends the start as epoch milliseconds, after searchFiles may have moved it
                    // to the chosen file's start.
                    send(session, 211, 0, file.startTime.getTimeInMillis());
                    session.player.startPlay();
                } catch (VideoGoNetSDKException e) {
                    session.playState = PlayState.STOP_STAGE;
                    send(session, 212, e.getErrorCode(), null);
                } catch (BaseException e) {
                    session.playState = PlayState.STOP_STAGE;
                    send(session, 205, e.getErrorCode(), null);
                }
            }
        });
    }

    /**
     * 查询回放当天摄像头的录像文件，交给播放器从覆盖开始时间的文件（或其后的第一个）播放，
     * 开始时间早于该文件时移到文件开始（没有开始时间时从当天零点起）；file.startTime 之后当天没有录像时为 false
     */
    private static boolean searchFiles(RemotePlayBackManager session, RemotePlayBackFile file) throws VideoGoNetSDKException {
        // A date already set on the file search takes precedence; otherwise the day of the start
        // time is used, or today when there is no start.
        Calendar day = session.fileSearch.searchDate != null ? session.fileSearch.searchDate
                : DateTimeUtil.beginDateCalendar(file.startTime != null ? file.startTime.getTime() : Calendar.getInstance().getTime());
        Calendar dayEnd = (Calendar) day.clone();
        dayEnd.add(Calendar.DAY_OF_MONTH, 1);
        // Adding one day and taking away one second gives the day's last second, 23:59:59 when day
        // is midnight.
        dayEnd.add(Calendar.SECOND, -1);
        if (file.startTime == null) {
            file.startTime = (Calendar) day.clone();
            file.endTime = dayEnd;
        }
        CloudDetailInfo search = new CloudDetailInfo();
        search.setDeviceSerial(session.deviceInfo.getDeviceSerial());
        search.setChannelNo(session.cameraInfo.getChannelNo());
        search.setStartTime(DateTimeUtil.formatDateTime(day));
        search.setStopTime(DateTimeUtil.formatDateTime(dayEnd));
        List<CloudFile> cloudFiles = CloudFileClient.getInstance().getCloudFiles(search);
        session.fileSearch.cloudFiles = cloudFiles;
        session.fileSearch.searched = true;
        // The first file in list order that ends after the start and begins no later than the end
        // is chosen. Example: a start of 10:00 with files 08:00–09:00 and 11:00–12:00 skips the
        // first, which ends before 10:00, and picks the second, moving the start to 11:00 with
        // fileIndex 1.
        for (int i = 0; i < cloudFiles.size(); i++) {
            Calendar start = DateTimeUtil.parseTime(cloudFiles.get(i).getStartTime());
            Calendar stop = DateTimeUtil.parseTime(cloudFiles.get(i).getStopTime());
            if (start != null && stop != null && stop.after(file.startTime) && !start.after(file.endTime)) {
                if (start.after(file.startTime)) {
                    file.startTime = start;
                }
                file.cloudFile = cloudFiles.get(i);
                file.fileIndex = i;
                // The player gets an empty device file list and the whole cloud list, with file
                // naming the chosen entry.
                session.player.setFileList(file, new ArrayList<RemoteFileInfo>(), cloudFiles);
                return true;
            }
        }
        return false;
    }

    public void pausePlayBack(final RemotePlayBackManager session) {
        // The state changes at once; the player call runs on the worker, and a failure reports
        // 205.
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
        // session.stop() runs on the calling thread, while releasing the player waits behind any
        // tasks already queued.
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
                    // The path is stored on the session before the 202 message goes out, so a
                    // handler can read it from either place.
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
                    // A zoom failure is only printed; no message is sent.
                    e.printStackTrace();
                }
            }
        });
    }
}
