/*
 * Base thread for network work from an activity: construction checks connectivity and shows a
 * toast when offline, and helpers show a loading dialog and tell whether the activity is
 * finishing.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;

public class NetworkLoadThread extends Thread {

    LoadingDialog loadingDialog = null;
    boolean connected;
    protected Context context;

    public NetworkLoadThread(Context context) {
        this.context = context;

        // 判定是否有可用的网络
        connected = ConnectionDetector.isNetworkAvailable(context);

        // When offline, context must be an AppCompatActivity, or the cast throws.
        if (!connected) {
            if (!((AppCompatActivity) context).isFinishing()) {
                Utils.showToast(context, R.string.hardware_fail_network_exception);
            }
        }
    }

    /**
     * Non-cancelable, so it stays until dismissed in code.
     */
    protected final void showLoadingDialog() {
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * 检测Activity是否已死，非Activity的context也视为已死
     */
    public final boolean isContextGone() {
        // Null and non-activity contexts both count as gone.
        if (null == context) {
            return true;
        }
        if (context instanceof AppCompatActivity) {
            return ((AppCompatActivity) context).isFinishing();
        }
        return true;
    }
}
