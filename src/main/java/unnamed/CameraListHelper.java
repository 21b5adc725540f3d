package unnamed;

import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.CameraDoneEvent;
import com.videogo.eventbus.UpdateDeviceListEvent;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Loads the cameras of the cloud devices into CameraInfoManager: the account's devices and all their
 * cameras again, or only those of devices whose cameras are not loaded yet. The home list hears of the
 * device list (UpdateDeviceListEvent) and of the cameras loaded (CameraDoneEvent).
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
        EventBus.getDefault().post(new UpdateDeviceListEvent());
        clearCameraCache();
        loadMoreCameraList();
    }

    public synchronized void loadMoreCameraList() throws VideoGoNetSDKException {
        CameraInfoManager cameras = CameraInfoManager.getInstance();
        for (DeviceInfoEx device : devices()) {
            if (cameras.getDeviceCameraList(device.getDeviceSerial()).isEmpty()) {
                CameraListController.getCameraInfoList(device);
            }
        }
        EventBus.getDefault().post(new CameraDoneEvent());
    }

    public void clearCameraCache() {
        CameraInfoManager.getInstance().clearCameraCache();
    }

    private static List<DeviceInfoEx> devices() {
        List<DeviceInfoEx> devices = DeviceManager.getInstance().getDeviceList();
        return devices == null ? new ArrayList<DeviceInfoEx>() : new ArrayList<DeviceInfoEx>(devices);
    }
}
