/*
 * Static helpers for channel list data. The list can hold LocalDevice and DeviceInfoEx entries
 * together with other row objects. One helper finds a device's position by its identifier, and the
 * other decides whether a device qualifies for display.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.base;

import com.elvoro.iVMS.entity.LocalDevice;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.IDeviceInfo;

import java.util.List;

import unnamed.AppConfig;

public class BaseChannelListAdapter {

    /**
     * 判断设备在列表中的位置
     * @param deviceId  设备序列号
     * @param dataList  列表数据
     * @return  设备在列表中的位置，未找到时返回0
     */
    public static int indexOfDevice(String deviceId, List<Object> dataList) {
        // Returns 0 for null input and when nothing matches, so 0 also stands for a device in the
        // first position; entries of other types are skipped.
        if (dataList == null || deviceId == null) {
            return 0;
        }

        for (int i = 0; i < dataList.size(); i++) {
            Object obj = dataList.get(i);
            if (obj instanceof LocalDevice) {
                LocalDevice localDevice = (LocalDevice) obj;
                if (deviceId.equals(localDevice.getDeviceSerial())) {
                    return i;
                }
            } else if (obj instanceof DeviceInfoEx) {
                DeviceInfoEx deviceInfoEx = (DeviceInfoEx) obj;
                if (deviceId.equals(deviceInfoEx.getDeviceId())) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * 过滤不需要显示的设备
     */
    public static boolean isEligibleDevice(IDeviceInfo deviceInfo) {
        deviceInfo.getGroupType();
        // A device qualifies only when it is online, not hidden and the display mode is not 2.
        // Within that, always-shown devices pass at once, and any other non-LocalDevice passes
        // when its channel types contain "1", "2" or "3".
        if (deviceInfo.isOnline() && !deviceInfo.isHidden() && AppConfig.displayMode.get() != 2) {
            if (deviceInfo.isAlwaysShown()) {
                return true;
            }
            boolean isS1GatePro = false;
            if (!(deviceInfo instanceof LocalDevice)) {
                DeviceInfoEx deviceInfoEx = (DeviceInfoEx) deviceInfo;
                isS1GatePro = deviceInfoEx.getChannelTypes().contains("1") || deviceInfoEx.getChannelTypes().contains("2") || deviceInfoEx.getChannelTypes().contains("3");
            }
            if (isS1GatePro) {
                return true;
            }
        }
        return false;
    }
}
