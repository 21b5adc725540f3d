package com.videogo.pre.http.core;

import android.text.TextUtils;
import android.util.SparseArray;

import com.videogo.pre.http.core.adapter.call.EzvizCallAdapterFactory;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

import unnamed.HttpClientProvider;
import unnamed.GsonConverterFactory;
import unnamed.LocalInfo;
import unnamed.ObservableCallAdapterFactory;
import unnamed.UrlConfig;

/**
 * 创建根据需求创建 {@link retrofit2.Retrofit} 对象。
 */
public class RetrofitFactory {

    private static LocalInfo serverConfig;

    private static SparseArray<Retrofit> retrofitCache = new SparseArray<>();

    static {
        serverConfig = LocalInfo.getInstance();
    }

    /**
     * Adapter order matters. EzvizCallAdapterFactory returns null for anything that is not
     * RetrofitCall, so other return types fall through to the observable factory.
     */
    private static Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())          // Convert raw body to json
            .addConverterFactory(SimpleXmlConverterFactory.create(new Persister(new AnnotationStrategy()))) // Convert raw body to xml beans
            .addCallAdapterFactory(EzvizCallAdapterFactory.instance)       // Wrap result with RetrofitCall
            .addCallAdapterFactory(ObservableCallAdapterFactory.create());

    /**
     * @return default api retrofit
     */
    public static Retrofit getDefaultRetrofit() {
        return resolveRetrofit(0, BaseUrlType.DOMAIN, null);
    }

    /**
     * @return 域名 retrofit
     */
    public static Retrofit getDomainRetrofit() {
        return resolveRetrofit(1, BaseUrlType.DOMAIN, null);
    }

    /**
     * 限制了 HttpClient Flag 和 BaseUrl
     *
     * @param flag        HttpClient flags
     * @param baseUrlType enum flags
     */
    public static Retrofit getRetrofit(int flag, BaseUrlType baseUrlType) {
        return resolveRetrofit(flag, baseUrlType, null);
    }

    /**
     * 自定义 URL 的 retrofit，无缓存
     *
     * @param baseUrl 自定义 retrofit base url
     * @return 返回自定义 URL 的 retrofit 对象
     */
    public static Retrofit getCustomRetrofit(String baseUrl) {
        return resolveRetrofit(64, BaseUrlType.CUSTOM, baseUrl);
    }

    private static Retrofit resolveRetrofit(final int retrofitFlag, BaseUrlType baseUrlType, String customBaseUrl) {
        // An empty domain address, or the literal text "null", turns every non-custom request into
        // DEFAULT. The cache key then uses DEFAULT too, so once a domain address is set it gets
        // its own key.
        if (baseUrlType != BaseUrlType.CUSTOM &&
                (TextUtils.isEmpty(serverConfig.getDomainAddress()) || serverConfig.getDomainAddress().equals("null"))) {
            baseUrlType = BaseUrlType.DEFAULT;
        }

        Retrofit retrofit;
        // CUSTOM builds a new instance on every call and never caches it.
        if (baseUrlType == BaseUrlType.CUSTOM) {
            // 自定义【URL】网络请求的 Retrofit 实例，默认不缓存
            synchronized (RetrofitFactory.class) {
                retrofit = retrofitBuilder
                        .client(HttpClientProvider.getClient(retrofitFlag).client)
                        .baseUrl(customBaseUrl)
                        .build();
            }
        } else {
            // 非自定义 URL 的 Retrofit 实例，由 HttpClient Flags 和 URL 类型共同决定唯一性
            int intValue = (retrofitFlag << 3) | baseUrlType.ordinal();
            // The key is the flag shifted left by 3, with the ordinal in the low bits.
            // getDomainRetrofit gives (1 << 3) | 1 = 9, or (1 << 3) | 0 = 8 when there is no
            // domain. Keys collide for flags of 2^29 or more, or for more than eight enum values.
            synchronized (RetrofitFactory.class) {
                retrofit = retrofitCache.get(intValue);
                if (retrofit == null) {
                    // 同步创建并缓存 Retrofit 实例
                    String baseUrl;
                    // 低 3 位为 2 时使用 UrlConfig 中的地址
                    if ((retrofitFlag & 7) == 2) {
                        baseUrl = UrlConfig.getInstance().getUrl(UrlConfig.APP_TYPE);
                    } else {
                        baseUrl = (baseUrlType == BaseUrlType.DEFAULT) ?
                                serverConfig.getApiBaseUrl(true) : serverConfig.getApiBaseUrl(false);
                    }

                    // DOMAIN 类型额外附加 flag 32
                    int _flag = baseUrlType == BaseUrlType.DOMAIN ?
                            retrofitFlag | 32 : retrofitFlag;
                    // The client gets flag | 32 for DOMAIN, but the cache key keeps the plain
                    // flag. The ordinal alone separates the DOMAIN and DEFAULT entries.
                    retrofit = retrofitBuilder
                            .client(HttpClientProvider.getClient(_flag).client)
                            .baseUrl(baseUrl)
                            .build();

                    retrofitCache.put(intValue, retrofit);
                }
            }
        }
        return retrofit;
    }

    /**
     * 清除 Retrofit 与 HttpClient 缓存
     */
    public static void clearCache() {
        // Both caches are cleared together, so the next lookup rebuilds from the current server
        // settings. Instances already handed out keep their old base URL and client.
        synchronized (RetrofitFactory.class) {
            retrofitCache.clear();
        }
        HttpClientProvider.clearClients();
    }

    public enum BaseUrlType {
        DEFAULT, DOMAIN, CUSTOM
    }

}
