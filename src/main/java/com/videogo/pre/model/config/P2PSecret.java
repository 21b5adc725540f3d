/*
 * Stores the P2P secret as a Realm model. Each public getter reads through the matching realmGet$
 * accessor rather than the field itself. On a Realm-managed proxy the overriding accessor then
 * serves the stored value, while a plain unmanaged instance returns its own field.
 */
package com.videogo.pre.model.config;

import io.realm.RealmModel;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;
import unnamed.P2PSecretFields;

/**
 * The P2P secret the server hands out: the key data as a bracketed list of numbers, its salt index and version, and when it expires (seconds, 0 never).
 */
@RealmClass
public class P2PSecret implements RealmModel, P2PSecretFields {
    private String data;
    private int saltIndex;
    private int version;
    private long expireTime;

    /**
     * A Realm proxy subclass needs its object context injected as it is built; for a plain
     * instance the instanceof test fails and the constructor does nothing.
     */
    public P2PSecret() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).injectObjectContext();
        }
    }

    public String getData() {
        return realmGet$data();
    }

    public int getSaltIndex() {
        return realmGet$saltIndex();
    }

    public int getVersion() {
        return realmGet$version();
    }

    public long getExpireTime() {
        return realmGet$expireTime();
    }

    /**
     * These realmGet$/realmSet$ pairs only touch the fields of an unmanaged object; a proxy
     * overrides each one, so code that must see stored values has to call them rather than read
     * the fields.
     */
    @Override
    public String realmGet$data() {
        return data;
    }

    @Override
    public void realmSet$data(String value) {
        this.data = value;
    }

    @Override
    public int realmGet$saltIndex() {
        return saltIndex;
    }

    @Override
    public void realmSet$saltIndex(int value) {
        this.saltIndex = value;
    }

    @Override
    public int realmGet$version() {
        return version;
    }

    @Override
    public void realmSet$version(int value) {
        this.version = value;
    }

    @Override
    public long realmGet$expireTime() {
        return expireTime;
    }

    @Override
    public void realmSet$expireTime(long value) {
        this.expireTime = value;
    }
}
