package com.elvoro.iVMS.business.hikonline;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elvoro.iVMS.app.CustomApplication;
import com.elvoro.iVMS.base.constant.DeviceConstant.DDNS_DEVICE_SERVER_STATUS;
import com.elvoro.iVMS.base.constant.DeviceConstant.REG_MODE_TYPE_ENUM;
import com.elvoro.iVMS.base.constant.ModuleConstant;
import com.elvoro.iVMS.entity.LocalDevice;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * The DDNS side of local devices: the area (country) whose DDNS server the app uses, and the
 * state of a DDNS device as the DDNS domain and the device answer.
 */
public class HikOnlineBusiness {

    private static final String PREFS_NAME = "hik_online";

    private static final String KEY_AREA_ID = "area_id";

    private static final int CONNECT_TIMEOUT_MS = 3000;

    private static HikOnlineBusiness instance;

    private int areaId = -1;

    private HikOnlineBusiness() {
    }

    public static synchronized HikOnlineBusiness getInstance() {
        if (instance == null) {
            instance = new HikOnlineBusiness();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return CustomApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Selects the area whose DDNS server is used and keeps it for later starts. */
    public synchronized void selectCountry(int areaId) {
        this.areaId = areaId;
        prefs().edit().putInt(KEY_AREA_ID, areaId).apply();
    }

    public synchronized boolean isAreaSelected() {
        return areaId > 0;
    }

    /**
     * Takes the area kept from an earlier start, or else the module's default area when it has
     * one.
     */
    public synchronized void loadDefaultArea() {
        int saved = prefs().getInt(KEY_AREA_ID, -1);
        if (saved > 0) {
            areaId = saved;
        } else if (ModuleConstant.DDNS_TYPE.getDefaultSelectedCountry() > 0) {
            selectCountry(ModuleConstant.DDNS_TYPE.getDefaultSelectedCountry());
        }
    }

    /**
     * Makes the server of the selected area (or of the kept one) current; false while no area
     * is known.
     */
    public synchronized boolean loadAreaServer() {
        if (!isAreaSelected()) {
            loadDefaultArea();
        }
        return isAreaSelected();
    }

    /**
     * Asks the DDNS domain of a DDNS device and then the device itself, and keeps the answer in
     * device.hikOnlineState: UN_EXIST when the domain is unknown, OFFLINE when the device does not
     * answer, NORMAL otherwise. Returns false when the device has no DDNS domain to ask (no state
     * was set). Runs network I/O: call it off the main thread.
     */
    public boolean queryDeviceStatus(LocalDevice device) {
        if (device == null || device.regMode != REG_MODE_TYPE_ENUM.DDNS
                || TextUtils.isEmpty(device.ddnsMarker) || TextUtils.isEmpty(device.ddnsAddress)) {
            return false;
        }
        String host = device.ddnsMarker + "." + device.ddnsAddress;
        InetAddress address;
        try {
            address = InetAddress.getByName(host);
        } catch (UnknownHostException e) {
            device.hikOnlineState = DDNS_DEVICE_SERVER_STATUS.UN_EXIST;
            return true;
        }
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(address, device.port), CONNECT_TIMEOUT_MS);
            device.hikOnlineState = DDNS_DEVICE_SERVER_STATUS.NORMAL;
        } catch (IOException e) {
            device.hikOnlineState = DDNS_DEVICE_SERVER_STATUS.OFFLINE;
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        return true;
    }

    public boolean queryDeviceState(LocalDevice device) {
        return queryDeviceStatus(device);
    }
}
