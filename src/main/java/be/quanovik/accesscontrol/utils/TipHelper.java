/*
 * Starts and stops a repeating vibration on the activity's Vibrator service, and does nothing when
 * the service is unavailable.
 */
package be.quanovik.accesscontrol.utils;

import android.content.Context;
import android.os.Vibrator;

import androidx.appcompat.app.AppCompatActivity;

public class TipHelper {
    public static void vibrate(AppCompatActivity activity) {
        long[] pattern = {100, 800, 400, 800, 300};
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

        if (vibrator != null) {
            // Repeat index 1 skips the 100 ms lead-in after the first pass and loops 800 on, 400
            // off, 800 on, 300 off until cancelVibration.
            vibrator.vibrate(pattern, 1);
        }
    }

    public static void cancelVibration(AppCompatActivity activity) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
