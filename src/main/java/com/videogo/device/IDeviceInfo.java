package com.videogo.device;

import java.util.List;

import unnamed.DeviceState;

/** A device in the lists of the app, whether it comes from the cloud or was added on the local network. */
public interface IDeviceInfo {

    /** Where a device comes from. */
    enum GroupTypeEnum {
        CLOUDDEVICE,
        LOCALDEVICE
    }

    GroupTypeEnum getGroupType();

    String getDeviceSerial();

    String getDeviceId();

    long getDeviceDbId();

    long getLocalId();

    String getDeviceName();

    /** Login name and password of the device itself. */
    String getUserName();

    String getPassword();

    String getName();

    String getDeviceType();

    String getDeviceCategory();

    String getDeviceIP();

    DeviceModel getDeviceModel();

    boolean isOnline();

    void setStatus(int status);

    int getLoadState();

    int getChannelLoadState();

    List<DeviceState> getChannelList();

    /** The cameras, of the device's own camera type. */
    @SuppressWarnings("rawtypes")
    List getCameraList();

    @SuppressWarnings("rawtypes")
    List getCameraInfoList();

    List<DeviceState> getCameraListObj();

    int getChannelCount();

    int getChannelNumber();

    int getCameraCount();

    int getCameraNum();

    int getIconResId(boolean online);

    int getDeviceIcon(boolean online);

    boolean isShared();

    boolean isSharedDevice();

    boolean isReceivedShare();

    boolean isShareEnabled();

    int getShareStatus();

    String getShareSource();

    String getSharerName();

    boolean isFromMessage();

    String getMessageSource();

    boolean isSelected();

    void setSelected(boolean selected);

    boolean isChecked();

    void setChecked(boolean checked);

    boolean isHighlighted();

    boolean isRealDevice();

    boolean isUserTypeDevice();

    boolean isSimpleDevice();

    boolean isVisible();

    boolean isHidden();

    boolean isAlwaysShown();

    boolean isCollapsible();

    boolean isLocked();

    boolean isActive();

    void expand();

    void startRefresh();

    boolean checkConnection();

    int login();

    void logout();

    int getUserId();
}
