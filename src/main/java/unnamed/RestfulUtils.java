/*
 * Sends form-encoded POST requests to the REST API and turns each reply into a response object
 * through PaserProxy, logging in again once when a call fails with session error 99997. postData
 * (also reached through request and postRequest) takes ready name/value pairs, and postInfoData
 * takes a BaseInfo whose fields are read by reflection. Each wraps doPostData or doPostInfo, which
 * check the session, build the URL, pick a client through getHttpClient and turn transport
 * failures into error 99991. init must run before getInstance returns a non-null object. Static
 * class lists decide, per response type, the session, certificate and logging choices.
 */
package unnamed;

import rx.Subscriber;

import rx.Observable;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ezviz.ezvizlog.EzvizLog;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.data.variable.CommonVariables;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.ILoginBiz;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;
import com.videogo.restful.model.accountmgr.DeleteUserTerminalResp;
import com.videogo.restful.model.accountmgr.LoginResp;
import com.videogo.restful.model.accountmgr.LogoutResp;
import com.videogo.restful.model.accountmgr.RegisterResp;
import com.videogo.restful.model.accountmgr.ResetPwdResp;
import com.videogo.restful.model.accountmgr.SaveAreaResp;
import com.videogo.restful.model.accountmgr.VerifySmsCodeResp;
import com.videogo.restful.model.accountmgr.VerifyUserNameEnableResp;
import com.videogo.restful.model.accountmgr.WeakAccountInitResponse;
import com.videogo.restful.model.cameramgr.GetCamerasAndDevicesResp;
import com.videogo.restful.model.other.CheckVersionResp;
import com.videogo.restful.model.other.DataReportResp;
import com.videogo.restful.model.other.GetImageCodeResp;
import com.videogo.restful.model.other.GetSmsCodeForBindResp;
import com.videogo.restful.model.other.GetSmsCodeForRegisterResp;
import com.videogo.restful.model.other.GetSmsCodeForResetPwdResp;
import com.videogo.restful.model.push.ConfigPushRuleResp;
import com.videogo.restful.model.push.GetPushRuleResp;
import com.videogo.restful.model.push.LogoutPushResp;
import com.videogo.restful.model.push.RegistPushResp;
import com.videogo.restful.model.push.SetPushOnResp;
import com.videogo.restful.model.social.AddSquareLikeResp;
import com.videogo.restful.model.social.AddViewdCountResp;
import com.videogo.restful.model.social.GetCameraSquareInfoResp;
import com.videogo.restful.model.social.GetCameraSquareShareResp;
import com.videogo.restful.model.social.OAuthBindResp;
import com.videogo.restful.model.vod.GetLiveListResp;
import com.videogo.restful.model.vod.GetUpLoadCloudTypeResp;
import com.videogo.restful.model.vod.GetVodCommentResp;
import com.videogo.restful.model.vod.GetVodInfoResp;
import com.videogo.restful.model.vod.GetVodListResp;
import com.videogo.restful.model.vod.GetVodTopListResp;
import com.videogo.restful.parser.PaserProxy;
import com.videogo.stat.HikStat;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogosdk.BuildConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * Holds the application context and the cached HTTP clients; every request entry point is an
 * instance method, so callers reach them through getInstance after init.
 */
public final class RestfulUtils {
    /**
     * Set once by init and never replaced; getInstance returns null until then.
     */
    private static RestfulUtils instance;
   
    /**
     * Plain client used when the login data turns HTTPS off, and as the fallback when building the
     * allow-all client throws; created on first need and then reused.
     */
    private DefaultHttpClient defaultHttpClient = null;

    /**
     * Client whose TLS sockets come from TrustAllSocketFactory; built once on first use and reused
     * for every later call that selects it.
     */
    private DefaultHttpClient allowAllHttpClient = null;

    /**
     * Client that checks servers against the CA certificates bundled in the assets; left null when
     * building throws, so the next call that needs it tries again.
     */
    private DefaultHttpClient certHttpClient = null;
    /**
     * Used only to open the certificate assets in getCerHttpClient.
     */
    private Context context;
  /**
   * Path suffixes matched with endsWith in isListedPath; calls to these are always passed to
   * EzvizLog, even when they succeed.
   */
  private static final String[] apiPaths = {
            "/api/users/login",
            "/api/weakuser/validate",
            "/api/other/email/regist",
            "/api/other/smscode/regist",
            "/api/users/regist",
            "/api/device/pagelist",
            "/api/camera/infos",
            "/api/message/alarms/get",
            "/api/device/add"
    };
    /**
     * Response types that get the allow-all client instead of the certificate client when HTTPS is
     * on; matched by exact class name, so subclasses are not included.
     */
    private static Class<?>[] pushRespClasses = {
            CheckVersionResp.class,
            RegistPushResp.class,
            LogoutPushResp.class,
            GetPushRuleResp.class,
            ConfigPushRuleResp.class,
    };

