package unnamed;

import com.videogo.devicemgt.AddDeviceType;

/**
 * State of one add-device flow (serial, verify code, device type, the chosen network configuration
 * and how far it got), shared by the add, reset, Wi-Fi and activation screens; clear starts a new
 * flow.
 */
public final class ActivationSession {
    private static ActivationSession instance;

    public String devicePassword;

    private int state;
    private AddDeviceType addDeviceType;
    private String serialNo;
    private String verifyCode;
    private String deviceType;
    private String macIP;
    private int connectType;
    private int configMode;
    private int configStatus;
    private int configStep;
    private int addMode;
    private int userFeatures;
    private int interruptType;
    private int resetStatus;

    private ActivationSession() {
    }

    public static synchronized ActivationSession getInstance() {
        if (instance == null) {
            instance = new ActivationSession();
        }
        return instance;
    }

    public static synchronized void clear() {
        instance = new ActivationSession();
    }

    public void setState(int state) {
        this.state = state;
    }

    public AddDeviceType getAddDeviceType() {
        return addDeviceType;
    }

    public void setAddDeviceType(AddDeviceType addDeviceType) {
        this.addDeviceType = addDeviceType;
    }

    /** Whether the device being added can join a Wi-Fi network. */
    public boolean isWifiSupported() {
        return addDeviceType != null && addDeviceType.isSupportWifi;
    }

    /** The QR code configuration is left out once the flow has moved on from it to smart add. */
    public boolean isQrCodeConfigHidden() {
        return addMode == 1;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getDeviceSerial() {
        return serialNo;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setMacIP(String macIP) {
        this.macIP = macIP;
    }

    public String getMacIp() {
        return macIP;
    }

    /** The device id of the flow is its serial. */
    public String getDeviceId() {
        return serialNo;
    }

    /** 0: Wi-Fi, 1: wired. */
    public int getConnectType() {
        return connectType;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    public int getConfigMode() {
        return configMode;
    }

    public void setConfigMode(int configMode) {
        this.configMode = configMode;
    }

    public void setConfigStatus(int configStatus) {
        this.configStatus = configStatus;
    }

    public void setConfigStep(int configStep) {
        this.configStep = configStep;
    }

    public void setAddMode(int addMode) {
        this.addMode = addMode;
    }

    public void setUserFeatures(int userFeatures) {
        this.userFeatures = userFeatures;
    }

    public void setInterruptType(int interruptType) {
        this.interruptType = interruptType;
    }

    public void setResetStatus(int resetStatus) {
        this.resetStatus = resetStatus;
    }
}
