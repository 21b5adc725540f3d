package unnamed;

import com.ezviz.ezdatasource.DataRequest;
import com.videogo.camera.CameraInfoEx;
import com.videogo.pre.model.camera.CameraConnectionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The connection infos of a device's cameras, read from the cameras CameraInfoManager holds for
 * the serial (an empty list when it holds none).
 */
public final class ConnectionInfoSource extends DataRequest<List<CameraConnectionInfo>, Exception> {
    private final String deviceSerial;

    private ConnectionInfoSource(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public static ConnectionInfoSource forSerial(String deviceSerial) {
        return new ConnectionInfoSource(deviceSerial);
    }

    public static ConnectionInfoSource getBySerial(String deviceSerial) {
        return forSerial(deviceSerial);
    }

    @Override
    public List<CameraConnectionInfo> local() {
        List<CameraConnectionInfo> result = new ArrayList<CameraConnectionInfo>();
        List<CameraInfoEx> cameras = CameraInfoManager.getInstance().getDeviceCameraList(deviceSerial);
        if (cameras != null) {
            for (CameraInfoEx camera : cameras) {
                result.add(new CameraConnectionInfo(camera));
            }
        }
        return result;
    }

    @Override
    public List<CameraConnectionInfo> remote() {
        return local();
    }
}
