/*
 * Coordinates the camera list and previews. It refreshes or pages camera data through a helper and
 * returns copies of the cached list, and it loads one device's channels from the cloud client into
 * both the device and the shared camera cache. It also matches cameras to their devices, and
 * starts, stops or restarts preview playback. Most dependencies are singletons fetched once in the
 * constructor, and the list methods synchronize on the controller.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.videogo.camera.CameraGroupEx;
import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.ExtraException;
import com.videogo.realplay.RealPlayerHelper;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public final class CameraListController
{
  private static CameraListController instance;
  public CloudFileClient cameraInfoManager = null;
  private Context context = null;
  
  private CameraListHelper cameraListHelper = null;
  private CameraGroupHelper cameraGroupHelper = null;
  private CameraInfoManager cameraGroupListHelper = null;
  private DeviceManager deviceInfoManager = null;
  private PreRealPlayHelper preRealPlayHelper = null;
  public final DeviceRepository deviceRepository = new DeviceRepository();

  /**
   * The devices as the server holds them; a device the account doesn't hold is null.
   */
  public static final class DeviceRepository {
    public DeviceInfoEx getDeviceInfo(String deviceSerial) throws VideoGoNetSDKException {
      try {
        return CameraMgtCtrl.getDeviceInfo(deviceSerial);
      } catch (ExtraException e) {
        // The message and error code are carried over, so callers only have to catch the one SDK
        // exception type.
        throw new VideoGoNetSDKException(e.getMessage(), e.getErrorCode());
      }
    }

    public List<DeviceInfoEx> getDeviceList() throws VideoGoNetSDKException {
      try {
        return CameraMgtCtrl.getDeviceList();
      } catch (ExtraException e) {
        throw new VideoGoNetSDKException(e.getMessage(), e.getErrorCode());
      }
    }
  }

