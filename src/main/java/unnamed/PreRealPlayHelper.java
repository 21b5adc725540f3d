/*
 * Starts playback ahead of need for devices and keeps one RealPlayManager per device serial, which
 * is handed to RealPlayerHelper to start and stop. startPreRealPlay picks a default camera from
 * live device info. startCachePreRealPlay builds the camera from cached connection info on a pool
 * thread and stops any existing manager first. Two side tables keyed by serial hold prepared
 * EZMediaPlayer instances, releasing any one that is replaced, and on/off flags that default to
 * on. Creating, starting and stopping managers share the helper's lock, while the players and
 * flags lock their own maps.
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;

import com.ez.jna.EZStreamSDKJNA;
import com.ez.player.EZMediaPlayer;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.model.camera.CameraConnectionInfo;
import com.videogo.pre.model.device.DeviceConnectionInfo;
import com.videogo.pre.model.device.EZStreamDeviceInfo;
import com.videogo.realplay.RealPlayerHelper;
import com.videogo.util.CollectionUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import java.util.HashMap;
import java.util.List;

/**
 * Process-wide holder for pre-started playback, keyed by the device serial from getDeviceSerial(). realPlayMgrs
 * holds at most one AudioStatus per serial. A new one can be created only after stopPreRealPlay
 * removes the old one.
 */
public final class PreRealPlayHelper {
    /**
     * Built by the first getInstance call; the Application passed on later calls is ignored.
     */
    private static PreRealPlayHelper instance = null;
    private Application application = null;
    private RealPlayerHelper realPlayerHelper = null;
    private DeviceManager config;
    /**
     * Keyed by device serial. Within this class, entries are added only by createRealPlayMgr and
     * removed only by stopPreRealPlay.
     */
    private HashMap<String, RealPlayManager> realPlayMgrs = null;
    /**
     * Guarded by synchronizing on the map itself, not on the helper.
     */
    private HashMap<String, EZMediaPlayer> preMediaPlayers = null;
    /**
     * A serial with no entry reads as on in isPreRealPlayOn.
     */
    private HashMap<String, Boolean> preRealPlayFlags = null;

    /**
     * Synchronized so that concurrent first calls still build a single instance.
     */
    public static synchronized PreRealPlayHelper getInstance(Application application) {
        if (instance == null) {
            instance = new PreRealPlayHelper(application);
        }
        return instance;
    }

    private PreRealPlayHelper(Application application) {
        this.application = application;
        realPlayerHelper = RealPlayerHelper.getInstance(application);
        this.config = DeviceManager.getInstance();
        realPlayMgrs = new HashMap<>();
        preMediaPlayers = new HashMap<>();
        preRealPlayFlags = new HashMap<>();
    }

    /**
     * Gives null when no manager is registered for the serial.
     */
    private RealPlayManager getRealPlayMgr(String str) {
        return realPlayMgrs.get(str);
    }

    public final boolean hasRealPlayMgr(String str) {
        // A null or empty serial returns false without touching the map.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return getRealPlayMgr(str) != null;
    }

    /**
     * Returns null when the serial already has a manager, leaving that one untouched; callers read
     * null as already running. It shares the helper's lock with startPreRealPlay and
     * stopPreRealPlay.
     */
    private synchronized RealPlayManager createRealPlayMgr(String str) {
        if (realPlayMgrs.get(str) != null) return null;
        RealPlayManager realPlayMgr = new RealPlayManager(application, (byte)0);
        realPlayMgrs.put(str, realPlayMgr);
        LogUtil.debugLog("PreRealPlayHelper", str + " createPreRealPlayMgr:" + realPlayMgrs.size());
        return realPlayMgr;
    }

