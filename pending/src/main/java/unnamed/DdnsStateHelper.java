package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.hikvision.hikconnect.localmgt.deviceshare.DeviceQRCodeActivity;

/**
 * Whether the dynamic domain service is ready (the area is chosen or none is needed), as the main
 * screen reports it, and the screen with the account's device-share QR code.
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

    public static void openQrcode(Activity activity) {
        activity.startActivity(new Intent(activity, DeviceQRCodeActivity.class));
    }
}
