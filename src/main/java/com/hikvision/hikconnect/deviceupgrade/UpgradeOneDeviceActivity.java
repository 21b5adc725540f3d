/*
 * Shows one device's firmware versions and drives its upgrade. onCreate looks the device up by the
 * serial in the intent and asks DeviceUpgradeManager for the offered version, hiding the button
 * when there is none or it matches. A click marks the device as downloading, resets its progress,
 * starts DeviceUpgradeService and posts refreshTask. refreshTask re-reads the status and progress
 * held on the same DeviceInfoEx once a second. refreshState ends the polling on the done or failed
 * states by clearing upgrading, and onDestroy removes any pending post.
 */
package com.hikvision.hikconnect.deviceupgrade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.resp.VersionItem;

import unnamed.DeviceManager;
import unnamed.DeviceUpgradeManager;

/**
 * The firmware of one device: its version, the version offered for its model, and the upgrade,
 * run by DeviceUpgradeService, whose state (15 downloading, 0 upgrading, 2 done, 3 and 4 failed) and
 * progress are shown every second. A device without a known password asks for it first.
 */
public class UpgradeOneDeviceActivity extends RootActivity implements View.OnClickListener {
    /** The flags value DeviceUpgradeService starts an upgrade on. */
    private static final int FLAG_START_UPGRADE = 1000;
    /**
     * Delay between status polls, in milliseconds; refreshTask reposts itself with it only while
     * upgrading is true.
     */
    private static final long REFRESH_INTERVAL = 1000L;

    /**
     * Status and progress are re-read from this same object on every poll rather than fetched
     * again from DeviceManager.
     */
    private DeviceInfoEx deviceInfo;
    /**
     * Null when no version is known for the device, which hides the upgrade button.
     */
    private VersionItem versionItem;
    private TextView statusText;
    private ProgressBar progressBar;
    private Button upgradeButton;
    /**
     * True from the click that starts an upgrade until refreshState sees state 2, 3 or 4; it
     * blocks a second start and keeps the polling alive.
     */
    private boolean upgrading = false;
    private final Handler handler = new Handler();
    /**
     * The first run comes straight from onClick through handler.post, and later runs every
     * REFRESH_INTERVAL for as long as upgrading stays true.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshState();
            if (upgrading) {
                handler.postDelayed(this, REFRESH_INTERVAL);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade_one_device_page);
        String deviceSerial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
        // A missing extra or an unknown serial ends the screen with a toast before any view is
        // bound, so the rest of the class can assume deviceInfo is set.
        if (deviceInfo == null) {
            showToast(R.string.device_have_not_added);
            finish();
            return;
        }
        ((TextView) findViewById(R.id.upgrade_title_tv)).setText(
                getIntent().getBooleanExtra("deviceInfo", false) ? R.string.device_upgrade : R.string.one_key_upgrade);
        ((TextView) findViewById(R.id.upgrade_device_name_tv)).setText(deviceInfo.getName());
        showCurrentVersion();
        statusText = (TextView) findViewById(R.id.upgrade_status_tv);
        progressBar = (ProgressBar) findViewById(R.id.upgrade_progress);
        upgradeButton = (Button) findViewById(R.id.upgrade_btn);
        upgradeButton.setOnClickListener(this);

        // The button stays only when a version is offered and its text differs from the running
        // one. For example, offered 5.5.0 against running 5.4.0 shows the new version text and
        // keeps the button.
        versionItem = DeviceUpgradeManager.getInstance(getApplication()).getVersionItem(deviceInfo);
        TextView newVersionText = (TextView) findViewById(R.id.upgrade_new_version_tv);
        if (versionItem == null || TextUtils.equals(versionItem.getVersion(), deviceInfo.getVersion())) {
            newVersionText.setText(R.string.version_newest);
            upgradeButton.setVisibility(View.GONE);
        } else {
            newVersionText.setText(getString(R.string.upgrade_new_version, versionItem.getVersion()));
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores other views, and ignores repeated taps while an upgrade is already being polled.
        if (v.getId() != R.id.upgrade_btn || upgrading) {
            return;
        }
        // The upgrade logs in to the device, so its password must be known first.
        if (TextUtils.isEmpty(deviceInfo.getPassword())) {
            // Only the password screen opens here and no upgrade starts, so the button has to be
            // tapped again after the password is entered.
            Intent intent = new Intent(this, DeviceInputPwdListActivity.class);
            intent.putExtra("inputPwdSerials", deviceInfo.getDeviceSerial());
            intent.putExtra("deviceInfo", true);
            startActivity(intent);
            return;
        }
        // Status 15 and progress 0 are set before the service starts, so the first poll shows
        // downloading from zero rather than the state of an earlier attempt.
        DeviceUpgradeManager.getInstance(getApplication()).updateUpgradeStatus(deviceInfo, 15);
        deviceInfo.upgradeProgress = 0;
        Intent service = new Intent(this, DeviceUpgradeService.class);
        service.setFlags(FLAG_START_UPGRADE);
        startService(service);
        // Set before the post, so refreshTask keeps reposting after its first run instead of
        // stopping.
        upgrading = true;
        upgradeButton.setEnabled(false);
        handler.post(refreshTask);
    }

    private void refreshState() {
        // Any status value not listed here leaves the screen as it is, and polling goes on.
        switch (deviceInfo.getUpgradeStatus()) {
            case 15:
                statusText.setText(R.string.upgrade_status_downloading);
                showProgress(deviceInfo.upgradeProgress);
                break;
            case 0:
                statusText.setText(R.string.upgrade_status_upgrading);
                showProgress(deviceInfo.upgradeProgress);
                break;
            case 2:
                // Clearing upgrading stops polling after this run, and the current version is read
                // again from deviceInfo.
                upgrading = false;
                progressBar.setVisibility(View.GONE);
                statusText.setText(R.string.upgraded_success);
                upgradeButton.setVisibility(View.GONE);
                showCurrentVersion();
                break;
            case 3:
            case 4:
                // The error code is shown in brackets after the message, e.g. code 12 gives "…
                // (12)". The button is enabled again so the upgrade can be retried.
                upgrading = false;
                progressBar.setVisibility(View.GONE);
                statusText.setText(getString(R.string.upgraded_failed) + " (" + deviceInfo.getUpgradeErrorCode() + ")");
                upgradeButton.setEnabled(true);
                break;
            default:
                break;
        }
    }

    /** The version the device runs, which the service sets once it has upgraded. */
    private void showCurrentVersion() {
        ((TextView) findViewById(R.id.upgrade_current_version_tv)).setText(
                getString(R.string.upgrade_current_version, deviceInfo.getVersion()));
    }

    /**
     * Makes the bar visible again, since the done and failed states hide it.
     */
    private void showProgress(int progress) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
    }

    @Override
    public void onDestroy() {
        // Drops a pending poll so refreshTask cannot touch the views after the screen is gone.
        handler.removeCallbacks(refreshTask);
        super.onDestroy();
    }
}
