package com.elvoro.iVMS.entity.channel;

import android.text.TextUtils;

import com.elvoro.iVMS.database.bean.DBLocalChannel;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.ChannelAbility;
import com.videogo.camera.ChannelCompress;
import com.videogo.deviceability.ConvertStreamPara;

import unnamed.DeviceState;

/**
 * One channel of a local device: its number and type on the device, the name and stream settings
 * kept in the database, and the abilities and compression read from the device.
 */
public class LocalChannel implements DeviceState {

    public long deviceId;

    public int channelType;

    public int channelNo;

    public String name;

    public boolean enabled = true;

    /** Stream type in use: 0 main stream, 1 sub stream. */
    public int streamType;

    /** Stream type used when streamType is 255 (not set). */
    public int fallbackStreamType;

    public int recordType;

    public ConvertStreamPara convertStreamPara;

    public final ChannelAbility channelAbility = new ChannelAbility();

    public final ChannelCompress channelCompress = new ChannelCompress();

    /** The camera this channel plays as, once the player has bound one. */
    public CameraInfoEx camera;

    /** Serial of the device the channel belongs to, when the device has one. */
    public String deviceSerial;

    /** State of the channel's tile in the lists and the player. */
    private boolean selected;
    private boolean locked;
    private boolean mode;
    private boolean level;
    private boolean busy;
    private boolean visible = true;
    private boolean needRefreshCover;

    public int getChannelNo() {
        return channelNo;
    }

    public int getChannelType() {
        return channelType;
    }

    /**
     * The stored name, or the channel number when the channel has no name.
     */
    public String getDisplayName() {
        return TextUtils.isEmpty(name) ? String.valueOf(channelNo) : name;
    }

    /** Stream type in use. */
    public int getStreamTypeInUse() {
        return streamType == 255 ? fallbackStreamType : streamType;
    }

    /** Sets the stream type in use. */
    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    /** Compression settings per stream type. */
    public ChannelCompress getChannelCompress() {
        return channelCompress;
    }

    /** Custom quality needs the resolutions the channel can carry, and none are known for it. */
    public boolean isCustomQualityUnsupported() {
        return channelAbility.getMainResolutions().length == 0;
    }

    @Override
    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public DBLocalChannel toDBLocalChannel() {
        DBLocalChannel dbChannel = new DBLocalChannel();
        dbChannel.deviceId = deviceId;
        dbChannel.channelType = channelType;
        dbChannel.channelNo = channelNo;
        dbChannel.name = name;
        dbChannel.enabled = enabled;
        dbChannel.streamType = streamType;
        dbChannel.recordType = recordType;
        return dbChannel;
    }

    @Override
    public boolean isOnline() {
        return camera != null ? camera.isOnline() : enabled;
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    @Override
    public String getName() {
        return getDisplayName();
    }

    @Override
    public void setMode(boolean mode) {
        this.mode = mode;
    }

    @Override
    public void setLevel(boolean level) {
        this.level = level;
    }

    /** As a DeviceState: the channel type (its callers read getWidth as the channel and getCount 0 as a local channel). */
    @Override
    public int getHeight() {
        return channelType;
    }

    @Override
    public int getIndex() {
        return channelNo;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int getWidth() {
        return channelNo;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public boolean isBusy() {
        return busy;
    }

    @Override
    public boolean isActive() {
        return mode;
    }

    /** As a DeviceState: the local device's id, which its callers parse to find the device. */
    @Override
    public String getSerial() {
        return String.valueOf(deviceId);
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public boolean isReady() {
        return enabled && isOnline();
    }

    @Override
    public String getCameraName() {
        return getDisplayName();
    }

    /** Sharing and battery are those of the camera the channel plays as. */
    @Override
    public boolean isShared() {
        return camera != null && camera.isShared();
    }

    @Override
    public int getBatteryPercent() {
        return camera != null ? camera.getBatteryPercent() : 0;
    }

    @Override
    public boolean isZeroChannel() {
        return channelType == ZERO_CHANNEL_TYPE;
    }

    @Override
    public void setNeedRefreshCover(boolean needRefreshCover) {
        this.needRefreshCover = needRefreshCover;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
