/*
 * Caches the cameras (channels) of cloud devices in one shared list, plus camera groups by id and,
 * per device serial, the ids of the groups its cameras were loaded for. Loading a device for a
 * group means calling clearCameras(serial, groupId) and then addCameras. clearCameras drops every
 * cached camera of that serial, records the group and creates an empty group entry if none exists.
 * cameraCache and deviceGroups share the cameraCache lock, while cameraGroups has its own lock,
 * taken inside the first one in clearCameras. Methods that return lists build new lists, so
 * callers can iterate them without holding a lock.
 */
package unnamed;

import android.text.TextUtils;

import com.videogo.camera.CameraGroupEx;
import com.videogo.camera.CameraInfoEx;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Cache of the cameras (channels) of the cloud devices, looked up by device serial and channel
 * number, and of the camera groups; a device's cameras belong to the groups they were loaded for.
 */
public final class CameraInfoManager {
    /**
     * Created on first call to the synchronized getInstance and kept for the life of the process.
     */
    private static CameraInfoManager instance;

    public final List<CameraInfoEx> cameraCache = new ArrayList<CameraInfoEx>();
    /**
     * LinkedHashMap keeps groups in the order clearCameras first registered them, and
     * getCameraGroupList returns them in that order.
     */
    private final Map<Integer, CameraGroupEx> cameraGroups = new LinkedHashMap<Integer, CameraGroupEx>();
    /**
     * Guarded by the cameraCache lock rather than its own; a serial recorded for the same group
     * twice keeps one entry because the value is a set.
     */
    private final Map<String, Set<Integer>> deviceGroups = new HashMap<String, Set<Integer>>();

    private CameraInfoManager() {
    }

    public static synchronized CameraInfoManager getInstance() {
        if (instance == null) {
            instance = new CameraInfoManager();
        }
        return instance;
    }

    public List<CameraGroupEx> getCameraGroupList() {
        synchronized (cameraGroups) {
            return new ArrayList<CameraGroupEx>(cameraGroups.values());
        }
    }

    public CameraGroupEx getCameraGroup(int groupId) {
        synchronized (cameraGroups) {
            return cameraGroups.get(groupId);
        }
    }

    /** The ids of the groups that the cameras of this device were loaded for. */
    public List<Integer> getCameraGroups(String deviceSerial, int channelNo) {
        // channelNo is not used, so every channel of a device gives the same ids; a serial never
        // passed to clearCameras gives an empty list.
        synchronized (cameraCache) {
            Set<Integer> groups = deviceGroups.get(deviceSerial);
            return groups == null ? new ArrayList<Integer>() : new ArrayList<Integer>(groups);
        }
    }

    public List<CameraInfoEx> getCameraList() {
        synchronized (cameraCache) {
            return new ArrayList<CameraInfoEx>(cameraCache);
        }
    }

    public void clearCameraCache() {
        synchronized (cameraCache) {
            cameraCache.clear();
            // cameraGroups is left as it is, so group entries outlive the cameras that were loaded
            // for them.
            deviceGroups.clear();
        }
    }

    public List<CameraInfoEx> getAllCameras() {
        return getCameraList();
    }

    /** Drops the cached cover of a camera, so it is fetched again. */
    public void refreshCamera(String deviceSerial, int channelNo) {
        CameraInfoEx camera = getCamera(deviceSerial, channelNo);
        if (camera != null) {
            // Only the cover file is deleted and the result of delete is ignored; the camera
            // itself stays in the cache.
            new File(CoverCacheHelper.getCoverPath(camera)).delete();
        }
    }

    /** Adds cameras, replacing a cached camera of the same device and channel. */
    public void addCameras(List<CameraInfoEx> cameras) {
        if (cameras == null) {
            return;
        }
        synchronized (cameraCache) {
            for (CameraInfoEx camera : cameras) {
                if (camera == null) {
                    continue;
                }
                // Replacing keeps one camera per device and channel. The newcomer is appended at
                // the end, so if the cache holds A/1 then B/1, adding A/1 again gives B/1 then
                // A/1. A repeat inside the same input list replaces the earlier one.
                CameraInfoEx old = find(camera.getDeviceSerial(), camera.getChannelNo());
                if (old != null) {
                    cameraCache.remove(old);
                }
                cameraCache.add(camera);
            }
        }
    }

