package be.quanovik.accesscontrol;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;

/**
 * Puts the stand-in's address into the app's domain setting (file "videoGo", key "domain_address")
 * when the app's CustomApplication.onCreate reaches Application.onCreate, before the app reads any setting.
 */
@Implements(Application.class)
public class ShadowStartApplication extends ShadowApplication {

    @RealObject
    private Application application;

    @Implementation
    protected void onCreate() throws ReflectiveOperationException {
        // The app installs EventBus's default instance once per process; each test starts the app anew.
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
        String domain = System.getProperty(StartSupport.DOMAIN_PROPERTY);
        if (domain != null) {
            application.getSharedPreferences("videoGo", Context.MODE_PRIVATE).edit()
                    .putString("domain_address", domain).commit();
        }
    }
}
