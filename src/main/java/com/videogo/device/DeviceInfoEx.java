package com.videogo.device;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ez.stream.InitParam;
import com.ezviz.ezvizlog.EzvizLog;
import com.google.gson.Gson;
import com.hikvision.netsdk.HCNetSDK;
import com.videogo.exception.HCNetSDKException;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.videogo.camera.CameraInfoEx;
import com.videogo.exception.HCNetSDKException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DeviceManager;
import unnamed.DeviceState;

/**
 * A device of the user's cloud account with its channels and the state the app keeps for it: network
 * addresses, keys for encrypted streams, device SDK login and pre-connection for fast play.
 * Members with short names (aK, bf, ...) keep the names their callers use; each says what it holds.
 */
public class DeviceInfoEx extends DeviceInfo implements IDeviceInfo, Parcelable {

    /** How long a pre-started real play stays usable. */
    private static final long PRE_REAL_PLAY_EXPIRY = 5 * 60 * 1000L;
    /** Default user of the device SDK login. */
    private static final String DEFAULT_DEVICE_USER = "admin";

    // ------------------------------------------------------------ nested parts

    /** The device's dynamic domain settings. */
    public static class HiddnsInfo {
        public String domainName;
        /** 0 automatic port mapping, 1 manual. */
        public int mappingMode;
        public int manualServerPort;
        public int manualHttpPort;
        public int autoServerPort;
        public int autoHttpPort;
    }

    /** The dynamic domain of a device on the local list: a domain, b mapping mode, d manual port, e automatic port. */
    public static class DdnsInfo {
        public String a;
        public int b;
        public int d;
        public int e;
    }