 // 不添加session的接口集合
    private static Class<?>[] sessionExemptClasses = {
            LoginResp.class,
            LogoutResp.class,
            RegisterResp.class,
            CheckVersionResp.class,
            VerifySmsCodeResp.class,
            VerifyUserNameEnableResp.class,
            GetSmsCodeForResetPwdResp.class,
            GetSmsCodeForRegisterResp.class,
            ResetPwdResp.class,
            GetSmsCodeForBindResp.class,
            GetImageCodeResp.class,
            OAuthBindResp.class,
            GetCameraSquareShareResp.class,
            GetCameraSquareInfoResp.class,
            AddSquareLikeResp.class,
            DataReportResp.class,
            GetVodTopListResp.class,
            SetPushOnResp.class,
            GetVodCommentResp.class,
            GetVodInfoResp.class,
            GetCamerasAndDevicesResp.class,
            GetVodListResp.class,
            GetLiveListResp.class,
            GetUpLoadCloudTypeResp.class,
            DeleteUserTerminalResp.class,
            WeakAccountInitResponse.class,
            AddViewdCountResp.class,
            };

    // 走https协议的接口集合
    private static Class<?>[] httpsRespClasses = {
            LoginResp.class,
            RegisterResp.class,
            VerifyUserNameEnableResp.class,
            VerifySmsCodeResp.class,
            ResetPwdResp.class,
            GetSmsCodeForRegisterResp.class,
            GetSmsCodeForResetPwdResp.class,
            GetSmsCodeForBindResp.class,
            CheckVersionResp.class,
            SaveAreaResp.class,};

    /**
     * Private, so init is the only creator; the context is kept as given.
     */
    private RestfulUtils(Context context) {
        super();
        this.context = context;
    }

    /**
     * Returns null until init has run, so callers must not use it earlier.
     */
    public static RestfulUtils getInstance() {
        return instance;
    }
 
    /**
     * Synchronized so that two first callers cannot both create an instance; after the first call,
     * any later context is ignored.
     */
    public synchronized static void init(Context context) {
        if (instance == null) {
            instance = new RestfulUtils(context);
        }
    }
/**
 * Chooses the client for one call. HTTPS is assumed when no login data exists yet or when its
 * https flag equals 1; any other flag value selects the plain client. Example: logged in with flag
 * 0 gives the plain client; no login data, API 21 and a LoginResp give the certificate client.
 */
private HttpClient getHttpClient(BaseResponse apiResp) {
        HttpClient httpClient;
        CloudFileClient cloudFileClient = CloudFileClient.getInstance();
        boolean isHttps;
        // A null loginRespData is treated as HTTPS, so calls made before any login go over the TLS
        // clients.
        if (cloudFileClient.loginRespData == null || cloudFileClient.loginRespData.getHttps() == 1) {
            isHttps = true;
        } else {
            isHttps = false;
        }

        if (!isHttps) {
            // Built lazily here as well as in the two fallback paths, and all of them reuse the
            // same field.
            if (defaultHttpClient == null) {
                defaultHttpClient = new DefaultHttpClient();
            }
            httpClient = defaultHttpClient;
        } else {
            // A non-empty apiDomain, or an API level below 14, skips the certificate client
            // entirely, whatever the response type.
            if ((!LocalInfo.apiDomain.isEmpty()) || Build.VERSION.SDK_INT < 14) {
                httpClient = getAllowAllHttpClient();
            } else {
                boolean isPush = false;
                for (int i = 0; i < pushRespClasses.length; ++i) {
                    if (pushRespClasses[i].getName().equals(apiResp.getClass().getName())) {
                        isPush = true;
                        break;
                    }
                }

                if (isPush) {//push 请求用系统默认信任的 client
                    httpClient = getAllowAllHttpClient();
                } else {
                    httpClient = getCerHttpClient();
                }
            }
        }
        // The chosen client is shared between calls, so the 30000 ms connect and read timeouts are
        // written again on every call; this also undoes any custom timeout that doPostData set on
        // the same client earlier.
        httpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
        httpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
        return httpClient;
    }
    /**
     * Builds the client once. If any step throws, it logs the error and returns the plain client,
     * leaving allowAllHttpClient null so that a later call tries again.
     */
    private HttpClient getAllowAllHttpClient() {
        LogUtil.debugLog("RestfulUtils", "ignore cer");
        try {
            if (allowAllHttpClient == null) {
                // An empty key store of the default type, loaded with null so that it is
                // initialised; the factory constructor needs one, but TrustAllSocketFactory's
                // sockets take their trust from its own SSLContext.
                KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                trustStore.load(null, null);
                SSLSocketFactory sf = new TrustAllSocketFactory(trustStore);
                // Strict hostname checking is attached to this factory.
                sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
                HttpParams params = new BasicHttpParams();
                HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
                HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

                SchemeRegistry schemeRegistry = new SchemeRegistry();
                // Port 80 for plain and 443 for TLS are the defaults when a URL gives no port.
                schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                schemeRegistry.register(new Scheme("https", sf, 443));

                // The thread-safe connection manager lets this single cached client serve requests
                // from several threads.
                ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
                allowAllHttpClient = new DefaultHttpClient(ccm, params);
            }
            return allowAllHttpClient;
        } catch (RuntimeException e) {
            LogUtil.errorLog("RestfulUtils", "getAllowAllHttpClient RuntimeException", e);
            // The checked exceptions come from key store loading and from the factory constructor;
            // either way, the caller still receives a usable client.
            if (defaultHttpClient == null) {
                defaultHttpClient = new DefaultHttpClient();
            }
            return defaultHttpClient;
        } catch (Exception e) {
            LogUtil.errorLog("RestfulUtils", "getAllowAllHttpClient Exception", e);
            if (defaultHttpClient == null) {
                defaultHttpClient = new DefaultHttpClient();
            }
            return defaultHttpClient;
        }
    }
      /**
       * Builds, once, a client that trusts only the CAs loaded from the assets and checks host
       * names through WhitelistHostnameVerifier. On failure it falls back to
       * getAllowAllHttpClient, which may in turn fall back to the plain client.
       */
      private HttpClient getCerHttpClient() {
        // 读取证书
        LogUtil.debugLog("RestfulUtils", "validate cer");
        InputStream cert1 = null;
        InputStream cert2 = null;
        InputStream cert3 = null;
        try {
            KeyStore keyStore;
            try {
                if (certHttpClient == null) {
                    keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                    keyStore.load(null, null);

                    // 添加信任CA，读取失败时仍用已添加的证书继续
                    try {
                        // Each asset is parsed and stored under its own alias in order, so a throw
                        // skips the rest: a failure on the second file leaves only ca1 in the
                        // store.
                        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                        cert1 = context.getAssets().open("entrust_ca.cer");
                        keyStore.setCertificateEntry("ca1", certificateFactory.generateCertificate(cert1));
                        cert2 = context.getAssets().open("entrust_2048_ca.cer");
                        keyStore.setCertificateEntry("ca2", certificateFactory.generateCertificate(cert2));
                        cert3 = context.getAssets().open("entrust_global_ca.cer");
                        keyStore.setCertificateEntry("ca3", certificateFactory.generateCertificate(cert3));
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }

                    // The factory is built from this key store, so server chains are checked
                    // against the CA entries added above.
                    SSLSocketFactory sf = new SSLSocketFactory(keyStore);
                    // The whitelist wrapper filters the host first, and the browser-compatible
                    // verifier then does the usual certificate name match.
                    X509HostnameVerifier hostnameVerifier =
                                    new WhitelistHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
                    sf.setHostnameVerifier(hostnameVerifier);

                    HttpParams params = new BasicHttpParams();
                    HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
                    HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
                    SchemeRegistry schemeRegistry = new SchemeRegistry();
                    schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                    schemeRegistry.register(new Scheme("https", sf, 443));

                    ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
                    certHttpClient = new DefaultHttpClient(ccm, params);
                }

                return certHttpClient;
            } catch (RuntimeException e) {
                LogUtil.errorLog("RestfulUtils", "getCerHttpClient RuntimeException", e);
                // A failure here does not stop the request; the call goes on with the client that
                // trusts the system's CAs.
                return getAllowAllHttpClient();
            } catch (Exception e) {
                LogUtil.errorLog("RestfulUtils", "getCerHttpClient Exception", e);
                return getAllowAllHttpClient();
            }
        } finally {
            // 关闭证书
            if (cert1 != null) {
                // The streams are closed whatever happened, and errors on close are ignored. They
                // stay null when the client already existed, so nothing is opened or closed on
                // those calls.
                try {
                    cert1.close();
                } catch (IOException e) {

                }
            }
            if (cert2 != null) {
                try {
                    cert2.close();
                } catch (IOException e) {

                }
            }
            if (cert3 != null) {
                try {
                    cert3.close();
                } catch (IOException e) {

                }
            }
        }
    }
    