//=========================================================================================
//====> 以下是设备摄像机管理
  public static CameraListController getInstance() {
    if (instance == null)
      instance = new CameraListController();
    return instance;
  }

  private CameraListController() {
    this.cameraInfoManager = CloudFileClient.getInstance();
    // This context is cast to Application for the preview helper below, so it has to be the
    // application context or the cast fails.
    this.context = LocalInfo.getInstance().appContext;
    this.cameraListHelper = CameraListHelper.getInstance();
    this.cameraGroupHelper = CameraGroupHelper.getInstance();
    this.cameraGroupListHelper = CameraInfoManager.getInstance();
    this.deviceInfoManager = DeviceManager.getInstance();
    this.preRealPlayHelper = PreRealPlayHelper.getInstance((Application)context);
  }


  /**
   * The refresh runs first, so a failure propagates before the cache is read. The result is a new
   * ArrayList, so callers can change it without touching the cached list.
   */
  public final synchronized ArrayList<CameraInfoEx> getAllCameraList() throws VideoGoNetSDKException
  {
    cameraListHelper.refreshCameraList();
    List list = this.cameraGroupListHelper.getCameraList();
    LogUtil.debugLog("CameraListCtrl", "getAllCameraList");
    return new ArrayList(list);
  }

  public final synchronized ArrayList<CameraInfoEx> getMoreCameraList(int deviceListSize) throws VideoGoNetSDKException
  {
    // With a zero or negative size nothing more is loaded, and the current cached list is copied
    // and returned as it is.
    if (deviceListSize > 0)
      cameraListHelper.loadMoreCameraList();

    List list = this.cameraGroupListHelper.getCameraList();
    LogUtil.debugLog("CameraListCtrl", "getMoreCameraList deviceListSize:" + deviceListSize);
    return new ArrayList(list);
  }

  public final synchronized void clearCameraCache() {
    this.cameraListHelper.clearCameraCache();
  }

  public final void stopRealPlay(DeviceInfoEx device) throws VideoGoNetSDKException
  {
    this.cameraInfoManager.stopRealPlay(device);
  }

  public static List<CameraInfoEx> getCameraInfoList(DeviceInfoEx device) throws VideoGoNetSDKException
  {
    return loadCameraInfo(device, CameraGroupEx.DEFAULT_GROUP_TYPE);
  }

  /**
   * Fetches one device's cameras from the cloud client, keeps those whose serial matches, and
   * rebuilds both the device's camera list and the cache entries for that type. A null device or a
   * null fetch result gives null.
   */
  private static List<CameraInfoEx> loadCameraInfo(DeviceInfoEx device, int type) throws VideoGoNetSDKException
  {
    if (device == null)
      return null;
    try {
        // The channel type is marked as loading before the network call, and both exits below
        // switch it off again, the error path with the exception's code.
        device.setChannelLoadState(type, true, 0);
        LogUtil.debugLog("CameraListCtrl", "getMultiCameraInfoList:" + device.getDeviceSerial());
        List list = filterCamerasByDevice(CloudFileClient.getInstance().getCameraInfoList(device.getDeviceSerial(), type), device);
        device.markChannelsLoaded(type);
        // Cached cameras for this serial and type are removed even when the fetch returns nothing,
        // so an empty result leaves no old entries behind.
        CameraInfoManager.getInstance().clearCameras(device.getDeviceSerial(), type);
        if ((list != null) && (list.size() > 0)) {
          // The first camera alone decides the device's encryption flag and bs.
          CameraInfoEx camera_tmp = (CameraInfoEx)list.get(0);
          device.setCamerasEncrypted(camera_tmp.isEncrypted());
          device.bs = camera_tmp.getDefinition();
          CameraMgtCtrl.setCamerasDeviceSerial(device, list);
          device.setCameraList(list);
          CameraInfoManager.getInstance().addCameras(list);
          device.sortCameras();
          // After adding and sorting, the device's list is replaced by what the cache holds for
          // this serial.
          device.setCameraList(CameraInfoManager.getInstance().getDeviceCameraList(device.getDeviceSerial()));
        } else {
          device.markNoChannels(type);
          
        }
        device.setChannelLoadState(type, false, 0);
        device.bp = 0;
        return list;
      }
      catch (VideoGoNetSDKException e)
      {
        // Loading is switched off with the SDK error code and bp is set to 1 before rethrowing, so
        // the caller still receives the original exception.
        device.setChannelLoadState(type, false, e.getErrorCode());
        device.bp = 1;
        throw e;
      }
  }

  /**
   * Keeps cameras whose getDeviceSerial() equals the device's getDeviceSerial(), ignoring case, and attaches their groups.
   * Null input gives null; no match gives an empty list.
   */
  private static List<CameraInfoEx> filterCamerasByDevice(List<CameraInfoEx> cameras, DeviceInfoEx device)
  {
    if ((cameras == null) || (device == null))
      return null;
    CameraInfoManager cameraInfoManager = CameraInfoManager.getInstance();
    List<CameraInfoEx> deviceCameras = new ArrayList();
    for (CameraInfoEx camera : cameras) {
      if (camera.getDeviceSerial().equalsIgnoreCase(device.getDeviceSerial())) {
        deviceCameras.add(camera);
        // Groups are looked up per camera by serial and channel number, so each kept camera leaves
        // with its groups attached as a side effect.
        camera.setGroups(cameraInfoManager.getCameraGroups(camera.getDeviceSerial(), camera.getChannelNo()));
      }
    }
    return deviceCameras;
  }

  /**
   * Devices with no matching camera and getCameraCount() == 1 are removed, so the device list must be mutable.
   */
  public static void setDeviceCameraList(List<CameraInfoEx> cameras, List<DeviceInfoEx> devices) {
    LogUtil.debugLog("CameraListCtrl", "setDeviceCameraList");
    int size = devices.size();
    // When a device is removed, size and index both step back, so the device that shifted into
    // this slot is not skipped. Example: with devices A, B and C, where B is removed at index 1,
    // size becomes 2 and index goes to 0, then 1, so C is checked there.
    for (int index = 0; index < size; index ++) {
    	DeviceInfoEx device = devices.get(index);
    	List<CameraInfoEx> deviceCameras = filterCamerasByDevice(cameras, device);
    	if ((deviceCameras != null) && (deviceCameras.size() > 0)) {
    		device.setCamerasEncrypted(deviceCameras.get(0).isEncrypted());
    		device.bs = deviceCameras.get(0).getDefinition();
    		device.setCameraList(deviceCameras);
    	} else if (device.getCameraCount() == 1) {
    		devices.remove(index);
    		size--;
    		index--;
    	}
    }
  }
  
  public static void resetVisDevice(DeviceInfoEx device) {
    if (device == null)
      return;
    // Only an exact, case-sensitive match of ak with "VIS" trims the device down to its first
    // camera.
    if (device.ak.equals("VIS"))
      device.keepFirstCameraOnly();
  }

  public final void startAllPreRealPlay()
  {
    LogUtil.debugLog("CameraListCtrl", "startAllPreRealPlay");
    // Passes restart false, so devices with bf set are skipped by the check in startPreRealPlay.
    for (DeviceInfoEx device : deviceInfoManager.getSortedDeviceList())
      startPreRealPlay(device, false);
  }

  public final void startPreRealPlay(DeviceInfoEx device, boolean restart) {
    if (device == null)
      return;
    LogUtil.debugLog("CameraListCtrl", "startPreRealPlay:" + device.getDeviceSerial() + " isPreRealPlayed:" + device.bf + ", isOnline:" + device.isOnline());
    // Only online devices with getCameraCount() > 0 and bf not set are started; restart stops the running
    // preview first.
    if ((device.isOnline()) && (device.getCameraCount() > 0) && (!device.bf)) {
      if (restart)
        preRealPlayHelper.stopPreRealPlay(device);
      preRealPlayHelper.startPreRealPlay(device);
    }
  }

  public final void stopPreRealPlay(DeviceInfoEx device) {
    // Devices with no cameras are skipped; startPreRealPlay never starts a preview for them.
    if ((device == null) || (device.getCameraCount() == 0))
      return;
    LogUtil.debugLog("CameraListCtrl", "stopPreRealPlay:" + device.getDeviceSerial());
    preRealPlayHelper.stopPreRealPlay(device);
  }

  public final void stopAllPreRealPlay()
  {
    LogUtil.debugLog("CameraListCtrl", "stopAllPreRealPlay");
    RealPlayerHelper.getInstance((Application)context).clearWaitingTasks();
    List<DeviceInfoEx> devices = DeviceManager.getInstance().getSortedDeviceList();
    for (DeviceInfoEx device : devices)
      stopPreRealPlay(device);
  }

  public final void updateAllPreRealPlay()
  {
    LogUtil.debugLog("CameraListCtrl", "updateAllPreRealPlay");
    PreRealPlayHelper helper = PreRealPlayHelper.getInstance((Application)LocalInfo.getInstance().appContext);
    for (DeviceInfoEx device : deviceInfoManager.getSortedDeviceList()) {
      LogUtil.debugLog("CameraListCtrl", "updateAllPreRealPlay:" + device.getDeviceSerial() + " isPreRealPlayed:" + device.bf + ", isOnline:" + device.isOnline());
      // Only devices with bf set that the helper reports as previewing, and whose default camera
      // is still among the device's cameras, are restarted.
      if ((device.isOnline()) && (device.getCameraCount() > 0) && (device.bf) && (helper.isPreRealPlayOn(device.getDeviceSerial()))) {
        CameraInfoEx camera = PreRealPlayHelper.pickDefaultCamera(device);
        if ((camera != null) && (device.containsCamera(camera))) {
          LogUtil.debugLog("CameraListCtrl", device.getDeviceSerial() + "/" + camera.getChannelNo() + " checkPreP2PRealPlay true");
          device.setPreRealPlayed(false);
          // Restart true stops the running preview before a new one starts, provided the device
          // still passes that method's online, camera count and bf checks.
          startPreRealPlay(device, true);
        }
        else {
          LogUtil.debugLog("CameraListCtrl", device.getDeviceSerial() + " checkPreP2PRealPlay false");
        }
      }
    }
  }
}
