package com.videogo.pre.model.device;

import com.ez.jna.EZStreamSDKJNA;

import io.realm.RealmModel;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;
import unnamed.EZStreamDeviceInfoRealmProxyInterface;

/**
 * What the stream SDK reported about a device (operation code, encryption key and type), kept so
 * that it can be handed back to the SDK's cache before the next preview.
 */
@RealmClass
public class EZStreamDeviceInfo implements RealmModel, EZStreamDeviceInfoRealmProxyInterface {
    private String operationCode;
    private String key;
    private int encryptType;

    public EZStreamDeviceInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).injectObjectContext();
        }
    }

    public EZStreamDeviceInfo(EZStreamSDKJNA.EZ_DEV_INFO info) {
        this();
        // The SDK fills fixed-size arrays; trim drops the NUL padding.
        this.operationCode = new String(info.szOperationCode).trim();
        this.key = new String(info.szKey).trim();
        this.encryptType = info.iEncryptType;
    }

    public EZStreamSDKJNA.EZ_DEV_INFO.ByReference toEZDevInfoByReference() {
        EZStreamSDKJNA.EZ_DEV_INFO.ByReference info = new EZStreamSDKJNA.EZ_DEV_INFO.ByReference();
        copyInto(realmGet$operationCode(), info.szOperationCode);
        copyInto(realmGet$key(), info.szKey);
        info.iEncryptType = realmGet$encryptType();
        return info;
    }

    /**
     * Copies the text into the SDK's fixed-size array, cut to its length.
     */
    private static void copyInto(String value, byte[] target) {
        byte[] bytes = value == null ? new byte[0] : value.getBytes();
        System.arraycopy(bytes, 0, target, 0, Math.min(bytes.length, target.length));
    }

    @Override
    public String realmGet$operationCode() {
        return operationCode;
    }

    @Override
    public void realmSet$operationCode(String value) {
        this.operationCode = value;
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public void realmSet$key(String value) {
        this.key = value;
    }

    @Override
    public int realmGet$encryptType() {
        return encryptType;
    }

    @Override
    public void realmSet$encryptType(int value) {
        this.encryptType = value;
    }
}
