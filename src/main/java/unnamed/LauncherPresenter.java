package unnamed;

import android.content.Context;

import com.elvoro.iVMS.app.CustomApplication;

/**
 * What the app was launched for: the launcher application keeps the kind of login the launch
 * asked for (the main screen sends an "InviteLogin" on to set a new password).
 */
public final class LauncherPresenter {

    private static final String PREFS_NAME = "launcher";
    private static final String KEY_LOGIN_TYPE = "login_type";

    private static final LauncherApplication launcherApplication = new LauncherApplication();

    private LauncherPresenter() {
    }

    public static LauncherApplication getLauncherApplication() {
        return launcherApplication;
    }

    public static final class LauncherApplication {

        /** The login type kept for this launch, or null when the launch asked for none. */
        public String getLoginType() {
            return CustomApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                    .getString(KEY_LOGIN_TYPE, null);
        }
    }
}
