package com.elvoro.iVMS.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import be.quanovik.accesscontrol.R;

import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.base.constant.DeviceConstant.DDNS_DEVICE_SERVER_STATUS;
import com.elvoro.iVMS.base.constant.DeviceConstant.REG_MODE_TYPE_ENUM;
import com.elvoro.iVMS.database.bean.DBLocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.device.IDeviceInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceState;
import unnamed.LoginManager;

/**
 * A device reached directly (IP/domain, DDNS, IP server or Pyronix), with its login data, what the
 * login reported and its channels.
 */
public class LocalDevice implements IDeviceInfo {

    private long id;

    public String name;

    public REG_MODE_TYPE_ENUM regMode = REG_MODE_TYPE_ENUM.IP_DOMAIN;

    /** IP/domain mode: address and port of the device. */
    public String address;

    public int port;

    public int localPort;

    /** HTTP port of the device, 0 when not known. */
    public int httpPort;

    /** DDNS mode: the DDNS server and the device's name (marker) on it. */
    public String ddnsAddress;

    public String ddnsMarker;

    /** IP server mode: the server, its port and the device's marker on it. */
    public String serverAddress;

    public int serverPort;

    public String deviceMarker;

    public String serialNo;

    public String subSerial;

    public String userName;

    private String password;

    public String encryptionPassword;

    public String model;

    public int deviceType;

    public int deviceSource;

    /** Status reported by the cloud account for this device. */
    public int status;

    /** -1 unknown, 0 not activated, 1 activated. */
    public int activateStatus = -1;

    public int syncState;

    public DDNS_DEVICE_SERVER_STATUS hikOnlineState;

    public int analogChannelNum;

    public int analogAlarmInputNum;

    public int alarmOutputCount;

    public int talkChannelCount;

    public int streamType;

    /** Login handle of the current session, -1 while not logged in. */
    public int userId = -1;

    /** First channel number of the device. */
    public int startChannel;

    /** First talk channel number of the device. */
    public int startTalkChannel;

    /** Display (fisheye mount) mode passed to PTZ commands. */
    public int displayMode;

    /** The cloud device this local device is shown as, when there is one. */
    public DeviceInfoEx device;

    private final ArrayList<LocalChannel> channels = new ArrayList<LocalChannel>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDbId() {
        return id;
    }

    public void setDbId(long dbId) {
        this.id = dbId;
    }

