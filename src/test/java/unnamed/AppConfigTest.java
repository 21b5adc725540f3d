/*
 * Checks AppConfig's settings after init with the Robolectric application: several names read and
 * write one stored value, values are written to the "app_config" SharedPreferences and come back
 * after a fresh init, and unset entries give their defaults.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the app's CustomApplication waits in pending/
public class AppConfigTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Every setting is used only after init, which runs again before each test with that
        // test's application.
        AppConfig.init(context);
    }

    @Test
    public void aValueSetUnderOneNameIsReadUnderTheOthers() {
        // areaId, areaIdSetting and currentAreaId are expected to be one value under three names.
        AppConfig.areaId.set(86);
        assertEquals(86, (int) AppConfig.areaIdSetting.get());
        assertEquals(86, (int) AppConfig.currentAreaId.get());

        AppConfig.bindingFlag.set(true);
        AppConfig.deviceSerial.set("D123");
        // bindingFlag with IS_BOUND_TO_LOGIN, and deviceSerial with STORED_SERIAL_NO, are expected
        // to share storage the same way.
        assertEquals(Boolean.TRUE, AppConfig.IS_BOUND_TO_LOGIN.get());
        assertEquals("D123", AppConfig.STORED_SERIAL_NO.getValue());
    }

    @Test
    public void valuesAreKeptInSharedPreferences() {
        AppConfig.loginTypeSetting.set(3);
        // Read straight from the preferences under LOGIN_TYPE; the default -1 would show nothing
        // was written.
        assertEquals(3, context.getSharedPreferences("app_config", Context.MODE_PRIVATE).getInt("LOGIN_TYPE", -1));
        // A second init is expected to load the stored 3 back rather than reset it.
        AppConfig.init(context);
        assertEquals(3, (int) AppConfig.loginType.get());
    }

    @Test
    public void unsetValuesGiveTheirDefaultsAndNullRemoves() {
        assertNull(AppConfig.weakUser.get());
        assertFalse(AppConfig.BIND_REQUESTED.get());
        AppConfig.USER_NAME.set("someone");
        // Setting CURRENT_ACCOUNT to null is expected to remove the value USER_NAME reads, so the
        // two names share one entry.
        AppConfig.CURRENT_ACCOUNT.set(null);
        assertNull(AppConfig.USER_NAME.get());
    }
}
