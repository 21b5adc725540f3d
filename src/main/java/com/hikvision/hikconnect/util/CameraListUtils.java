/*
 * Bridges two device sources for the list and live view code: the DeviceManager and
 * CameraInfoManager singletons, and the devices held by LocalDeviceManagerImpl. Favorite items and
 * memory channels pick a source by a type field equal to 1 or not. The filters keep entries whose
 * device and channel still resolve, and the converters turn entries into BaseDmInfo objects with
 * device type 35 or 36. The aggregate getters concatenate local entries before the others. The
 * share builders serialize cameras into a shareParam JSON string, and openMultiLiveView starts the
 * multi live view while toggling AppConfig.suppressFlag around the launch.
 */
package com.hikvision.hikconnect.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.hikvision.hikconnect.liveview.MultiLiveViewActivity;
import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.MemoryChannel;
import com.elvoro.iVMS.entity.SADPDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.IDeviceInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.DeviceState;
import unnamed.CameraInfoManager;
import unnamed.DeviceManager;
import unnamed.LocalDeviceManagerImpl;
import unnamed.FavoriteItem;
import unnamed.FavoriteGroup;

/**
 * Stateless; every method reads the manager singletons at call time, so results reflect their
 * current contents.
 */
public class CameraListUtils {

    /**
     * Returns a new list in input order and leaves the input unchanged; an empty input gives an
     * empty result.
     */
    public static List<FavoriteItem> filterValidShares(List<FavoriteItem> list) {
        ArrayList result = new ArrayList();
        for (FavoriteItem item : list) {
            Object device = null;
            Object camera = null;
            // itemType 1 looks up the device and camera by resourceName. Any other value resolves
            // deviceId against local devices and stays unmatched when that device is missing.
            if (item.itemType == 1) {
                device = DeviceManager.getInstance().getDeviceBySerial(item.resourceName);
                camera = CameraInfoManager.getInstance().getCamera(item.resourceName, item.channelType);
            } else {
                LocalDevice localDevice = LocalDeviceManagerImpl.getInstance().getDevice(item.deviceId);
                if (localDevice != null) {
                    device = localDevice;
                    camera = localDevice.getChannel(item.channelType, item.channelNo);
                }
            }
            // Keeps the item only when both lookups returned non-null, e.g. a known device whose
            // channel is gone is dropped.
            if (!(camera == null || device == null)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Same rule as filterValidShares for memory channels, keyed by sourceType, deviceSerial and
     * deviceDbId.
     */
    public static List<MemoryChannel> filterValidMemoryChannels(List<MemoryChannel> list) {
        ArrayList result = new ArrayList();
        for (MemoryChannel memoryChannel : list) {
            Object device = null;
            Object camera = null;
            if (memoryChannel.sourceType == 1) {
                device = DeviceManager.getInstance().getDeviceBySerial(memoryChannel.deviceSerial);
                camera = CameraInfoManager.getInstance().getCamera(memoryChannel.deviceSerial, memoryChannel.channelNo);
            } else {
                LocalDevice localDevice = LocalDeviceManagerImpl.getInstance().getDevice(memoryChannel.deviceDbId);
                if (localDevice != null) {
                    device = localDevice;
                    camera = localDevice.getChannel(memoryChannel.channelType, memoryChannel.channelNo);
                }
            }
            if (!(camera == null || device == null)) {
                result.add(memoryChannel);
            }
        }
        return result;
    }

    /**
     * One BaseDmInfo per item in input order. itemType 1 fills mDeviceId with type 35; any other
     * value fills mDeviceDbId with type 36 and leaves the other id field unset here.
     */
    public static ArrayList<BaseDmInfo> toBaseDmInfos(List<FavoriteItem> list) {
        ArrayList arrayList = new ArrayList();
        for (FavoriteItem item : list) {
            BaseDmInfo info = new BaseDmInfo();
            if (item.itemType == 1) {
                info.mDeviceId = item.resourceName;
                info.mDeviceType = 35;
            } else {
                info.mDeviceDbId = item.deviceId;
                info.mDeviceType = 36;
            }
            info.mChannelNo = item.channelType;
            info.mChannelType = item.channelNo;
            arrayList.add(info);
        }
        return arrayList;
    }

    /**
     * Same split as toBaseDmInfos, keyed by sourceType, with channel number and type copied
     * across.
     */
    public static ArrayList<BaseDmInfo> toBaseDmInfosFromMemory(List<MemoryChannel> list) {
        ArrayList arrayList = new ArrayList();
        for (MemoryChannel memoryChannel : list) {
            BaseDmInfo info = new BaseDmInfo();
            if (memoryChannel.sourceType == 1) {
                info.mDeviceType = 35;
                info.mDeviceId = memoryChannel.deviceSerial;
            } else {
                info.mDeviceType = 36;
                info.mDeviceDbId = memoryChannel.deviceDbId;
            }
            info.mChannelNo = memoryChannel.channelNo;
            info.mChannelType = memoryChannel.channelType;
            arrayList.add(info);
        }
        return arrayList;
    }

    /**
     * Local devices come first, then DeviceManager's sorted list. The result is a new list, so
     * adding to it leaves both managers unchanged.
     */
    public static List<IDeviceInfo> getAllDevices() {
        List<DeviceInfoEx> sortedDeviceList = DeviceManager.getInstance().getSortedDeviceList();
        ArrayList localDeviceList = LocalDeviceManagerImpl.getInstance().getDevices();
        List<IDeviceInfo> devices = new ArrayList();
        devices.addAll(localDeviceList);
        devices.addAll(sortedDeviceList);
        return devices;
    }

    /**
     * Same order for channels: all local channels, then every camera from CameraInfoManager.
     */
    public static List<DeviceState> getAllChannels() {
        List channels = new ArrayList();
        List<LocalChannel> localChannels = LocalDeviceManagerImpl.getInstance().getAllChannels();
        List<CameraInfoEx> cloudChannel = CameraInfoManager.getInstance().getAllCameras();
        channels.addAll(localChannels);
        channels.addAll(cloudChannel);
        return channels;
    }

    /**
     * Builds the combined list, then removes each channel whose isVisible() is true and keeps the
     * others in order.
     */
    public static List<DeviceState> getSharableChannels() {
        List channels = new ArrayList();
        List<LocalChannel> localChannels = LocalDeviceManagerImpl.getInstance().getAllChannels();
        List<CameraInfoEx> cloudChannel = CameraInfoManager.getInstance().getAllCameras();
        channels.addAll(localChannels);
        channels.addAll(cloudChannel);
        for (int i = 0; i < channels.size(); i++) {
            DeviceState cameraInfoBase = (DeviceState) channels.get(i);
            // e.g. for [a visible, b not visible], a is removed at index 0, b moves to index 0,
            // and the decrement makes the next pass test b.
            if (cameraInfoBase.isVisible()) {
                channels.remove(cameraInfoBase);
                // the next element has moved into this index
                i--;
            }
        }
        return channels;
    }

    /**
     * Matches on port and IPv4 address only; the first local device with both equal gives true,
     * and no match gives false.
     */
    public static boolean isDeviceAdded(SADPDevice sADPDevice) {
        for (LocalDevice localDevice : LocalDeviceManagerImpl.getInstance().getDevices()) {
            // getIpv4Address() must be non-null, or the equals call throws.
            if (sADPDevice.port == localDevice.port && sADPDevice.getIpv4Address().equals(localDevice.address)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects the resolved camera of each visible item with itemType 1; other items and cameras
     * that do not resolve are skipped.
     */
    public static String buildShareParam(FavoriteGroup favouriteGroup) {
        List arrayList = new ArrayList();
        int i = 0;
        while (i < favouriteGroup.getVisibleItems().size()) {
            FavoriteItem favoriteItem = favouriteGroup.getVisibleItems().get(i);
            if (favoriteItem.itemType == 1) {
                Object cameraInfoBase = null;
                if (favoriteItem.itemType == 1) {
                    cameraInfoBase = CameraInfoManager.getInstance().getCamera(favoriteItem.resourceName, favoriteItem.channelType);
                } else {
                    LocalDevice localDevice = LocalDeviceManagerImpl.getInstance().getDevice(favoriteItem.deviceId);
                    if (localDevice != null) {
                        cameraInfoBase = localDevice.getChannelByNo(favoriteItem.channelType);
                    }
                }
                if (cameraInfoBase != null) {
                    arrayList.add(cameraInfoBase);
                }
            }
            i++;
        }
        // When no camera resolved, an empty string is returned instead of a shareParam.
        if (arrayList.size() == 0) {
            return "";
        }
        // Builds {"shares":[{"subSerial":serial,"channels":[getWidth()]},...]} with one object per
        // camera in item order, then prefixes the result with shareParam=.
        JSONArray jSONArray = new JSONArray();
        JSONObject jSONObject = new JSONObject();
        try {
            int i2 = 0;
            while (i2 < arrayList.size()) {
                DeviceState cameraInfoBase2 = (DeviceState) arrayList.get(i2);
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put("subSerial", cameraInfoBase2.getSerial());
                JSONArray jSONArray2 = new JSONArray();
                jSONArray2.put(cameraInfoBase2.getWidth());
                jSONObject2.put("channels", jSONArray2);
                jSONArray.put(jSONObject2);
                i2++;
            }
            jSONObject.put("shares", jSONArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "shareParam=" + jSONObject.toString();
    }

    public static String buildDeviceShareParam(DeviceInfoEx deviceInfoEx) {
        // Uses the device's own camera list object as the channel list.
        return buildDeviceShareParam(deviceInfoEx, deviceInfoEx.getCameraListObj());
    }

    public static String buildDeviceShareParam(DeviceInfoEx deviceInfoEx, List<DeviceState> list) {
        // A null device, or one whose getCameraList() is empty, gives an empty string even when
        // list has elements.
        if (deviceInfoEx == null || deviceInfoEx.getCameraList().size() == 0) {
            return "";
        }
        JSONArray jSONArray = new JSONArray();
        JSONObject jSONObject = new JSONObject();
        JSONObject jSONObject2 = new JSONObject();
        try {
            // Produces a single share for the device serial whose channels array holds getWidth()
            // of each list element in order, e.g. two elements give [w1, w2].
            jSONObject.put("subSerial", deviceInfoEx.getDeviceSerial());
            JSONArray jSONArray2 = new JSONArray();
            for (DeviceState width : list) {
                jSONArray2.put(width.getWidth());
            }
            jSONObject.put("channels", jSONArray2);
            jSONArray.put(jSONObject);
            jSONObject2.put("shares", jSONArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "shareParam=" + jSONObject2.toString();
    }

    public static void openMultiLiveView(Context context, List<DeviceState> list) {
        // suppressFlag is false during the launch and is set back to true 3000 ms later. The
        // Handler binds to the calling thread's Looper, so this must run on a thread that has one,
        // normally the main thread.
        AppConfig.suppressFlag.setValue(Boolean.valueOf(false));
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            DeviceState cameraInfoBase = list.get(i);
            BaseDmInfo baseDmInfo = new BaseDmInfo();
            // Each state is converted by convertBaseDmInfo, unlike the field-by-field converters
            // above.
            baseDmInfo.convertBaseDmInfo(cameraInfoBase);
            arrayList.add(baseDmInfo);
        }
        Intent intent = new Intent(context, MultiLiveViewActivity.class);
        intent.putParcelableArrayListExtra("live_view_datas", arrayList);
        // Passes 1, whereas the ActivityUtils live view launchers pass 0.
        intent.putExtra("is_receive_all_datats", 1);
        context.startActivity(intent);
        // Each call schedules its own reset; no reset already pending from an earlier call is
        // cancelled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                AppConfig.suppressFlag.setValue(Boolean.valueOf(true));
            }
        }, 3000);
    }

    public static void openLiveView(Context context, DeviceState cameraInfoEx) {
        // Wraps the single channel in a list so it goes through the same flag handling and extras
        // as a multi-channel launch.
        List arrayList = new ArrayList();
        arrayList.add(cameraInfoEx);
        openMultiLiveView(context, arrayList);
    }
}