    public String getIdString() {
        return String.valueOf(id);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public REG_MODE_TYPE_ENUM getRegMode() {
        return regMode;
    }

    public void setRegMode(REG_MODE_TYPE_ENUM regMode) {
        this.regMode = regMode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /** The command (SDK login) port. */
    public void setCmdPort(int cmdPort) {
        this.port = cmdPort;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDeviceSn(String deviceSn) {
        this.serialNo = deviceSn;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getDeviceSerial() {
        return serialNo;
    }

    public String getDeviceId() {
        return serialNo;
    }

    /**
     * Identifies the device across lists: its serial number, or address:port before the serial is
     * known.
     */
    public String getDeviceKey() {
        if (!TextUtils.isEmpty(serialNo)) {
            return serialNo;
        }
        return address + ":" + port;
    }

    public String getDeviceTag() {
        return getDeviceKey();
    }

    public DDNS_DEVICE_SERVER_STATUS getDdnsServerStatus() {
        return hikOnlineState;
    }

    /** The DDNS server as address:port. */
    public String getDdnsInfo() {
        return ddnsAddress + ":" + serverPort;
    }

    /** The device's full DDNS address, marker@server:port. */
    public String getDdnsConfig() {
        return ddnsMarker + "@" + getDdnsInfo();
    }

    /** Online while a login session is open. */
    public boolean isOnline() {
        return userId >= 0;
    }

    public boolean isDeviceOnline() {
        return isOnline();
    }

    public int getIconResId(boolean online) {
        return online ? R.drawable.device_local_online : R.drawable.device_local_offline;
    }

    public ArrayList<LocalChannel> getChannels() {
        return channels;
    }

    public List<DeviceState> getChannelList() {
        return new ArrayList<DeviceState>(channels);
    }

    public void addChannel(LocalChannel channel) {
        channels.add(channel);
    }

    public int getChannelCount() {
        return channels.size();
    }

    /** Channels in the list plus the talk channels, which are not listed. */
    public int getTotalChannelCount() {
        return channels.size() + talkChannelCount;
    }

    /** Channels that are linked to a camera (enabled). */
    public int getLinkedChannelCount() {
        int count = 0;
        for (LocalChannel channel : channels) {
            if (channel.enabled) {
                count++;
            }
        }
        return count;
    }

    public LocalChannel getChannel(int channelType, int channelNo) {
        for (LocalChannel channel : channels) {
            if (channel.channelType == channelType && channel.channelNo == channelNo) {
                return channel;
            }
        }
        return null;
    }

    public LocalChannel findChannel(int channelNo, int channelType) {
        return getChannel(channelType, channelNo);
    }

    public LocalChannel getCamera(int channelNo, int channelType) {
        return getChannel(channelType, channelNo);
    }

    public LocalChannel getCameraInfo(int channelNo, int channelType) {
        return getChannel(channelType, channelNo);
    }

    public LocalChannel getChannelByNo(int channelNo) {
        for (LocalChannel channel : channels) {
            if (channel.channelNo == channelNo) {
                return channel;
            }
        }
        return null;
    }

    /**
     * Whether both devices are reached at the same place in the same registration mode.
     */
    public boolean isSameAddress(LocalDevice other) {
        if (other == null || regMode != other.regMode) {
            return false;
        }
        if (regMode == REG_MODE_TYPE_ENUM.DDNS) {
            return TextUtils.equals(ddnsAddress, other.ddnsAddress) && TextUtils.equals(ddnsMarker, other.ddnsMarker);
        } else if (regMode == REG_MODE_TYPE_ENUM.IPSERVER) {
            return TextUtils.equals(serverAddress, other.serverAddress) && TextUtils.equals(deviceMarker, other.deviceMarker);
        } else if (regMode == REG_MODE_TYPE_ENUM.PRYNOX) {
            return TextUtils.equals(serialNo, other.serialNo);
        }
        return TextUtils.equals(address, other.address) && port == other.port;
    }

    // ------------------------------------------------------------ as a device of the lists

    // List state of the device's entry.
    /** Picked in a channel picker: isSelected and isChecked are the one state (the pickers set one and read the other). */
    private boolean selected;
    private boolean highlighted;
    private boolean hidden;
    private boolean expanded;
    private int loadState;

    @Override
    public GroupTypeEnum getGroupType() {
        return GroupTypeEnum.LOCALDEVICE;
    }

    @Override
    public long getDeviceDbId() {
        return id;
    }

    @Override
    public long getLocalId() {
        return id;
    }

    @Override
    public String getDeviceName() {
        return name;
    }

    /** The model the device reported at login. */
    @Override
    public String getDeviceType() {
        return model;
    }

    /** Local devices carry no cloud category. */
    @Override
    public String getDeviceCategory() {
        return null;
    }

    @Override
    public String getDeviceIP() {
        return address;
    }

    @Override
    public DeviceModel getDeviceModel() {
        return DeviceModel.getDeviceModel(model);
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int getLoadState() {
        return loadState;
    }

    @Override
    public int getChannelLoadState() {
        return loadState;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public List getCameraList() {
        return channels;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public List getCameraInfoList() {
        return channels;
    }

    @Override
    public List<DeviceState> getCameraListObj() {
        return getChannelList();
    }

    @Override
    public int getChannelNumber() {
        return channels.size();
    }

    @Override
    public int getCameraCount() {
        return channels.size();
    }

    @Override
    public int getCameraNum() {
        return channels.size();
    }

    @Override
    public int getDeviceIcon(boolean online) {
        return getIconResId(online);
    }

    /** A device added on the local network is never a share of another account. */
    @Override
    public boolean isShared() {
        return false;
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
        return false;
    }

    @Override
    public int getShareStatus() {
        return 0;
    }

    @Override
    public String getShareSource() {
        return null;
    }

    @Override
    public String getSharerName() {
        return null;
    }

    @Override
    public boolean isFromMessage() {
        return deviceSource == 2;
    }

    @Override
    public String getMessageSource() {
        return null;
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

    @Override
    public boolean isRealDevice() {
        return !TextUtils.isEmpty(serialNo);
    }

    @Override
    public boolean isUserTypeDevice() {
        return false;
    }

    @Override
    public boolean isSimpleDevice() {
        return channels.size() <= 1;
    }

    @Override
    public boolean isVisible() {
        return !hidden;
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    @Override
    public boolean isAlwaysShown() {
        return !hidden && isOnline();
    }

    @Override
    public boolean isCollapsible() {
        return channels.size() > 1;
    }

    /** Local devices have no cloud door lock state. */
    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public boolean isActive() {
        return isOnline() && !hidden;
    }

    @Override
    public void expand() {
        expanded = true;
    }

    @Override
    public void startRefresh() {
        loadState = 1;
    }

    @Override
    public boolean checkConnection() {
        return login() >= 0;
    }

    /** Logs in to the device with the device SDK; returns the login id, -1 on failure. */
    @Override
    public int login() {
        if (userId < 0) {
            LoginManager.getInstance().login(this);
        }
        return userId;
    }

    @Override
    public void logout() {
        LoginManager.getInstance().logout(this);
    }

    @Override
    public int getUserId() {
        return userId;
    }

    public DBLocalDevice toDBLocalDevice() {
        DBLocalDevice dbDevice = new DBLocalDevice();
        dbDevice.id = id;
        dbDevice.name = name;
        dbDevice.regMode = regMode == null ? REG_MODE_TYPE_ENUM.IP_DOMAIN.getModeValue() : regMode.getModeValue();
        dbDevice.address = address;
        dbDevice.port = port;
        dbDevice.localPort = localPort;
        dbDevice.ddnsAddress = ddnsAddress;
        dbDevice.ddnsMarker = ddnsMarker;
        dbDevice.serverAddress = serverAddress;
        dbDevice.serverPort = serverPort;
        dbDevice.deviceMarker = deviceMarker;
        dbDevice.serialNo = serialNo;
        dbDevice.userName = userName;
        dbDevice.password = password;
        dbDevice.encryptionPassword = encryptionPassword;
        dbDevice.deviceType = deviceType;
        dbDevice.streamType = streamType;
        dbDevice.displayMode = displayMode;
        return dbDevice;
    }

    /** The database entity that stores this device. */
    public DBLocalDevice toEntity() {
        return toDBLocalDevice();
    }

    public void readFrom(DBLocalDevice dbDevice) {
        id = dbDevice.id;
        name = dbDevice.name;
        regMode = DeviceConstant.REG_MODE_TYPE_ENUM.getMode(dbDevice.regMode);
        address = dbDevice.address;
        port = dbDevice.port;
        localPort = dbDevice.localPort;
        ddnsAddress = dbDevice.ddnsAddress;
        ddnsMarker = dbDevice.ddnsMarker;
        serverAddress = dbDevice.serverAddress;
        serverPort = dbDevice.serverPort;
        deviceMarker = dbDevice.deviceMarker;
        serialNo = dbDevice.serialNo;
        userName = dbDevice.userName;
        password = dbDevice.password;
        encryptionPassword = dbDevice.encryptionPassword;
        deviceType = dbDevice.deviceType;
        streamType = dbDevice.streamType;
        displayMode = dbDevice.displayMode;
    }

    /**
     * One alarm output of the device and whether it is switched on.
     */
    public static class OutputAlarmConfig implements Parcelable {

        public int outputNo;

        public boolean enabled;

        public OutputAlarmConfig(int outputNo, boolean enabled) {
            this.outputNo = outputNo;
            this.enabled = enabled;
        }

        protected OutputAlarmConfig(Parcel in) {
            outputNo = in.readInt();
            enabled = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(outputNo);
            dest.writeByte((byte) (enabled ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<OutputAlarmConfig> CREATOR = new Creator<OutputAlarmConfig>() {
            @Override
            public OutputAlarmConfig createFromParcel(Parcel in) {
                return new OutputAlarmConfig(in);
            }

            @Override
            public OutputAlarmConfig[] newArray(int size) {
                return new OutputAlarmConfig[size];
            }
        };
    }
}
