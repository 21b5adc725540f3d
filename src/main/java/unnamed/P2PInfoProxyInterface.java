/*
 * Accessor contract for P2PInfo's persisted fields, a device serial string and a list of
 * P2PServerInfo links.
 */
package unnamed;

import com.videogo.pre.model.device.P2PServerInfo;

import io.realm.RealmList;

public interface P2PInfoProxyInterface {
    String realmGet$deviceSerial();

    RealmList<P2PServerInfo> realmGet$serverInfos();

    void realmSet$deviceSerial(String str);

    void realmSet$serverInfos(RealmList<P2PServerInfo> realmList);
}
