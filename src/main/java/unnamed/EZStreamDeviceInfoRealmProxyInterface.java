package unnamed;

/**
 * The field accessors of EZStreamDeviceInfoRealmProxy, by which the proxy reads and writes each column.
 */
public interface EZStreamDeviceInfoRealmProxyInterface {
    public String realmGet$operationCode();
    public void realmSet$operationCode(String value);
    public String realmGet$key();
    public void realmSet$key(String value);
    public int realmGet$encryptType();
    public void realmSet$encryptType(int value);
}
