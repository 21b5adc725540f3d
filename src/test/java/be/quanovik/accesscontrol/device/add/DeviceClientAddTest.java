/*
 * Drives one signed-in session through three add routes opened from the home page's add menu,
 * checking each by polling StartSupport.describe(main) for the new device. Manual entry passes a
 * typed serial to the serial search screen, which queries the CloudStandIn and shows the device
 * with its add button. A scanned label fed straight to the capture screen's decode callback leads
 * to the same search screen. The LAN route seeds the Sadp and HCNetSDK singletons with one device,
 * forces a Wi-Fi connection, picks that device from the list and submits its login. All three
 * routes run in order on the same MainTabActivity, so later checks also see the earlier devices.
 */
package be.quanovik.accesscontrol.device.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import be.quanovik.accesscontrol.ShadowLocalActivityManager;
import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;

import com.elvoro.iVMS.entity.LocalDevice;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.add.search.SeriesNumSearchActivity;
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity;
import com.hikvision.hikconnect.devicemgt.sadp.SADPDeviceListActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.qrcode.QrCodeCaptureActivity;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.sadp.SADP_DEVICE_INFO;
import com.hikvision.sadp.Sadp;
import com.videogo.widget.TitleBar;

import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.CloudStandIn;
import unnamed.LocalDeviceManagerImpl;

