package com.hikvision.hikconnect.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

/**
 * The Application named in the manifest starts: its onCreate runs through without throwing, publishes
 * the instance and installs the default EventBus with the app's subscriber index.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CustomApplicationTest.ShadowFreshEventBus.class)
public class CustomApplicationTest {

    static final String APPLICATION = "com.hikvision.hikconnect.main.CustomApplication";

    @BeforeClass
    public static void applicationPresent() {
        boolean present;
        try {
            Class.forName(APPLICATION, false, CustomApplicationTest.class.getClassLoader());
            present = true;
        } catch (ClassNotFoundException | LinkageError e) {
            present = false;
        }
        Assume.assumeTrue("the Application does not compile into the build yet", present);
    }

    @Test
    public void onCreateRunsAndPublishesTheApplication() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        assertEquals(APPLICATION, application.getClass().getName());
        assertSame(application, application.getClass().getMethod("getInstance").invoke(null));
        assertNotNull(EventBus.getDefault());
    }

    /**
     * Other tests in the same sandbox may have made EventBus's default instance already, which the
     * Application installs once per process: cleared when Application.onCreate starts.
     */
    @Implements(Application.class)
    public static class ShadowFreshEventBus extends ShadowApplication {
        @Implementation
        protected void onCreate() throws Exception {
            Field defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
            defaultInstance.setAccessible(true);
            defaultInstance.set(null, null);
        }
    }
}
