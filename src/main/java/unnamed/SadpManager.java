package unnamed;

import com.hikvision.sadp.SADP_DEV_LOCK_INFO;
import com.hikvision.sadp.Sadp;

/**
 * Access to the SADP SDK for activating and configuring devices on the local network, with the lock
 * state the last configuration call reported.
 */
public final class SadpManager {

    /** Device flags the SADP search reports (not known until a device answers). */
    public static byte SADP_ISACTIVATE = -1;
    public static byte SADP_ISMODIFY_PASSWORD = -1;
    public static byte SADP_HC_PLAFORM = -1;
    public static byte SADP_HC_ENABLEPLAFORM = -1;

    private static final int MIN_PASSWORD_LENGTH = 8;
    private static final int MAX_PASSWORD_LENGTH = 16;

    private static SadpManager instance;

    public final Sadp sadpSdk = Sadp.getInstance();
    public SADP_DEV_LOCK_INFO devLockInfo;

    private SadpManager() {
    }

    public static synchronized SadpManager getInstance() {
        if (instance == null) {
            instance = new SadpManager();
        }
        return instance;
    }

    /**
     * A device password must have 8 to 16 characters of at least two kinds (digits, lower case letters,
     * upper case letters, other characters).
     */
    public static boolean isPasswordInvalid(String password) {
        if (password == null || password.length() < MIN_PASSWORD_LENGTH || password.length() > MAX_PASSWORD_LENGTH) {
            return true;
        }
        boolean digit = false;
        boolean lower = false;
        boolean upper = false;
        boolean other = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (c >= '0' && c <= '9') {
                digit = true;
            } else if (c >= 'a' && c <= 'z') {
                lower = true;
            } else if (c >= 'A' && c <= 'Z') {
                upper = true;
            } else {
                other = true;
            }
        }
        int kinds = (digit ? 1 : 0) + (lower ? 1 : 0) + (upper ? 1 : 0) + (other ? 1 : 0);
        return kinds < 2;
    }

    /** Password attempts left before the device locks, from the last configuration call. */
    public int getRetryTimes() {
        return devLockInfo == null ? 0 : devLockInfo.byRetryTimes;
    }

    /** How long the device stays locked, from the last configuration call. */
    public int getLockTime() {
        return devLockInfo == null ? 0 : devLockInfo.dwUnlockTime;
    }

    public String getLastErrorName() {
        int error = sadpSdk.SADP_GetLastError();
        switch (error) {
            case Sadp.SADP_NOT_START:
                return "SADP_NOT_START";
            case Sadp.SADP_DEVICE_NOT_FOUND:
                return "SADP_DEVICE_NOT_FOUND";
            case Sadp.SADP_PASSWORD_ERROR:
                return "SADP_PASSWORD_ERROR";
            default:
                return "SADP_ERROR_" + error;
        }
    }
}
