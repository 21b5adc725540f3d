/*
 * Shows a screen whose single button opens area selection through an ARouter route and closes this
 * activity, and it asks for storage read and write permission as soon as it is created. Requests
 * go through EasyPermissions with request code 100 and a rationale. A denial either opens the
 * system app-settings dialog, when a permission is permanently denied, or asks again for the
 * denied ones. Declining the rationale schedules a new request after 400 ms. Each request first
 * removes any rationale dialog fragment still attached.
 */
package com.hikvision.hikconnect.login;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.account.area.AreaSelectionActivity;
import com.videogo.main.RootActivity;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;
import pub.devrel.easypermissions.RationaleDialogFragmentCompat;

public class LoginSelectCountryActivity extends RootActivity implements EasyPermissions.PermissionCallbacks,EasyPermissions.RationaleCallbacks{
    private Button logoutButton;
    /**
     * Both permissions are requested together and are checked as one set in onPermissionsDenied.
     */
    private String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_select_country);

        logoutButton = (Button) findViewById(R.id.logout_button);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes presenterRequestCode both as an extra and as the request code, with
                // KEY_NEED_RELOADING set to true; finish() then takes this screen off the back
                // stack.
                ARouter.getInstance().build("/account/areaSelection")
                        .withInt("requestCode", AreaSelectionActivity.presenterRequestCode)
                        .withBoolean("KEY_NEED_RELOADING", true)
                        .navigation(LoginSelectCountryActivity.this, AreaSelectionActivity.presenterRequestCode);
                finish();
            }
        });

        requestStoragePermissions(storagePermissions);

    }

    private void requestStoragePermissions(String... perms) {
        dismissRationaleDialog();
        // Nothing is requested when every permission in the set is already granted.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, 100, perms)
                            .setRationale(R.string.request_storage_hint)
                            .setPositiveButtonText(R.string.permission_granted)
                            .setNegativeButtonText(R.string.permission_not_yet)
                            .build());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Checks the whole storage set, not just the denied list; if either permission is
        // permanently denied the system will not prompt again, so the settings dialog is shown
        // instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, Arrays.asList(storagePermissions))) {
            new AppSettingsDialog.Builder(this).build().show();
        } else if (EasyPermissions.somePermissionDenied(this, storagePermissions)) {
            // Otherwise only the permissions just denied are requested again.
            String[] parmissionArray = perms.toArray(new String[perms.size()]);
            requestStoragePermissions(parmissionArray);
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {
        // Asks again for the full set after 400 ms on the main looper, so declining the rationale
        // leads to another request instead of ending the flow.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestStoragePermissions(storagePermissions);
            }
        }, 400);
    }

    private void dismissRationaleDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Looks up the fragment by the rationale dialog's tag and removes it only when it is that
        // dialog type.
        Fragment fragment = fragmentManager.findFragmentByTag(
                "RationaleDialogFragmentCompat");
        if (null != fragment && fragment instanceof RationaleDialogFragmentCompat) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }
    }
}
