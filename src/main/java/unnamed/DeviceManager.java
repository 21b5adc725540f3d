/*
 * Keeps one process-wide list of devices, brings it in line with the server's device list, and
 * drives preconnect (pre-real-play) and logout for those devices. setDeviceList prunes local
 * entries missing from the server result and passes the rest to addDeviceList. addDevice then
 * either copies new data into a cached entry or inserts the device at the slot findInsertPosition
 * picks, and updatePreRealPlay decides on a pool thread whether to start a preview. Changes to the
 * list lock on the list object itself, while most readers work on a copy from getSortedDeviceList.
 * Logout and preconnect resets for removed devices go to ThreadManager pools. isLanReachable and
 * isUpnpReachable probe a device through casClient and cache its operation code and key on the
 * device object.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.hc.CASClient.CASClient;
import com.hc.CASClient.ST_DEV_BASIC_INFO;
import com.hc.CASClient.ST_DEV_INFO;
import com.hc.CASClient.ST_SERVER_INFO;
import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.CameraUtil;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.CameraDoneEvent;
import com.videogo.eventbus.UpdateDeviceListEvent;
import com.videogo.pre.model.device.DeviceConnectionInfo;
import com.videogo.pyronix.PyroDbManager;
import com.videogo.restful.bean.resp.DeviceModelConfig;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public final class DeviceManager {
    private static DeviceManager instance;
    /**
     * Holds the devices and is also the lock that every change to the list in this class
     * synchronizes on. clearDeviceList empties it rather than replacing it, so the lock object
     * stays the same.
     */
    private List<DeviceInfoEx> deviceList = null;
    private Context context = null;
    private CASClient casClient = null;
    private AppManager streamService = null;
    private DevicePicManager picManager = null;
    private Map<String, DeviceModelConfig> modelConfigs;
    /**
     * Public and separate from deviceList; in this class only findCachedDevice reads it.
     */
    public List<DeviceInfoEx> filteredDevices = null;

    private DeviceManager() {
        this.deviceList = new ArrayList<DeviceInfoEx>();
        this.context = LocalInfo.getInstance().getContext();
        // streamService must be set before casClient, because casClient is read from its casClient
        // field.
        this.streamService = AppManager.getInstance();
        this.casClient = this.streamService.casClient;
        this.modelConfigs = new HashMap<String, DeviceModelConfig>();
        this.picManager = DevicePicManager.getInstance();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. The constructor reads
     * LocalInfo and AppManager, so those must be ready before first use.
     */
    public static synchronized DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }


    /**
     * Searches a sorted copy, so it takes no lock. Serials match after trimming both sides and
     * ignoring case, and the first hit in online-first order wins. An empty serial or no match
     * gives null.
     */
    public DeviceInfoEx getDeviceBySerial(String deviceSerial) {
        if (TextUtils.isEmpty(deviceSerial)) return null;

        DeviceInfoEx deviceInfoEx = null;
        List<DeviceInfoEx> deviceInfoExList = getSortedDeviceList();
        for (int i = 0; i < deviceInfoExList.size(); i++) {
            if (deviceInfoExList.get(i).getDeviceSerial().trim()
                    .equalsIgnoreCase(deviceSerial.trim())) {
                deviceInfoEx = deviceInfoExList.get(i);
                break;
            }
        }
        return deviceInfoEx;
    }

    /**
     * Adds a Utils.isEmpty check in front of getDeviceBySerial, which also runs its own
     * TextUtils.isEmpty check.
     */
    public DeviceInfoEx findDeviceBySerial(String deviceSerial) {
        if (Utils.isEmpty(deviceSerial)) {
            return null;
        }
        return getDeviceBySerial(deviceSerial);
    }

    /**
     * 释放所有设备资源
     */
    public void releaseAllDevices() {

        // Works on a copy on the calling thread. Each logout is wrapped on its own, so one failing
        // device does not stop the rest.
        for (DeviceInfoEx deviceInfoEx : getSortedDeviceList()) {
            try {
                deviceInfoEx.logout(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Does nothing without a logged-in session. The incoming list must not be null, because its
     * size is logged first.
     */
    public void setDeviceList(List<DeviceInfoEx> deviceList) {

        if (!LocalInfo.hasLoggedInSession()) {
            LogUtil.errorLog("DeviceManager", "setDeviceList, isLogout");
            return;
        }
        LogUtil.debugLog("DeviceManager", deviceList.size() + "get from service deviceList");
        List<DeviceInfoEx> accountdeviceList = new ArrayList<DeviceInfoEx>();
        LogUtil.debugLog("DeviceManager", "setDeviceList");
        boolean isFind;

        synchronized (this.deviceList) {
            //更新
            // 同步的过程中,带回来的设备列表里没有这个设备,就先remove
            for (int i = 0; i < this.deviceList.size(); i++) {
                DeviceInfoEx deviceInfoEx = this.deviceList.get(i);
                // isFind here means "not found": it stays true unless the incoming list has the
                // same trimmed serial, ignoring case.
                isFind = true;
                for (int j = 0; j < deviceList.size(); j++) {
                    if (deviceList.get(j).getDeviceSerial().trim()
                            .equalsIgnoreCase(deviceInfoEx.getDeviceSerial().trim())) {
                        isFind = false;
                        break;
                    }
                }
                if (isFind) {
                    // 如果没有找到,就删除本地的
                    LogUtil.debugLog("DeviceManager", deviceInfoEx.getDeviceSerial() + "remove-serial");
                    this.deviceList.remove(deviceInfoEx);
                    // Steps back so the element that moved into index i is not skipped. Example:
                    // removing index 2 of five moves the old index 3 to index 2, and the next pass
                    // checks index 2 again.
                    i--;
                    accountdeviceList.add(deviceInfoEx);
                }
            }
        }
        // 其他的通用处理
        addDeviceList(deviceList, this.deviceList.size() > 0, true);
        // The merge above asks for sorted insertion only when local entries survived pruning, so
        // into an emptied list the server order is kept by appending. Pruned devices are released
        // only after the merge, with isRealPlay true.
        if (accountdeviceList.size() > 0) {
            // 删除没有找到的，需要同步清理资源
            resetDeviceConnections(accountdeviceList, true);
        }
    }

    /**
     * 退出设备并释放资源
     *
     * @param deviceInfoList 设备可能为多个设备列表
     * @param isRealPlay     是否清理P2P预览
     */
    public void resetDeviceConnections(final List<DeviceInfoEx> deviceInfoList,
                                       final boolean isRealPlay) {
        LogUtil.debugLog("DeviceManager", "clearDeviceListConnect");
        // Returns at once while the short pool does the work. When isRealPlay is set, preconnect
        // state is reset before logout. The list is read later on the pool thread; the callers
        // shown here pass lists nothing else holds (the pruned list, or a copy).
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                if (isRealPlay) {
                    LogUtil.debugLog("DeviceManager", "clearP2PPreRealPlay");
                    // 需要清理对应的设备p2p预览
                    clearPreconnectList(deviceInfoList);
                }
                // 退出设备连接并释放连接资源
                LogUtil.debugLog("DeviceManager", "logoutAllOldDevice");
                releaseDevices(deviceInfoList);
            }
        });

    }


    /**
     * Each incoming device is either inserted as new or copied into the cached entry with the same
     * serial. The pre-real-play check then runs on whichever object the list now holds. isNotify
     * picks sorted insertion, and isSync adds an AlarmOutputRequest call before the submit. A null
     * list is logged and ignored.
     */
    @Deprecated
    public void addDeviceList(List<DeviceInfoEx> deviceList,
                              boolean isNotify, boolean isSync) {

        if (deviceList == null) {
            LogUtil.errorLog("DeviceManager", "addDeviceList, deviceList is null");
            return;
        }

        DeviceInfoEx cacheDeviceInfoEx;
        for (DeviceInfoEx deviceInfoEx : deviceList) {
            if (addDevice(deviceInfoEx, isNotify)) {
                LogUtil.infoLog("DeviceManager", "addDeviceList new:" + deviceInfoEx.getDeviceSerial());
                // 在添加进去的时候,检查P2P预览是否需要
                updatePreRealPlay(deviceInfoEx);
            } else {
                // 设备复制
                LogUtil.infoLog("DeviceManager", "addDeviceList copy:" + deviceInfoEx.getDeviceSerial());
                // addDevice copied the data into the existing entry, so the check runs on that
                // cached object, not on the incoming one.
                cacheDeviceInfoEx = getDeviceBySerial(deviceInfoEx.getDeviceSerial());
                //再次检查
                updatePreRealPlay(cacheDeviceInfoEx);
            }
        }
        if (isSync) {
            AlarmOutputRequest.getInstance().local();
        }

        // Connection info is built from the incoming objects, skipping the "pyronix" category and
        // offline devices, and is submitted as one list.
        List<DeviceConnectionInfo> deviceInfos = new ArrayList<>();
        for (DeviceInfoEx deviceInfoEx : deviceList) {
            if ("pyronix".equals(deviceInfoEx.deviceCategory))
                continue;

            if (deviceInfoEx.isOnline()) {
                deviceInfos.add(new DeviceConnectionInfo(deviceInfoEx));
            }
        }

        AlarmOutputRequest.submitList(deviceInfos)
                .local();
    }


    /***
     * 更新P2P预览状态
     *
     * @param deviceInfoEx DeviceInfoEx
     */
    private void updatePreRealPlay(DeviceInfoEx deviceInfoEx) {
        // Devices whose preconnect support is 0 are never touched here. Null arrives when the copy
        // path finds no cached entry.
        if (deviceInfoEx == null || deviceInfoEx.getPreconnectSupport() == 0) {
            return;
        }
        //获取本地缓存的连接信息
        final DeviceConnectionInfo deviceConnectionInfo = AlarmOutputRequest
                .queryRequest(deviceInfoEx.getDeviceSerial()).local();
        // When a stored record passes compare(), its four preconnect fields are copied onto the
        // device and no background work starts.
        if (deviceConnectionInfo != null && deviceConnectionInfo.compare(deviceInfoEx)) {
            DeviceInfoEx deviceInfoEx1 = deviceConnectionInfo.getDeviceInfoEx();
            deviceInfoEx.setPreconnectMode(deviceInfoEx1.getPreconnectMode());
            deviceInfoEx.setPreRealPlayed(deviceInfoEx1.preRealPlayed);
            deviceInfoEx.p2pPreRealPlay = deviceInfoEx1.p2pPreRealPlay;
            deviceInfoEx.preconnectStatus = deviceInfoEx1.preconnectStatus;
        } else {
            final DeviceInfoEx device = deviceInfoEx;
            // Otherwise the decision runs on the long pool, after this method has returned, and
            // reads the device's fields at that time.
            ThreadManager.getLongPool().execute(new Runnable() {

                @Override
                public void run() {

                    PreRealPlayHelper preRealPlayHelper = PreRealPlayHelper
                            .getInstance((Application) LocalInfo
                                    .getInstance().getContext());
                    CameraListController controller =
                            CameraListController.getInstance();
                    LogUtil.debugLog("DeviceManager", device.getDeviceSerial() + " updatePreRealPlay "
                            + "isPreRealPlayed:" + device.preRealPlayed + ",isOnline:" + device.isOnline());

                    // Online devices go on, and so do offline ones that are neither pre-played nor
                    // holding a real-play manager. Any other device only has its preconnect state
                    // reset.
                    if (device.isOnline() || (!device.preRealPlayed && !preRealPlayHelper.hasRealPlayMgr(device.getDeviceSerial()))) {
                        // A fresh earlier pre-play is redone as a P2P preview only when the helper
                        // reports pre-play on and the default camera passes checkPreP2PRealPlay.
                        // preRealPlayed is cleared before startPreRealPlay is called.
                        if (device.preRealPlayed && !device.isPreRealPlayExpired()) {

                            if (preRealPlayHelper.isPreRealPlayOn(device.getDeviceSerial())) {
                                CameraInfoEx cameraInfoEx = PreRealPlayHelper.pickDefaultCamera(device);
                                // p2p短连接预览
                                if (cameraInfoEx != null && device.checkPreP2PRealPlay(cameraInfoEx)) {
                                    LogUtil.debugLog("DeviceManager", device.getDeviceSerial() + "/"
                                            + cameraInfoEx.getChannelNo() + " checkPreP2PRealPlay true");
                                    device.setPreRealPlayed(false);
                                    // P2P预览
                                    controller.startPreRealPlay(device, true);
                                } else {
                                    LogUtil.debugLog("DeviceManager", device.getDeviceSerial() + " checkPreP2PRealPlay false");
                                }
                            }
                        } else if (preRealPlayHelper.hasRealPlayMgr(device.getDeviceSerial())) {
                            // No fresh pre-play but a real-play manager exists, so the device is
                            // left as it is.
                            LogUtil.debugLog("DeviceManager", device.getDeviceSerial() + " updatePreRealPlay isPreRealPlaying");
                        } else {
                            // No fresh pre-play and no manager: state is reset and a new pre-play
                            // starts.
                            device.resetPreconnect();
                            controller.startPreRealPlay(device, true);
                        }
                    } else {
                        // Reached by offline devices that were pre-played or hold a manager.
                        device.resetPreconnect();
                    }
                }
            });
        }

    }


    /**
     * Returns the live list, not a copy; this class guards it by synchronizing on the list itself.
     */
    public List<DeviceInfoEx> getDeviceList() {
        return deviceList;
    }


    /**
     * Returns a new list, so sorting never reorders the shared list. Online devices come first;
     * the sort is stable, so each part keeps the list order.
     */
    public List<DeviceInfoEx> getSortedDeviceList() {
        List<DeviceInfoEx> list = new ArrayList<DeviceInfoEx>(deviceList);
        Collections.sort(list, new Comparator<DeviceInfoEx>() {
            // 不在线的设备排在后面
            @Override
            public int compare(DeviceInfoEx lhs, DeviceInfoEx rhs) {
                // Example: [A offline, B online, C online] sorts to [B, C, A].
                if (!lhs.isOnline() && rhs.isOnline()) {
                    return 1;
                } else if (lhs.isOnline() && !rhs.isOnline()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        return list;
    }


    /**
     * Reads the shared list under its lock. The result is a new list of online entries in list
     * order.
     */
    public List<DeviceInfoEx> getOnlineDevices() {
        List<DeviceInfoEx> onlineList = new ArrayList<DeviceInfoEx>();
        List<DeviceInfoEx> sourceList = this.deviceList;
        synchronized (sourceList) {
            for (Iterator<DeviceInfoEx> iterator = sourceList.iterator(); iterator.hasNext(); ) {
                DeviceInfoEx deviceInfoEx = iterator.next();
                if (deviceInfoEx.isOnline()) {
                    onlineList.add(deviceInfoEx);
                }
            }
        }
        return onlineList;
    }

    /**
     * 设备添加
     */
    public void addDeviceInfo(DeviceInfoEx devInfoEx, boolean isNotify) {
        // Single-device form of addDeviceList, with the same merge and pre-real-play check. It
        // submits connection info from the passed object only when that device is online and not
        // "pyronix". UpdateDeviceListEvent is posted every time.
        DeviceInfoEx cacheDeviceInfoEx;
        if (addDevice(devInfoEx, isNotify)) {
            LogUtil.infoLog("DeviceManager", "addDeviceInfo new:" + devInfoEx.getDeviceSerial());
            updatePreRealPlay(devInfoEx);
        } else {
            LogUtil.infoLog("DeviceManager", "addDeviceList copy:" + devInfoEx.getDeviceSerial());
            cacheDeviceInfoEx = getDeviceBySerial(devInfoEx.getDeviceSerial());
            updatePreRealPlay(cacheDeviceInfoEx);
        }
        if (!"pyronix".equals(devInfoEx.deviceCategory) && devInfoEx.isOnline()) {
            AlarmOutputRequest.submit(new DeviceConnectionInfo(devInfoEx))
                    .local();
        }
        EventBus.getDefault().post(new UpdateDeviceListEvent());
    }

    /**
     * 设备添加
     *
     * @param devInfoEx DeviceInfoEx
     * @param isNotify  是否按排列规则插入
     * @return 返回是否添加新设备
     */
    private boolean addDevice(DeviceInfoEx devInfoEx, boolean isNotify) {
        boolean isNewAdd = true;
        // A null device, or no logged-in session, returns false, which is the same value an update
        // returns.
        if (devInfoEx == null) {
            LogUtil.errorLog("DeviceManager", "addDevice, devInfoEx is null");
            return false;
        }
        if (!LocalInfo.hasLoggedInSession()) {
            LogUtil.errorLog("DeviceManager", "addDevice, isLogout");
            return false;
        }
        LogUtil.debugLog("DeviceManager", "addDevice");
        // The match ignores case but not surrounding spaces. On a match the cached object is kept
        // and the new data is copied into it, so anything holding that object sees the update.
        // Only a miss changes the list size.
        synchronized (deviceList) {

            int len = deviceList.size();
            DeviceInfoEx infoEx;
            for (int i = 0; i < len; i++) {

                infoEx = deviceList.get(i);
                // 判断是否存在,存在则进行数据更新
                if (infoEx.getDeviceSerial().equalsIgnoreCase(devInfoEx.getDeviceSerial())) {
                    infoEx.copy(devInfoEx);
                    isNewAdd = false;
                    LogUtil.debugLog("DeviceManager", deviceList.size()
                            + " copy-size");
                    break;
                }
            }
            // 不存在,将设备列表添加设备
            if (isNewAdd) {
                LogUtil.debugLog("DeviceManager", deviceList.size() + " add-size");
                // findInsertPosition reads deviceList while this lock is still held.
                if (isNotify) {
                    // 在设备列表中根据排列规则查找添加项的插入位置
                    int position = findInsertPosition(devInfoEx);
                    deviceList.add(position, devInfoEx);
                } else {
                    deviceList.add(devInfoEx);
                }
                return true;
            } else {
                return false;
            }
        }

    }


    /**
     * Groups devices by camera type 1 to 5 and keeps shared and unshared devices apart. A type k
     * above 1 goes before the first entry whose type is not in 1..k-1 and whose shared flag equals
     * its own; with no such entry it goes at the end. Example: types [1, 2, 4], none shared,
     * inserting an unshared type 3 gives index 2. Type 1 goes first when unshared, otherwise
     * before the first shared entry. Other types, and an empty list, get deviceList.size().
     */
    private int findInsertPosition(DeviceInfoEx devInfo) {
        int cameraType = CameraUtil.getCameraType(devInfo);
        boolean isShare = devInfo.isShared();
        // 分享和不是分享是要进行区分的
        switch (cameraType) {
            case 5:
                for (int i = 0; i < deviceList.size(); i++) {
                    int listCameraType = CameraUtil.getCameraType(deviceList.get(i));
                    if (listCameraType != 1 && listCameraType != 2
                            && listCameraType != 3 && listCameraType != 4) {
                        if (isShare == deviceList.get(i).isShared()) {
                            return i;
                        }
                    }
                    if (i == deviceList.size() - 1) {
                        return i + 1;
                    }
                }
                break;
            case 4:
                for (int i = 0; i < deviceList.size(); i++) {
                    int listCameraType = CameraUtil.getCameraType(deviceList.get(i));
                    if (listCameraType != 1 && listCameraType != 2
                            && listCameraType != 3) {
                        if (isShare == deviceList.get(i).isShared()) {
                            return i;
                        }
                    }
                    if (i == deviceList.size() - 1) {
                        return i + 1;
                    }
                }
                break;
            case 3:
                for (int i = 0; i < deviceList.size(); i++) {
                    int listCameraType = CameraUtil.getCameraType(deviceList.get(i));
                    if (listCameraType != 1 && listCameraType != 2) {
                        if (isShare == deviceList.get(i).isShared()) {
                            return i;
                        }
                    }
                    if (i == deviceList.size() - 1) {
                        return i + 1;
                    }
                }
                break;
            case 2:
                for (int i = 0; i < deviceList.size(); i++) {
                    int listCameraType = CameraUtil.getCameraType(deviceList.get(i));
                    if (listCameraType != 1) {
                        if (isShare == deviceList.get(i).isShared()) {
                            return i;
                        }
                    }
                    if (i == deviceList.size() - 1) {
                        return i + 1;
                    }
                }
                break;
            case 1:
                // 非分享的放在最前面
                if (!isShare) {
                    return 0;
                }
                for (int i = 0; i < deviceList.size(); i++) {
                    if (deviceList.get(i).isShared()) {
                        return i;
                    }
                    if (i == deviceList.size() - 1) {
                        return i + 1;
                    }
                }
                break;
            default:
                break;
        }
        if (deviceList == null) {
            return 0;
        } else {
            return deviceList.size();
        }
    }



    /**
     * Removes the first entry whose serial matches ignoring case, clears its tag and note, and
     * schedules its logout. The stored connection record is deleted and both events are posted
     * even when nothing matched. A null serial returns early with no events.
     */
    public void deleteDevice(String deviceSerial) {
        if (deviceSerial == null) {
            LogUtil.errorLog("DeviceManager", "deleteDevice, deviceSN is null");
            return;
        }
        LogUtil.debugLog("DeviceManager", "deleteDevice");
        synchronized (deviceList) {
            int len = deviceList.size();
            for (int i = 0; i < len; i++) {
                DeviceInfoEx infoEx = deviceList.get(i);
                if (infoEx.getDeviceSerial().equalsIgnoreCase(deviceSerial)) {
                    infoEx.setDeviceTag("");
                    infoEx.setDeviceNote("");
                    deviceList.remove(i);
                    LogUtil.debugLog("DeviceManager", " order 删除设备 id  ="
                            + deviceSerial);
                    clearDeviceConnect(infoEx);
                    LogUtil.debugLog("DeviceManager", deviceList.size() + "-size");
                    break;
                }
            }
        }

        AlarmOutputRequest.deleteRequest(deviceSerial).local();
        EventBus.getDefault().post(new UpdateDeviceListEvent());
        EventBus.getDefault().post(new CameraDoneEvent());
    }

    private void clearDeviceConnect(final DeviceInfoEx deleteDeviceInfoEx) {
        LogUtil.debugLog("DeviceManager", "clearDeviceConnect");
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                // resetPreconnect still runs if logout throws, because the exception is caught
                // first.
                if (deleteDeviceInfoEx != null) {
                    try {
                        deleteDeviceInfoEx.logout(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    deleteDeviceInfoEx.resetPreconnect();
                }
            }
        });

    }

    /**
     * The reset is scheduled on a copy taken before clearing, so the pool task still reaches every
     * removed device. force is passed on as isRealPlay.
     */
    public void clearDeviceList(boolean force) {
        resetDeviceConnections(getSortedDeviceList(), force);
        LogUtil.debugLog("DeviceManager", "mDeviceList.clear");
        synchronized (this.deviceList) {
            deviceList.clear();
        }
    }

    /**
     * Static; it reads PyroDbManager's device store, not deviceList.
     */
    public static boolean hasPyronixDevices(Context context) {
        return PyroDbManager.getInstance().getDevices(context).size() != 0;
    }

    public void clearStreamPlayTypes() {
        List<DeviceInfoEx> deviceInfoExs = getSortedDeviceList();
        LogUtil.debugLog("DeviceManager", "clearDeviceStreamPlayType:" + deviceInfoExs.size());

        for (int i = 0; i < deviceInfoExs.size(); i++) {
            DeviceInfoEx deviceInfoEx = deviceInfoExs.get(i);
            // Devices with an unexpired pre-play keep their preconnect state; all others are
            // reset.
            if (!deviceInfoEx.preRealPlayed || deviceInfoEx.isPreRealPlayExpired()) {
                deviceInfoEx.resetPreconnect();
            }
        }
    }


    public boolean isLanReachable(DeviceInfoEx deviceInfoEx) {


        // 内网连接超时
        int timeout = 500;
        // The LAN probe uses a timeout of 500, against 1500 for the UPnP probe. A null device or a
        // missing casClient fails at once, as does a device with no local IP or port 0.
        if (deviceInfoEx == null || casClient == null) {
            return false;
        }
        if (TextUtils.isEmpty(deviceInfoEx.getLocalIp())
                || deviceInfoEx.getLocalPort() == 0) {
            return false;
        }

        // serverInfo first points at the device's CAS server for the code lookup and is later
        // redirected to the LAN address.
        ST_SERVER_INFO serverInfo = new ST_SERVER_INFO();
        serverInfo.szServerIP = deviceInfoEx.getCasIp();
        serverInfo.nServerPort = deviceInfoEx.getCasPort();

        // The operation code and key are cached on the device. They are fetched for this one
        // serial, using the auth token and hardware code, only when either is missing.
        if (null == deviceInfoEx.operationCode
                || null == deviceInfoEx.encryptKey) {
            List<ST_DEV_INFO> infos = new ArrayList<ST_DEV_INFO>();

            String puid = CloudFileClient.getInstance().getAuthToken();
            String appToken = LocalInfo.getInstance().getHardwareCode();
            //获取设备验证码
            LogUtil.infoLog("DeviceManager", "isLan: getDevOperationCodeEx " + deviceInfoEx.getDeviceSerial());
            if (casClient.getDevOperationCodeEx(serverInfo, puid, appToken,
                    new String[]{deviceInfoEx.getDeviceSerial()}, 1, infos) && infos.size() > 0) {
                deviceInfoEx.operationCode = infos.get(0).szOperationCode;
                deviceInfoEx.encryptKey = infos.get(0).szKey;
                deviceInfoEx.encryptType = infos.get(0).enEncryptType;
            }

            // If they are still missing after the fetch, the probe cannot be built, so the method
            // fails without contacting the device.
            if (null == deviceInfoEx.operationCode
                    || null == deviceInfoEx.encryptKey) {
                return false;
            }
        }
        ST_DEV_INFO devInfo = new ST_DEV_INFO();
        devInfo.szDevSerial = deviceInfoEx.getDeviceSerial();
        devInfo.szOperationCode = deviceInfoEx.operationCode;
        devInfo.szKey = deviceInfoEx.encryptKey;
        devInfo.enEncryptType = deviceInfoEx.encryptType;


        ST_DEV_BASIC_INFO st_dev_basic_info = new ST_DEV_BASIC_INFO();

        serverInfo.szServerIP = deviceInfoEx.getLocalIp();
        serverInfo.nServerPort = deviceInfoEx.getLocalPort();

        LogUtil.infoLog("DeviceManager", "isLan: queryBasicInfo " + deviceInfoEx.getDeviceSerial());
        // Success needs both a true return and a reply serial equal to the device's, compared with
        // case.
        if (casClient.queryBasicInfo(serverInfo, devInfo, st_dev_basic_info, timeout)) {
            if (st_dev_basic_info.szDevSerial.equals(deviceInfoEx.getDeviceSerial()))
                return true;
        }

        // The last error is moved into the 380000 range; for example, 42 becomes 380042. The two
        // codes below drop the cached code and key, so the next probe fetches them again.
        int errorcode = casClient.getLastError() + 380000;


        if (errorcode == 380042
                || errorcode == 380003) {
            deviceInfoEx.operationCode = null;
            deviceInfoEx.encryptKey = null;
        }

        new StringBuilder().append(deviceInfoEx.getDeviceSerial())
                .append(" 内网连接失败，错误码：").append(errorcode);
        Utils.debugTrace();
        return false;
    }

    /**
     * Follows the same steps as isLanReachable, but sends the probe to the UPnP address and port.
     */
    public boolean isUpnpReachable(DeviceInfoEx deviceInfoEx) {


        // 外网连接超时
        int timeout = 1500;
        if (casClient == null) {
            return false;
        }
        if (TextUtils.isEmpty(deviceInfoEx.getUpnpIp())
                || deviceInfoEx.getUpnpPort() == 0) {
            return false;
        }

        ST_SERVER_INFO serverInfo = new ST_SERVER_INFO();
        serverInfo.szServerIP = deviceInfoEx.getCasIp();
        serverInfo.nServerPort = deviceInfoEx.getCasPort();

        if (null == deviceInfoEx.operationCode
                || null == deviceInfoEx.encryptKey) {
            List<ST_DEV_INFO> infos = new ArrayList<ST_DEV_INFO>();

            String puid = CloudFileClient.getInstance().getAuthToken();
            String appToken = LocalInfo.getInstance().getHardwareCode();
            //获取设备验证码
            LogUtil.infoLog("DeviceManager", "isUpnp: getDevOperationCodeEx " + deviceInfoEx.getDeviceSerial());
            if (casClient.getDevOperationCodeEx(serverInfo, puid, appToken,
                    new String[]{deviceInfoEx.getDeviceSerial()}, 1, infos) && infos.size() > 0) {
                deviceInfoEx.operationCode = infos.get(0).szOperationCode;
                deviceInfoEx.encryptKey = infos.get(0).szKey;
                deviceInfoEx.encryptType = infos.get(0).enEncryptType;
            }

            if (null == deviceInfoEx.operationCode
                    || null == deviceInfoEx.encryptKey) {
                return false;
            }
        }
        ST_DEV_INFO devInfo = new ST_DEV_INFO();
        devInfo.szDevSerial = deviceInfoEx.getDeviceSerial();
        devInfo.szOperationCode = deviceInfoEx.operationCode;
        devInfo.szKey = deviceInfoEx.encryptKey;
        devInfo.enEncryptType = deviceInfoEx.encryptType;


        ST_DEV_BASIC_INFO st_dev_basic_info = new ST_DEV_BASIC_INFO();

        serverInfo.szServerIP = deviceInfoEx.getUpnpIp();
        serverInfo.nServerPort = deviceInfoEx.getUpnpPort();

        LogUtil.infoLog("DeviceManager", "isUpnp: queryBasicInfo " + deviceInfoEx.getDeviceSerial());
        if (casClient.queryBasicInfo(serverInfo, devInfo, st_dev_basic_info, timeout)) {
            if (st_dev_basic_info.szDevSerial.equals(deviceInfoEx.getDeviceSerial()))
                return true;
        }

        int errorcode = casClient.getLastError() + 380000;


        // As in isLanReachable, these codes clear the cached code and key.
        if (errorcode == 380042
                || errorcode == 380003) {
            deviceInfoEx.operationCode = null;
            deviceInfoEx.encryptKey = null;
        }

        new StringBuilder().append(deviceInfoEx.getDeviceSerial())
                .append(" 外网连接失败，错误码：").append(errorcode);
        Utils.debugTrace();
        return false;
    }

    /**
     * Static, synchronous form of releaseAllDevices for a given list. A null list is ignored, and
     * a failed logout does not stop the loop.
     */
    public static void releaseDevices(List<DeviceInfoEx> deviceList) {
        if (deviceList != null) {
            int len = deviceList.size();
            for (int i = 0; i < len; i++) {
                DeviceInfoEx deviceInfoEx = deviceList.get(i);
                // 关闭设备
                try {
                    deviceInfoEx.logout(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 缓存中搜索设备
     *
     * @param deviceSerial String
     * @return DeviceInfoEx DeviceInfoEx
     */
    public DeviceInfoEx findCachedDevice(String deviceSerial) {
        // Searches filteredDevices rather than deviceList, trimming and ignoring case as
        // getDeviceBySerial does. A null serial, or a null or empty filteredDevices, gives null.
        if (deviceSerial == null || filteredDevices == null
                || filteredDevices.size() == 0) {
            return null;
        }
        DeviceInfoEx result = null;
        for (int i = 0; i < filteredDevices.size(); i++) {
            if (filteredDevices.get(i).getDeviceSerial().trim()
                    .equalsIgnoreCase(deviceSerial.trim())) {
                result = filteredDevices.get(i);
                break;
            }
        }
        return result;
    }


    /**
     * Resets preconnect on a copy of every device, on the calling thread rather than a pool.
     */
    public void clearAllPreconnects() {
        LogUtil.debugLog("DeviceManager", "clearPreconnectList all");
        List<DeviceInfoEx> infoList = getSortedDeviceList();
        clearPreconnectList(infoList);
    }

    /**
     * 清理设备预连接操作
     *
     * @param deviceInfoList 设备列表
     */
    public static void clearPreconnectList(List<DeviceInfoEx> deviceInfoList) {
        // Static and synchronous; a null list is ignored.
        if (deviceInfoList != null) {
            LogUtil.debugLog("DeviceManager", "clearPreconnectList:" + deviceInfoList.size());
            for (DeviceInfoEx device : deviceInfoList) {
                device.resetPreconnect();
            }
        }
    }

    /**
     * 获取支持P2P预览的设备数量
     */
    public int getP2PPreRealPlayCount() {
        DeviceInfoEx e;
        int count = 0;
        for (Iterator<DeviceInfoEx> localIterator = getSortedDeviceList().iterator(); localIterator
                .hasNext(); ) {
            e = localIterator.next();

            // A device counts only when its support value for P2P mode is 1 and its p2pPreRealPlay
            // flag is set. Online-first order does not affect the count.
            if (e.getSupportValue("support_p2p_mode") == 1 && e.p2pPreRealPlay) {
                count++;
            }
        }
        LogUtil.debugLog("DeviceManager", "getP2PPreRealPlayCount:" + count);

        return count;

    }

}
