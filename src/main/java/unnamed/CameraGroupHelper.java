/*
 * Resets every camera group held by the camera info manager to an idle, unloaded state. It then
 * fails the groups queued for execution and empties the shared camera cache. The singleton only
 * holds references to other singletons, and the group, device and cache state it changes lives in
 * those objects, guarded by their own monitors.
 */
package unnamed;

import com.videogo.camera.CameraGroupEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public final class CameraGroupHelper
{
  private static CameraGroupHelper instance;
  private CloudFileClient cameraInfoManager = null;
  private CameraInfoManager cameraGroupListHelper = null;
  private DeviceManager deviceInfoManager = null;
  private Thread executeThread = null;
  private List<Integer> executeGroupIds = null;
  
  public static CameraGroupHelper getInstance() {
    if (instance == null)
      instance = new CameraGroupHelper();
    return instance;
  }

  private CameraGroupHelper() {
    this.cameraInfoManager = CloudFileClient.getInstance();
    this.cameraGroupListHelper = CameraInfoManager.getInstance();
    this.deviceInfoManager = DeviceManager.getInstance();
    this.executeGroupIds = new ArrayList();
  }

  public final synchronized void resetAllGroups() {
    for (CameraGroupEx group : cameraGroupListHelper.getCameraGroupList()) {
      group.request = null;
      LogUtil.debugLog("CameraGroupEx", group.getId() + " clearExecuteDevice size:" + group.loadingDevices.size());
      // Iterating and clearing happen under the list's own monitor, so other code that locks the
      // same list sees all of the devices or none of them.
      synchronized (group.loadingDevices) {
        for (String device : group.loadingDevices) {
          DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceBySerial(device);
          if (deviceInfo != null) {
            // Each device still loading for this group has its load state switched off and bj set,
            // both with 400031; serials the device manager no longer knows are skipped.
            deviceInfo.setChannelLoadState(group.getId(), false, 400031);
            deviceInfo.setRefreshing(false);
            deviceInfo.bj = 400031;
          }
        }
        group.loadingDevices.clear();
      }
      group.loading = false;
      group.loadedCount = 0;
      int status = CameraGroupEx.PAGE_STATUS_IDLE;
      LogUtil.debugLog("CameraGroupEx", group.getId() + " setPageStatus pageStatus:" + group.pageStatus + " to " + status);
      // The status change and the notify share statusLock, so one thread waiting on that lock
      // wakes and reads PAGE_STATUS_IDLE.
      synchronized (group.statusLock) {
       group.pageStatus = status;
       group.statusLock.notify();
      }
      group.moreWanted = false;
      LogUtil.debugLog("CameraGroupEx", "clearCacheData");
    }
    clearExecuteGroups();
    CameraInfoManager chelper = cameraGroupListHelper;
    synchronized (chelper.cameraCache) {
      chelper.cameraCache.clear();
    }
  }
 
  /**
   * Clears executeThread, then gives each queued group still known to the manager
   * lastLoadSucceeded false and error code 400032; ids with no matching group are dropped
   * silently.
   */
  private void clearExecuteGroups() {
    executeThread = null;
    LogUtil.debugLog("CameraGroupListHelper", "clearExecuteGroup size:" + executeGroupIds.size());
    synchronized (executeGroupIds) {
      for (Integer groupId : executeGroupIds) {
        int group_id = groupId.intValue();
        CameraGroupEx group = cameraGroupListHelper.getCameraGroup(group_id);
        if (group != null) {
          group.lastLoadSucceeded = false;
          group.errorCode = 400032;
        }
      }
      executeGroupIds.clear();
    }
  }

}