    /**
     * An Apache SSLSocketFactory whose two createSocket overrides build sockets from its own TLS
     * SSLContext, which uses the platform's default trust managers rather than the key store
     * passed to the constructor.
     */
    static final class TrustAllSocketFactory extends SSLSocketFactory {
        /**
         * Created when the object is built; getInstance("TLS") can throw NoSuchAlgorithmException,
         * which is why the constructor declares it.
         */
        private final SSLContext sslContext = SSLContext.getInstance("TLS");

        public TrustAllSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException {
            super(truststore);
            TrustManagerFactory trustManagerFactory =
                            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory use the system's default trusted CAs.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] managers = trustManagerFactory.getTrustManagers();
            // No key managers and the default random source: the client presents no certificate of
            // its own.
            sslContext.init(null, managers, null);
        }

        @Override
        public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException,
                UnknownHostException {
            // Layers TLS over an existing connection, such as a proxy tunnel; autoClose decides
            // whether closing the TLS socket also closes the one beneath it.
            return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

        @Override
        public final Socket createSocket() throws IOException {
            // Returns an unconnected socket that the connection manager connects itself.
            return sslContext.getSocketFactory().createSocket();
        }
    }
  /**
   * Wraps another verifier and puts a host filter in front of it: a host must pass isAllowedHost
   * before the wrapped verifier sees it.
   */
  public static final class WhitelistHostnameVerifier implements X509HostnameVerifier {
        private X509HostnameVerifier hostnameVerifier;

        public WhitelistHostnameVerifier(final X509HostnameVerifier hostnameVerifier) {
            super();
            // A null delegate is rejected at construction, so the verify methods never need to
            // check for it.
            if (hostnameVerifier == null) {
                throw new RuntimeException("hostnameVerifier is null.");
            }
            this.hostnameVerifier = hostnameVerifier;
        }


