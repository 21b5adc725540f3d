/*
 * Stores one device's P2P server list in Realm under its serial. Every accessor goes through
 * realmGet$/realmSet$, so when the object is a Realm proxy, the proxy's overrides read and write
 * the database instead of the plain fields.
 */
package com.videogo.pre.model.device;

import java.util.List;

import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;
import unnamed.P2PInfoProxyInterface;

/**
 * The P2P servers of one device.
 */
@RealmClass
public class P2PInfo implements RealmModel, P2PInfoProxyInterface {
    /**
     * Realm primary key, so a Realm holds at most one record per serial.
     */
    @PrimaryKey
    private String deviceSerial;
    private RealmList<P2PServerInfo> serverInfos;

    public P2PInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).injectObjectContext();
        }
    }

    public String getDeviceSerial() {
        return realmGet$deviceSerial();
    }

    public void setDeviceSerial(String deviceSerial) {
        realmSet$deviceSerial(deviceSerial);
    }

    public void setServerInfos(List<P2PServerInfo> serverInfos) {
        // A RealmList passed in is kept as the same instance, any other list is copied into a new
        // unmanaged RealmList, and null clears the field.
        RealmList<P2PServerInfo> list = null;
        if (serverInfos instanceof RealmList) {
            list = (RealmList<P2PServerInfo>) serverInfos;
        } else if (serverInfos != null) {
            list = new RealmList<P2PServerInfo>();
            list.addAll(serverInfos);
        }
        realmSet$serverInfos(list);
    }

    @Override
    public String realmGet$deviceSerial() {
        return deviceSerial;
    }

    @Override
    public void realmSet$deviceSerial(String value) {
        this.deviceSerial = value;
    }

    @Override
    public RealmList<P2PServerInfo> realmGet$serverInfos() {
        return serverInfos;
    }

    @Override
    public void realmSet$serverInfos(RealmList<P2PServerInfo> value) {
        this.serverInfos = value;
    }
}
