package be.quanovik.accesscontrol;

import android.app.Application;

import java.lang.reflect.Field;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs the start tests with the app's own Application from the manifest; while that class does not
 * compile into the build yet, with a plain Application (the tests then skip themselves).
 */
public class StartRunner extends RobolectricTestRunner {

    static {
        if (!StartSupport.appPresent()) {
            try {
                Class<?> provider = Class.forName("org.robolectric.RobolectricTestRunner$DeprecatedTestRunnerDefaultConfigProvider");
                Field global = provider.getDeclaredField("globalConfig");
                global.setAccessible(true);
                global.set(null, new Config.Builder((Config) global.get(null)).setApplication(Application.class).build());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public StartRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }
}
