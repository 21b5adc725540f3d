package unnamed;

import com.videogo.devicemgt.AddDeviceType;

/**
 * The add-device flow as the Wi-Fi failure screen reads it: the same state as ActivationSession,
 * under the names that screen uses.
 */
public final class AddDeviceDataInstance {
    private static final AddDeviceDataInstance instance = new AddDeviceDataInstance();

    private AddDeviceDataInstance() {
    }

    public static AddDeviceDataInstance getInstance() {
        return instance;
    }

    /** Whether the device can be configured over Wi-Fi, so the Wi-Fi options apply. */
    public boolean getDeviceAdded() {
        return ActivationSession.getInstance().isWifiSupported();
    }

    /** 0 for QR code or Wi-Fi configuration, 1 for wired. */
    public int getMode() {
        return ActivationSession.getInstance().getConfigMode();
    }

    public void setMode(int mode) {
        ActivationSession.getInstance().setConfigMode(mode);
    }

    public AddDeviceType getDeviceType() {
        return ActivationSession.getInstance().getAddDeviceType();
    }

    public boolean isQrcodeTvHidden() {
        return ActivationSession.getInstance().isQrCodeConfigHidden();
    }

    public void setStep(int step) {
        ActivationSession.getInstance().setConfigStep(step);
    }
}
