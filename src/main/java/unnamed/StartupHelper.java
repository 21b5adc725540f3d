package unnamed;

import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

/**
 * Readies the process for a launch from the loading screen: the login state left by an earlier
 * launch in the same process is cleared, so the main screen opens only after this launch logs in,
 * and the launch counts as normal until a notification says otherwise.
 */
public final class StartupHelper {
    private static StartupHelper instance;

    public static StartupHelper getInstance() {
        if (instance == null) {
            instance = new StartupHelper();
        }
        return instance;
    }

    private StartupHelper() {
    }

    public final void prepare() {
        Utils.resetLoginState();
        Utils.setNormalLaunch(true);
        LogUtil.d("StartupHelper", "launch prepared");
    }
}
