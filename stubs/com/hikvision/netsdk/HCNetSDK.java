// Stand-in for the native network SDK, which can't be had here: logins to LAN devices that the device stand-in registers, their settings and upgrades.
package com.hikvision.netsdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class HCNetSDK {
    public static final int NET_DVR_PASSWORD_ERROR = 1;
    public static final int NET_DVR_NOINIT = 3;
    public static final int NET_DVR_NETWORK_FAIL_CONNECT = 7;
    public static final int NET_DVR_PARAMETER_ERROR = 17;
    public static final int NET_DVR_GET_DEVICECFG_V40 = 1100;
    public static final int NET_DVR_SET_WIFI_CFG = 306;
    public static final int NET_DVR_GET_WIFI_STATUS = 310;
    /** Playback control commands. */
    public static final int NET_DVR_PLAYPAUSE = 3;
    public static final int NET_DVR_PLAYRESTART = 4;
    public static final int NET_DVR_PLAYFAST = 5;
    public static final int NET_DVR_PLAYSLOW = 6;
    public static final int NET_DVR_PLAYNORMAL = 7;
    /** The header a playback stream starts with (the stand-in's recordings hold no media after it). */
    public static final int PLAYBACK_HEADER_LENGTH = 40;

    private static HCNetSDK instance;

    /** A device on the LAN: its account and settings. */
    public static class Device {
        public final String ip;
        public final int port;
        public final String user;
        public final String password;
        public final String serial;
        public final NET_DVR_DEVICECFG_V40 config = new NET_DVR_DEVICECFG_V40();
        public final NET_DVR_WIFI_CFG wifi = new NET_DVR_WIFI_CFG();
        public boolean alarmOut;
        /** Hears of the firmware image the device restarts with after an upgrade (the device stand-in sets it). */
        public java.util.function.Consumer<byte[]> firmwareInstalled;
        /** The image a finished upgrade wrote, installed at the next restart. */
        byte[] upgradedImage;

        public Device(String ip, int port, String user, String password, String serial) {
            this.ip = ip;
            this.port = port;
            this.user = user;
            this.password = password;
            this.serial = serial;
        }
    }

    private final Map<String, Device> devices = new ConcurrentHashMap<>();
    private final Map<Integer, Device> logins = new ConcurrentHashMap<>();
    private final Map<Integer, Upgrade> upgrades = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> playbacks = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> realPlays = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> voiceComs = new ConcurrentHashMap<>();
    private final AtomicInteger nextHandle = new AtomicInteger(1);
    private volatile boolean initialised;
    private volatile int lastError;
    private ExceptionCallBack exceptionCallBack;

    public static synchronized HCNetSDK getInstance() {
        if (instance == null) {
            instance = new HCNetSDK();
        }
        return instance;
    }

    /** The device stand-in puts its LAN devices here. */
    public void addDevice(Device device) {
        devices.put(device.ip + ":" + device.port, device);
    }

    /** The cloud's dynamic domain leads host:port to the device at ip:lanPort (as the router's port mapping does). */
    public void mapAddress(String host, int port, String ip, int lanPort) {
        devices.put(host + ":" + port, devices.get(ip + ":" + lanPort));
    }

    public boolean NET_DVR_Init(Object thirdPartyLib) {
        initialised = true;
        return true;
    }

    public boolean NET_DVR_Cleanup() {
        initialised = false;
        logins.clear();
        return true;
    }

    public boolean NET_DVR_SetConnectTime(int millis) {
        return true;
    }

    public boolean NET_DVR_SetRecvTimeOut(int millis) {
        return true;
    }

    public boolean NET_DVR_SetExceptionCallBack(ExceptionCallBack callBack) {
        exceptionCallBack = callBack;
        return true;
    }

    public int NET_DVR_GetLastError() {
        return lastError;
    }

    public int NET_DVR_Login_V30(String ip, int port, String user, String password, NET_DVR_DEVICEINFO_V30 info) {
        Device device = devices.get(ip + ":" + port);
        if (device == null) {
            lastError = NET_DVR_NETWORK_FAIL_CONNECT;
            return -1;
        }
        if (!device.user.equals(user) || !device.password.equals(password)) {
            lastError = NET_DVR_PASSWORD_ERROR;
            return -1;
        }
        if (info != null) {
            byte[] serial = device.serial.getBytes();
            System.arraycopy(serial, 0, info.sSerialNumber, 0, Math.min(serial.length, info.sSerialNumber.length));
            info.byChanNum = 1;
            info.byStartChan = 1;
            info.byAlarmOutPortNum = 1;
        }
        int id = nextHandle.getAndIncrement();
        logins.put(id, device);
        lastError = 0;
        return id;
    }

    public boolean NET_DVR_Logout_V30(int userId) {
        return ok(logins.remove(userId) != null);
    }

    public boolean NET_DVR_GetDVRConfig(int userId, int command, int channel, Object out) {
        Device device = logins.get(userId);
        if (device == null) {
            return ok(false);
        }
        if (command == NET_DVR_GET_DEVICECFG_V40 && out instanceof NET_DVR_DEVICECFG_V40) {
            NET_DVR_DEVICECFG_V40 cfg = (NET_DVR_DEVICECFG_V40) out;
            cfg.dwSoftwareVersion = device.config.dwSoftwareVersion;
            cfg.dwSoftwareBuildDate = device.config.dwSoftwareBuildDate;
            return ok(true);
        }
        if (command == NET_DVR_GET_WIFI_STATUS && out instanceof NET_DVR_WIFI_CONNECT_STATUS) {
            NET_DVR_WIFI_CONNECT_STATUS status = (NET_DVR_WIFI_CONNECT_STATUS) out;
            status.byCurStatus = (byte) (device.wifi.sEssid[0] != 0 ? 0 : 1);
            status.dwErrorCode = 0;
            return ok(true);
        }
        lastError = NET_DVR_PARAMETER_ERROR;
        return false;
    }

    public boolean NET_DVR_SetDVRConfig(int userId, int command, int channel, Object in) {
        Device device = logins.get(userId);
        if (device == null) {
            return ok(false);
        }
        if (command == NET_DVR_SET_WIFI_CFG && in instanceof NET_DVR_WIFI_CFG) {
            NET_DVR_WIFI_CFG cfg = (NET_DVR_WIFI_CFG) in;
            System.arraycopy(cfg.sEssid, 0, device.wifi.sEssid, 0, device.wifi.sEssid.length);
            device.wifi.dwMode = cfg.dwMode;
            device.wifi.dwSecurity = cfg.dwSecurity;
            device.wifi.wpa_psk.dwKeyLength = cfg.wpa_psk.dwKeyLength;
            System.arraycopy(cfg.wpa_psk.sKeyInfo, 0, device.wifi.wpa_psk.sKeyInfo, 0, device.wifi.wpa_psk.sKeyInfo.length);
            return ok(true);
        }
        lastError = NET_DVR_PARAMETER_ERROR;
        return false;
    }

    public boolean NET_DVR_ClickKey(int userId, int key) {
        return ok(logins.containsKey(userId));
    }

    public boolean NET_DVR_SetAlarmOut(int userId, int port, int value) {
        Device device = logins.get(userId);
        if (device != null) {
            device.alarmOut = value != 0;
        }
        return ok(device != null);
    }

    public boolean NET_DVR_MakeKeyFrame(int userId, int channel) {
        return ok(logins.containsKey(userId));
    }

    public boolean NET_DVR_MakeKeyFrameSub(int userId, int channel) {
        return ok(logins.containsKey(userId));
    }

    /** Two-way talk with a channel of a logged-in device; the handle, or -1. */
    public int NET_DVR_StartVoiceCom_MR_V30(int userId, int channel, Object voiceDataCallBack) {
        if (!logins.containsKey(userId) || channel < 1) {
            lastError = logins.containsKey(userId) ? NET_DVR_PARAMETER_ERROR : NET_DVR_NETWORK_FAIL_CONNECT;
            return -1;
        }
        int handle = nextHandle.getAndIncrement();
        voiceComs.put(handle, userId);
        lastError = 0;
        return handle;
    }

    /** Sends encoded audio to the device of a talk. */
    public boolean NET_DVR_VoiceComSendData(int handle, byte[] data, int size) {
        return ok(voiceComs.containsKey(handle));
    }

    public boolean NET_DVR_StopVoiceCom(int handle) {
        voiceComs.remove(handle);
        return true;
    }

    /** The device restarts, with the image of a finished upgrade when there is one. */
    public boolean NET_DVR_RebootDVR(int userId) {
        Device device = logins.get(userId);
        if (device != null && device.upgradedImage != null) {
            if (device.firmwareInstalled != null) {
                device.firmwareInstalled.accept(device.upgradedImage);
            }
            device.upgradedImage = null;
        }
        return ok(device != null);
    }

    /** An upgrade of a device with the image in the file. */
    private static final class Upgrade {
        final Device device;
        final byte[] image;
        int progress;

        Upgrade(Device device, byte[] image) {
            this.device = device;
            this.image = image;
        }
    }

    /** The device takes the image in the file; each look at its state finds it 50 points further on, up to done. */
    public int NET_DVR_Upgrade(int userId, String file) {
        Device device = logins.get(userId);
        byte[] image;
        try {
            image = device == null || file == null ? null : java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(file));
        } catch (java.io.IOException e) {
            image = null;
        }
        if (image == null) {
            lastError = device != null ? NET_DVR_PARAMETER_ERROR : NET_DVR_NETWORK_FAIL_CONNECT;
            return -1;
        }
        int handle = nextHandle.getAndIncrement();
        upgrades.put(handle, new Upgrade(device, image));
        return handle;
    }

    /** 2 while the upgrade runs, 1 when it is done (the image then waits for the restart), -1 for no upgrade. */
    public int NET_DVR_GetUpgradeState(int handle) {
        Upgrade upgrade = upgrades.get(handle);
        if (upgrade == null) {
            return -1;
        }
        upgrade.progress = Math.min(100, upgrade.progress + 50);
        if (upgrade.progress < 100) {
            return 2;
        }
        upgrade.device.upgradedImage = upgrade.image;
        return 1;
    }

    public int NET_DVR_GetUpgradeProgress(int handle) {
        Upgrade upgrade = upgrades.get(handle);
        return upgrade == null ? -1 : upgrade.progress;
    }

    public int NET_DVR_GetUpgradeStep(int handle, INT_PTR subProgress) {
        subProgress.iValue = NET_DVR_GetUpgradeProgress(handle);
        return subProgress.iValue;
    }

    public boolean NET_DVR_CloseUpgradeHandle(int handle) {
        return upgrades.remove(handle) != null;
    }

    /** Plays back what channel recorded in streamType (0 main, 1 sub) between start and stop; the handle, or -1. */
    public int NET_DVR_PlayBackByTime(int userId, int channel, int streamType, java.util.Calendar start, java.util.Calendar stop) {
        if (!logins.containsKey(userId) || start == null || stop == null || !start.before(stop)) {
            lastError = logins.containsKey(userId) ? NET_DVR_PARAMETER_ERROR : NET_DVR_NETWORK_FAIL_CONNECT;
            return -1;
        }
        int handle = nextHandle.getAndIncrement();
        playbacks.put(handle, userId);
        lastError = 0;
        return handle;
    }

    /** The stream of the playback goes to callBack, starting with its header. */
    public boolean NET_DVR_SetPlayDataCallBack(int playHandle, PlaybackCallBack callBack) {
        if (!ok(playbacks.containsKey(playHandle))) {
            return false;
        }
        if (callBack != null) {
            callBack.fPlayDataCallBack(playHandle, 1, new byte[PLAYBACK_HEADER_LENGTH], PLAYBACK_HEADER_LENGTH);
        }
        return true;
    }

    public boolean NET_DVR_PlayBackControl(int playHandle, int command, int value) {
        return ok(playbacks.containsKey(playHandle));
    }

    public boolean NET_DVR_StopPlayBack(int playHandle) {
        return ok(playbacks.remove(playHandle) != null);
    }

    /** Live view of a channel; its stream, starting with the header, goes to callBack. The handle, or -1. */
    public int NET_DVR_RealPlay_V40(int userId, NET_DVR_PREVIEWINFO previewInfo, RealPlayCallBack callBack) {
        if (!logins.containsKey(userId) || previewInfo == null) {
            lastError = logins.containsKey(userId) ? NET_DVR_PARAMETER_ERROR : NET_DVR_NETWORK_FAIL_CONNECT;
            return -1;
        }
        int handle = nextHandle.getAndIncrement();
        realPlays.put(handle, userId);
        lastError = 0;
        if (callBack != null) {
            callBack.fRealDataCallBack(handle, 1, new byte[PLAYBACK_HEADER_LENGTH], PLAYBACK_HEADER_LENGTH);
        }
        return handle;
    }

    public boolean NET_DVR_StopRealPlay(int realHandle) {
        return ok(realPlays.remove(realHandle) != null);
    }

    /** Pan, tilt, zoom or focus of a live view's camera: starts with stop 0, ends with stop 1. */
    public boolean NET_DVR_PTZControlWithSpeed(int realHandle, int command, int stop, int speed) {
        return ok(realPlays.containsKey(realHandle));
    }

    /** Sets, clears or goes to a preset of a live view's camera. */
    public boolean NET_DVR_PTZPreset(int realHandle, int presetCommand, int presetIndex) {
        return ok(realPlays.containsKey(realHandle));
    }

    private boolean ok(boolean ok) {
        lastError = ok ? 0 : (initialised ? NET_DVR_NETWORK_FAIL_CONNECT : NET_DVR_NOINIT);
        return ok;
    }
}
