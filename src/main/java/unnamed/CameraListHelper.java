package unnamed;

import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the cameras of the cloud devices into CameraInfoManager: the account's devices and all their
 * cameras again, or only those of devices whose cameras are not loaded yet.
 */
public final class CameraListHelper {
    private static CameraListHelper instance;

    private CameraListHelper() {
    }

    public static synchronized CameraListHelper getInstance() {
        if (instance == null) {
            instance = new CameraListHelper();
        }
        return instance;
    }

    public synchronized void refreshCameraList() throws VideoGoNetSDKException {
        DeviceManager.getInstance().setDeviceList(CameraListController.getInstance().deviceRepository.getDeviceList());
        clearCameraCache();
        for (DeviceInfoEx device : devices()) {
            CameraListController.getCameraInfoList(device);
        }
    }

    public synchronized void loadMoreCameraList() throws VideoGoNetSDKException {
        CameraInfoManager cameras = CameraInfoManager.getInstance();
        for (DeviceInfoEx device : devices()) {
            if (cameras.getDeviceCameraList(device.getDeviceSerial()).isEmpty()) {
                CameraListController.getCameraInfoList(device);
            }
        }
    }

    public void clearCameraCache() {
        CameraInfoManager.getInstance().clearCameraCache();
    }

    private static List<DeviceInfoEx> devices() {
        List<DeviceInfoEx> devices = DeviceManager.getInstance().getDeviceList();
        return devices == null ? new ArrayList<DeviceInfoEx>() : new ArrayList<DeviceInfoEx>(devices);
    }
}