/**
 * The device client's adds from its home page's add menu: by serial (checked by the cloud first), by
 * a scanned QR code, and a LAN device found by SADP, saved with its address and account; each shows
 * on the home list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowStartApplication.class, ShadowLocalActivityManager.class})
@LooperMode(LooperMode.Mode.PAUSED)
public class DeviceClientAddTest {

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
    public void addsFromHomeAddMenuShowOnHomeList() throws Exception {
        StartSupport.signIn(standIn);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The home page runs inside the tab activity's local activity manager, shadowed by
        // ShadowLocalActivityManager. StartSupport.addMenu takes both this page and the tab host.
        Activity home = main.getLocalActivityManager().getCurrentActivity();

        // The add menu's manual-add entry (the second, after scanning).
        AddDeiceHomeActivity add = Robolectric.buildActivity(AddDeiceHomeActivity.class,
                StartSupport.addMenu(main, home, 1, AddDeiceHomeActivity.class)).setup().get();
        ((EditText) add.findViewById(R.id.deviceedit_serno_editview)).setText("Q12345678");
        ((TitleBar) add.findViewById(R.id.title_bar)).rightLayout.getChildAt(0).performClick();
        // The title bar's first right-hand child acts as the confirm button. Its click must start
        // the search screen with the typed serial as the "SerialNo" extra.
        Intent search = StartSupport.nextScreen(add, SeriesNumSearchActivity.class);
        assertNotNull("no serial search", search);
        assertEquals("Q12345678", search.getStringExtra("SerialNo"));

        // The serial check searches the cloud at once and shows the device found, ready to add.
        SeriesNumSearchActivity check = Robolectric.buildActivity(SeriesNumSearchActivity.class, search).setup().get();
        // The result list becomes visible only after the cloud search answers. Idling the looper
        // lets that answer arrive.
        assertTrue(StartSupport.idleUntil(() -> check.findViewById(R.id.cameraListLy).getVisibility() == View.VISIBLE));
        assertEquals("Q12345678", ((TextView) check.findViewById(R.id.deviceName)).getText().toString());
        assertEquals(View.VISIBLE, check.findViewById(R.id.addBtn).getVisibility());
        // A hidden status line together with a visible add button is the state in which the found
        // device can still be added.
        assertEquals(View.GONE, check.findViewById(R.id.tvStatus).getVisibility());
        check.findViewById(R.id.addBtn).performClick();
        // The add goes through asynchronously, so the main activity's description is polled until
        // it names the serial.
        assertTrue(StartSupport.idleUntil(() -> StartSupport.describe(main).contains("Q12345678")));

        // Scanning (the first entry): the camera's decoder hands the device's label to the screen.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // The media info set just above gives every MediaPlayer this screen opens a 300 ms
        // duration and no preparation delay, so Robolectric's player has data for any source.
        QrCodeCaptureActivity capture = Robolectric.buildActivity(QrCodeCaptureActivity.class,
                StartSupport.addMenu(main, home, 0, QrCodeCaptureActivity.class)).setup().get();
        // Calls the decode callback directly, bypassing the camera. The label has four
        // newline-separated lines, with the serial second.
        capture.onDecodeResult("SMART\nQ87654321\nABCDEF\nDS-KD8003");
        SeriesNumSearchActivity scanned = Robolectric.buildActivity(SeriesNumSearchActivity.class,
                StartSupport.nextScreen(capture, SeriesNumSearchActivity.class)).setup().get();
        // The scanned serial takes the same path as the typed one: wait for the add button, click
        // it, then poll the home description.
        assertTrue(StartSupport.idleUntil(() -> scanned.findViewById(R.id.addBtn).getVisibility() == View.VISIBLE));
        scanned.findViewById(R.id.addBtn).performClick();
        assertTrue(StartSupport.idleUntil(() -> StartSupport.describe(main).contains("Q87654321")));

        // Online devices (the third entry, on Wi-Fi): a station on the LAN, saved with its account.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments are detailed state, network type, subtype, availability and state. Together
        // they report a connected Wi-Fi network, which the online-devices entry expects.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The SADP record describes one LAN device. Its address and serial live in byte arrays, so
        // they are copied in rather than assigned.
        SADP_DEVICE_INFO found = new SADP_DEVICE_INFO();
        System.arraycopy("127.0.0.2".getBytes(StandardCharsets.US_ASCII), 0, found.szIPv4Address, 0, 9);
        System.arraycopy("DS-KD8003LAN".getBytes(StandardCharsets.US_ASCII), 0, found.szSerialNO, 0, 12);
        found.dwPort = 8123;
        Sadp.getInstance().addDevice(found);
        // Registers the same address, port and serial with HCNetSDK together with the login that
        // the form below submits, so the login attempt can find this device.
        HCNetSDK.getInstance().addDevice(new HCNetSDK.Device("127.0.0.2", 8123, "admin", "Abc12345", "DS-KD8003LAN"));
        SADPDeviceListActivity online = Robolectric.buildActivity(SADPDeviceListActivity.class,
                StartSupport.addMenu(main, home, 2, SADPDeviceListActivity.class)).setup().get();
        ListView devices = online.findViewById(R.id.sadp_device_listview);
        // Rows appear only once the search result reaches the looper.
        assertTrue(StartSupport.idleUntil(() -> devices.getChildCount() > 0));
        // Choosing the first row must open the manual add screen prefilled for that device.
        devices.performItemClick(devices.getChildAt(0), 0, 0);
        AddDeiceHomeActivity lan = Robolectric.buildActivity(AddDeiceHomeActivity.class,
                StartSupport.nextScreen(online, AddDeiceHomeActivity.class)).setup().get();
        ((EditText) lan.findViewById(R.id.deviceedit_username_editview)).setText("admin");
        ((EditText) lan.findViewById(R.id.deviceedit_password_editview)).setText("Abc12345");
        ((TitleBar) lan.findViewById(R.id.title_bar)).rightLayout.getChildAt(0).performClick();
        // A one-element array lets the lambda hand back the device it examined. When anyMatch
        // stops on a match, saved[0] is that matching device.
        LocalDevice[] saved = new LocalDevice[1];
        // The wait ends only when a device with this address also has status 1.
        assertTrue("not saved", StartSupport.idleUntil(() -> LocalDeviceManagerImpl.getInstance().getDevices().stream()
                .anyMatch(device -> "127.0.0.2".equals((saved[0] = device).address) && device.status == 1)));
        // Joining the three values into one string lets a single assertion show all of them when
        // any one differs.
        assertEquals("8123 admin Abc12345", saved[0].port + " " + saved[0].getUserName() + " " + saved[0].getPassword());
        // The LAN device must also reach the home list, polled like the other two.
        assertTrue(StartSupport.idleUntil(() -> StartSupport.describe(main).contains("127.0.0.2")));
    }
}
