package unnamed;

import android.util.Log;

import com.hikvision.netsdk.ExceptionCallBack;

/**
 * Exception callback of the net SDK: reports each exception of a login or a play handle to the log.
 */
public final class AppManager$1 implements ExceptionCallBack {
    final AppManager appManager;

    public AppManager$1(AppManager appManager) {
        this.appManager = appManager;
    }

    @Override
    public final void fExceptionCallBack(int type, int userId, int handle) {
        Log.w("AppManager", "NetSDK exception type:" + type + " userId:" + userId + " handle:" + handle
                + " network:" + appManager.networkType);
    }
}