    public final void setPreMediaPlayer(String str, EZMediaPlayer EZMediaPlayer) {
        synchronized (preMediaPlayers) {
            // The previous player for this serial is always removed and released first. Passing
            // null therefore just releases the old player; passing the same instance again
            // releases it and then stores it.
            EZMediaPlayer remove = preMediaPlayers.remove(str);
            if (remove != null) {
                remove.release();
                LogUtil.debugLog("PreRealPlayHelper", str + " setPreMediaPlayer remove:" + preMediaPlayers.size());
            }
            if (EZMediaPlayer != null) {
                preMediaPlayers.put(str, EZMediaPlayer);
                LogUtil.debugLog("PreRealPlayHelper", str + " setPreMediaPlayer put:" + preMediaPlayers.size());
            }
        }
    }

    public final boolean isPreRealPlayOn(String str) {
        synchronized (preRealPlayFlags) {
            Boolean bool = preRealPlayFlags.get(str);
            // Only an explicit false gives false; an unknown serial counts as on.
            if (bool == null || bool) return true;
            return false;
        }
    }

    public final void setPreRealPlayOn(String str, boolean z) {
        synchronized (preRealPlayFlags) {
            // Stores an explicit flag for the serial, overriding the default of on.
            preRealPlayFlags.remove(str);
            preRealPlayFlags.put(str, z);
        }
    }

    /**
     * Skips cameras where isOnline() is false or isHidden() is true. If aH() is not 1, the first remaining
     * camera wins. If aH() is 1, the first remaining camera whose channel equals getChannelNo() of some entry
     * in bh wins; otherwise the last remaining camera is returned. Returns null when getCameraInfoList() is null
     * or no camera qualifies.
     */
    public static CameraInfoEx pickDefaultCamera(DeviceInfoEx deviceInfoEx) {
        List<CameraInfoEx> cameras = deviceInfoEx.getCameraInfoList();
        // A null camera list gives null; an empty one falls through the loop and also gives null.
        if (cameras == null) {
            return null;
        }
        CameraInfoEx cameraInfoEx = null;
        for (CameraInfoEx next : cameras) {
            if (!next.isOnline() || next.isHidden()) {
                continue;
            } else if (deviceInfoEx.aH() == 1) {
                int channelNo = next.getChannelNo();
                int i = 0;
                DeviceInfoEx deviceInfoEx2 = null;
                // Linear search of bh for an entry with the same channel number, skipping null
                // entries. deviceInfoEx2 ends non-null only when the loop broke on a match. A null
                // bh or running off the end resets it to null.
                while (true) {
                    if (deviceInfoEx.bh == null || i >= deviceInfoEx.bh.size()) {
                        deviceInfoEx2 = null;
                        break;
                    }
                    deviceInfoEx2 = deviceInfoEx.bh.get(i);
                    if (deviceInfoEx2 != null && deviceInfoEx2.getChannelNo() == channelNo) break;
                    i++;
                }
                if (deviceInfoEx2 != null) {
                    return next;
                }
                // No match in bh: keep this camera as the fallback. Later qualifying cameras
                // overwrite it, which is why the last one is returned.
                cameraInfoEx = next;
            } else {
                return next;
            }
        }
        return cameraInfoEx;
    }

    /**
     * Starts only when isOnline() is true, getCameraCount() is not 0, bf is false, aV is not 1, and a default camera
     * exists. A device that already holds a manager is left as it is.
     */
    public final synchronized void startPreRealPlay(DeviceInfoEx deviceInfoEx) {
        if (deviceInfoEx != null) {
            if (deviceInfoEx.isOnline() && deviceInfoEx.getCameraCount() != 0 && !deviceInfoEx.bf && deviceInfoEx.aV != 1) {
                CameraInfoEx pickDefaultCamera = pickDefaultCamera(deviceInfoEx);
                if (pickDefaultCamera == null) {
                    return;
                }
                LogUtil.debugLog("PreRealPlayHelper", "startPreRealPlay:" + deviceInfoEx.getDeviceSerial() + "/" + pickDefaultCamera.getChannelNo());
                // Null here means the serial already has a manager. The freshly picked camera is
                // then dropped, and the running manager keeps whatever camera it was started with.
                RealPlayManager createRealPlayMgr = createRealPlayMgr(deviceInfoEx.getDeviceSerial());
                if (createRealPlayMgr == null) {
                    LogUtil.debugLog("PreRealPlayHelper", "startPreRealPlay realPlayerManager is exist:" + getRealPlayMgr(deviceInfoEx.getDeviceSerial()));
                    return;
                }
                // The chosen camera and device are bound to the manager before it is handed to
                // startRealPlay.
                createRealPlayMgr.setDeviceInfo(pickDefaultCamera, deviceInfoEx);
                LogUtil.debugLog("PreRealPlayHelper", "startPreRealPlay realPlayerManager:".concat(String.valueOf(createRealPlayMgr)));
                realPlayerHelper.startRealPlay(createRealPlayMgr, null, true);
            }
        }
    }

