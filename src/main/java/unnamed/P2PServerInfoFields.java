/*
 * Getters and setters for ip and port, through which the proxy copies values.
 */
package unnamed;

public interface P2PServerInfoFields {
    String realmGet$ip();

    int realmGet$port();

    void realmSet$ip(String str);

    void realmSet$port(int i);
}