    /** Drops the cached cameras of a device before they are loaded again for a group. */
    public void clearCameras(String deviceSerial, int groupId) {
        synchronized (cameraCache) {
            Iterator<CameraInfoEx> iterator = cameraCache.iterator();
            while (iterator.hasNext()) {
                // TextUtils.equals counts two nulls as equal, so a null serial removes the cameras
                // whose serial is null.
                if (TextUtils.equals(iterator.next().getDeviceSerial(), deviceSerial)) {
                    iterator.remove();
                }
            }
            Set<Integer> groups = deviceGroups.get(deviceSerial);
            if (groups == null) {
                groups = new HashSet<Integer>();
                deviceGroups.put(deviceSerial, groups);
            }
            groups.add(groupId);
            synchronized (cameraGroups) {
                // An existing group object is kept, not replaced by a new empty one.
                if (!cameraGroups.containsKey(groupId)) {
                    cameraGroups.put(groupId, new CameraGroupEx(groupId));
                }
            }
        }
    }

    public List<CameraInfoEx> getDeviceCameraList(String deviceSerial) {
        List<CameraInfoEx> cameras = new ArrayList<CameraInfoEx>();
        synchronized (cameraCache) {
            for (CameraInfoEx camera : cameraCache) {
                if (TextUtils.equals(camera.getDeviceSerial(), deviceSerial)) {
                    cameras.add(camera);
                }
            }
        }
        return cameras;
    }

    public CameraInfoEx getCamera(String deviceSerial, int channelNo) {
        synchronized (cameraCache) {
            return find(deviceSerial, channelNo);
        }
    }

    public CameraInfoEx getCameraInfo(String deviceSerial, int channelNo) {
        return getCamera(deviceSerial, channelNo);
    }

    public CameraInfoEx getCameraInfoEx(String deviceSerial, int channelNo) {
        return getCamera(deviceSerial, channelNo);
    }

    public CameraInfoEx getCameraByChannel(String deviceSerial, int channelNo) {
        return getCamera(deviceSerial, channelNo);
    }

    /** The camera with this camera id, else the first camera of the device with this serial. */
    public CameraInfoEx getCameraInfo(String idOrSerial) {
        synchronized (cameraCache) {
            for (CameraInfoEx camera : cameraCache) {
                if (TextUtils.equals(camera.getCameraId(), idOrSerial)) {
                    return camera;
                }
            }
            // Runs only after no camera id matched anywhere in the list, so an id match always
            // wins over a serial match.
            for (CameraInfoEx camera : cameraCache) {
                if (TextUtils.equals(camera.getDeviceSerial(), idOrSerial)) {
                    return camera;
                }
            }
        }
        return null;
    }

    public CameraInfoEx getCameraInfoEx(String deviceSerial) {
        return getCameraInfo(deviceSerial);
    }

    public CameraInfoEx getCameraBySerial(String deviceSerial) {
        return getCameraInfo(deviceSerial);
    }

    public void deleteCamera(String deviceSerial, int channelNo) {
        synchronized (cameraCache) {
            CameraInfoEx camera = find(deviceSerial, channelNo);
            if (camera != null) {
                cameraCache.remove(camera);
            }
        }
    }

    /**
     * Callers must hold the cameraCache lock; it returns the first match, and addCameras keeps
     * matches unique.
     */
    private CameraInfoEx find(String deviceSerial, int channelNo) {
        for (CameraInfoEx camera : cameraCache) {
            if (camera.getChannelNo() == channelNo && TextUtils.equals(camera.getDeviceSerial(), deviceSerial)) {
                return camera;
            }
        }
        return null;
    }
}
