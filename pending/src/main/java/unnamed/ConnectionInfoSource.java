package unnamed;

import com.ezviz.ezdatasource.DataRequest;
import com.ezviz.ezdatasource.db.DbManager;
import com.videogo.camera.CameraInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.pre.model.camera.CameraConnectionInfo;
import com.videogo.pre.model.camera.CameraConnectionInfoDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Connection info (channel, stream URL) of the cameras of one device: local() gives what is stored,
 * remote() takes it from the camera list and stores it.
 */
public final class ConnectionInfoSource {

    private ConnectionInfoSource() {
    }

    public static DataRequest<List<CameraConnectionInfo>, BaseException> forSerial(final String deviceSerial) {
        return getBySerial(deviceSerial);
    }

    public static DataRequest<List<CameraConnectionInfo>, BaseException> getBySerial(final String deviceSerial) {
        return new DataRequest<List<CameraConnectionInfo>, BaseException>() {
            @Override
            public List<CameraConnectionInfo> local() {
                List<CameraConnectionInfo> infos = new ArrayList<CameraConnectionInfo>();
                for (CameraConnectionInfo info : dao().getAll()) {
                    if (deviceSerial != null && deviceSerial.equals(info.getDeviceSerial())) {
                        infos.add(info);
                    }
                }
                return infos;
            }

            @Override
            public List<CameraConnectionInfo> remote() {
                List<CameraConnectionInfo> infos = new ArrayList<CameraConnectionInfo>();
                for (CameraInfoEx camera : CameraInfoManager.getInstance().getDeviceCameraList(deviceSerial)) {
                    infos.add(new CameraConnectionInfo(camera));
                }
                dao().insertOrUpdate(infos);
                return infos;
            }
        };
    }

    private static CameraConnectionInfoDao dao() {
        return new CameraConnectionInfoDao(DbManager.getSession());
    }
}
