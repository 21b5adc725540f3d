/*
 * Keeps one OkHttpClient per int flag in a SparseArray guarded by the class lock. getClient builds
 * a client on the first request for a flag and returns that same client afterwards, and
 * clearClients empties the cache. Each client has fixed timeouts and a HeaderInterceptor. The
 * interceptor reads the session, AreaIdCache and LocalInfo at the moment each request is sent, so
 * a change to any of them shows in the next request without a new client.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseArray;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One OkHttp client per flag set of RetrofitFactory. Each request carries the client headers: the
 * session of the logged-in account (when there is one), the client type and versions, the feature
 * code of the phone and the area.
 */
public final class HttpClientProvider {
    /**
     * Applied separately to connecting, reading and writing, so one slow call can last longer than
     * 30 seconds in total.
     */
    private static final int TIMEOUT_SECONDS = 30;
    private static final SparseArray<HttpClientProvider> clients = new SparseArray<HttpClientProvider>();

    public final OkHttpClient client;

    private HttpClientProvider(int flag) {
        client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor())
                .build();
    }

    /**
     * Synchronized, so two threads asking for the same flag at once get one shared instance.
     */
    public static synchronized HttpClientProvider getClient(int flag) {
        HttpClientProvider provider = clients.get(flag);
        if (provider == null) {
            provider = new HttpClientProvider(flag);
            clients.put(flag, provider);
        }
        return provider;
    }

    /**
     * Clients already handed out keep working; only later getClient calls build new ones.
     */
    public static synchronized void clearClients() {
        clients.clear();
    }

    private static final class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            String sessionId = CloudFileClient.getInstance().getSessionId();
            // A null or empty session sends no sessionId header at all.
            if (!TextUtils.isEmpty(sessionId)) {
                builder.header("sessionId", sessionId);
            }
            AreaIdCache area = AreaIdCache.getInstance();
            header(builder, "clientType", area.clientType);
            header(builder, "osVersion", area.osVersion);
            header(builder, "clientVersion", area.appVersion);
            header(builder, "netType", area.networkType);
            // areaId is an int turned into text, so it is never empty and is always sent, even as
            // "0".
            header(builder, "areaId", String.valueOf(area.areaId));
            LocalInfo localInfo = LocalInfo.getInstance();
            if (localInfo != null) {
                header(builder, "featureCode", localInfo.getHardwareCode());
            }
            return chain.proceed(builder.build());
        }

        /**
         * Leaves out a header whose value is null or empty; builder.header replaces any earlier
         * value under the same name.
         */
        private static void header(Request.Builder builder, String name, String value) {
            if (!TextUtils.isEmpty(value)) {
                builder.header(name, value);
            }
        }
    }
}
