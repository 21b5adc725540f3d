// Stand-in for the native stream SDK's JNA binding, which can't be had here: a cache of device info by serial.
package com.ez.jna;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EZStreamSDKJNA {
    public static final EZStreamSDKJNA sEZStreamSDKJNA = new EZStreamSDKJNA();

    public static class EZ_DEV_INFO {
        public byte[] szDevSerial = new byte[64];
        public byte[] szOperationCode = new byte[64];
        public byte[] szKey = new byte[64];
        public int iEncryptType;

        public static class ByReference extends EZ_DEV_INFO {
        }
    }

    private final Map<String, EZ_DEV_INFO> devices = new ConcurrentHashMap<>();

    public int ezstream_updateDevInfoToCache(String serial, EZ_DEV_INFO info) {
        if (serial == null || info == null) {
            return -1;
        }
        devices.put(serial, info);
        return 0;
    }

    public EZ_DEV_INFO getDevInfoFromCache(String serial) {
        return devices.get(serial);
    }
}
