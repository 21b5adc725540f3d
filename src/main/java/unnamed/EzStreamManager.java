/*
 * One process-wide holder for the native stream client. init creates and configures it once, and
 * registers a global listener that turns its callbacks into log reports, DeviceManager field
 * updates, cached P2P server lists and pre-play retries. Reverse-direct start and stop, and the
 * pushes of the P2P public parameter and V3 config, are each guarded by a flag; reset clears the
 * two P2P flags so the next calls push again. getTokens hands out up to 100 tokens per call from a
 * local queue, refilling it synchronously when nothing is queued and asynchronously otherwise.
 * init must run before setPublicParam or applyP2PConfig, which use clientManager unchecked.
 */
package unnamed;

import android.app.Application;
import android.os.Process;
import android.text.TextUtils;

import com.ez.jna.EZStreamSDKJNA;
import com.ez.stream.EZStreamClientManager;
import com.ezviz.ezvizlog.EzvizLog;
import com.videogo.data.variable.UserVariables;
import com.videogo.device.DeviceInfo;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.user.TokenListResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.config.P2PConfigInfo;
import com.videogo.pre.model.config.P2PSecret;
import com.videogo.pre.model.device.DeviceConnectionInfo;
import com.videogo.pre.model.device.EZStreamDeviceInfo;
import com.videogo.pre.model.device.P2PInfo;
import com.videogo.pre.model.device.P2PServerInfo;
import com.videogo.report.DirectPreConnectInfo;
import com.videogo.report.NetCheckPingInfo;
import com.videogo.report.ReverseDirectUpnpInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.JsonUtils;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class EzStreamManager {
    public static final String TAG;
    /**
     * Volatile so the double-checked read in getInstance sees a fully constructed object.
     */
    private static volatile EzStreamManager instance;
    private Application app;
    public EZStreamClientManager clientManager;
    private EZStreamClientManager.OnGlobalListener globalListener;
    /**
     * True between a successful startReverseDirectServer and the next stopReverseDirectServer;
     * both check it, so repeated calls do nothing.
     */
    public boolean reverseDirectStarted = false;
    /**
     * Zero while the network is seen as available; otherwise the System.currentTimeMillis value at
     * which onData first found it unavailable.
     */
    private long offlineSince = 0;
    /**
     * Tokens fetched from the server but not yet handed out; filled by the synchronous fetch and
     * by the async callback, which locks this manager before adding.
     */
    private LinkedList<String> pendingTokens;
    private UserApi userApi;

    /**
     * Set once applyP2PConfig has pushed a secret; cleared only by reset.
     */
    public boolean p2pConfigApplied = false;
    private boolean p2pParamSet = false;

    static {
        TAG = "aqb";
    }

    private EzStreamManager() {
        this.pendingTokens = new LinkedList<>();
    }

    public static EzStreamManager getInstance() {
        // The lock is taken only while instance is still null; the second check inside stops two
        // racing threads from each building one.
        if (instance == null) {
            synchronized (EzStreamManager.class) {
                if (instance == null) {
                    instance = new EzStreamManager();
                }
            }
        }
        return instance;
    }

    public final synchronized void init(Application application) {
        // The early return makes repeated calls keep the first Application, client and listener.
        if (clientManager != null) {
            return;
        }
        app = application;
        clientManager = EZStreamClientManager.create(
                app, null,
                EZStreamClientManager.EZ_NETSDK_KEY_PROJECT.EZ_NETSDK_KEY_DEFAULT
        );
        clientManager.setOptimizeTimeout(true);
        clientManager.setLogPrintEnable(false, false);
        LogUtil.infoLog(TAG, "EZStreamClientManager version:" + clientManager.getVersion());
        clientManager.setGlobalListener(globalListener = new EZStreamClientManager.OnGlobalListener() {
            @Override
            public final void onP2PPreConnectStatistics(final String serial, final String data) {
                // A null payload produces no report at all.
                if (data == null) {
                    return;
                }
                LogUtil.infoLog(EzStreamManager.TAG, "onP2PPreConnectStatistics:" + data);
                // Builds the report for this serial from the raw statistics string, then logs it
                // and sends it to the report log.
                DeviceReportInfo reportInfo = new DeviceReportInfo(serial);
                String p2pReport = reportInfo.buildReport(data);
                LogUtil.infoLog(EzStreamManager.TAG, "P2P预连接信息:" + p2pReport);
                EzvizLog.log(new String[]{p2pReport});
            }

            @Override
            public final void onDirectPreConnectStatistics(final String serial, final String data) {
                LogUtil.infoLog(EzStreamManager.TAG, "onDirectPreConnectStatistics:" + data);
                DirectPreConnectInfo directPreConnectInfo = new DirectPreConnectInfo();
                String directPreConnectInfo2 = directPreConnectInfo.buildReport(data);
                LogUtil.infoLog(EzStreamManager.TAG, "直连检测信息:" + directPreConnectInfo2);
                EzvizLog.log(new String[]{directPreConnectInfo2});
            }

            @Override
            public final void onEvent(final String serial, int data, final String data2) {
                LogUtil.debugLog(EzStreamManager.TAG, serial + " onP2PPreconnectStatus eventType:" + data);
                // Event 11 caches data2 under the serial in UserVariables.vtduCache.
                if (data == 11) {
                    LogUtil.debugLog("VTDU_CACHE", "set > " + serial + "=" + data2);
                    UserVariables.vtduCache.set(serial, data2);
                } else if (data == 19100) {
                    DeviceInfo deviceBySerial = DeviceManager.getInstance().getDeviceBySerial(serial);
                    // Ignored unless serial and data2 are non-empty and DeviceManager knows the
                    // device.
                    if (!TextUtils.isEmpty(serial) && !TextUtils.isEmpty(data2) && deviceBySerial != null) {
                        String[] split = data2.split(";");
                        // Needed because a payload made only of separators, such as ";;", splits
                        // into an empty array, since String.split drops trailing empty strings.
                        if (split.length > 0) {
                            P2PInfo p2PInfo = new P2PInfo();
                            p2PInfo.setDeviceSerial(serial);
                            List<P2PServerInfo> list = new ArrayList<>();
                            for (String value : split) {
                                try {
                                    // An entry without a colon or with a non-numeric port throws
                                    // here and is only logged; "h1:6000;h2:x" keeps h1 alone,
                                    // giving a list of size 1.
                                    String[] split2 = value.split(":");
                                    P2PServerInfo p2PServerInfo = new P2PServerInfo();
                                    p2PServerInfo.setIp(split2[0]);
                                    p2PServerInfo.setPort(Integer.valueOf(split2[1]));
                                    list.add(p2PServerInfo);
                                } catch (Exception ex) {
                                    LogUtil.printErrStackTrace(EzStreamManager.TAG, ex);
                                }
                            }
                            // The device field and the local P2PInfoCache are replaced only when
                            // at least one entry parsed, so an all-bad payload leaves the previous
                            // list in place.
                            if (list.size() > 0) {
                                deviceBySerial.p2pServerInfos = list;
                                p2PInfo.setServerInfos(list);
                                P2PInfoCache.save(p2PInfo).local();
                            }
                        }
                    }
                } else if (data == 19002 || data == 19003 || data == 19004) {
                    // Events 19002 to 19004 schedule a pre-real-play retry on the default pool
                    // rather than on the SDK callback thread.
                    ThreadManager.getDefaultPool().submit(new Runnable() {
                        @Override
                        public void run() {
                            DeviceInfoEx ezDeviceInfoExt = DeviceManager.getInstance().getDeviceBySerial(serial);
                            if (ezDeviceInfoExt != null) {
                                // The stored count grows by one per event; from zero, events one
                                // to nine restart pre-real-play, and from the tenth on the event
                                // is only counted.
                                int n = ezDeviceInfoExt.preRealPlayRetryCount + 1;
                                ezDeviceInfoExt.setPreRealPlayRetryCount(n, false);
                                if (n < 10) {
                                    CameraListController.getInstance().startPreRealPlay(ezDeviceInfoExt, true);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public final void onGlobalEventStatistics(int data, final String data2) {
                LogUtil.infoLog(EzStreamManager.TAG, data + " onGlobalEventStatistics:" + data2);
                // Only event type 1 becomes a network check report; other types are just logged.
                if (data == 1) {
                    NetCheckPingInfo netCheckPingInfo = new NetCheckPingInfo();
                    String netCheckPingInfo2 = netCheckPingInfo.buildReport(data2);
                    LogUtil.infoLog(EzStreamManager.TAG, "网络检测信息:" + netCheckPingInfo2);
                    EzvizLog.log(new String[]{netCheckPingInfo2});
                }
            }

            @Override
            public final void onData(int data) {
                // The int argument is unused; each call acts as a tick for offline tracking.
                // Network back clears offlineSince, and the first offline tick stamps it. A tick
                // more than 300000 ms after the stamp, with the network still down, kills the
                // app's own process. For example, with the stamp at t, a tick at t+100000 does
                // nothing and a tick at t+300001 ends the process.
                if (offlineSince != 0 && Utils.isNetworkAvailable(app)) {
                    offlineSince = 0;
                } else if (offlineSince == 0 && !Utils.isNetworkAvailable(app)) {
                    offlineSince = System.currentTimeMillis();
                } else if (offlineSince > 0 && System.currentTimeMillis() - offlineSince > 300000 && !Utils.isNetworkAvailable(app)) {
                    Process.killProcess(Process.myPid());
                }
            }

            @Override
            public final void onPreconnectResult(final String serial, final int type, final boolean isSuccess) {
                LogUtil.infoLog(EzStreamManager.TAG, "onPreconnectResult szDevSerial:" + serial + ", clientType:" + type + ", isSuccess:" + isSuccess);
                // Failure results are dropped unless the mapped type is 5; successes of any type
                // go on.
                int realPlayType = RealPlayer.clientTypeToRealPlayType(type);
                if (!isSuccess) {
                    if (realPlayType == 5) {
                    } else {
                        return;
                    }
                }
                DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(serial);
                if (deviceInfoEx == null) {
                    // Falls back to the connection-info lookup when DeviceManager has no entry for
                    // the serial.
                    deviceInfoEx = DeviceConnectionInfo.getDeviceInfoEx(serial);
                }
                if (deviceInfoEx != null) {
                    LogUtil.warnLog(EzStreamManager.TAG, serial + " onPreconnectResult client type:" + realPlayType);
                    // Type 6 also marks the device as P2P-preconnected.
                    if (realPlayType == 6) {
                        deviceInfoEx.p2pPreconnected = true;
                        LogUtil.infoLog(EzStreamManager.TAG, serial + " onPreconnectResult getP2PPreRealPlayCount:" + DeviceManager.getInstance().getP2PPreRealPlayCount());
                    }
                    // Records type, finished flag and outcome on the device, then stops its
                    // pre-real-play through the helper.
                    deviceInfoEx.setPreconnectClientType(realPlayType);
                    deviceInfoEx.setPreconnectFinished(true);
                    deviceInfoEx.preconnectSuccess = isSuccess;
                    PreRealPlayHelper.getInstance(app).stopPreRealPlay(deviceInfoEx);
                }
            }

            @Override
            public final void onReverseDirectUpnpStatistics(final String data) {
                ReverseDirectUpnpInfo reverseDirectUpnpInfo = new ReverseDirectUpnpInfo();
                EzvizLog.log(new String[]{reverseDirectUpnpInfo.buildReport(data)});
            }

            @Override
            public final void onDevInfoUpdated(final String serial, final EZStreamSDKJNA.EZ_DEV_INFO data) {
                // The struct's arrays are fixed-size and padded; trim strips every char at or
                // below U+0020, so trailing NULs and blanks go.
                String key = new String(data.szOperationCode).trim();
                String encryptKey = new String(data.szKey).trim();
                // The encryption key itself is never written to the log.
                LogUtil.infoLog(EzStreamManager.TAG, "onDevInfoUpdated szDevSerial:" + serial + " operationCode:" + key + " encryptKey:" + (TextUtils.isEmpty(encryptKey) ? "" : "******"));
                DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(serial);
                // Only devices known to DeviceManager get the code, key and type, and the device
                // info is then saved locally through AlarmOutputRequest.
                if (deviceInfoEx != null) {
                    deviceInfoEx.operationCode = key;
                    deviceInfoEx.encryptKey = encryptKey;
                    deviceInfoEx.encryptType = data.iEncryptType;
                    AlarmOutputRequest.save(serial, new EZStreamDeviceInfo(data)).local();
                }
            }
        });
    }

    public final synchronized void release() {
        // clientManager keeps its reference after release, so a later init returns at its early
        // check without creating a new client.
        if (clientManager != null) {
            clientManager.release();
        }
    }

    public final synchronized void startReverseDirectServer() {
        // Starts only with a client, a connection type of 3 and the server not yet running.
        if (clientManager != null && ConnectionDetector.getConnectionType(app) == 3 && !reverseDirectStarted) {
            UserInfoManager.getInstance().userConfig.getYibingProxyEnable();
            LogUtil.warnLog(TAG, "startServerOfReverseDirect");
            clientManager.startServerOfReverseDirect(null, 0, 0);
            reverseDirectStarted = true;
        }
    }

    public final synchronized void stopReverseDirectServer() {
        if (clientManager != null && reverseDirectStarted) {
            LogUtil.warnLog(TAG, "stopServerOfReverseDirect");
            clientManager.stopServerOfReverseDirect();
            reverseDirectStarted = false;
        }
    }

    public final void setPublicParam(String serial, int paramType) {
        // Only the first call after reset or reapplyPublicParam pushes a value. The network type
        // from ConnectionDetector wins unless it is 0, in which case paramType is used: netType 0
        // with paramType 2 sends 2, while netType 1 sends 1.
        if (!p2pParamSet) {
            p2pParamSet = true;
            int netType = ConnectionDetector.getP2PNetType(app, serial);
            clientManager.setP2PPublicParam(netType == 0 ? paramType : netType);
        }
    }

    /**
     * Returns true if the config was already applied or is applied now; false leaves the flag
     * clear, so a later call retries. The cached config is refused when it or its secret is
     * missing, or when an expireTime above zero, read as seconds, falls within the next hour. For
     * example, expireTime equal to now plus 1800 s fails, because now plus 3600000 ms exceeds it
     * times 1000.
     */
    public final boolean applyP2PConfig() {
        if (!p2pConfigApplied) {
            P2PConfigInfo local = ConfigCache.getInstance().local();
            if (local == null || local.getSecret() == null || (local.getSecret().getExpireTime() > 0 && System.currentTimeMillis() + 3600000 > local.getSecret().getExpireTime() * 1000)) {
                LogUtil.debugLog(TAG, "setP2PConfigInfo empty or invalid:" + ((local != null) ? JsonUtils.toJson(local) : ""));
                return false;
            }
            LogUtil.debugLog(TAG, "setP2PConfigInfo configInfo:" + JsonUtils.toJson(local));
            p2pConfigApplied = true;
            short[] array = new short[32];
            final P2PSecret secret = local.getSecret();
            String data = secret.getData();
            // The secret's data is a bracketed comma list: the first and last characters are cut,
            // each entry is trimmed and parsed as a short, at most 32 are used and unfilled slots
            // stay 0. "[5, 7]" gives 5 and 7 followed by thirty zeros.
            String[] split = data.substring(1, data.length() - 1).split(",");
            for (int i = 0; i < split.length && i < 32; ++i) {
                array[i] = Short.parseShort(split[i].trim());
            }
            // The SDK's result code is only logged; the flag is already set whatever it returns.
            int configResult = clientManager.setP2PV3ConfigInfo(array, secret.getSaltIndex(), secret.getVersion());
            LogUtil.debugLog(TAG, "setP2PConfigInfo setP2PV3ConfigInfo:" + configResult);
        }
        return true;
    }

    public final void reset() {
        // Clears both flags so the next setPublicParam and applyP2PConfig push again.
        p2pParamSet = p2pConfigApplied = false;
    }

    public final void reapplyPublicParam(String serial, int paramType) {
        // Clears only the public-parameter flag, then pushes it again at once.
        p2pParamSet = false;
        setPublicParam(serial, paramType);
    }

    /**
     * Holds this manager's lock for the whole fetch, including the synchronous request, so the
     * async callback that adds tokens waits until it returns.
     */
    public final synchronized List<String> getTokens() {
        return fetchTokensLocked();
    }

    private synchronized List<String> fetchTokensLocked() {
        return fetchTokens();
    }

    /**
     * Each pass takes every queued token if fewer than 100 are waiting, else exactly 100 from the
     * head. If anything was taken or remains, it returns at once, first starting an async refill
     * of 100 when at most 100 remain. Only with both empty does it fetch synchronously and loop to
     * take the new tokens. With 250 queued, 100 are returned, 150 are left and no refill starts.
     * With 40 queued, 40 are returned and a refill starts.
     */
    private List<String> fetchTokens() {
        final ArrayList<String> result = new ArrayList<>();
        while (true) {
            LogUtil.debugLog(TAG, "fetchTokens start " + pendingTokens.size());

            if (pendingTokens == null) {
                pendingTokens = new LinkedList<String>();
            } else if (pendingTokens.size() > 0) {
                if (pendingTokens.size() < 100) {
                    result.addAll(pendingTokens);
                    pendingTokens.clear();
                } else {
                    for (int i = 0; i < 100; i++) {
                        result.add(pendingTokens.removeFirst());
                    }
                }
            }

            LogUtil.debugLog(TAG, "fetchTokens remain:" + pendingTokens.size() + " result:" + result.size());

            // The token API is created lazily from the default Retrofit instance and reused.
            if (userApi == null) {
                userApi = RetrofitFactory.getDefaultRetrofit().create(UserApi.class);
            }

            if (pendingTokens.size() != 0 || result.size() != 0) {
                if (pendingTokens.size() <= 100) {
                    LogUtil.debugLog(TAG, "fetchTokens async get");
                    RetrofitCall<TokenListResp> tokenCall = userApi.getTokenList(LocalInfo.getInstance().getHardwareCode(), 100);
                    ResultCallback<TokenListResp> callback = new ResultCallback<TokenListResp>() {
                        @Override
                        public void onResult(TokenListResp resp) {
                            // A failed or non-2xx request arrives as null and adds nothing.
                            if (resp != null) {
                                synchronized (EzStreamManager.this) {
                                    pendingTokens.addAll(resp.tokens);
                                }
                            }
                        }
                    };
                    RetrofitCall.MainThreadCallback responseCallback = new RetrofitCall.MainThreadCallback(tokenCall, callback);
                    RetryingCall retryingCall = tokenCall.request;
                    // Enqueued on the retrying call's delegate. RetrofitCall.MainThreadCallback delivers the
                    // response body, or null, to the callback on the main thread.
                    retryingCall.call.enqueue(retryingCall.new ResponseCallback(responseCallback));
                }
                return result;
            }

            try {
                LogUtil.debugLog(TAG, "fetchTokens sync get");
                RetrofitCall<TokenListResp> call = userApi.getTokenList(LocalInfo.getInstance().getHardwareCode(), 100);

                // A non-2xx call returns null here and a VideoGoNetSDKException is only logged;
                // either way the queue stays empty.
                TokenListResp resp = call.executeBody();
                if (resp != null) {
                    pendingTokens.addAll(resp.tokens);
                }
            } catch (VideoGoNetSDKException e) {
                LogUtil.printErrStackTrace(TAG, e);
            }

            // Ends the loop when the synchronous fetch brought nothing, so an empty server reply
            // returns an empty list instead of looping.
            if (pendingTokens.size() <= 0) {
                break;
            }
            LogUtil.debugLog(TAG, "fetchTokens nest call");
        }
        return result;
    }

    public final void clearTokens() {
        // Drops all queued tokens; the next getTokens then finds an empty queue and fetches
        // synchronously.
        if (pendingTokens != null) {
            pendingTokens.clear();
        }
    }
}