    /**
     * Only devices with getCameraCount() not 0 are handled, the same condition start requires. A manager
     * started there is therefore found here.
     */
    public final synchronized void stopPreRealPlay(DeviceInfoEx deviceInfoEx) {
        StringBuilder detail;
        if (deviceInfoEx != null) {
            if (deviceInfoEx.getCameraCount() != 0) {
                RealPlayManager realPlayMgr = getRealPlayMgr(deviceInfoEx.getDeviceSerial());
                if (realPlayMgr != null) {
                    // The report info is stopped before the report text is built from the
                    // manager's state.
                    realPlayMgr.getReportInfo().stop();
                    StringBuilder report = new StringBuilder("预操作报告：");
                    // When either deviceInfo or cameraInfo is null, the report holds only its
                    // prefix. Otherwise it adds serial/channel, the app and device network types
                    // joined by "|", and getStreamInfo().
                    if (realPlayMgr.deviceInfo == null || realPlayMgr.cameraInfo == null) {
                        detail = new StringBuilder("");
                    } else {
                        detail = new StringBuilder().append(realPlayMgr.deviceInfo.getDeviceSerial()).append("/").append(realPlayMgr.cameraInfo.getChannelNo()).append(" 客户端和设备网络类型：").append(realPlayMgr.appManager.networkType).append("|").append(realPlayMgr.deviceInfo.getNetType()).append(" 取流方式：").append(realPlayMgr.getStreamInfo());
                    }
                    String reportText = report.append(detail).toString();
                    Utils.debugTrace();
                    LogUtil.debugLog("PreRealPlayHelper", reportText);
                    LogUtil.debugLog("PreRealPlayHelper", "stopPreRealPlay:" + deviceInfoEx.getDeviceSerial() + " realPlayerManager:" + realPlayMgr);
                    // Playback is stopped before the entry is removed. Removing it is what lets
                    // createRealPlayMgr build a fresh manager for this serial next time.
                    this.realPlayerHelper.stopRealPlay(realPlayMgr, true);
                    String serial = deviceInfoEx.getDeviceSerial();
                    realPlayMgrs.remove(serial);
                    LogUtil.debugLog("PreRealPlayHelper", serial + " removePreRealPlayMgr:" + realPlayMgrs.size());
                }
            }
        }
    }

