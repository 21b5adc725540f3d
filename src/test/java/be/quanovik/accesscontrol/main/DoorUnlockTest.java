package be.quanovik.accesscontrol.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import be.quanovik.accesscontrol.R;
import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import standin.CloudStandIn;

/** The dashboard's open-lock button sends the unlock request to the door station. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStartApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DoorUnlockTest {

    private static CloudStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = StartSupport.startStandIn();
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    @Test
    public void openLockUnlocksDoorStation() throws Exception {
        String serial = StartSupport.addDevice(standIn, StartSupport.signIn(standIn));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartSupport.idleUntil(() -> main.findViewById(R.id.open_lock_layout) != null);

        main.findViewById(R.id.open_lock_layout).performClick();

        assertTrue("no unlock request", StartSupport.idleUntil(() -> standIn.unlockCount(serial) == 1));
        assertTrue(StartSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(main.getString(R.string.unlocked_success), ShadowToast.getTextOfLatestToast());
    }
}
