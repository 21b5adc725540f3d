package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.hikvision.hikconnect.localmgt.deviceshare.DeviceQRCodeActivity;

/**
 * The DDNS start state of the app: set ready once the DDNS area is chosen (or none is needed).
 */
public final class DdnsStateHelper {

    private static volatile boolean ddnsReady;

    private DdnsStateHelper() {
    }

    public static void onDdnsReady() {
        ddnsReady = true;
    }

    public static void clearState() {
        ddnsReady = false;
    }

    /** The screen with the account's device-share QR code. */
    public static void openQrcode(Activity activity) {
        activity.startActivity(new Intent(activity, DeviceQRCodeActivity.class));
    }
}