        /**
         * Any non-empty LocalInfo.apiDomain lets every host through. Otherwise the host passes
         * when it contains any BuildConfig.allowedHosts entry as a substring: with an entry "abc",
         * both "x.abc.y" and "abcd" pass. A null host always fails.
         */
        private static boolean isAllowedHost(String host) {
            if (!LocalInfo.apiDomain.isEmpty()) {
                return true;
            }
            if (host != null) {
                for (String s : BuildConfig.allowedHosts) {
                    if (host.contains(s)) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public void verify(String host, SSLSocket ssl) throws IOException {
            // A filtered host fails with SSLException before the delegate runs; otherwise the
            // delegate's own result decides.
            if (!isAllowedHost(host)) {
                throw new SSLException("host name is not match: " + host);
            }
            hostnameVerifier.verify(host, ssl);
        }

        @Override
        public void verify(String host, X509Certificate cert) throws SSLException {
            if (!isAllowedHost(host)) {
                throw new SSLException("host name is not match: " + host);
            }
            hostnameVerifier.verify(host, cert);
        }

        @Override
        public void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
            if (!isAllowedHost(host)) {
                throw new SSLException("host name is not match: " + host);
            }
            hostnameVerifier.verify(host, cns, subjectAlts);
        }

        @Override
        public boolean verify(String host, SSLSession session) {
            if(!LocalInfo.apiDomain.isEmpty()){
                return true;
            }

            if (!isAllowedHost(host)) {
                return false;
            }
            return hostnameVerifier.verify(host, session);
        }

    }
    
    /**
     * 
     * 功能描述   先尝试以现有session访问, 失败后再登录重试. 
     * @param params List<NameValuePair>
     * @param apiPath String
     * @param apiResp BaseResponse 
     * @return  Object
     * @throws VideoGoNetSDKException 
     */
    /** The callers' names of postData. */
    public Object request(List<NameValuePair> params, String apiPath, BaseResponse apiResp) throws VideoGoNetSDKException {
        // Does the same as postRequest; both only delegate to postData, so the session recovery
        // applies to them too.
        return postData(params, apiPath, apiResp);
    }

    public Object postRequest(List<NameValuePair> params, String apiPath, BaseResponse apiResp) throws VideoGoNetSDKException {
        return postData(params, apiPath, apiResp);
    }

    /**
     * Runs the request once. Only error 99997 on a non-empty path without "/baidu/" starts
     * recovery: a login with the stored credentials, then one more post if CloudFileClient holds a
     * non-empty session id and the first parameter is sessionId. A failure of that second post
     * propagates, and every other case rethrows the first exception. When recovery reaches get(0),
     * the list must be mutable and non-empty.
     */
    public Object postData(List<NameValuePair> params, String apiPath, BaseResponse apiResp)
                    throws VideoGoNetSDKException {
        try {
            return postDataWithTimeout(params, apiPath, apiResp, 0);
        } catch (VideoGoNetSDKException e) {
            // session 异常, 重新登录获取 session
            if (e.getErrorCode() == 99997 &&
                            !TextUtils.isEmpty(apiPath) && !apiPath.contains("/baidu/")) {
                LogUtil.debugLog("RestfulUtils", "session 异常，重新登录");
                // The credentials come from shared variables; if either is empty, no login is
                // tried and the session id is cleared.
                String userName = CommonVariables.userLoginName.get();
                String passWord = CommonVariables.userLoginPassword.get();
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(passWord)) {
                    ILoginBiz loginBiz = BizFactory.create(ILoginBiz.class);
                    Observable loginObservable = loginBiz.login(userName, passWord, null, false);
                    // The subscriber only logs and, on error, clears the session id; whether a new
                    // id exists is read from CloudFileClient right after subscribe returns.
                    loginObservable.subscribe(new Subscriber() {

						@Override
						public void onError(Throwable e) {
							CloudFileClient.getInstance().setSessionId("");
                            LogUtil.debugLog("RestfulUtils", "loginBiz 登录失败");
						}

						@Override
						public void onNext(Object object) {
							 LogUtil.debugLog("RestfulUtils", "loginBiz 登录成功");
						}

						@Override
						public void onCompleted() {
						}
                    });
                } else {
                    CloudFileClient.getInstance().setSessionId("");
                }

                if (!TextUtils.isEmpty(CloudFileClient.getInstance().getSessionId())) {
                    LogUtil.debugLog("RestfulUtils", "登录成功，重新请求");
                    NameValuePair pair = params.get(0);
                    // Only a list whose first pair is sessionId, in any letter case, is retried;
                    // otherwise the original exception is thrown even when a fresh session exists.
                    if (pair != null && "sessionId".equalsIgnoreCase(pair.getName())) {
                        // sessionId 是第一个参数
                        params.remove(0);
                        params.add(0, new BasicNameValuePair("sessionId", CloudFileClient.getInstance()
										.getSessionId()));
                        return postDataWithTimeout(params, apiPath, apiResp,0);
                    }
                } else {
                    LogUtil.debugLog("RestfulUtils", "登录失败，session 为空");
                }
            }

            // Reached on any error code other than 99997, on excluded paths and on failed
            // recovery, so callers see the first failure unchanged.
            throw e;
        }
    }
    
