package com.elvoro.iVMS.ui.control.liveview.alarmOutput;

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
import unnamed.AppManager;
import unnamed.LocalDeviceManagerImpl;
import unnamed.LoginManager;

/**
 * The alarm outputs of a local device (by its database id, "device_db_id"): one switch per output,
 * each switched on the device through the net SDK.
 */
public class AlarmOutputActivity extends RootActivity {
    private LocalDevice device;
    private final ArrayList<OutputAlarmConfig> alarmConfigs = new ArrayList<OutputAlarmConfig>();
    private AlarmOutputAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hc_alarm_output_frame);
        device = LocalDeviceManagerImpl.getInstance().getDevice(getIntent().getLongExtra("device_db_id", -1));
        if (device == null) {
            finish();
            return;
        }
        TitleBar titleBar = (TitleBar) findViewById(R.id.alarm_title_ly);
        titleBar.setTitle(getString(R.string.kAlarmOutput));
        titleBar.addBackButton();
        for (int i = 0; i < device.alarmOutputCount; i++) {
            alarmConfigs.add(new OutputAlarmConfig(i, false));
        }
        adapter = new AlarmOutputAdapter(this, alarmConfigs, new AlarmOutputAdapter.Listener() {
            @Override
            public void onToggle(OutputAlarmConfig data) {
                // A failed switch puts the item back and shows why.
                if (!setAlarmOutput(data)) {
                    data.enabled = !data.enabled;
                    CustomToast.show(AlarmOutputActivity.this, AppErrorManager.getInstance()
                            .getErrorMessage(AppErrorManager.getInstance().getLastError()), Toast.LENGTH_SHORT);
                }
                adapter.notifyDataSetChanged();
            }
        });
        ((ListView) findViewById(R.id.alarm_output_listview)).setAdapter(adapter);
    }

    /** data.enabled holds the wanted state; a failure leaves its code (SDK error + 330000) in AppErrorManager. */
    boolean setAlarmOutput(OutputAlarmConfig data) {
        if (!LoginManager.getInstance().login(device)) {
            return false;
        }
        HCNetSDK sdk = AppManager.getInstance().getNetSDK();
        if (!sdk.NET_DVR_SetAlarmOut(device.u, data.outputNo, data.enabled ? 1 : 0)) {
            AppErrorManager.getInstance().setLastError(sdk.NET_DVR_GetLastError() + 330000);
            return false;
        }
        return true;
    }
}
