/*
 * Gathers the candidate cameras once in onCreate and sends one link request per tap on a
 * background task. onCreate reads the storage serial and the list of linked cameras, and derives
 * the channel number from that list's size. It then filters the global device list, filling the
 * cameras field and the adapter's names in the same loop so that a row position indexes both.
 * AddIpcTask posts the request with the storage serial, the tapped camera and the channel number.
 * On success, onPostExecute records the link on the camera object before closing.
 */
package com.hikvision.hikconnect.devicemgt;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hikvision.hikconnect.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.req.AddIpc;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.devicemgr.AddIpcReq;
import com.videogo.restful.model.devicemgr.DeleteIpcResp;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.CloudFileClient;
import unnamed.DeviceManager;

/**
 * Links one of the account's cameras to a storage device ("x3_device_serise"): the cameras
 * already linked ("mAddedDevices") are left out, and the picked one takes the next channel of the
 * storage device. The screen closes with RESULT_OK once the cloud has linked it.
 */
public class AddIpcActivity extends RootActivity {
    /**
     * Serial of the storage device the camera is linked to; set once in onCreate and read by every
     * AddIpcTask.
     */
    private String storageSerial;
    /**
     * Channel the next linked camera takes: one past the count of linked cameras, so 3 linked
     * cameras give channel 4.
     */
    private int nextChannelNo;
    /**
     * Cameras offered, in the same order as the adapter's names, so a row position picks the
     * matching device.
     */
    private final List<DeviceInfoEx> cameras = new ArrayList<DeviceInfoEx>();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_ipc_activity);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.add_camera_to_device);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        storageSerial = getIntent().getStringExtra("x3_device_serise");
        // The extra may be absent; null is treated as no linked cameras, which makes the channel
        // 1.
        List<DeviceInfoEx> added = (List<DeviceInfoEx>) getIntent().getSerializableExtra("mAddedDevices");
        List<String> addedSerials = new ArrayList<String>();
        if (added != null) {
            for (DeviceInfoEx device : added) {
                addedSerials.add(device.getDeviceSerial());
            }
        }
        nextChannelNo = addedSerials.size() + 1;
        List<String> names = new ArrayList<String>();
        for (DeviceInfoEx device : DeviceManager.getInstance().getDeviceList()) {
            String serial = device.getDeviceSerial();
            // Only cameras are offered: never the storage device itself, and none already linked
            // to it, matched by serial.
            if (device.getDeviceModel().isCamera() && !serial.equals(storageSerial) && !addedSerials.contains(serial)) {
                cameras.add(device);
                names.add(device.getName());
            }
        }
        ListView listView = (ListView) findViewById(R.id.add_ipc_listview);
        // The empty hint shows only when no camera passed the filter.
        findViewById(R.id.add_ipc_empty_tv).setVisibility(cameras.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap starts its own task; nothing blocks a second tap while a request is
                // still running.
                new AddIpcTask(cameras.get(position)).execute();
            }
        });
    }

    private final class AddIpcTask extends AsyncTask<Void, Void, Integer> {
        private final DeviceInfoEx camera;

        AddIpcTask(DeviceInfoEx camera) {
            this.camera = camera;
        }

        @Override
        protected void onPreExecute() {
            showLoadingIndefinite();
        }

        /** 0 linked, otherwise the error code. */
        @Override
        protected Integer doInBackground(Void... params) {
            AddIpc ipc = new AddIpc(storageSerial, camera.getDeviceSerial(), nextChannelNo);
            try {
                CloudFileClient.getInstance().restClient
                        .postRequest(new AddIpcReq().buidParams(ipc), "/api/device/addIpc", new DeleteIpcResp());
                return 0;
            } catch (VideoGoNetSDKException e) {
                // The SDK error code becomes the task result, so onPostExecute can show it in the
                // failure toast.
                return e.getErrorCode();
            }
        }

        @Override
        protected void onPostExecute(Integer errorCode) {
            // Once the activity is finishing, the result is dropped, so no toast or loading change
            // touches a closing screen.
            if (isFinishing()) {
                return;
            }
            dismissLoading();
            // On failure the loading indicator is gone but the screen stays open, so the user can
            // pick again.
            if (errorCode != 0) {
                showToastWithCount(R.string.add_camera_fail_server_exception, errorCode);
                return;
            }
            // Records the storage serial on the in-memory camera object, the same instance held by
            // the device list it came from.
            camera.setRelatedDeviceSerial(storageSerial);
            showToast(R.string.add_camera_finished);
            setResult(RESULT_OK);
            finish();
        }
    }
}
