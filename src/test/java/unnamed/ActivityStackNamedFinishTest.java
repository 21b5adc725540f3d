package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A register step closes the earlier step it stored by name, once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the app's CustomApplication waits in pending/
public class ActivityStackNamedFinishTest {

    @Test
    public void finishByNameClosesTheStoredActivityOnce() {
        Activity stepOne = Robolectric.buildActivity(Activity.class).create().get();
        ActivityStack.getInstance().putNamedActivity("stepOne", stepOne);

        assertTrue(ActivityStack.getInstance().finish("stepOne"));
        assertTrue(stepOne.isFinishing());
        assertFalse(ActivityStack.getInstance().finish("stepOne"));
        assertFalse(ActivityStack.getInstance().finish("neverStored"));
    }
}
