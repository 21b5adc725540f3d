/*
 * Lists the devices named in a comma-separated serial extra so the user can type each device's
 * password before an upgrade. On confirm, a worker thread saves every password the adapter left in
 * inputPassword. Any device whose inputPassword is null is gathered as a failure. The worker posts
 * 100 to messageHandler when all were saved, which finishes the screen, or 101 otherwise. For 101,
 * the handler shrinks the list to the failed devices, shows a fail dialog and turns the list title
 * red. The adapter shares deviceList and is told whether the soft keyboard is visible.
 */
package com.hikvision.hikconnect.deviceupgrade;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.LogUtil;
import com.videogo.widget.ResizeLinearLayout;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AlertDialog;
import unnamed.DeviceInputPwdAdapter;
import unnamed.DeviceManager;
import unnamed.LoadingDialog;
import unnamed.LocalInfo;

public class DeviceInputPwdListActivity extends RootActivity implements View.OnClickListener {
    private Button cancelButton = null;
    private Button confirmButton = null;
    private TextView titleText = null;
    private TextView inputPwdTitle = null;
    private ListView listView = null;
    private LoadingDialog progressDialog = null;
    DeviceInputPwdAdapter adapter = null;
    List<DeviceInfoEx> deviceList = null;
    LocalInfo pwdManager = null;
    private AlertDialog failDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.device_input_pwd_list_page);
        ((ResizeLinearLayout) findViewById(R.id.root_layout)).setListener(new ResizeLinearLayout.OnResizeListener() {
            public final void onSoftInputShown() {
                if (DeviceInputPwdListActivity.this.adapter != null) {
                    DeviceInputPwdListActivity.this.adapter.keyboardShown = true;
                }
            }

            public final void onSoftInputHidden() {
                if (DeviceInputPwdListActivity.this.adapter != null) {
                    DeviceInputPwdListActivity.this.adapter.keyboardShown = false;
                }
            }
        });
        this.cancelButton = (Button) findViewById(R.id.cancel_btn);
        this.confirmButton = (Button) findViewById(R.id.confirm_btn);
        this.titleText = (TextView) findViewById(R.id.title_tv);
        this.inputPwdTitle = (TextView) findViewById(R.id.input_pwd_title);
        this.listView = (ListView) findViewById(R.id.listView);
        this.progressDialog = new LoadingDialog(this);
        // Not cancelable, so the user cannot interact with the list while passwords are being
        // saved.
        this.progressDialog.setCancelable(false);
        this.cancelButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        this.pwdManager = LocalInfo.getInstance();
        this.deviceList = new ArrayList<>();
        this.adapter = new DeviceInputPwdAdapter(this);
        Intent intent = getIntent();
        String upgradeInfo = null;
        boolean isDeviceUpgrade = false;
        if (intent != null) {
            upgradeInfo = intent.getStringExtra("inputPwdSerials");
            // This boolean extra only chooses between the two title strings.
            isDeviceUpgrade = intent.getBooleanExtra("deviceInfo", false);
        }
        if (upgradeInfo == null) {
            finish();
            return;
        }
        DeviceInfoEx deviceInfo;
        // Serials unknown to DeviceManager are skipped; a serial listed twice is added twice.
        for (String str : upgradeInfo.split(",")) {
            deviceInfo = DeviceManager.getInstance().getDeviceBySerial(str);
            if (deviceInfo != null) {
                this.deviceList.add(deviceInfo);
                // Starts every listed device with an empty entered password.
                deviceInfo.inputPassword = "";
            }
        }
        // Closes the screen if none of the serials matched a device.
        if (this.deviceList.size() == 0) {
            finish();
            return;
        }
        if (isDeviceUpgrade) {
            this.titleText.setText(R.string.device_upgrade);
        } else {
            this.titleText.setText(R.string.one_key_upgrade);
        }
        DeviceInputPwdAdapter listAdapter = this.adapter;
        listAdapter.deviceList = this.deviceList;
        this.listView.setAdapter(this.adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.failDialog != null && this.failDialog.isShowing()) {
            this.failDialog.dismiss();
        }
        this.failDialog = null;
        // Frees the adapter's image cache and drops the adapter; the 101 handler checks for null
        // before updating it.
        if (this.adapter != null) {
            this.adapter.imageLoader.clearMemoryCache();
            this.adapter = null;
        }
    }

    /**
     * Always clears the field, but calls dismiss only while the dialog is showing and the activity
     * is not finishing. Any exception from dismiss is caught and printed.
     */
    private void dismissFailDialog() {
        try {
            if (this.failDialog != null && this.failDialog.isShowing() && !isFinishing()) {
                this.failDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.failDialog = null;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                finish();
                return;
            case R.id.confirm_btn:
                this.progressDialog.show();
                new Thread() {
                    public final void run() {
                        List<DeviceInfoEx> failDevList = new ArrayList<>();
                        for (int i = 0; i < DeviceInputPwdListActivity.this.deviceList.size(); i++) {
                            DeviceInfoEx deviceInfo = DeviceInputPwdListActivity.this.deviceList.get(i);
                            if (deviceInfo.inputPassword != null) {
                                // Applies the entered password to the device object and records it
                                // through DevPwdUtil with the device's support_modify_pwd value.
                                deviceInfo.setPassword(deviceInfo.inputPassword, false);
                                DevPwdUtil.addDevicePwd(deviceInfo.getDeviceSerial(), deviceInfo.inputPassword, deviceInfo.getSupportValue("support_modify_pwd"));
                            } else {
                                // Tags the device with an error code and keeps it for the failure
                                // list.
                                deviceInfo.setErrorCode(400021);
                                failDevList.add(deviceInfo);
                            }
                        }
                        if (failDevList.size() > 0) {
                            // Replaces the list with only the failures. With three devices and one
                            // null password, the list shrinks to one, and the 101 handler hands it
                            // to the adapter.
                            DeviceInputPwdListActivity.this.deviceList = failDevList;
                            if (DeviceInputPwdListActivity.this.messageHandler != null) {
                                Message msg = DeviceInputPwdListActivity.this.messageHandler.obtainMessage();
                                msg.what = 101;
                                DeviceInputPwdListActivity.this.messageHandler.sendMessage(msg);
                                return;
                            }
                            return;
                        }
                        if (DeviceInputPwdListActivity.this.messageHandler != null) {
                            Message msg2 = DeviceInputPwdListActivity.this.messageHandler.obtainMessage();
                            msg2.what = 100;
                            DeviceInputPwdListActivity.this.messageHandler.sendMessage(msg2);
                        }
                    }
                }.start();
                return;
            default:
                return;
        }
    }

    /**
     * Built when the activity is constructed, so it runs on the main thread. Message 100 means
     * every password was saved; 101 means some were not.
     */
    public final Handler messageHandler = new Handler() {
        public final void handleMessage(Message msg) {
            String log = DeviceInputPwdListActivity.class.getSimpleName();
            LogUtil.infoLog(log, "handleMessage:" + msg.what);
            int i = msg.what;
            if (i == 101) {
                try {
                    // Dismisses the progress dialog; if that throws, the reference is dropped
                    // instead.
                    if (DeviceInputPwdListActivity.this.progressDialog != null && DeviceInputPwdListActivity.this.progressDialog.isShowing()) {
                        DeviceInputPwdListActivity.this.progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DeviceInputPwdListActivity.this.progressDialog = null;
                }
                // Closes any earlier fail dialog so that only one is shown.
                DeviceInputPwdListActivity.this.dismissFailDialog();
                ViewGroup view = (ViewGroup) ((LayoutInflater) DeviceInputPwdListActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.upgrade_one_fail_dialog, null, true);
                ((LinearLayout) view.findViewById(R.id.upgrade_certain_dailog_ly)).setOnKeyListener(new View.OnKeyListener() {
                    public final boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Back pressed on the dialog's layout closes the dialog and the screen;
                        // returning false leaves the event to other handlers.
                        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                            LogUtil.verboseLog(DeviceInputPwdListActivity.class.getSimpleName(), "KEYCODE_BACK DOWN");
                            DeviceInputPwdListActivity.this.dismissFailDialog();
                            DeviceInputPwdListActivity.this.finish();
                        }
                        return false;
                    }
                });
                AlertDialog.Builder builder = new AlertDialog.Builder(DeviceInputPwdListActivity.this);
                builder.setView(view);
                builder.setCancelable(false);
                ((TextView) view.findViewById(R.id.status_tv)).setText(R.string.device_input_pwd_fail);
                // "Ignore and continue" leaves without the failed passwords; "retry" only closes
                // the dialog so the user can edit the failed rows.
                builder.setPositiveButton(R.string.ignore_and_continue, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        DeviceInputPwdListActivity.this.dismissFailDialog();
                        DeviceInputPwdListActivity.this.finish();
                    }
                });
                builder.setNegativeButton(R.string.input_retry, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        DeviceInputPwdListActivity.this.dismissFailDialog();
                    }
                });
                // The dialog is shown only while the activity is still alive; a BadTokenException
                // from a window that has gone away is caught.
                if (!DeviceInputPwdListActivity.this.isFinishing()) {
                    try {
                        DeviceInputPwdListActivity.this.failDialog = builder.show();
                    } catch (WindowManager.BadTokenException e2) {
                        e2.printStackTrace();
                    }
                }
                if (DeviceInputPwdListActivity.this.adapter != null) {
                    DeviceInputPwdAdapter listAdapter = DeviceInputPwdListActivity.this.adapter;
                    // Points the adapter at the shrunken failure list so only those rows remain.
                    listAdapter.deviceList = DeviceInputPwdListActivity.this.deviceList;
                    DeviceInputPwdListActivity.this.adapter.notifyDataSetChanged();
                }
                DeviceInputPwdListActivity.this.inputPwdTitle.setText(R.string.device_input_pwd_fail_list_title);
                DeviceInputPwdListActivity.this.inputPwdTitle.setTextColor(DeviceInputPwdListActivity.this.getResources().getColor(R.color.red));
            } else if (i == 100) {
                try {
                    if (DeviceInputPwdListActivity.this.progressDialog != null && DeviceInputPwdListActivity.this.progressDialog.isShowing()) {
                        DeviceInputPwdListActivity.this.progressDialog.dismiss();
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                    DeviceInputPwdListActivity.this.progressDialog = null;
                }
                // Every password was saved, so the screen closes.
                DeviceInputPwdListActivity.this.finish();
            }
        }
    };
}