    /** The account the device SDK logs in with. */
    public static class DeviceLoginInfo {
        private String userName = DEFAULT_DEVICE_USER;
        private String sessionId;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }
    }

    /** Door settings of an intercom: lock type and state. */
    public static class DoorInfo {
        public int lockType;
        public int status;
    }

    /** Open or closed state of a door. */
    public static class DoorStatusInfo {
        public int status;
    }

    /** Door state as the door station reports it. */
    public static class DoorStatus {
        public int state;
    }

    /** Door station settings: seconds the door stays open. */
    public static class DskConfig {
        public int openDuration;
    }

    /** Name and model of the device as the device reports them. */
    public static class BasicInfo {
        public String name;
        public String model;
    }

    /** Ports the device is reached on from outside. */
    public static class PortInfo {
        public int cmdPort;
        public int httpPort;
    }

    // ------------------------------------------------------------ server fields

    public String deviceSupport;
    public String deviceBrand;
    /** 1 when the device has the features of its kind the app offers extra. */
    public int featureSupport;
    /** 1 when the device can dewarp a fisheye image. */
    public int supportFisheye;
    /** 1 when the device's features can also be used remotely. */
    public int remoteFeatureSupport;
    /** The last key that opened an encrypted file of this device. */
    public String cachedKey;
    public String sharerName;
    public String shareId;
    public boolean sharing;
    public int cloudType;
    public int deviceSource;
    public int sourceType;
    public int cloudServiceStatus;
    public int cloudStorageStatus;
    public int infraredLightStatus;
    public int offlineNotify;
    public int safeModePlanState;
    public int supportPortConfig;
    public int ptzSpeed;
    public int playTimeLimit;
    public int limitType;
    /** Seconds a live view may last, 0 without limit. */
    public int playLimitSeconds;
    /** Seconds without action after which the device sleeps, 0 when it does not. */
    public int sleepSeconds;
    public int userCount;
    public int upgradeProgress;
    public HiddnsInfo hiddnsInfo;
    public DdnsInfo bo;
    public DeviceExtStatus extStatus;
    public DeviceWifiInfo wifiInfo;
    /** Keep-alive state read from the device's extended status, -1 while unknown. */
    public int keepAlive = -1;
    public DeviceLoginInfo loginInfo = new DeviceLoginInfo();
    public DoorInfo doorInfo;
    public DoorStatusInfo doorStatusInfo;
    public DoorStatus doorStatus;
    public DskConfig dskConfig;
    public BasicInfo basicInfo;
    public PortInfo portInfo;
    public List<DeviceSafeModePlan> safeModePlans = new ArrayList<DeviceSafeModePlan>();
    public List<PeripheralInfo> peripheralList;
    /** "VIS" for an intercom. */
    public String ak = "";

    private String casIp;
    private int casPort;
    private String localIp;
    private int localPort;
    private int localCmdPort;
    private int localNetStatus;
    private String netIp;
    private int netCmdPort;
    private int netType;
    private String upnpIp;
    private int upnpPort;
    private int upnpStatus;
    private int cmdPort;
    private int httpPort;
    private String domain;
    private String proxyIp;
    private int proxyPort;
    /** 1 when streams go to the device directly, without the proxy. */
    private int forwardDisabled;
    /** 1 when the proxy is reached on the device's public address. */
    private int proxyOnNet;
    private String p2pKey;
    private String permanentKey;
    private String dailyKey;
    private String relatedDeviceSerial;
    private String subSerial;
    private String lockSerial;
    private String deviceKey;
    private String deviceTag;
    private String deviceNote;
    private String verifyCode;
    private String diskStatus = "";
    private String diskInfo;
    private String cloudStorageInfo;
    private String channelTypes = "";
    private String alarmOutputKey;
    private String alarmOutputArg;
    private int cloudStatus;
    private int defenceMode;
    private int alarmSoundMode;
    private int offlineNotifyStatus;
    private int sourceStatus;
    private int upgradeStatus;
    private int upgradeErrorCode;
    private int upgradeAvailable;
    private boolean interimUpgrade;
    private boolean hidden;
    private boolean userTypeDevice;
    private boolean sensitivityAdjustable;
    private int preconnectSupport;
    private int preconnectMode;
    private int preconnectClientType;
    private boolean preconnectFinished;
    private int playFlag;
    private int errorCode;
    private int channelNumber;
    private int channelNo = 1;
    private String passwordMd5;

    // ------------------------------------------------------------ app state

    public String operationCode;
    public String operationKey;
    public String encryptKey;
    public int encryptType;
    public String offlineEncryptKey;
    public String encryptPwd;
    public String password;
    public String newPassword;
    public String inputPassword;
    /** Device SDK login id, -1 when not logged in. */
    public int loginId = -1;
    public int userId = -1;
    public boolean preRealPlayed;
    private long preRealPlayTime;
    public boolean p2pPreRealPlay;
    public boolean p2pPreconnected;
    public int preconnectStatus;
    public boolean preconnectSuccess;
    public int preRealPlayRetryCount;
    public boolean localPlayChecked;
    public boolean innerPlayChecked;
    public boolean outerPlayChecked;
    public boolean relayPlayChecked;

    /** Operation code and key of the CAS client for this device. */
    public String aK;
    public String aL;
    /** Stream encryption type reported with them. */
    public int aM;
    /** Device SDK login id of the play path. */
    public int aG = -1;
    /** Keys of encrypted cloud files: aH the current one, aI the one before. */
    public String aH;
    public String aI;
    /** 1 while pre-connection is switched off for this device. */
    public int aV;
    /** Pre-connection was tried. */
    public boolean be;
    /** Pre-started real play is on. */
    public boolean bf;
    /** The devices (NVR channels) linked to this one. */
    public List<DeviceInfoEx> bh = new ArrayList<DeviceInfoEx>();
    /** Error code of the last channel list load. */
    public int bj;
    /** The last play went through P2P. */
    public boolean bl;
    /** 1 when the channel list was loaded. */
    public int bp;
    /** Definition of the first channel. */
    public int bs;
    /** The device is on a Wi-Fi wide area network. */
    public boolean bv;

    /** The cameras (channels) of the device. */
    public final List<CameraInfoEx> cameraList = new ArrayList<CameraInfoEx>();
    private final Map<Integer, Integer> loadStates = new HashMap<Integer, Integer>();
    private int channelLoadState;
    private int loadedType = -1;
    private boolean camerasEncrypted;
    private boolean lastLoginOk;
    private boolean lanReachable = true;
    private int realPlayType;
    /** Picked in a channel picker: isSelected and isChecked are the one state (the pickers set one and read the other). */
    private boolean selected;
    private boolean highlighted;
    private boolean expanded;
    private boolean refreshing;
    private boolean visible = true;
    private long deviceDbId = -1;
    /** Seconds the lock stays open after an unlock. */
    private int relockDelay;
    private boolean unlockEnabled = true;

    // ------------------------------------------------------------ identity

    public String getDeviceSerial() {
        return deviceSerial;
    }

    /** Records how the last real play reached the device. */
    public void setRealPlayType(int realPlayType) {
        this.realPlayType = realPlayType;
    }

    /** Client type of the last real play (0 none; 6 P2P). */
    public int getRealPlayType() {
        return realPlayType;
    }

    public String getDisplayName() {
        if (!TextUtils.isEmpty(displayName)) {
            return displayName;
        }
        return !TextUtils.isEmpty(deviceName) ? deviceName : deviceSerial;
    }

    @Override
    public GroupTypeEnum getGroupType() {
        return GroupTypeEnum.CLOUDDEVICE;
    }

    @Override
    public long getDeviceDbId() {
        return deviceDbId;
    }

    public void setDeviceDbId(long deviceDbId) {
        this.deviceDbId = deviceDbId;
    }

    @Override
    public long getLocalId() {
        return deviceDbId;
    }

    @Override
    public String getDeviceType() {
        return deviceType;
    }

    @Override
    public String getDeviceCategory() {
        return deviceCategory;
    }

    @Override
    public DeviceModel getDeviceModel() {
        return DeviceModel.getDeviceModel(model);
    }

    public String getModelName() {
        return model;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public String getChannelListKey() {
        return deviceSerial;
    }

    public void setDeviceTag(String deviceTag) {
        this.deviceTag = deviceTag;
    }

    public void setDeviceNote(String deviceNote) {
        this.deviceNote = deviceNote;
    }

    public String getSubSerial() {
        return subSerial;
    }

    public String getLockSerial() {
        return lockSerial;
    }

    /** Serial of the NVR the channel of this device is recorded on. */
    public String getRelatedDeviceSerial() {
        return relatedDeviceSerial;
    }

    public String getRelatedSerial() {
        return relatedDeviceSerial;
    }

    public void setRelatedDeviceSerial(String relatedDeviceSerial) {
        this.relatedDeviceSerial = relatedDeviceSerial;
    }

    /** 1 when the device records on an NVR. */
    public int p() {
        return TextUtils.isEmpty(relatedDeviceSerial) ? 0 : 1;
    }

    /** The channel number of this device on that NVR. */
    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getSharerName() {
        return sharerName;
    }

    public boolean isExist() {
        return !TextUtils.isEmpty(deviceSerial);
    }

    // ------------------------------------------------------------ state

    @Override
    public boolean isOnline() {
        return super.isOnline();
    }

    public void setOnlineStatus(int status) {
        setStatus(status);
    }

    /** Network type of the device as reported with the play statistics. */
    public int getNetType() {
        return netType;
    }

    public int getDefence() {
        return defence;
    }

    public void setDefence(int defence) {
        this.defence = defence;
    }

    /** Arming can be set: the device is online and supports defence. */
    public boolean isDefenceAvailable() {
        return isOnline() && getSupportInt("support_defence") != 0;
    }

    /** How the device joins Wi-Fi (support_wifi value; 3 the reset way). */
    public int getWifiConfigType() {
        return getSupportInt("support_wifi");
    }

    public boolean isDefenceOn() {
        return defence != 0;
    }

    public int getDefenceStatus() {
        return defence;
    }

    public int getDefenceState() {
        return defence;
    }

    public int getDefenceMode() {
        return defenceMode;
    }

    public void setDefenceMode(int defenceMode) {
        this.defenceMode = defenceMode;
    }

    public int getAlarmSoundMode() {
        return alarmSoundMode;
    }

    public void setAlarmSoundMode(int alarmSoundMode) {
        this.alarmSoundMode = alarmSoundMode;
    }

    public int getOfflineNotify() {
        return offlineNotify;
    }

    public void setOfflineNotify(int offlineNotify) {
        this.offlineNotify = offlineNotify;
    }

    public int getOfflineNotifyStatus() {
        return offlineNotifyStatus;
    }

    public int getSourceStatus() {
        return sourceStatus;
    }

    public int getCloudStatus() {
        return cloudStatus;
    }

    public int getCloudServiceStatus() {
        return cloudServiceStatus;
    }

    public void setCloudServiceStatus(int cloudServiceStatus) {
        this.cloudServiceStatus = cloudServiceStatus;
    }

    public String getCloudStorageInfo() {
        return cloudStorageInfo;
    }

    public String getDiskStatus() {
        return diskStatus;
    }

    public String getDiskInfo() {
        return diskInfo;
    }

    /** Sets the state character of disk index (1-based) in the disk status string. */
    public void setStorageStatus(int index, char state) {
        StringBuilder sb = new StringBuilder(diskStatus == null ? "" : diskStatus);
        while (sb.length() < index) {
            sb.append('0');
        }
        sb.setCharAt(index - 1, state);
        diskStatus = sb.toString();
    }

    /** Disks can be formatted when the device is online and has at least one disk. */
    public boolean canFormatStorage() {
        return isOnline() && !TextUtils.isEmpty(diskStatus);
    }

    public boolean supportPlayback() {
        return getSupportInt("support_disk") == 1 || cloudStorageStatus == 1;
    }

    public boolean isSensitivityAdjustable() {
        return sensitivityAdjustable;
    }

    public String getChannelTypes() {
        return channelTypes;
    }

    public String getAlarmOutputKey() {
        return alarmOutputKey;
    }

    public String getAlarmOutputArg() {
        return alarmOutputArg;
    }

    public void setPlayFlag(int playFlag) {
        this.playFlag = playFlag;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** 1 while the door station is in a talk. */
    public int talkStatus;

    public int getTalkStatus() {
        return talkStatus;
    }

    /** Talk support: 1 full duplex, 3 half duplex, 0 none. */
    public int getSupportTalk() {
        return getSupportInt("support_talk");
    }

    /** 1 when the device can be turned (PTZ). */
    public int getSupportPtz() {
        return getSupportInt("support_ptz");
    }

    // ------------------------------------------------------------ upgrade

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public void setUpgradeErrorCode(int upgradeErrorCode) {
        this.upgradeErrorCode = upgradeErrorCode;
    }

    public int getUpgradeErrorCode() {
        return upgradeErrorCode;
    }

    public int getUpgradeAvailable() {
        return upgradeAvailable;
    }

    public void setUpgradeAvailable(int upgradeAvailable) {
        this.upgradeAvailable = upgradeAvailable;
    }

    public boolean hasNewVersion() {
        return upgradeAvailable > 0;
    }

    public boolean needInterimUpgrade() {
        return interimUpgrade;
    }

    // ------------------------------------------------------------ sharing and lists

    @Override
    public boolean isShared() {
        return !TextUtils.isEmpty(sharerName) || cloudType == 2;
    }

    public boolean isFromShare() {
        return isShared();
    }

    @Override
    public boolean isSharedDevice() {
        return isShared();
    }

    @Override
    public boolean isReceivedShare() {
        return isShared();
    }

    @Override
    public boolean isShareEnabled() {
        return !isShared() && getSupportInt("support_share") == 1;
    }

    @Override
    public int getShareStatus() {
        return sharing ? 1 : 0;
    }

    @Override
    public String getShareSource() {
        return sharerName;
    }

    @Override
    public boolean isFromMessage() {
        return deviceSource == 2;
    }

    @Override
    public String getMessageSource() {
        return sharerName;
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    @Override
    public boolean isUserTypeDevice() {
        return userTypeDevice;
    }

    @Override
    public boolean isSimpleDevice() {
        return cameraList.size() <= 1;
    }

    @Override
    public boolean isRealDevice() {
        return !TextUtils.isEmpty(deviceSerial);
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public boolean isAlwaysShown() {
        return !hidden && isOnline();
    }

    @Override
    public boolean isCollapsible() {
        return cameraList.size() > 1;
    }

    @Override
    public boolean isLocked() {
        return getSupportInt("support_unlock") == 1 && doorStatusInfo != null && doorStatusInfo.status == 0;
    }

    @Override
    public boolean isActive() {
        return isOnline() && !hidden;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isChecked() {
        return selected;
    }

    @Override
    public void setChecked(boolean checked) {
        this.selected = checked;
    }

    @Override
    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    @Override
    public void expand() {
        expanded = true;
    }

    @Override
    public void startRefresh() {
        refreshing = true;
        channelLoadState = 1;
    }

    /** Ends a refresh started by startRefresh or a channel load. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    @Override
    public int getIconResId(boolean online) {
        DeviceModel deviceModel = getDeviceModel();
        return online ? deviceModel.getDrawable1ResId() : deviceModel.getDrawable2ResId();
    }

    @Override
    public int getDeviceIcon(boolean online) {
        return getIconResId(online);
    }

    @Override
    public String getDeviceIP() {
        return !TextUtils.isEmpty(localIp) ? localIp : netIp;
    }

    // ------------------------------------------------------------ door lock

    /** Seconds the door lock stays open after an unlock, before it can be unlocked again. */
    public int getRelockDelay() {
        return relockDelay;
    }

    public void setRelockDelay(int relockDelay) {
        this.relockDelay = relockDelay;
    }

    /** Whether the lock may be unlocked now. */
    public boolean isUnlockEnabled() {
        return unlockEnabled;
    }

    public void setUnlockEnabled(boolean unlockEnabled) {
        this.unlockEnabled = unlockEnabled;
    }

    // ------------------------------------------------------------ channels

    /** The cameras of the device. */
    @Override
    public List<CameraInfoEx> getCameraInfoList() {
        return cameraList;
    }

    /** The channels for the lists. */
    @Override
    public List<DeviceState> getChannelList() {
        return new ArrayList<DeviceState>(cameraList);
    }

    @Override
    public List<CameraInfoEx> getCameraList() {
        return cameraList;
    }

    @Override
    public List<DeviceState> getCameraListObj() {
        return getChannelList();
    }

    @Override
    public int getChannelCount() {
        return cameraList.size();
    }

    @Override
    public int getCameraCount() {
        return cameraList.size();
    }

    @Override
    public int getCameraNum() {
        return cameraList.size();
    }

    @Override
    public int getChannelNumber() {
        return channelNumber > 0 ? channelNumber : cameraList.size();
    }

    /** More than one camera to choose from. */
    public boolean hasMultipleCameras() {
        return cameraList.size() > 1;
    }

    /** The camera of channel channelNo, or null. */
    public CameraInfoEx getCameraByChannelNo(int channelNo) {
        for (CameraInfoEx camera : cameraList) {
            if (camera.getChannelNo() == channelNo) {
                return camera;
            }
        }
        return null;
    }

    /** The camera of channelNo; this device lists one channel type. */
    public CameraInfoEx getChannel(int channelType, int channelNo) {
        return getCameraByChannelNo(channelNo);
    }

    public boolean containsCamera(CameraInfoEx camera) {
        return camera != null && cameraList.contains(camera);
    }

    /** Replaces the cameras with list. */
    public void setCameraList(List<CameraInfoEx> list) {
        synchronized (cameraList) {
            cameraList.clear();
            if (list != null) {
                cameraList.addAll(list);
            }
        }
    }

    /** Sorts the cameras by channel number. */
    public void sortCameras() {
        synchronized (cameraList) {
            Collections.sort(cameraList, new Comparator<CameraInfoEx>() {
                @Override
                public int compare(CameraInfoEx lhs, CameraInfoEx rhs) {
                    return lhs.getChannelNo() - rhs.getChannelNo();
                }
            });
        }
    }

    /** An intercom shows only its first channel. */
    public void keepFirstCameraOnly() {
        synchronized (cameraList) {
            sortCameras();
            while (cameraList.size() > 1) {
                cameraList.remove(cameraList.size() - 1);
            }
        }
    }

    /** Notes that the channels of type were loaded. */
    public void markChannelsLoaded(int type) {
        loadedType = type;
        bp = 1;
    }

    /** No channel of type was found: drops the cameras. */
    public void markNoChannels(int type) {
        loadedType = type;
        setCameraList(null);
    }

    /** Records the load of the channels of type: loading, done (errorCode 0) or failed. */
    public void setChannelLoadState(int type, boolean loading, int errorCode) {
        int state = loading ? 1 : (errorCode == 0 ? 2 : 3);
        loadStates.put(type, state);
        channelLoadState = state;
        bj = errorCode;
        refreshing = loading;
    }

    /** 1 loading, 2 loaded, 3 failed, 0 not loaded. */
    @Override
    public int getChannelLoadState() {
        return channelLoadState;
    }

    @Override
    public int getLoadState() {
        return channelLoadState;
    }

    /** The cameras' streams are encrypted. */
    public void setCamerasEncrypted(boolean encrypted) {
        camerasEncrypted = encrypted;
    }

    /** The device SDK channel of a camera: IP channels start at 33 unless the number is converted already. */
    public int getSdkChannelNo(int channelNo, boolean converted) {
        if (converted || getChannelNumber() <= 1) {
            return channelNo;
        }
        return channelNo + 32;
    }

    // ------------------------------------------------------------ addresses

    public String getCasIp() {
        return casIp;
    }

    public int getCasPort() {
        return casPort;
    }

    public String getProxyIp() {
        return proxyIp;
    }

    public int getProxyPort() {
        return proxyPort;
    }

    public String getNetAddress() {
        return !TextUtils.isEmpty(domain) ? domain : netIp;
    }

    public int getForwardDisabled() {
        return forwardDisabled;
    }

    public int getProxyOnNet() {
        return proxyOnNet;
    }

    public String getLocalIp() {
        return localIp;
    }

    public int getLocalPort() {
        return localPort;
    }

    public int getLocalCmdPort() {
        return localCmdPort;
    }

    public int getLocalNetStatus() {
        return localNetStatus;
    }

    public String getNetIp() {
        return netIp;
    }

    public int getNetCmdPort() {
        return netCmdPort;
    }

    public String getUpnpIp() {
        return upnpIp;
    }

    public int getUpnpPort() {
        return upnpPort;
    }

    public int getUpnpStatus() {
        return upnpStatus;
    }

    public String getDeviceIp() {
        return getDeviceIP();
    }

    public int getDevicePort() {
        return localCmdPort > 0 ? localCmdPort : netCmdPort;
    }

    public int getCmdPort() {
        return cmdPort;
    }

    public int getHttpPort() {
        return httpPort;
    }

    public String getDomain() {
        return domain;
    }

    /** Port mapping must be configured before the device can be reached from outside. */
    public boolean needConfigPort() {
        return supportPortConfig == 1 && (portInfo == null || portInfo.cmdPort == 0);
    }

    public boolean needPortConfig() {
        return needConfigPort();
    }

    /** Saves the ports the user configured, given as the configuration page's JSON. */
    public void saveConfigData(String json) {
        PortInfo param = new Gson().fromJson(json, PortInfo.class);
        portInfo = param;
        if (param != null) {
            cmdPort = param.cmdPort;
            httpPort = param.httpPort;
        }
    }

    // ------------------------------------------------------------ keys and passwords

    public String getP2PKey() {
        return p2pKey;
    }

    public String getPermanentKey() {
        return permanentKey;
    }

    /** The key of today's encrypted streams. */
    public String getDailyKey() {
        return dailyKey;
    }

    /** Forgets today's key, so the next play asks for it again. */
    public void clearDailyKey() {
        dailyKey = null;
    }

    /** 1 when the device encrypts its recordings. */
    public int q() {
        return encryptType == 1 || camerasEncrypted ? 1 : 0;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public int getEncryptType() {
        return encryptType;
    }

    public String getEncryptPwd() {
        return encryptPwd;
    }

    public void setEncryptPwd(String encryptPwd) {
        this.encryptPwd = encryptPwd;
    }

    public void saveEncryptPwd(String encryptPwd) {
        this.encryptPwd = encryptPwd;
        this.encryptKey = encryptPwd;
    }

    public String getEncryptPassword() {
        return encryptPwd;
    }

    public void setIsEncrypt(int isEncrypt) {
        setEncryptStatus(isEncrypt);
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public String getUserName() {
        return loginInfo != null ? loginInfo.getUserName() : DEFAULT_DEVICE_USER;
    }

    public void setPassword(String password) {
        setPassword(password, true);
    }

    /** Sets the device password; the SDK login is dropped when it changes and logout is true. */
    public void setPassword(String password, boolean logout) {
        boolean changed = !TextUtils.equals(this.password, password);
        this.password = password;
        if (changed && logout) {
            logout();
        }
    }

    /** Keeps the seconds the door stays open, as the door station's locks report them. */
    public void setOpenDuration(int openDuration) {
        if (dskConfig == null) {
            dskConfig = new DskConfig();
        }
        dskConfig.openDuration = openDuration;
    }

    public String getPasswordMd5() {
        return passwordMd5;
    }

    public void setPasswordMd5(String passwordMd5) {
        this.passwordMd5 = passwordMd5;
    }

    public String getPasswordHash() {
        return passwordMd5;
    }

    // ------------------------------------------------------------ device SDK login

    /** Logs in to the device with the device SDK; returns the login id, -1 on failure. */
    @Override
    public synchronized int login() {
        if (loginId >= 0) {
            return loginId;
        }
        boolean local = !TextUtils.isEmpty(localIp) && localCmdPort > 0;
        String ip = local ? localIp : netIp;
        int port = local ? localCmdPort : netCmdPort;
        if (TextUtils.isEmpty(ip) || port <= 0) {
            lastLoginOk = false;
            return -1;
        }
        String user = loginInfo != null ? loginInfo.getUserName() : DEFAULT_DEVICE_USER;
        loginId = HCNetSDK.getInstance().NET_DVR_Login_V30(ip, port, user, password, new NET_DVR_DEVICEINFO_V30());
        lastLoginOk = loginId >= 0;
        userId = loginId;
        aG = loginId;
        return loginId;
    }

    /** Logs in like login(), but a failure comes as an HCNetSDKException with the SDK's error code. */
    public int loginDevice() throws HCNetSDKException {
        int id = login();
        if (id < 0) {
            throw new HCNetSDKException("device login failed", HCNetSDK.getInstance().NET_DVR_GetLastError());
        }
        return id;
    }

    @Override
    public synchronized void logout() {
        if (loginId >= 0) {
            HCNetSDK.getInstance().NET_DVR_Logout_V30(loginId);
        }
        loginId = -1;
        userId = -1;
        aG = -1;
    }

    public void logoutDevice() {
        logout();
    }

    /** Sets the device SDK login id; -1 makes the next login a fresh one. */
    public synchronized void setLoginId(int loginId) {
        this.loginId = loginId;
        this.userId = loginId;
        this.aG = loginId;
    }

    /** Logs out; with clearKeys the cached operation code and key go too, so they are fetched again. */
    public synchronized void logout(boolean clearKeys) {
        logout();
        if (clearKeys) {
            operationCode = null;
            encryptKey = null;
        }
    }

    @Override
    public int getUserId() {
        return loginId;
    }

    /** Login id for the play of channelNo; a failed login throws with 330000 plus the SDK error. */
    public int loginForPlay(int channelNo) throws HCNetSDKException {
        int id = login();
        if (id < 0) {
            throw new HCNetSDKException("device login failed", 330000 + HCNetSDK.getInstance().NET_DVR_GetLastError());
        }
        return id;
    }

    /** Ends the play login of channelNo. */
    public void logoutForPlay(int channelNo) {
        logout();
    }

    /** Whether the device answered on the local network the last time it was tried. */
    public void setLanReachable(boolean lanReachable) {
        this.lanReachable = lanReachable;
    }

    /** The last device SDK login succeeded. */
    public boolean isLastLoginOk() {
        return lastLoginOk;
    }

    @Override
    public boolean checkConnection() {
        return login() >= 0;
    }

    // ------------------------------------------------------------ pre-connection and pre-play

    public int getPreconnectSupport() {
        return preconnectSupport;
    }

    public int getPreconnectMode() {
        return preconnectMode;
    }

    public void setPreconnectMode(int preconnectMode) {
        this.preconnectMode = preconnectMode;
    }

    public void setPreconnectClientType(int preconnectClientType) {
        this.preconnectClientType = preconnectClientType;
    }

    public void setPreconnectFinished(boolean preconnectFinished) {
        this.preconnectFinished = preconnectFinished;
    }

    public void resetPreconnect() {
        preconnectStatus = 0;
        preconnectSuccess = false;
        preconnectFinished = false;
        p2pPreconnected = false;
        be = false;
    }

    /** Level of pre-connection: 0 none, 1 LAN, 2 CAS, 3 P2P. */
    public int getPreconnectLevel() {
        if (preconnectSupport == 0) {
            return 0;
        }
        return getSupportInt("support_p2p_mode") == 1 ? 3 : preconnectMode;
    }

    /** Pre-connection settings of the device (the P2P servers' keys). */
    public List<String> getP2pKeys() {
        List<String> keys = new ArrayList<String>();
        if (!TextUtils.isEmpty(p2pKey)) {
            keys.add(p2pKey);
        }
        return keys;
    }

    /** 1 when pre-connection finished. */
    public int aH() {
        return preconnectFinished ? 1 : 0;
    }

    /** Real play may start through the remembered path of camera. */
    public boolean checkPreP2PRealPlay(CameraInfoEx camera) {
        return p2pPreRealPlay && containsCamera(camera) && isOnline();
    }

    /** The stream parameters of camera: its serial and channel, the stream source and the timeout (s). */
    public InitParam createInitParam(CameraInfoEx camera, int streamSource, int timeout) {
        InitParam param = new InitParam();
        param.iStreamInhibit = 0;
        param.iStreamTimeOut = timeout * 1000;
        param.iStreamSource = streamSource;
        param.iStreamType = 1;
        param.iChannelNumber = camera == null ? 1 : camera.getChannelNo();
        param.iChannelCount = getCameraCount();
        param.szDevSerial = deviceSerial;
        param.szLid = EzvizLog.getLifecycleId();
        return param;
    }

    public void setPreRealPlayed(boolean preRealPlayed) {
        this.preRealPlayed = preRealPlayed;
        this.bf = preRealPlayed;
        this.preRealPlayTime = preRealPlayed ? System.currentTimeMillis() : 0;
    }

    public boolean isPreRealPlayExpired() {
        return !preRealPlayed || System.currentTimeMillis() - preRealPlayTime > PRE_REAL_PLAY_EXPIRY;
    }

    /** Sets the pre-play retry count; reset also clears the pre-played state. */
    public void setPreRealPlayRetryCount(int count, boolean reset) {
        preRealPlayRetryCount = count;
        if (reset) {
            setPreRealPlayed(false);
        }
    }

    /** The device may be played: it is online and not hidden. */
    public boolean isPlayable() {
        return isOnline() && !hidden;
    }

    /** Playback needs the device SDK (it records on its own disk). */
    public boolean isDiskSupported() {
        return getSupportInt("support_disk") == 1;
    }

    /** Recomputes which play paths are to be tried after a network change. */
    public void updatePlayType() {
        localPlayChecked = false;
        innerPlayChecked = false;
        outerPlayChecked = false;
        relayPlayChecked = false;
    }

    /** Takes over every value of other. */
    public void copy(DeviceInfoEx other) {
        if (other == null || other == this) {
            return;
        }
        deviceSerial = other.deviceSerial;
        deviceName = other.deviceName;
        model = other.model;
        displayName = other.displayName;
        deviceType = other.deviceType;
        deviceCategory = other.deviceCategory;
        version = other.version;
        upgradeAvailable = other.upgradeAvailable;
        status = other.status;
        defence = other.defence;
        supports.clear();
        supports.putAll(other.supports);
        casIp = other.casIp;
        casPort = other.casPort;
        localIp = other.localIp;
        localPort = other.localPort;
        localCmdPort = other.localCmdPort;
        netIp = other.netIp;
        netCmdPort = other.netCmdPort;
        upnpIp = other.upnpIp;
        upnpPort = other.upnpPort;
        sharerName = other.sharerName;
        encryptKey = other.encryptKey;
        password = other.password;
        lockSerial = other.lockSerial;
        hiddnsInfo = other.hiddnsInfo;
        setCameraList(other.cameraList);
    }

    /** Takes the serial and online state of the camera a call is made to. */
    public void copyFrom(CameraInfoEx camera) {
        if (camera == null) {
            return;
        }
        deviceSerial = camera.getDeviceSerial();
        status = camera.isOnline() ? 1 : 0;
    }

    @Override
    public String toString() {
        return "DeviceInfoEx[" + deviceSerial + ", " + deviceName + ", online=" + isOnline() + "]";
    }

    // ------------------------------------------------------------ parcel

    /**
     * Screens hand a device back to the one that opened them: the serial travels and the reader
     * takes the device DeviceManager holds under it (null once the device is gone).
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceSerial);
    }

    public static final Creator<DeviceInfoEx> CREATOR = new Creator<DeviceInfoEx>() {
        @Override
        public DeviceInfoEx createFromParcel(Parcel in) {
            return DeviceManager.getInstance().getDeviceBySerial(in.readString());
        }

        @Override
        public DeviceInfoEx[] newArray(int size) {
            return new DeviceInfoEx[size];
        }
    };
}
