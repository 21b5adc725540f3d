/*
 * Starts CloudStandIn once for the class, signs in and adds a device through StartSupport, then
 * sends the stream client's global listener event 19100 with a semicolon-separated list of ip:port
 * pairs and checks that the device's p2pServerInfos holds both entries in order. It runs with
 * ShadowStartApplication and a paused looper.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;

import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.model.device.P2PServerInfo;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.CloudStandIn;

/** The stream client's list of P2P servers for a device (event 19100) is kept on that device. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStartApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class P2PServerEventTest {

    /**
     * Shared by every test in the class, started before the first and stopped after the last.
     */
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
    public void serverListIsStoredOnTheDevice() throws Exception {
        // signIn's result is passed to addDevice, which gives the serial of the added device.
        String serial = StartSupport.addDevice(standIn, StartSupport.signIn(standIn));
        // The stream manager is initialised before its client manager's listener is used.
        EzStreamManager.getInstance().init(RuntimeEnvironment.getApplication());

        EzStreamManager.getInstance().clientManager.getGlobalListener()
                .onEvent(serial, 19100, "192.0.2.10:6000;192.0.2.11:6001");

        DeviceInfoEx device = DeviceManager.getInstance().getDeviceBySerial(serial);
        List<?> servers = device.p2pServerInfos;
        // A null list is counted as 0 so a failure shows as a wrong count, not a
        // NullPointerException.
        assertEquals(2, servers == null ? 0 : servers.size());
        assertEquals("192.0.2.11", ((P2PServerInfo) servers.get(1)).realmGet$ip());
        assertEquals(6001, ((P2PServerInfo) servers.get(1)).realmGet$port());
    }
}
