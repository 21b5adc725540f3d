/*
 * Loads the local device whose database id comes in the "device_db_id" extra, and closes at once
 * if none is found. It builds one OutputAlarmConfig per alarm output, numbered from 0 and all
 * starting off. That list goes to AlarmOutputAdapter with this activity as its listener. Each
 * toggle reported through onToggle runs a SetAlarmOutTask, which logs in to the device and sets
 * that output through HCNetSDK. On failure the task inverts the config's enabled flag and shows
 * the stored error message.
 */
package com.elvoro.iVMS.ui.control.liveview.alarmOutput;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.LocalDevice.OutputAlarmConfig;
import com.elvoro.iVMS.ui.component.CustomToast;
import com.hikvision.hikconnect.R;
import com.hikvision.netsdk.HCNetSDK;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;

import unnamed.AlarmOutputAdapter;
import unnamed.AppErrorManager;
import unnamed.LocalDeviceManagerImpl;
import unnamed.LoginManager;

/**
 * Alarm outputs of a local device (device_db_id): one switch per output, each switch sent to the
 * device through the net SDK; an output the device refuses is switched back.
 */
public class AlarmOutputActivity extends RootActivity implements AlarmOutputAdapter.Listener {
    private LocalDevice device;
    private AlarmOutputAdapter adapter;
    private final ArrayList<OutputAlarmConfig> alarmConfigs = new ArrayList<OutputAlarmConfig>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hc_alarm_output_frame);
        // -1 is used when the extra is missing; the null check below then ends the screen.
        device = LocalDeviceManagerImpl.getInstance().getDevice(getIntent().getLongExtra("device_db_id", -1));
        if (device == null) {
            finish();
            return;
        }
        TitleBar titleBar = (TitleBar) findViewById(R.id.alarm_title_ly);
        titleBar.setTitle(R.string.kAlarmOutput);
        titleBar.addBackButton();
        // Output numbers run from 0 to alarmOutputCount-1, so a count of 4 gives outputs 0, 1, 2
        // and 3, and every switch starts off.
        for (int i = 0; i < device.alarmOutputCount; i++) {
            alarmConfigs.add(new OutputAlarmConfig(i, false));
        }
        adapter = new AlarmOutputAdapter(this, alarmConfigs, this);
        ((ListView) findViewById(R.id.alarm_output_listview)).setAdapter(adapter);
    }

    @Override
    public void onToggle(OutputAlarmConfig data) {
        new SetAlarmOutTask(data).execute();
    }

    /**
     * Works on the config object onToggle received; after a change, notifyDataSetChanged redraws
     * the rows.
     */
    final class SetAlarmOutTask extends AsyncTask<Void, Void, Boolean> {
        private final OutputAlarmConfig config;

        SetAlarmOutTask(OutputAlarmConfig config) {
            this.config = config;
        }

        @Override
        protected void onPreExecute() {
            showLoadingIndefinite();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // The SDK call uses device.userId, so the device is logged in first; a failed login
            // ends the task with false.
            if (!LoginManager.getInstance().login(device)) {
                return false;
            }
            // The enabled flag is sent as 1 and disabled as 0.
            if (HCNetSDK.getInstance().NET_DVR_SetAlarmOut(device.userId, config.outputNo, config.enabled ? 1 : 0)) {
                return true;
            }
            // SDK errors are stored offset by 330000, so SDK error 7 becomes 330007. onPostExecute
            // turns that stored code into the message it shows.
            AppErrorManager.getInstance().setLastError(HCNetSDK.getInstance().NET_DVR_GetLastError() + 330000);
            return false;
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            dismissLoading();
            if (!ok) {
                // Inverting the flag undoes the requested state, so the row stops showing a value
                // the device refused.
                config.enabled = !config.enabled;
                adapter.notifyDataSetChanged();
                CustomToast.show(AlarmOutputActivity.this, AppErrorManager.getInstance()
                        .getErrorMessage(AppErrorManager.getInstance().getLastError()), Toast.LENGTH_SHORT);
            }
        }
    }
}
