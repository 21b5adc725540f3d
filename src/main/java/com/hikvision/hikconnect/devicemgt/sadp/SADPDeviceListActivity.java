/*
 * Lists the devices that a SADP search reports on the local network and lets the user start adding
 * one. onCreate wires the list to the shared devices collection, registers for EventBus refresh
 * events and starts the search through the presenter. The view callbacks below receive single
 * answers, a failed start and the end of the search. onDestroy undoes the registration and stops
 * the search. A tap turns the chosen SADPDevice into a LocalDevice for AddDeiceHomeActivity.
 */
package com.hikvision.hikconnect.devicemgt.sadp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.business.sadpdevice.RefreshSadpListEvent;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.SADPDevice;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.add.unbind.activity.DeviceUnbindPresenter;
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity;
import com.hikvision.hikconnect.util.CameraListUtils;
import com.videogo.app.BaseActivity;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import unnamed.DeviceRegModeManager;
import unnamed.SadpDeviceAdapter;
import unnamed.SadpDeviceContract;

/**
 * Devices found on the local network by SADP. The search runs while the screen is open; a tap on a
 * device that is not added yet opens the add-device screen with its address filled in.
 */
public class SADPDeviceListActivity extends BaseActivity<DeviceUnbindPresenter>
        implements SadpDeviceContract.SadpDeviceView<DeviceUnbindPresenter>, AdapterView.OnItemClickListener {

    /**
     * Owned by this activity and shared by reference with the adapter, so every change here is
     * followed by notifyDataSetChanged.
     */
    private final ArrayList<SADPDevice> devices = new ArrayList<SADPDevice>();

    private SadpDeviceAdapter adapter;

    private DeviceUnbindPresenter sadpPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sadp_device_list_page);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.kOnlineDevice);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ListView listView = (ListView) findViewById(R.id.sadp_device_listview);
        adapter = new SadpDeviceAdapter(this, devices);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Registration is undone in onDestroy; without that, this activity would keep receiving
        // RefreshSadpListEvent after it is gone.
        EventBus.getDefault().register(this);

        // Created with this activity as its view and registered through setPresenter before the
        // search starts.
        sadpPresenter = new DeviceUnbindPresenter(this);
        setPresenter(sadpPresenter);
        // An empty keyword lets every found device through.
        sadpPresenter.startSearch("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // stopSearch is static, so the search is stopped without going through the presenter
        // instance.
        DeviceUnbindPresenter.stopSearch();
    }

    /**
     * Only redraws the list from the devices already held; no entry is added or removed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshSadpListEvent event) {
        adapter.notifyDataSetChanged();
    }

    /**
     * A device already in the list (same serial number) is replaced by the newer answer.
     */
    @Override
    public void showSadpDevice(SADPDevice device) {
        if (device == null) {
            return;
        }
        for (int i = 0; i < devices.size(); i++) {
            // Entries with a null serial number never match, so an answer with a null serial
            // number is always added as a new row. For example, two answers with serial X leave
            // one row, holding the second answer.
            if (devices.get(i).serialNo != null && devices.get(i).serialNo.equals(device.serialNo)) {
                devices.set(i, device);
                adapter.notifyDataSetChanged();
                return;
            }
        }
        devices.add(device);
        adapter.notifyDataSetChanged();
    }

    /** The search could not start. */
    @Override
    public void onRefresh() {
        showToast(R.string.kSearchFailed);
    }

    /** The search time is over; the list keeps what was found. */
    @Override
    public void onActivate() {
        // The search is stopped here too, not only in onDestroy. A toast is shown only when not a
        // single device answered.
        DeviceUnbindPresenter.stopSearch();
        if (devices.isEmpty()) {
            showToast(R.string.kNoDeviceFound);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes devices directly, which holds because the adapter was built on this
        // same list.
        SADPDevice sadpDevice = devices.get(position);
        // Devices already added are refused with a toast and nothing is opened.
        if (CameraListUtils.isDeviceAdded(sadpDevice)) {
            showToast(R.string.local_device_actived_has_added);
            return;
        }
        LocalDevice device = new LocalDevice();
        // The new device is set up for IP/domain registration, using the address and port the
        // search reported.
        device.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN;
        device.address = sadpDevice.getIpv4Address();
        device.port = sadpDevice.port;
        device.serialNo = sadpDevice.serialNo;
        // activated true gives status 1, false gives 0, and activateStatus copies the same value.
        device.status = sadpDevice.activated ? 1 : 0;
        device.activateStatus = device.status;
        // The device goes to AddDeiceHomeActivity through a static setter, and the registration
        // mode through DeviceRegModeManager, before the activity starts, so both are in place when
        // it opens.
        AddDeiceHomeActivity.setCurrentDevice(device);
        DeviceRegModeManager.getInstance().setRegMode(device.regMode.getModeValue());

        Intent intent = new Intent(this, AddDeiceHomeActivity.class);
        // from_sadp_key marks the start as coming from this list; the serial number travels along
        // as a separate extra.
        intent.putExtra("from_sadp_key", true);
        intent.putExtra("SerialNo", sadpDevice.serialNo);
        startActivity(intent);
    }
}
