// Stand-in for the native CAS client SDK, which can't be had here: sessions and device commands kept in memory; record searches answered from the recordings the cloud stand-in's devices hold.
package com.hc.CASClient;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class CASClient {
    /** No session with that handle. */
    public static final int ERROR_NO_SESSION = 2;
    /** The stand-in holds no such data. */
    public static final int ERROR_NO_DATA = 5;

    private static CASClient instance;

    private final AtomicInteger nextSession = new AtomicInteger(1);
    private final Map<Integer, CASClientCallback> sessions = new ConcurrentHashMap<>();
    private final Map<Integer, String> running = new ConcurrentHashMap<>();
    private final Map<String, ST_DEV_INFO> operationCodes = new ConcurrentHashMap<>();
    private volatile int lastError;
    /** The PTZ commands each device took ("UP START"), oldest first. */
    private static final Map<String, List<String>> ptzCommands = new ConcurrentHashMap<>();

    public static synchronized CASClient getInstance() {
        if (instance == null) {
            instance = new CASClient();
        }
        return instance;
    }

    public void finiLib() {
        sessions.clear();
        running.clear();
        operationCodes.clear();
    }

    public int getLastError() {
        return lastError;
    }

    public int createSession(CASClientCallback callback) {
        int id = nextSession.getAndIncrement();
        sessions.put(id, callback);
        lastError = 0;
        return id;
    }

    public boolean destroySession(int sessionId) {
        running.remove(sessionId);
        return check(sessions.remove(sessionId) != null, ERROR_NO_SESSION);
    }

    public boolean getDevOperationCodeEx(ST_SERVER_INFO server, String token, String session, String[] serials, int count,
                                         List<ST_DEV_INFO> result) {
        if (serials == null || result == null) {
            return check(false, ERROR_NO_DATA);
        }
        for (int i = 0; i < Math.min(count, serials.length); i++) {
            ST_DEV_INFO info = operationCodes.computeIfAbsent(serials[i], serial -> {
                ST_DEV_INFO created = new ST_DEV_INFO();
                created.szDevSerial = serial;
                created.szOperationCode = UUID.randomUUID().toString().replace("-", "");
                created.szKey = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                return created;
            });
            result.add(info);
        }
        return check(!result.isEmpty(), ERROR_NO_DATA);
    }

    public boolean queryBasicInfo(ST_SERVER_INFO server, ST_DEV_INFO dev, ST_DEV_BASIC_INFO basic, int timeout) {
        basic.szDevSerial = dev.szDevSerial;
        return check(known(dev), ERROR_NO_DATA);
    }

    public boolean getDevFtpInfo(ST_SERVER_INFO server, ST_DEV_INFO dev, ST_DEV_FTP_INFO ftp) {
        // No device here serves FTP.
        return check(false, ERROR_NO_DATA);
    }

    public boolean ptzCtrl(String session, ST_SERVER_INFO server, ST_DEV_INFO dev, ST_PTZ_INFO ptz, boolean proxy) {
        if (known(dev)) {
            ptzCommands.computeIfAbsent(dev.szDevSerial, serial -> new CopyOnWriteArrayList<>()).add(ptz.szCommand + " " + ptz.szAction);
        }
        return check(known(dev), ERROR_NO_DATA);
    }

    public boolean displayCtrl(String session, ST_SERVER_INFO server, ST_DEV_INFO dev, ST_DISPLAY_INFO display, boolean proxy) {
        return check(known(dev), ERROR_NO_DATA);
    }

    public boolean setAlarmSound(String session, ST_SERVER_INFO server, ST_DEV_INFO dev, ST_DEV_ALARM_SOUND_INFO sound, boolean proxy) {
        return check(known(dev), ERROR_NO_DATA);
    }

    public boolean formatDisk(ST_SERVER_INFO server, String session, ST_DEV_INFO dev, int disk, boolean proxy) {
        return check(known(dev), ERROR_NO_DATA);
    }

    public boolean delDetector(String session, ST_SERVER_INFO server, ST_DEV_INFO dev, String detectorSerial, int channel,
                               String reserved, String detectorType, String reserved2, boolean proxy) {
        return check(known(dev), ERROR_NO_DATA);
    }

    /** The days of the searched month on which the camera recorded ("3,15"), as the device stand-in holds them. */
    public String serchRecordByMounth(ST_SERVER_INFO server, String session, ST_DEV_INFO dev, ST_SEARCH_RECORD_INFO search,
                                      boolean proxy) {
        if (!check(known(dev), ERROR_NO_DATA)) {
            return "";
        }
        return standin.CloudStandIn.recordedDays(search.szDevSerial, search.iChannelNo, search.iYear, search.iMonth);
    }

    public boolean cloudUploadStart(int sessionId, ST_SERVER_INFO server, ST_CLOUDFILE_INFO file) {
        return start(sessionId, "upload");
    }

    public boolean cloudInputData(int sessionId, byte[] data, int length) {
        return check("upload".equals(running.get(sessionId)), ERROR_NO_SESSION);
    }

    public boolean cloudUploadStop(int sessionId) {
        return check(running.remove(sessionId) != null, ERROR_NO_SESSION);
    }

    public boolean cloudDownloadStart(int sessionId, ST_SERVER_INFO server, ST_CLOUDREPLAY_INFO replay) {
        return start(sessionId, "download");
    }

    public boolean cloudDownloadStop(int sessionId) {
        return check(running.remove(sessionId) != null, ERROR_NO_SESSION);
    }

    public boolean cloudReplayStart(int sessionId, ST_SERVER_INFO server, ST_CLOUDREPLAY_INFO replay) {
        return start(sessionId, "replay");
    }

    public boolean playbackPause(int sessionId) {
        return check(running.replace(sessionId, "paused") != null, ERROR_NO_SESSION);
    }

    public boolean playbackResume(int sessionId) {
        return check(running.replace(sessionId, "replay") != null, ERROR_NO_SESSION);
    }

    public boolean playbackStop(int sessionId) {
        return check(running.remove(sessionId) != null, ERROR_NO_SESSION);
    }

    private boolean start(int sessionId, String what) {
        if (!sessions.containsKey(sessionId)) {
            return check(false, ERROR_NO_SESSION);
        }
        running.put(sessionId, what);
        return check(true, 0);
    }

    /** The PTZ commands the device took ("UP START", "UP STOP"), oldest first. */
    public static List<String> ptzCommands(String serial) {
        return ptzCommands.getOrDefault(serial, List.of());
    }

    private boolean known(ST_DEV_INFO dev) {
        return dev != null && dev.szDevSerial != null && !dev.szDevSerial.isEmpty();
    }

    private boolean check(boolean ok, int error) {
        lastError = ok ? 0 : error;
        return ok;
    }
}
