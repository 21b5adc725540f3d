// Stand-in for the native stream client manager, which can't be had here: it keeps its settings and preconnected devices.
package com.ez.stream;

import android.content.Context;

import com.ez.jna.EZStreamSDKJNA;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class EZStreamClientManager {
    public enum EZ_NETSDK_KEY_PROJECT {
        EZ_NETSDK_KEY_DEFAULT
    }

    public interface OnGlobalListener {
        void onP2PPreConnectStatistics(String serial, String data);

        void onDirectPreConnectStatistics(String serial, String data);

        void onEvent(String serial, int event, String data);

        void onGlobalEventStatistics(int event, String data);

        void onData(int data);

        void onPreconnectResult(String serial, int type, boolean success);

        void onReverseDirectUpnpStatistics(String data);

        void onDevInfoUpdated(String serial, EZStreamSDKJNA.EZ_DEV_INFO info);
    }

    private final Context context;
    private final Set<String> preconnected = ConcurrentHashMap.newKeySet();
    private OnGlobalListener globalListener;
    private boolean optimizeTimeout;
    private boolean logPrint;
    private boolean reverseDirect;
    private int p2pPublicParam;
    private final java.util.List<String> tokens = new java.util.concurrent.CopyOnWriteArrayList<>();
    private short[] p2pSecret;
    private int p2pSaltIndex;
    private int p2pVersion;

    private EZStreamClientManager(Context context) {
        this.context = context;
    }

    public static EZStreamClientManager create(Context context, String config, EZ_NETSDK_KEY_PROJECT project) {
        return new EZStreamClientManager(context);
    }

    public String getVersion() {
        return "stand-in";
    }

    public void setGlobalListener(OnGlobalListener listener) {
        globalListener = listener;
    }

    public OnGlobalListener getGlobalListener() {
        return globalListener;
    }

    public void setOptimizeTimeout(boolean optimize) {
        optimizeTimeout = optimize;
    }

    public void setLogPrintEnable(boolean enable, boolean toFile) {
        logPrint = enable;
    }

    public void setP2PPublicParam(int param) {
        p2pPublicParam = param;
    }

    /** Keeps the stream tokens the client hands to the devices. */
    public void setTokens(String[] tokens) {
        this.tokens.clear();
        if (tokens != null) {
            java.util.Collections.addAll(this.tokens, tokens);
        }
    }

    /** Keeps the P2P v3 secret; 0 is success, -1 a missing secret. */
    public int setP2PV3ConfigInfo(short[] secret, int saltIndex, int version) {
        if (secret == null) {
            return -1;
        }
        p2pSecret = secret.clone();
        p2pSaltIndex = saltIndex;
        p2pVersion = version;
        return 0;
    }

    public int startServerOfReverseDirect(String address, int port, int type) {
        reverseDirect = true;
        return 0;
    }

    public int stopServerOfReverseDirect() {
        reverseDirect = false;
        return 0;
    }

    /** Marks a device as preconnected; a stream started for it then plays through the preconnection. */
    public void preconnect(String serial) {
        preconnected.add(serial);
        if (globalListener != null) {
            globalListener.onPreconnectResult(serial, 0, true);
        }
    }

    /** Preconnects the device the parameters name. */
    public void startPreconnect(InitParam param) {
        if (param != null) {
            preconnect(param.szDevSerial);
        }
    }

    /** A P2P preview of the channel runs: the stand-in has no P2P previews of its own. */
    public boolean isP2PPreviewing(String serial, int channelNo) {
        return false;
    }

    public boolean isPlayingWithPreconnect(String serial) {
        return serial != null && preconnected.contains(serial);
    }

    public void clearPreconnectInfo(String serial) {
        if (serial != null) {
            preconnected.remove(serial);
        }
    }

    public void release() {
        preconnected.clear();
        reverseDirect = false;
    }
}
