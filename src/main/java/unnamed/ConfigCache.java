/*
 * Reads P2PConfigInfo as JSON from the "p2p_config" preferences on the first local() call and
 * keeps it in memory for later calls. remote() goes through local(), so both return the same
 * object. One shared instance comes from the synchronized getInstance.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.ezviz.ezdatasource.DataRequest;
import com.videogo.pre.model.config.P2PConfigInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.JsonUtils;

/**
 * P2P 配置缓存: local() 为本机最后保存的配置, remote() 为服务端配置.
 * No API of the app serves the P2P configuration, so remote() keeps the local value.
 */
public final class ConfigCache extends DataRequest<P2PConfigInfo, VideoGoNetSDKException> {
    private static final String PREFS_NAME = "p2p_config";
    private static final String KEY_CONFIG = "config_info";

    private static ConfigCache instance;

    private P2PConfigInfo configInfo;

    private ConfigCache() {
    }

    public static synchronized ConfigCache getInstance() {
        if (instance == null) {
            instance = new ConfigCache();
        }
        return instance;
    }

    @Override
    public synchronized P2PConfigInfo local() {
        // Once an object is loaded, the preferences are not read again. A null result, from a
        // missing context or key, is retried on the next call.
        if (configInfo == null) {
            Context context = LocalInfo.getInstance().appContext;
            if (context != null) {
                SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                String json = prefs.getString(KEY_CONFIG, null);
                if (json != null) {
                    // The JSON is parsed only once; the parsed object is then shared by every
                    // caller.
                    configInfo = JsonUtils.fromJson(json, P2PConfigInfo.class);
                }
            }
        }
        return configInfo;
    }

    @Override
    public P2PConfigInfo remote() throws VideoGoNetSDKException {
        // 服务端无 P2P 配置接口, 保留本地配置
        return local();
    }
}
