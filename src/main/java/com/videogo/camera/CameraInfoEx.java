package com.videogo.camera;

import android.os.Parcel;
import android.os.Parcelable;

import com.videogo.deviceability.ConvertStreamPara;

import unnamed.CameraInfoManager;
import unnamed.DeviceState;

/**
 * One channel (camera) of a device as the server lists it, with its play state in the app.
 * The field J holds the stream business URL.
 */
public class CameraInfoEx implements DeviceState, Parcelable {
    private java.util.List<Integer> groups;


    /** The stream settings of a channel: d the conversion used for playback. */
    public static class StreamConfig {
        public ConvertStreamPara d;
    }

    /** Switch states of a channel. */
    public static class StatusInfo {
        private int infraredLightStatus;

        public int getInfraredLightStatus() {
            return infraredLightStatus;
        }

        public void setInfraredLightStatus(int infraredLightStatus) {
            this.infraredLightStatus = infraredLightStatus;
        }
    }

    /** Signal state of a wireless channel: 2 when the channel is not in use. */
    public static class ChannelInfo {
        private int signalStatus;

        public int getSignalStatus() {
            return signalStatus;
        }

        public void setSignalStatus(int signalStatus) {
            this.signalStatus = signalStatus;
        }
    }

    private String cameraId;
    private String cameraName;
    private String deviceSerial;
    /** The device id the camera belongs to (server id). */
    public String deviceId;
    public int cameraNo;
    /** Kind of channel on the device as the server gives it (0 when not given). */
    private int channelType;
    /** 1 online. */
    private int status;
    private int videoLevel;
    /** Video levels offered, as "0-1-2". */
    private String videoLevels = "";
    private String capability;
    public String J;
    public StreamConfig N;
    /** 0 own camera; 2 and 5 shared with limited rights. */
    public int shareType;
    /** Rights of a shared camera as a bit string, bit n for right n. */
    private String permission = "";
    private boolean sharing;
    /** The camera's cover is loading. */
    public boolean loading;
    /** The camera is selected in a list. */
    public boolean selected;
    /** The camera is hidden from the lists. */
    public boolean isHidden;
    private int defence;
    /** Kind of channel (2 and 5 are video channels of a recorder). */
    public int cameraType;
    public int cameraFeatureSupport;
    private int supportTalk;
    private boolean needRefreshCover;
    private boolean visible = true;
    private boolean shown = true;
    private boolean deviceExist = true;
    private boolean encrypted;
    private int supportPtz;
    private int lockCount;
    private int batteryPercent;
    private int alarmTimeEnable;
    private int playFlag;
    private int playStatus;
    private int definition;
    private StatusInfo statusInfo;
    private ChannelInfo channelInfo;

    private boolean enabled = true;
    private boolean busy;
    private boolean active;
    private boolean mode;
    private boolean level;

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public int getDefence() {
        return defence;
    }

