/*
 * Accessor contract for the four P2PSecret values, which the proxy implements and copies through.
 */
package unnamed;

public interface P2PSecretFields {
    String realmGet$data();

    long realmGet$expireTime();

    int realmGet$saltIndex();

    int realmGet$version();

    void realmSet$data(String str);

    void realmSet$expireTime(long j);

    void realmSet$saltIndex(int i);

    void realmSet$version(int i);
}
