package be.quanovik.accesscontrol;

import android.app.Application;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs the start tests with the app's own Application from the manifest; while that class does not
 * compile into the build yet, with a plain Application (the tests then skip themselves).
 */
public class StartRunner extends RobolectricTestRunner {

    public StartRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Config buildGlobalConfig() {
        Config config = super.buildGlobalConfig();
        if (StartSupport.appPresent()) {
            return config;
        }
        return new Config.Builder(config).setApplication(Application.class).build();
    }
}
