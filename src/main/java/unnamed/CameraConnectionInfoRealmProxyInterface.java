/*
 * Declares a realmGet$/realmSet$ pair for each of the six CameraConnectionInfo fields.
 * CameraConnectionInfoRealmProxy implements it, and its static helpers cast objects to it to read
 * and write those fields.
 */
package unnamed;

public interface CameraConnectionInfoRealmProxyInterface {
    public String realmGet$cameraId();
    public void realmSet$cameraId(String value);
    public int realmGet$channelNo();
    public void realmSet$channelNo(int value);
    public String realmGet$deviceSerial();
    public void realmSet$deviceSerial(String value);
    public String realmGet$streamBizUrl();
    public void realmSet$streamBizUrl(String value);
    public int realmGet$videoLevel();
    public void realmSet$videoLevel(int value);
    public String realmGet$capability();
    public void realmSet$capability(String value);
}