    /**
     * The work runs on a ThreadManager.getLongPool() thread, so this method returns before any device is
     * handled.
     */
    public final synchronized void startCachePreRealPlay() {
        // The method's lock covers only scheduling the task. The runnable takes the helper's lock
        // only inside its stopPreRealPlay and createRealPlayMgr calls.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public final void run() {
                // Raw-list casts: the enhanced for loop casts each element, so an element of
                // another type throws ClassCastException there.
                List<DeviceConnectionInfo> local = (List<DeviceConnectionInfo>) (List) AlarmOutputRequest.getInstance().local();
                for (DeviceConnectionInfo next : local) {
                    DeviceInfoEx deviceInfoEx = next.getDeviceInfoEx();
                    // Devices with be set are only logged and get no stop or start.
                    if (!deviceInfoEx.be) {
                        // Only the last cached camera of the device is used
                        CameraInfoEx cameraInfoEx = null;
                        for (CameraConnectionInfo cameraConnectionInfo : (List<CameraConnectionInfo>) (List) ConnectionInfoSource.getBySerial(next.getDeviceSerial()).local()) {
                            cameraInfoEx = new CameraInfoEx();
                            cameraInfoEx.setCameraId(cameraConnectionInfo.getCameraId());
                            cameraInfoEx.setDeviceSerial(cameraConnectionInfo.getDeviceSerial());
                            cameraInfoEx.setChannelNo(cameraConnectionInfo.getChannelNo());
                            cameraInfoEx.J = cameraConnectionInfo.getStreamBizUrl();
                        }
                        // A device with no cached camera connection is skipped without stopping
                        // its existing manager.
                        if (cameraInfoEx != null) {
                            LogUtil.debugLog("PreRealPlayHelper", "startCachePreRealPlay stop:" + deviceInfoEx.getDeviceSerial() + "/" + cameraInfoEx.getChannelNo());
                            // Clears any existing manager for a device with getCameraCount() not 0. Otherwise
                            // createRealPlayMgr below would return null and the cached camera
                            // would go unused.
                            PreRealPlayHelper.this.stopPreRealPlay(deviceInfoEx);
                            int level = deviceInfoEx.getPreconnectLevel();
                            // The P2P route needs a level above 2, the stream manager's P2P config
                            // on, and CollectionUtil.isEmpty false for getP2pKeys().
                            boolean applyP2PConfig = level > 2 && EzStreamManager.getInstance().applyP2PConfig() && !CollectionUtil.isEmpty(deviceInfoEx.getP2pKeys());
                            EZStreamDeviceInfo ezStreamDeviceInfo = next.getEzStreamDeviceInfo();
                            // With cached stream device info, the info is pushed into the stream
                            // SDK cache and playback proceeds whatever the P2P and login state.
                            // Without it, the device proceeds only if P2P applies or a logged-in
                            // session exists.
                            if (ezStreamDeviceInfo != null) {
                                LogUtil.debugLog("PreRealPlayHelper", "startCachePreRealPlay cachedOperationCode:" + deviceInfoEx.getDeviceSerial() + "/" + cameraInfoEx.getChannelNo());
                                EZStreamSDKJNA.sEZStreamSDKJNA.ezstream_updateDevInfoToCache(next.getDeviceSerial(), ezStreamDeviceInfo.toEZDevInfoByReference());
                            } else if (!applyP2PConfig) {
                                LocalInfo.getInstance();
                                if (!LocalInfo.hasLoggedInSession()) {
                                    // stopPreRealPlay has already run by this point, so a device
                                    // skipped here is left with no manager.
                                    continue;
                                }
                            }
                            LogUtil.debugLog("PreRealPlayHelper", "startCachePreRealPlay start:" + deviceInfoEx.getDeviceSerial() + "/" + cameraInfoEx.getChannelNo());
                            RealPlayManager realPlayMgr = PreRealPlayHelper.this.createRealPlayMgr(deviceInfoEx.getDeviceSerial());
                            // This can still be null, because the helper's lock is released
                            // between stopPreRealPlay and createRealPlayMgr. A startPreRealPlay
                            // call in that gap can register a manager first.
                            if (realPlayMgr == null) {
                                LogUtil.debugLog("PreRealPlayHelper", "startCachePreRealPlay realPlayerManager is exist:" + String.valueOf(PreRealPlayHelper.this.getRealPlayMgr(deviceInfoEx.getDeviceSerial())));
                            } else {
                                realPlayMgr.setDeviceInfo(cameraInfoEx, deviceInfoEx);
                                LogUtil.debugLog("PreRealPlayHelper", "startCachePreRealPlay realPlayerManager:" + String.valueOf(realPlayMgr));
                                PreRealPlayHelper.this.realPlayerHelper.startRealPlay(realPlayMgr, null, true);
                            }
                        }
                    } else {
                        LogUtil.debugLog("PreRealPlayHelper", "startCachePreRealPlay isPreRealPlaySuccess:" + deviceInfoEx.getDeviceSerial());
                    }
                }
            }
        });
    }
}
