/*
 * Reads a list of LocalDeviceQRCodeInfo entries from the "scanlist" intent extra and shows each
 * one as serial, address and port in a plain list. The add button turns the whole list into
 * LocalDevice objects and passes them to LocalDeviceManagerImpl as one batch, off the main thread.
 * scanList is the only shared state: onCreate fills it once and AddDevicesTask reads it later. The
 * add button is enabled only when the list has entries. The screen closes only when at least one
 * device was added.
 */
package com.elvoro.iVMS.ui.control.devices.qrcode;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.LocalDeviceQRCodeInfo;
import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.LocalDeviceManagerImpl;

/**
 * The LAN devices of a multi-device QR code ("scanlist"): lists them and adds them all as local
 * devices.
 */
public class ScanResultActivity extends RootActivity {

    /**
     * Starts empty, so a missing or non-list extra gives an empty list with the add button
     * disabled rather than a null field.
     */
    private List<LocalDeviceQRCodeInfo> scanList = new ArrayList<LocalDeviceQRCodeInfo>();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_result_activity);
        Object extra = getIntent().getSerializableExtra("scanlist");
        if (extra instanceof List) {
            scanList = (List<LocalDeviceQRCodeInfo>) extra;
        }
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.auto_wifi_title_add_device);
        titleBar.addBackButton();

        List<String> names = new ArrayList<String>();
        for (LocalDeviceQRCodeInfo info : scanList) {
            names.add(info.serialNo + "  " + info.address + ":" + info.port);
        }
        ((ListView) findViewById(R.id.scan_result_lv)).setAdapter(
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));

        Button addButton = (Button) findViewById(R.id.scan_result_add_btn);
        addButton.setEnabled(!scanList.isEmpty());
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new task over the same scanList.
                new AddDevicesTask().execute();
            }
        });
    }

    private class AddDevicesTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected void onPreExecute() {
            showWaitingDialog();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            ArrayList<LocalDevice> devices = new ArrayList<LocalDevice>();
            for (LocalDeviceQRCodeInfo info : scanList) {
                devices.add(info.toLocalDevice());
            }
            List<LocalDevice> added = LocalDeviceManagerImpl.getInstance().addDevices(devices);
            // A null result counts as zero added, so onPostExecute shows the failure toast. If 3
            // entries are sent and the manager returns 2, the count is 2, which counts as success.
            return added == null ? 0 : added.size();
        }

        @Override
        protected void onPostExecute(Integer added) {
            dismissWaitingDialog();
            // Any positive count finishes the screen, even when fewer devices were added than were
            // listed.
            if (added > 0) {
                showToast(R.string.add_device_adding_completed);
                finish();
            } else {
                showToast(R.string.auto_wifi_add_device_failed2);
            }
        }
    }
}
