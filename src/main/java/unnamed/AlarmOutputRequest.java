package unnamed;

import com.ezviz.ezdatasource.DataRequest;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.device.AlarmOutputListResp;
import com.videogo.pre.http.bean.device.DeviceExtStatusResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.device.DeviceAlarmOutputInfo;
import com.videogo.pre.model.device.DeviceConnectionInfo;
import com.videogo.pre.model.device.DeviceExtStatusInfo;
import com.videogo.pre.model.device.EZStreamDeviceInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Data requests of the device connections and alarm outputs. The connection infos (with the
 * stream device info the SDK reports) are kept in memory by serial; local() reads or writes them,
 * and their remote() answers from the same store, which has no server copy. The device ext status
 * and alarm outputs go to the server through DeviceApi.
 */
public final class AlarmOutputRequest {
    private static final Map<String, DeviceConnectionInfo> connections = new LinkedHashMap<String, DeviceConnectionInfo>();

    private AlarmOutputRequest() {
    }

    private static DeviceApi deviceApi() {
        return RetrofitFactory.getDefaultRetrofit().create(DeviceApi.class);
    }

    /** A request on the in-memory store: remote() is local(). */
    private abstract static class LocalRequest<T> extends DataRequest<T, Exception> {
        @Override
        public T remote() {
            return local();
        }

        @Override
        public abstract T local();
    }

    /** Keeps an entry by serial; a new entry without stream info keeps the one stored before. */
    private static void put(DeviceConnectionInfo info) {
        if (info == null || info.getDeviceSerial() == null) {
            return;
        }
        synchronized (connections) {
            DeviceConnectionInfo old = connections.get(info.getDeviceSerial());
            if (old != null && info.getEzStreamDeviceInfo() == null) {
                info.setEzStreamDeviceInfo(old.getEzStreamDeviceInfo());
            }
            connections.put(info.getDeviceSerial(), info);
        }
    }

    /** All cached device connections. */
    public static DataRequest<List<DeviceConnectionInfo>, Exception> getInstance() {
        return new LocalRequest<List<DeviceConnectionInfo>>() {
            @Override
            public List<DeviceConnectionInfo> local() {
                synchronized (connections) {
                    return new ArrayList<DeviceConnectionInfo>(connections.values());
                }
            }
        };
    }

    public static DataRequest<Void, Exception> submitList(final List<DeviceConnectionInfo> infos) {
        return new LocalRequest<Void>() {
            @Override
            public Void local() {
                if (infos != null) {
                    for (DeviceConnectionInfo info : infos) {
                        put(info);
                    }
                }
                return null;
            }
        };
    }

    public static DataRequest<Void, Exception> submit(final DeviceConnectionInfo info) {
        return new LocalRequest<Void>() {
            @Override
            public Void local() {
                put(info);
                return null;
            }
        };
    }

    /** The cached connection of a serial, or null. */
    public static DataRequest<DeviceConnectionInfo, Exception> queryRequest(final String deviceSerial) {
        return new LocalRequest<DeviceConnectionInfo>() {
            @Override
            public DeviceConnectionInfo local() {
                synchronized (connections) {
                    return connections.get(deviceSerial);
                }
            }
        };
    }

    public static DataRequest<Void, Exception> deleteRequest(final String deviceSerial) {
        return new LocalRequest<Void>() {
            @Override
            public Void local() {
                synchronized (connections) {
                    connections.remove(deviceSerial);
                }
                return null;
            }
        };
    }

    /**
     * Stores the stream device info on the serial's connection; a serial without one gets a
     * connection from the device list, and an unknown device is not stored.
     */
    public static DataRequest<Void, Exception> save(final String deviceSerial, final EZStreamDeviceInfo streamInfo) {
        return new LocalRequest<Void>() {
            @Override
            public Void local() {
                synchronized (connections) {
                    DeviceConnectionInfo info = connections.get(deviceSerial);
                    if (info == null) {
                        DeviceInfoEx device = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
                        if (device == null) {
                            return null;
                        }
                        info = new DeviceConnectionInfo(device);
                        connections.put(deviceSerial, info);
                    }
                    info.setEzStreamDeviceInfo(streamInfo);
                }
                return null;
            }
        };
    }

    public static DataRequest<DeviceExtStatusInfo, VideoGoNetSDKException> getDeviceExtStatus(final String deviceSerial) {
        return new DataRequest<DeviceExtStatusInfo, VideoGoNetSDKException>() {
            @Override
            public DeviceExtStatusInfo remote() throws VideoGoNetSDKException {
                DeviceExtStatusResp resp = deviceApi().getDeviceExtStatus(deviceSerial).executeBody();
                return resp == null ? null : resp.extStatus;
            }
        };
    }

    public static DataRequest<Void, VideoGoNetSDKException> setAlarmOutput(final String deviceSerial, final int outputId,
                                                                          final boolean isOpen, final String deviceIp) {
        return new DataRequest<Void, VideoGoNetSDKException>() {
            @Override
            public Void remote() throws VideoGoNetSDKException {
                deviceApi().setAlarmOutput(deviceSerial, outputId, isOpen ? 1 : 0, deviceIp).executeBody();
                return null;
            }
        };
    }

    /** The alarm outputs that the device's alarm output key and argument name. */
    public static DataRequest<ArrayList<DeviceAlarmOutputInfo>, VideoGoNetSDKException> create(final String key, final String arg) {
        return new DataRequest<ArrayList<DeviceAlarmOutputInfo>, VideoGoNetSDKException>() {
            @Override
            public ArrayList<DeviceAlarmOutputInfo> remote() throws VideoGoNetSDKException {
                AlarmOutputListResp resp = deviceApi().getAlarmOutputs(key, arg).executeBody();
                return resp == null || resp.alarmOutputs == null
                        ? new ArrayList<DeviceAlarmOutputInfo>() : resp.alarmOutputs;
            }
        };
    }
}