    /**
     * 功能描述  post数据 
     * @param nameValuePairs List<NameValuePair>
     * @param path String
     * @param apiResp BaseResponse
     * @param timeout int
     * @return Object 
     * @throws VideoGoNetSDKException
     */
    private Object postDataWithTimeout(List<NameValuePair> nameValuePairs, String path, BaseResponse apiResp,
                    int timeout) throws VideoGoNetSDKException {
        // Passes 0 to doPostData, so the timeout branch there is skipped and the 30000 ms values
        // from getHttpClient apply.
        return doPostData(nameValuePairs, path, apiResp, 0);
    }
    
     /**
      * Does one request. For response types not in sessionExemptClasses whose first pair is
      * sessionId with an empty value, it first gets a session or throws 99997. It then posts the
      * pairs as UTF-8 form data and returns the raw stream for image codes, the parsed object, or
      * null after an OutOfMemoryError. Every path, including returns and throws, passes through
      * the finally block that records timing and statistics.
      */
     private Object doPostData(List<NameValuePair> nameValuePairs, String path, BaseResponse apiResp, int timeout)
                    throws VideoGoNetSDKException {

        LocalInfo localInfo = LocalInfo.getInstance();
        // sessionCheck
        if (!isSessionExempt(apiResp)) {
            // Only position 0 is inspected, so a sessionId pair placed elsewhere gets no check;
            // the list must be non-empty here.
            NameValuePair sessionValPair = nameValuePairs.get(0);
            if (sessionValPair != null && "sessionId".equalsIgnoreCase(sessionValPair.getName())) {
                if (TextUtils.isEmpty(sessionValPair.getValue())) {
                    // A stored session key makes a silent login possible; without one the call
                    // fails at once with 99997.
                    if (!TextUtils.isEmpty(LocalInfo.getSessionKey())) {
                        LogUtil.debugLog("RestfulUtils", "session is null, exceptionLogin:" + path);
                        // Locking on the shared LocalInfo and checking hasLoggedInSession again
                        // inside the lock means that when several requests arrive without a
                        // session, only the first logs in and the others reuse its result.
                        synchronized (localInfo) {
                            if (!LocalInfo.hasLoggedInSession()) {
                                LogUtil.infoLog("RestfulUtils", "login again");
                                String sessionId = null;
                                try {
                                    // loginClient receives regonInfo joined with the access token,
                                    // plus the session key; a failure is only logged, which leaves
                                    // sessionId null.
                                    sessionId =
                                                    LoginController.getInstance().loginClient(
                                                                    localInfo.regonInfo + LocalInfo.getAccessToken(),
                                                                    LocalInfo.getSessionKey());
                                } catch (VideoGoNetSDKException e1) {
                                    LogUtil.infoLog("RestfulUtils", "login failed:" + e1.getErrorCode());
                                    e1.printStackTrace();
                                }
                                if (sessionId != null) {
                                    // onTouristLogin is called only with a non-null id;
                                    // hasLoggedInSession is then tested again to decide whether
                                    // the login worked.
                                    localInfo.onTouristLogin(sessionId, null, null);
                                }
                            }
                            if (!LocalInfo.hasLoggedInSession()) {
                                LogUtil.infoLog("RestfulUtils", apiResp.getClass().getName() + " 接口调用 session 为空....");
                                // 99997 is the code that postData and postInfoData treat as a
                                // session problem and try to recover from.
                                throw new VideoGoNetSDKException("input param error", 99997);
                            }
                            //有可能已经有人准备去取session了，这里获取的session没有问题
                            nameValuePairs.remove(0);
                            // The empty first pair is replaced in the caller's own list, so
                            // sessionId stays the first parameter and the list now carries the new
                            // id.
                            nameValuePairs.add(
                                            0,
                                            new BasicNameValuePair("sessionId", CloudFileClient.getInstance()
                                                            .getSessionId()));

                            // The push server is started only after a successful silent login, and
                            // only when messagePush is set.
                            if (localInfo.messagePush) {
                                LogUtil.debugLog("RestfullUtils", "push RestfullUtils.postData startPushServer...");
                                AndroidpnUtils.startPushServer(localInfo.appContext);
                            }
                        }
                    } else {
                        LogUtil.debugLog("RestfulUtils", "session is null, and password is empty:" + path);
                        throw new VideoGoNetSDKException("input param error", 99997);
                    }
                }
            }
        }

        // Traces: a logged-in session gives false; no session with a LoginResp gives true; a saved
        // domain that is empty or the literal text "null" then forces true.
        boolean bHttps = false;
        if (LocalInfo.hasLoggedInSession()) {
        	bHttps = false;
        } else  if (isCertRequired(apiResp)) {
            bHttps = true;
        } else {
            bHttps = false;
        }

        // The literal string "null" is treated the same as a missing domain.
        if (TextUtils.isEmpty(localInfo.getDomainAddress()) || localInfo.getDomainAddress().equals("null")) {
            bHttps = true;
        }

        // The saved domain setting is taken whenever it is there; the built-in host only without it.
        String domain = localInfo.getDomainAddress();
        // Example: with no saved domain, bHttps is already true from the check above, so
        // getApiBaseUrl(true) supplies the base and path is appended unchanged.
        String url = localInfo.getApiBaseUrl(bHttps && (TextUtils.isEmpty(domain) || domain.equals("null"))) + path;
        // Wall-clock start for the statistics report; nanoTime is used for the elapsed time in the
        // log because it is not affected by clock changes.
        long st = System.currentTimeMillis();
        long startTime = System.nanoTime();

        // log
        final ApiCallLog log = new ApiCallLog(url, "post");

        try {
            HttpClient httpClient = getHttpClient(apiResp);
            // A non-zero timeout changes the shared client's params, which affects other calls
            // until getHttpClient writes the defaults again.
            if (timeout != 0) {
                httpClient.getParams().setParameter("http.connection.timeout", timeout);
                httpClient.getParams().setParameter("http.socket.timeout", timeout);
            }
            HttpPost request = new HttpPost(url);

            // The pairs are URL-encoded as UTF-8 in list order; an unsupported charset would
            // surface as UnsupportedEncodingException below.
            request.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            LogUtil.debugLog("RestfulUtils", url);
            // 打印请求参数名
            LogUtil.debugLog("RestfulUtils", paramNames(nameValuePairs));
            HttpResponse httpResponse = httpClient.execute(request);
            InputStream is = httpResponse.getEntity().getContent();
            
            // log
            log.httpCode = httpResponse.getStatusLine().getStatusCode();

            // 回看拉图片验证码返回InputStream
            if (apiResp instanceof GetImageCodeResp) {
                // The caller gets the unread stream and must read and close it; no parsing or gzip
                // handling happens for this type.
                return is;
            }

            // Matches exactly "gzip"; any other value, including a different letter case, is read
            // as plain text.
            Header contentEncoding = httpResponse.getLastHeader("Content-Encoding");
            String data =
                            contentEncoding != null && "gzip".equals(contentEncoding.getValue()) ? Utils
                                            .streamToString(new GZIPInputStream(is)) : Utils.streamToString(is);
            
            // The log is passed to the parser, which is where a result code separate from the HTTP
            // status can be recorded.
            return PaserProxy.parse(data, apiResp, log);
        } catch (UnsupportedEncodingException e) {
            // Catch order matters: UnsupportedEncodingException and ClientProtocolException are
            // IOExceptions, and the four runtime types are RuntimeExceptions, so they must come
            // before their supertypes' handlers. Every handler sets httpCode to -1, and all except
            // the OutOfMemoryError one raise 99991.
            log.httpCode = -1;
            e.printStackTrace();
            LogUtil.debugLog("RestfulUtils", "UnsupportedEncodingException");
            throw new VideoGoNetSDKException("Server Exception", 99991);
        } catch (ClientProtocolException e) {
            log.httpCode = -1;
            e.printStackTrace();
            LogUtil.debugLog("RestfulUtils", "ClientProtocolException");
            throw new VideoGoNetSDKException("Server Exception", 99991);
        } catch (IllegalStateException e) {
            log.httpCode = -1;
            e.printStackTrace();
            LogUtil.debugLog("RestfulUtils", "IllegalStateException");
            throw new VideoGoNetSDKException("Server Exception", 99991);
        } catch (IllegalArgumentException e) {
            log.httpCode = -1;
            e.printStackTrace();
            LogUtil.debugLog("RestfulUtils", "IllegalArgumentException");
            throw new VideoGoNetSDKException("Server Exception", 99991);
        } catch (SecurityException e) {
            log.httpCode = -1;
            e.printStackTrace();
            LogUtil.debugLog("RestfulUtils", "SecurityException");
            throw new VideoGoNetSDKException("Server Exception", 99991);
        } catch (OutOfMemoryError e) {
            // No exception is raised here, so control leaves the try and reaches the final return
            // null.
            log.httpCode = -1;
            e.printStackTrace();
            LogUtil.debugLog("RestfulUtils", "OutOfMemoryError");
        } catch (RuntimeException e) {
            log.httpCode = -1;
            e.printStackTrace();
            throw new VideoGoNetSDKException("Server Exception", 99991);
        } catch (IOException e) {
            log.httpCode = -1;
            e.printStackTrace();
            LogUtil.infoLog("RestfulUtils", "errorcode = 99991;e = " + e.getMessage());
            throw new VideoGoNetSDKException("Server Exception", 99991);
        } finally {
            // log
            log.costTime = (int) ((System.nanoTime() - startTime) / 1000000);
            // Elapsed milliseconds come from the nanoTime difference divided by 1000000; for
            // example, 250000000 ns gives 250 ms.
            LogUtil.debugLog("RestfulUtils", "log > url=" + log.url + " m=" + log.method + " ct=" + log.costTime
                            + " rc=" + log.httpCode + " brc=" + log.resultCode);

            // A call is sent to EzvizLog when the transport failed, the result code is non-zero,
            // or the path is listed in apiPaths; a successful call to an unlisted path is only
            // logged locally.
            if (log.httpCode == -1 || log.resultCode != 0 || isListedPath(path)) {
                EzvizLog.log(log);
            }

            long et = System.currentTimeMillis();

            // Reported with wall-clock start and end times; the response object supplies the
            // statistic key and parameter.
            HikStat.reportApiCall(apiResp.getStatKey(), apiResp.getStatParam(), st, et);

        }

        // Reached only after an OutOfMemoryError, because every other path returns or throws.
        LogUtil.debugLog("RestfulUtils", "return null");
        return null;
    }
    
