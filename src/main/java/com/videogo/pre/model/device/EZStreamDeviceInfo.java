package com.videogo.pre.model.device;

import com.ez.jna.EZStreamSDKJNA;

/**
 * What the stream SDK reported about a device (operation code, encryption key and type), kept so
 * that it can be handed back to the SDK's cache before the next preview.
 */
public class EZStreamDeviceInfo {
    private String operationCode;
    private String key;
    private int encryptType;

    public EZStreamDeviceInfo(EZStreamSDKJNA.EZ_DEV_INFO info) {
        // The SDK fills fixed-size arrays; trim drops the NUL padding.
        this.operationCode = new String(info.szOperationCode).trim();
        this.key = new String(info.szKey).trim();
        this.encryptType = info.iEncryptType;
    }

    public EZStreamSDKJNA.EZ_DEV_INFO.ByReference toEZDevInfoByReference() {
        EZStreamSDKJNA.EZ_DEV_INFO.ByReference info = new EZStreamSDKJNA.EZ_DEV_INFO.ByReference();
        copyInto(operationCode, info.szOperationCode);
        copyInto(key, info.szKey);
        info.iEncryptType = encryptType;
        return info;
    }

    /**
     * Copies the text into the SDK's fixed-size array, cut to its length.
     */
    private static void copyInto(String value, byte[] target) {
        byte[] bytes = value.getBytes();
        System.arraycopy(bytes, 0, target, 0, Math.min(bytes.length, target.length));
    }
}
