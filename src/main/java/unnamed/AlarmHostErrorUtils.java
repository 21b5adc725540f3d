package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the error an alarm host request failed with, as a short toast with its text.
 */
public final class AlarmHostErrorUtils {
    private AlarmHostErrorUtils() {
    }

    public static void showError(int errorCode, Context context) {
        Toast.makeText(context, AppErrorManager.getInstance().getErrorMessage(errorCode), Toast.LENGTH_SHORT).show();
    }
}