    /**
     * Suffix match: a path ending in "/api/device/add" matches, but the same path with anything
     * after it does not.
     */
    private static boolean isListedPath(String path) {
        for (String l : apiPaths) {
            if (path.endsWith(l)) {
                return true;
            }
        }
        return false;
    }

    // 只打印参数名，不打印参数值
    private static String paramNames(List<NameValuePair> pairs) {
        // Produces the List text form, for example "[sessionId, deviceSerial]" for two pairs.
        List<String> names = new ArrayList<String>();
        for (NameValuePair pair : pairs) {
            names.add(pair.getName());
        }
        return names.toString();
    }
    
    /**
     * Recovers in the same way as postData, but writes the fresh session id into info itself, so
     * no parameter position check is needed; a failure of the single retry propagates.
     */
    public final Object postInfoData(BaseInfo info, String apiPath, BaseResponse apiResp) throws VideoGoNetSDKException {

        try {
            return doPostInfo(info, apiPath, apiResp);
        } catch (VideoGoNetSDKException e) {
            // session 异常, 重新登录获取 session
            if (e.getErrorCode() == 99997 &&
                            !TextUtils.isEmpty(apiPath) && !apiPath.contains("/baidu/")) {
                LogUtil.debugLog("RestfulUtils", "session 异常，重新登录");
                String userName = CommonVariables.userLoginName.get();
                String passWord = CommonVariables.userLoginPassword.get();
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(passWord)) {
                    ILoginBiz loginBiz = BizFactory.create(ILoginBiz.class);
                    Observable loginObservable = loginBiz.login(userName, passWord, null, false);
                    loginObservable.subscribe(new Subscriber() {

						@Override
						public void onError(Throwable e) {
							 CloudFileClient.getInstance().setSessionId("");
	                         LogUtil.debugLog("RestfulUtils", "loginBiz 登录失败");
						}

						@Override
						public void onNext(Object t) {
							 LogUtil.debugLog("RestfulUtils", "loginBiz 登录成功");
						}

						@Override
						public void onCompleted() {
						}
                    });
                } else {
                    CloudFileClient.getInstance().setSessionId("");
                }

                if (!TextUtils.isEmpty(CloudFileClient.getInstance().getSessionId())) {
                    LogUtil.debugLog("RestfulUtils", "登录成功，重新请求");
                    info.setSessionId(CloudFileClient.getInstance().getSessionId());
                    return doPostInfo(info, apiPath, apiResp);
                } else {
                    LogUtil.debugLog("RestfulUtils", "登录失败，session 为空");
                }
            }

            // Any error other than a recovered 99997 reaches the caller unchanged.
            throw e;
        }
    }

    
  /**
   * Handles the session like doPostData, but keyed on info.getSessionId() being empty instead of
   * on a first list entry. The body is built from info's fields, the URL always uses
   * getApiBaseUrl(false), and no timeout override is applied. Errors carry
   * BaseResponse.createError("") along with code 99991.
   */
  private Object doPostInfo(BaseInfo info, String path, BaseResponse apiResp) throws VideoGoNetSDKException {

        LocalInfo localInfo = LocalInfo.getInstance();
        if ((!isSessionExempt(apiResp)) && TextUtils.isEmpty(info.getSessionId())) {
            if (!TextUtils.isEmpty(LocalInfo.getSessionKey())) {
                LogUtil.debugLog("RestfulUtils", "session is null, exceptionLogin:" + path);
                synchronized (localInfo) {
                    if (!LocalInfo.hasLoggedInSession()) {
                        LogUtil.infoLog("RestfulUtils", "login again");
                        String sessionId = null;
                        try {
                            sessionId =
                                            LoginController.getInstance().loginClient(
                                                            localInfo.regonInfo + LocalInfo.getAccessToken(),
                                                            LocalInfo.getSessionKey());
                        } catch (VideoGoNetSDKException e1) {
                            LogUtil.infoLog("RestfulUtils", "login failed:" + e1.getErrorCode());
                            e1.printStackTrace();
                        }
                        if (sessionId != null) {
                            localInfo.onTouristLogin(sessionId, null, null);
                        }
                    }
                    if (!LocalInfo.hasLoggedInSession()) {
                        LogUtil.infoLog("RestfulUtils", apiResp.getClass().getName() + " 接口调用 session 为空....");
                        throw new VideoGoNetSDKException("input param error", 99997);
                    }
                    //有可能已经有人准备去取session了，这里获取的session没有问题
                    info.setSessionId(CloudFileClient.getInstance().getSessionId());
                    if(localInfo.messagePush) {
                        LogUtil.debugLog("RestfullUtils", "push RestfullUtils.post startPushServer...");
                        AndroidpnUtils.startPushServer(localInfo.appContext);
                    }
                }
            } else {
                LogUtil.debugLog("RestfulUtils", "session is null, and password is empty:" + path);
                throw new VideoGoNetSDKException("input param error", 99997);
            }
        }
        
 
        long st = System.currentTimeMillis();
        long startTime = System.nanoTime();

        String url = LocalInfo.getInstance().getApiBaseUrl(false) + path;

        // log
        final ApiCallLog log = new ApiCallLog(url, "post");

        try {
            HttpClient httpClient = getHttpClient(apiResp);
            HttpPost request = new HttpPost(url);
            // Each field that ReflectionUtils returns becomes one pair, in the order returned,
            // with its value turned into text by String.valueOf.
            List<ReflectionUtils.FieldValue> reqParamsField = ReflectionUtils.getFieldValues(info);
            LogUtil.debugLog("RestfulUtils", url);
            final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            for (ReflectionUtils.FieldValue field : reqParamsField) {
                nameValuePairs.add(new BasicNameValuePair(field.name, String.valueOf(field.value)));
            }
            UrlEncodedFormEntity p_entity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
            LogUtil.debugLog("RestfulUtils", paramNames(nameValuePairs));
            request.setEntity(p_entity);
            // Same execute and read path as doPostData: image codes return the raw stream and
            // everything else is decoded and parsed.
            HttpResponse httpResponse = httpClient.execute(request);
            InputStream is = httpResponse.getEntity().getContent();

            // log
            log.httpCode = httpResponse.getStatusLine().getStatusCode();

            // 回看拉图片验证码返回InputStream
            if (apiResp instanceof GetImageCodeResp) {
                return is;
            }

            Header contentEncoding = httpResponse.getLastHeader("Content-Encoding");
            String data =
                            contentEncoding != null && "gzip".equals(contentEncoding.getValue()) ? Utils
                                            .streamToString(new GZIPInputStream(is)) : Utils.streamToString(is);
            return PaserProxy.parse(data, apiResp, log);
        } catch (UnsupportedEncodingException e) {
            log.httpCode = -1;
            e.printStackTrace();
            LogUtil.debugLog("RestfulUtils", "UnsupportedEncodingException");
            throw new VideoGoNetSDKException("Server Exception", 99991, BaseResponse.createError(""));
        } catch (ClientProtocolException e) {
            log.httpCode = -1;
            e.printStackTrace();
            LogUtil.debugLog("RestfulUtils", "ClientProtocolException");
            throw new VideoGoNetSDKException("Server Exception", 99991, BaseResponse.createError(""));
        } catch (IllegalStateException e) {
            log.httpCode = -1;
            e.printStackTrace();
            LogUtil.debugLog("RestfulUtils", "IllegalStateException");
            throw new VideoGoNetSDKException("Server Exception", 99991, BaseResponse.createError(""));
        } catch (IllegalArgumentException e) {
            log.httpCode = -1;
            e.printStackTrace();
            LogUtil.debugLog("RestfulUtils", "IllegalArgumentException");
            throw new VideoGoNetSDKException("Server Exception", 99991, BaseResponse.createError(""));
        } catch (SecurityException e) {
            log.httpCode = -1;
            e.printStackTrace();
            LogUtil.debugLog("RestfulUtils", "SecurityException");
            throw new VideoGoNetSDKException("Server Exception", 99991, BaseResponse.createError(""));
        } catch (OutOfMemoryError e) {
            // As in doPostData, this handler raises nothing, so the method ends with return null.
            log.httpCode = -1;
            e.printStackTrace();
            LogUtil.debugLog("RestfulUtils", "OutOfMemoryError");
        } catch (RuntimeException e) {
            log.httpCode = -1;
            e.printStackTrace();
            throw new VideoGoNetSDKException("Server Exception", 99991, BaseResponse.createError(""));
        } catch (IOException e) {
            log.httpCode = -1;
            e.printStackTrace();
            LogUtil.debugLog("RestfulUtils", "IOException");
            throw new VideoGoNetSDKException("Server Exception", 99991, BaseResponse.createError(""));
        } finally {
            // log
            log.costTime = (int) ((System.nanoTime() - startTime) / 1000000);

            LogUtil.debugLog("RestfulUtils", "log > url=" + log.url + " m=" + log.method + " ct=" + log.costTime
                            + " rc=" + log.httpCode + " brc=" + log.resultCode);
            if (log.httpCode == -1 || log.resultCode != 0 || isListedPath(path)) {
                EzvizLog.log(log);
            }

            long et = System.currentTimeMillis();

            HikStat.reportApiCall(apiResp.getStatKey(), apiResp.getStatParam(), st, et);
        }

        LogUtil.debugLog("RestfulUtils", "return null");
        return null;
    }
    
          
    /**
     * Compares exact class names, so a subclass of a listed type is not exempt and goes through
     * the session check.
     */
    private static boolean isSessionExempt(BaseResponse apiResp) {
        for (int i = 0; i < sessionExemptClasses.length; ++i) {
            if (sessionExemptClasses[i].getName().equals(apiResp.getClass().getName())) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Uses the same exact-name rule against httpsRespClasses; doPostData consults it only when no
     * session is logged in.
     */
    private static boolean isCertRequired(BaseResponse apiResp) {
        for (int i = 0; i < httpsRespClasses.length; ++i) {
            if (httpsRespClasses[i].getName().equals(apiResp.getClass().getName())) {
                return true;
            }
        }
        return false;
    }

}
