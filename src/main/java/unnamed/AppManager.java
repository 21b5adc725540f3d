package unnamed;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ez.stream.EZStreamClientManager;
import com.hc.CASClient.CASClient;
import com.hc.CASClient.ST_SERVER_INFO;
import com.hik.stunclient.StunClient;
import com.hikvision.netsdk.HCNetSDK;
import com.videogo.restful.bean.resp.ServerInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

import org.MediaPlayer.PlayM4.Player;

import java.net.InetAddress;
import java.util.HashSet;
import java.util.Set;
import android.util.Log;
import com.hikvision.netsdk.ExceptionCallBack;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

/**
 * Process-wide holder of the native SDK instances, the server information and the network state,
 * and of the surfaces that players have bound.
 */
public final class AppManager {
    private static AppManager instance;

    public Application application;
    public Context appContext;
    public StunClient stunClient;
    public HCNetSDK netSdk;
    public Player player;
    public CASClient casClient;
    public LocalInfo localInfo;
    public UploadTaskManager worker;
    public int reportCount;
    public int networkType;
    public String networkDetail;
    public String lastNetworkName;
    public String lastNetworkAddress;

    private ServerInfo serverInfo;
    private int operatorsType;
    private volatile boolean voiceTalking;
    private final Set<Object> boundSurfaces = new HashSet<Object>();

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    /** Starts the stream client that the players share. */
    public void initSdks() {
        EzStreamManager.getInstance().init(application);
    }

    public EZStreamClientManager getStreamClientManager() {
        return EzStreamManager.getInstance().clientManager;
    }

    public EZStreamClientManager getSdkClient() {
        return getStreamClientManager();
    }

    public EZStreamClientManager getRealmManagerInstance() {
        return getStreamClientManager();
    }

    public EZStreamClientManager getCameraTokenCache() {
        return getStreamClientManager();
    }

    public HCNetSDK getNetSDK() {
        return netSdk;
    }

    /** Whether a voice talk is on; RealPlayerHelper sets it when a talk starts and stops. */
    public boolean isVoiceTalking() {
        return voiceTalking;
    }

    public void setVoiceTalking(boolean talking) {
        voiceTalking = talking;
    }

    /** Binds a surface to a player, or releases it. */
    public void setSurface(Object surface, boolean bind) {
        if (surface == null) {
            return;
        }
        synchronized (boundSurfaces) {
            if (bind) {
                boundSurfaces.add(surface);
            } else {
                boundSurfaces.remove(surface);
            }
        }
    }

    /** Whether a player holds this surface already. */
    public boolean isSurfaceBound(Object surface) {
        if (surface == null) {
            return false;
        }
        synchronized (boundSurfaces) {
            return boundSurfaces.contains(surface);
        }
    }

    /** The address a host name resolves to, or null when it does not resolve. */
    public static String resolveHostAddress(String host) {
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return null;
        }
    }

    /** Time and traffic information is updated while the phone uses mobile data. */
    public static boolean shouldUpdateTimeInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public synchronized void fetchServerInfo() throws VideoGoNetSDKException {
        if (serverInfo == null) {
            serverInfo = CloudFileClient.getInstance().getServersInfo();
        }
    }

    public synchronized ServerInfo getServerInfo() throws VideoGoNetSDKException {
        fetchServerInfo();
        return serverInfo;
    }

    public synchronized void clearServerInfo() {
        serverInfo = null;
    }

    /** The cloud storage server that uploads go to, or null when the server information is missing. */
    public ST_SERVER_INFO getUploadServerInfo() {
        ServerInfo info;
        try {
            info = getServerInfo();
        } catch (VideoGoNetSDKException e) {
            return null;
        }
        if (info == null || TextUtils.isEmpty(info.getCasIp())) {
            return null;
        }
        ST_SERVER_INFO server = new ST_SERVER_INFO();
        server.szServerIP = info.getCasIp();
        server.nServerPort = info.getCasPort();
        return server;
    }

    /** The network changed: the server information is fetched again. */
    public void refreshNetInfo() throws VideoGoNetSDKException {
        clearServerInfo();
        fetchServerInfo();
    }

    public void saveNetworkInfo(String networkName, String networkAddress) {
        lastNetworkName = networkName;
        lastNetworkAddress = networkAddress;
    }

    public void updateNetworkInfo(int type, String detail) {
        networkType = type;
        networkDetail = detail;
    }

    /** The mobile operator code (MCC and MNC) of the SIM, 0 without one; read again on refresh. */
    public int getOperatorsType(boolean refresh) {
        if (refresh || operatorsType == 0) {
            operatorsType = 0;
            Context context = appContext != null ? appContext : application;
            TelephonyManager telephony = context == null ? null
                    : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = telephony == null ? null : telephony.getSimOperator();
            if (!TextUtils.isEmpty(operator) && TextUtils.isDigitsOnly(operator)) {
                operatorsType = Integer.parseInt(operator);
            }
        }
        return operatorsType;
    }

    /**
     * Exception callback of the net SDK: reports each exception of a login or a play handle to the log.
     */
    public static final class NetSdkExceptionCallBack implements ExceptionCallBack {
        final AppManager appManager;

        public NetSdkExceptionCallBack(AppManager appManager) {
            this.appManager = appManager;
        }

        @Override
        public final void fExceptionCallBack(int type, int userId, int handle) {
            Log.w("AppManager", "NetSDK exception type:" + type + " userId:" + userId + " handle:" + handle
                    + " network:" + appManager.networkType);
        }
    }

    /**
     * Names the disk cache files of the image loader: one file per image address, named by its hash.
     */
    public static final class HashFileNameGenerator implements FileNameGenerator {
        final AppManager appManager;

        public HashFileNameGenerator(AppManager appManager) {
            this.appManager = appManager;
        }

        @Override
        public final String generate(String imageUri) {
            return String.valueOf(imageUri.hashCode());
        }
    }
}
