package unnamed;

import com.hikvision.sadp.DeviceFindCallBack;
import com.hikvision.sadp.SADP_DEVICE_INFO;
import com.hikvision.sadp.SADP_DEV_LOCK_INFO;
import com.hikvision.sadp.Sadp;

public class SadpDiscovery {

    public static byte typeA = -1;
    public static byte typeB = -1;
    public static byte typeC = -1;
    public static byte typeD = -1;

    private SadpListener listener;
    private SadpDiscovery() {

    }

    public final void setListener(SadpListener findListener) {
        listener = findListener;
    }

    private static SadpDiscovery instance = null;

    /**
     * Creation is locked on the class, so only one instance is built.
     */
    public static SadpDiscovery getInstance() {
        synchronized (SadpDiscovery.class) {
            if (null == instance) {
                instance = new SadpDiscovery();
            }
        }
        return instance;
    }

    public byte version = 1;

    private SADP_DEV_LOCK_INFO devLockInfo = null;

    private Sadp sadp = Sadp.getInstance();

    private DeviceFindCallBack findCallback = new DeviceFindCallBack() {

        @Override
        public void fDeviceFindCallBack(SADP_DEVICE_INFO devInfo) {
            if (devInfo != null) {
                // The serial bytes are decoded with the platform default charset and then trimmed.
                String serialNo = new String(devInfo.szSerialNO).trim();
                // The listener is read at callback time. Results found while it is null are
                // dropped.
                if (listener != null) {
                    listener.onDeviceFound(
                            serialNo,
                            devInfo.byActivated,
                            devInfo.byHCPlatform,
                            devInfo.byEnableHCPlatform,
                            devInfo.byModifyVerificationCode);
                }

            }

        }
    };

    public final boolean startSearch(){
        // Returns the native start result; the callback fires for each device found.
        return sadp.SADP_Start_V30(findCallback);
    }

    public final void refreshSearch(){
        // Clears earlier search state before sending a fresh inquiry.
        sadp.SADP_Clearup();
        // 重新发送探测包
        sadp.SADP_SendInquiry();
    }

}
