package unnamed;

import com.ezviz.ezdatasource.DataRequest;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.device.P2PInfoResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.device.P2PInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.HashMap;
import java.util.Map;

/**
 * The P2P servers of the devices, kept in memory by serial. save(info) stores what the stream SDK
 * reported; create(p2pKey) fetches a device's servers from the server and stores them.
 */
public final class P2PInfoCache extends DataRequest<P2PInfo, VideoGoNetSDKException> {
    private static final Map<String, P2PInfo> infos = new HashMap<String, P2PInfo>();

    private final String p2pKey;
    private final P2PInfo info;

    private P2PInfoCache(String p2pKey, P2PInfo info) {
        this.p2pKey = p2pKey;
        this.info = info;
    }

    public static P2PInfoCache save(P2PInfo info) {
        return new P2PInfoCache(null, info);
    }

    public static P2PInfoCache create(String p2pKey) {
        return new P2PInfoCache(p2pKey, null);
    }

    private static void put(P2PInfo p2pInfo) {
        if (p2pInfo != null && p2pInfo.getDeviceSerial() != null) {
            synchronized (infos) {
                infos.put(p2pInfo.getDeviceSerial(), p2pInfo);
            }
        }
    }

    /** Stores the info given to save(); returns it. */
    @Override
    public P2PInfo local() {
        put(info);
        return info;
    }

    @Override
    public P2PInfo remote() throws VideoGoNetSDKException {
        if (p2pKey == null) {
            return local();
        }
        P2PInfoResp resp = RetrofitFactory.getDefaultRetrofit().create(DeviceApi.class).getP2PInfo(p2pKey).executeBody();
        P2PInfo result = resp == null ? null : resp.p2pInfo;
        put(result);
        return result;
    }
}