    public void setDefence(int defence) {
        this.defence = defence;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    @Override
    public String getName() {
        return cameraName;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    /** Sets the stream business URL. */
    public void setStreamBizUrl(String streamBizUrl) {
        this.J = streamBizUrl;
    }

    /** 1 when the channel supports talk. */
    public int getSupportTalk() {
        return supportTalk;
    }

    public void setSupportTalk(int supportTalk) {
        this.supportTalk = supportTalk;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getChannelNo() {
        return cameraNo;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelNo(int channelNo) {
        this.cameraNo = channelNo;
    }

    /** The ids of the groups the camera belongs to. */
    public void setGroups(java.util.List<Integer> groups) {
        this.groups = groups;
    }

    public int getStatus() {
        return status;
    }

    /** Sets the status: 1 online, 2 offline. */
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public boolean isOnline() {
        return status == 1;
    }

    public int getVideoLevel() {
        return videoLevel;
    }

    public void setVideoLevel(int videoLevel) {
        this.videoLevel = videoLevel;
    }

    public String getVideoLevels() {
        return videoLevels;
    }

    public void setVideoLevels(String videoLevels) {
        this.videoLevels = videoLevels == null ? "" : videoLevels;
    }

    /** More than one video level to choose from. */
    /** The cover must be captured again at the next play. */
    public void setNeedRefreshCover(boolean needRefreshCover) {
        this.needRefreshCover = needRefreshCover;
    }

    /** The camera is hidden from the lists. */
    public boolean isHidden() {
        return isHidden;
    }

    public String getSupportedVideoLevels() {
        return videoLevels;
    }

    /** Flags of the video levels the camera offers, fluency first: "1-1-0". */
    public String getSupportVideoLevel() {
        return videoLevels;
    }

    public boolean isQualityChangeable() {
        return videoLevels.split("-").length > 1;
    }

    public String getCapability() {
        return capability;
    }

    public void setCapability(String capability) {
        this.capability = capability;
    }

    /** The stream is encrypted on the device. */
    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    /** The definition (stream type) last chosen for this channel. */
    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    /** 1 when the channel supports talk. */
    public int A() {
        return supportPtz > 1 ? 1 : 0;
    }

    public boolean isShared() {
        return shareType != 0;
    }

    @Override
    public boolean isZeroChannel() {
        return channelType == ZERO_CHANNEL_TYPE;
    }

    public void setPermission(String permission) {
        this.permission = permission == null ? "" : permission;
    }

    /** 1 when a shared camera has right index, 0 otherwise; an own camera has every right. */
    public int getPermission(int index) {
        if (!isShared()) {
            return 1;
        }
        return index >= 0 && index < permission.length() && permission.charAt(index) == '1' ? 1 : 0;
    }

    public int checkPermission(int index) {
        return getPermission(index);
    }

    /** 1 when the camera's playback may be opened (right 1). */
    public int getPlaybackPermission() {
        return getPermission(1);
    }

    public boolean isSharing() {
        return sharing;
    }

    public void setSharing(boolean sharing) {
        this.sharing = sharing;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isShown() {
        return shown;
    }

    public boolean isDeviceExist() {
        return deviceExist;
    }

    public void setDeviceExist(boolean deviceExist) {
        this.deviceExist = deviceExist;
    }

    public int getSupportPtz() {
        return supportPtz;
    }

    public void setSupportPtz(int supportPtz) {
        this.supportPtz = supportPtz;
    }

    public int getLockCount() {
        return lockCount;
    }

    public void setLockCount(int lockCount) {
        this.lockCount = lockCount;
    }

    public int getBatteryPercent() {
        return batteryPercent;
    }

    public void setBatteryPercent(int batteryPercent) {
        this.batteryPercent = batteryPercent;
    }

    public int getAlarmTimeEnable() {
        return alarmTimeEnable;
    }

    public void setAlarmTimeEnable(int alarmTimeEnable) {
        this.alarmTimeEnable = alarmTimeEnable;
    }

    public void setPlayFlag(int playFlag) {
        this.playFlag = playFlag;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public StatusInfo getStatusInfo() {
        return statusInfo;
    }

    public void setStatusInfo(StatusInfo statusInfo) {
        this.statusInfo = statusInfo;
    }

    public ChannelInfo getDeviceChannelInfo() {
        return channelInfo;
    }

    public void setDeviceChannelInfo(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    /** Takes over every value of other. */
    public void copyFrom(CameraInfoEx other) {
        if (other == null) {
            return;
        }
        cameraId = other.cameraId;
        cameraName = other.cameraName;
        deviceSerial = other.deviceSerial;
        deviceId = other.deviceId;
        cameraNo = other.cameraNo;
        status = other.status;
        videoLevel = other.videoLevel;
        videoLevels = other.videoLevels;
        capability = other.capability;
        J = other.J;
        N = other.N;
        shareType = other.shareType;
        permission = other.permission;
        sharing = other.sharing;
        visible = other.visible;
        shown = other.shown;
        deviceExist = other.deviceExist;
        encrypted = other.encrypted;
        supportPtz = other.supportPtz;
        lockCount = other.lockCount;
        batteryPercent = other.batteryPercent;
        alarmTimeEnable = other.alarmTimeEnable;
        playFlag = other.playFlag;
        playStatus = other.playStatus;
        definition = other.definition;
        statusInfo = other.statusInfo;
        channelInfo = other.channelInfo;
        channelType = other.channelType;
        supportTalk = other.supportTalk;
        defence = other.defence;
        cameraType = other.cameraType;
        groups = other.groups;
        isHidden = other.isHidden;
    }

    // ------------------------------------------------------------ DeviceState

    /** The channel can be played: its callers pair it with the device's isOnline() and show "Offline" otherwise. */
    @Override
    public boolean isLocked() {
        return isOnline();
    }

    @Override
    public void setMode(boolean mode) {
        this.mode = mode;
    }

    @Override
    public void setLevel(boolean level) {
        this.level = level;
    }

    /** As a DeviceState: the channel type (its callers read getWidth as the channel and getCount 1 as a cloud channel). */
    @Override
    public int getHeight() {
        return getChannelType();
    }

    @Override
    public int getIndex() {
        return cameraNo;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int getWidth() {
        return getChannelNo();
    }

    @Override
    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public String getSerial() {
        return deviceSerial;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public boolean isReady() {
        return enabled && isOnline();
    }

    /**
     * Screens hand a camera back to the one that opened them: device serial and channel travel and
     * the reader takes the camera CameraInfoManager holds under them.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getDeviceSerial());
        dest.writeInt(getChannelNo());
    }

    public static final Creator<CameraInfoEx> CREATOR = new Creator<CameraInfoEx>() {
        @Override
        public CameraInfoEx createFromParcel(Parcel in) {
            String deviceSerial = in.readString();
            return CameraInfoManager.getInstance().getCameraInfo(deviceSerial, in.readInt());
        }

        @Override
        public CameraInfoEx[] newArray(int size) {
            return new CameraInfoEx[size];
        }
    };
}
