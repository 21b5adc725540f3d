/*
 * One P2P server entry, stored in Realm as an element of P2PInfo's server list; it has no primary
 * key, so entries are told apart only by their place in that list.
 */
package com.videogo.pre.model.device;

import io.realm.RealmModel;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;
import unnamed.P2PServerInfoFields;

/**
 * A P2P server of a device: its address and port.
 */
@RealmClass
public class P2PServerInfo implements RealmModel, P2PServerInfoFields {
    private String ip;
    private int port;

    public P2PServerInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).injectObjectContext();
        }
    }

    /**
     * Setters route through realmSet$ so that a managed proxy writes to the database.
     */
    public void setIp(String ip) {
        realmSet$ip(ip);
    }

    public void setPort(int port) {
        realmSet$port(port);
    }

    @Override
    public String realmGet$ip() {
        return ip;
    }

    @Override
    public void realmSet$ip(String value) {
        this.ip = value;
    }

    @Override
    public int realmGet$port() {
        return port;
    }

    @Override
    public void realmSet$port(int value) {
        this.port = value;
    }
}
