package com.hikvision.hikconnect.deviceupgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import be.quanovik.accesscontrol.ShadowLocalActivityManager;
import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.DeviceSettingActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.UpgradeData;
import com.videogo.restful.bean.resp.VersionItem;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.CloudStandIn;
import unnamed.CloudFileClient;
import unnamed.DeviceManager;
import unnamed.DeviceUpgradeManager;
import unnamed.LocalInfo;

/**
 * A firmware the cloud offers a station, from the home list's settings and the version row: the
 * upgrade screen downloads it from the cloud's FTP server, the station takes it through the network
 * SDK and restarts with it; a download whose MD5 doesn't match fails, and a second try installs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowStartApplication.class, ShadowLocalActivityManager.class})
@LooperMode(LooperMode.Mode.PAUSED)
public class DeviceUpgradeTest {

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
    public void publishedFirmwareIsInstalled() throws Exception {
        String serial = StartSupport.addDevice(standIn, StartSupport.signIn(standIn));
        standIn.publishFirmware(serial, "V1.1.0");
        UpgradeOneDeviceActivity upgrade = openUpgrade(serial);
        assertEquals("New version: V1.1.0", text(upgrade, R.id.upgrade_new_version_tv));

        Set<String> states = startUpgrade(upgrade);
        assertTrue("states " + states, states.contains("Downloading…") && states.contains("Upgrading… 75%"));
        assertTrue("states " + states, states.contains("Upgrade complete."));
        assertEquals("V1.1.0", standIn.firmware(serial));
        assertEquals("V1.1.0", DeviceManager.getInstance().getDeviceBySerial(serial).getVersion());
        assertEquals("Current version: V1.1.0", text(upgrade, R.id.upgrade_current_version_tv));
    }

    @Test
    public void downloadWithWrongMd5FailsAndRetryInstalls() throws Exception {
        String serial = StartSupport.addDevice(standIn, StartSupport.signIn(standIn));
        standIn.publishFirmware(serial, "V1.1.0");
        UpgradeOneDeviceActivity upgrade = openUpgrade(serial);
        // a broken part of the file from an earlier try: the download goes on after it
        String url = DeviceUpgradeManager.getInstance(null).getVersionItem(DeviceManager.getInstance().getDeviceBySerial(serial)).getUrl();
        File part = new File(LocalInfo.getInstance().storageDir + "/Device" + url);
        part.getParentFile().mkdirs();
        Files.write(part.toPath(), new byte[] {'X'});

        Set<String> states = startUpgrade(upgrade);
        assertTrue("states " + states, states.contains("Upgrade failed. (400004)"));
        assertEquals("V1.0.0", standIn.firmware(serial));

        states = runUpgrade(upgrade);
        assertTrue("states " + states, states.contains("Upgrade complete."));
        assertEquals("V1.1.0", standIn.firmware(serial));
    }

    /**
     * A station that needs an interim package first: the upgrade installs the interim package and then
     * the firmware itself. The stand-in offers no interim package, so the station and its version item
     * say so here as the cloud's device list and upgrade data would, and the interim package is an
     * earlier published firmware, still on the FTP server.
     */
    @Test
    public void interimPackageIsFollowedByTheFirmware() throws Exception {
        String serial = StartSupport.addDevice(standIn, StartSupport.signIn(standIn));
        standIn.publishFirmware(serial, "V1.0.5");
        VersionItem interim = CloudFileClient.getInstance().getUpgradeData().getVersionItems().get(0);
        standIn.publishFirmware(serial, "V1.1.0");
        UpgradeOneDeviceActivity upgrade = openUpgrade(serial);
        ReflectionUtils.convJSONToObject(new JSONObject("{\"interimUpgrade\":1}"), DeviceManager.getInstance().getDeviceBySerial(serial));
        DeviceUpgradeManager manager = DeviceUpgradeManager.getInstance(null);
        JsonObject data = new Gson().toJsonTree(manager.upgradeData).getAsJsonObject();
        JsonObject item = data.getAsJsonArray("versionItems").get(0).getAsJsonObject();
        item.addProperty("interimUrl", interim.getUrl());
        item.addProperty("interimMd5", interim.getMd5());
        manager.upgradeData = new Gson().fromJson(data, UpgradeData.class);

        Set<String> states = startUpgrade(upgrade);
        // two packages take the station twice as long as one
        assertTrue("states " + states, StartSupport.idleUntil(() -> text(upgrade, R.id.upgrade_status_tv).equals("Upgrade complete.")));
        assertEquals("V1.1.0", standIn.firmware(serial));
    }

    /** On Wi-Fi, with the automatic download on, the broadcast that starts it starts the upgrade service. */
    @Test
    public void autoDownloadBroadcastStartsTheService() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent("com.vedeogo.action.DEVICE_UPGRADE_AUTO_START"));
        assertTrue("no service started", StartSupport.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null));
        assertEquals(DeviceUpgradeService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    /** From the home list's settings of the station, its version row. */
    private static UpgradeOneDeviceActivity openUpgrade(String serial) throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Activity home = main.getLocalActivityManager().getCurrentActivity();
        assertTrue("home shows " + StartSupport.describe(home),
                StartSupport.idleUntil(() -> StartSupport.describe(home).contains(serial)));
        home.findViewById(R.id.setting_iv).performClick();
        DeviceSettingActivity settings = Robolectric.buildActivity(DeviceSettingActivity.class,
                StartSupport.nextScreen(home, DeviceSettingActivity.class)).setup().get();
        // the version row itself says a new version is there
        assertEquals(View.VISIBLE, settings.findViewById(R.id.version_layout).findViewById(R.id.version_notice).getVisibility());
        settings.findViewById(R.id.version_layout).performClick();
        return Robolectric.buildActivity(UpgradeOneDeviceActivity.class,
                StartSupport.nextScreen(settings, UpgradeOneDeviceActivity.class)).setup().get();
    }

    /**
     * On Wi-Fi with the storage card in, the upgrade asks for the station's password (its verify code)
     * and then runs; the states the screen showed (with the progress while upgrading), to the last.
     */
    private static Set<String> startUpgrade(UpgradeOneDeviceActivity upgrade) throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        upgrade.findViewById(R.id.upgrade_btn).performClick();
        DeviceInputPwdListActivity password = Robolectric.buildActivity(DeviceInputPwdListActivity.class,
                StartSupport.nextScreen(upgrade, DeviceInputPwdListActivity.class)).setup().get();
        ListView devices = password.findViewById(R.id.listView);
        View row = devices.getAdapter().getView(0, null, devices);
        ((EditText) row.findViewById(R.id.device_pwd_et)).setText("ABCDEF");
        password.findViewById(R.id.confirm_btn).performClick();
        assertTrue("password not taken", StartSupport.idleUntil(password::isFinishing));
        return runUpgrade(upgrade);
    }

    /** The upgrade of a station whose password is known; the states the screen showed, to the last. */
    private static Set<String> runUpgrade(UpgradeOneDeviceActivity upgrade) throws Exception {
        upgrade.findViewById(R.id.upgrade_btn).performClick();
        Intent service;
        do {
            service = shadowOf(upgrade).getNextStartedService();
        } while (!service.getComponent().getClassName().equals(DeviceUpgradeService.class.getName()));
        Robolectric.buildService(DeviceUpgradeService.class, service).create().startCommand(0, 1);
        Set<String> states = new LinkedHashSet<>();
        ProgressBar progress = upgrade.findViewById(R.id.upgrade_progress);
        StartSupport.idleUntil(() -> {
            String state = text(upgrade, R.id.upgrade_status_tv);
            states.add(state.startsWith("Upgrading") ? state + " " + progress.getProgress() + "%" : state);
            return upgrade.findViewById(R.id.upgrade_btn).isEnabled() || !state.isEmpty() && !state.endsWith("…");
        });
        return states;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
