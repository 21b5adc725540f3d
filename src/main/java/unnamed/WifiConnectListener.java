package unnamed;

/**
 * Told by the upload service when the device connects to a Wi-Fi network.
 */
public interface WifiConnectListener {

    void onWifiConnected();
}
