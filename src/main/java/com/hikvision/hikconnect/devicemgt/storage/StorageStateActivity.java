/*
 * Shows a device's storage status screen: a cloud-storage row, a row for the related device it is
 * associated with, and a list of local disks. onCreate resolves the device from the serial extra,
 * clears a locally saved cloud flag when needed, and fills each section. CloudInfoTask fetches
 * cloud details off the main thread and feeds them back into refreshCloudState. UnbindStorageTask
 * removes the association after confirmation and re-runs refreshBelongState. Returning from the
 * cloud or disk screens refreshes the matching section through request codes 1 and 2.
 */
package com.hikvision.hikconnect.devicemgt.storage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.hikconnect.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.req.AddIpc;
import com.videogo.restful.bean.req.GetCloudDevice;
import com.videogo.restful.bean.resp.CloudDeviceInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.cloudmgr.GetCloudDeviceInfoReq;
import com.videogo.restful.model.cloudmgr.GetCloudDeviceInfoResp;
import com.videogo.restful.model.devicemgr.DeleteIpcReq;
import com.videogo.restful.model.devicemgr.DeleteIpcResp;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

import androidx.appcompat.app.AlertDialog;
import unnamed.AreaDividerDecoration;
import unnamed.CameraInfoManager;
import unnamed.CloudFileClient;
import unnamed.DeviceManager;
import unnamed.LocalInfo;

public class StorageStateActivity extends RootActivity {

    private TitleBar titleBar;

    private ViewGroup cloudLayout;
    private TextView cloudStateTv;
    private TextView cloudNoteTv;
    private ProgressBar cloudProgress;

    private ViewGroup belongLayout;
    private ImageView belongImageIv;
    private TextView belongStateTv;
    private View deleteBelongView;

    private RecyclerView diskRecyclerView;

    /**
     * Created in onCreate only when the device is found, and attached to the cloud row by
     * refreshCloudState; it opens CloudManageActivity with request code 1 unless the device
     * reports support_cloud_version 0.
     */
    private View.OnClickListener cloudClickListener;

    private StorageStateAdapter adapter;

    /**
     * Looked up from the serial in the starting intent; null when DeviceManager has no device for
     * it, in which case the cloud and association sections are never filled.
     */
    DeviceInfoEx deviceInfo;
    /**
     * Null until CloudInfoTask finishes, and null again if its query fails; refreshCloudState maps
     * null to status -1, which is shown as not opened.
     */
    private CloudDeviceInfo cloudDeviceInfo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.storage_state_page);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        cloudLayout = (ViewGroup) findViewById(R.id.cloud_layout);
        cloudStateTv = (TextView) findViewById(R.id.cloud_state);
        cloudNoteTv = (TextView) findViewById(R.id.cloud_note);
        cloudProgress = (ProgressBar) findViewById(R.id.cloud_progress);
        belongLayout = (ViewGroup) findViewById(R.id.belong_layout);
        belongImageIv = (ImageView) findViewById(R.id.belong_image);
        belongStateTv = (TextView) findViewById(R.id.belong_state);
        deleteBelongView = findViewById(R.id.deleteBlongStorage);
        diskRecyclerView = (RecyclerView) findViewById(R.id.disk_rv);
        // The same extra key is reused when starting CloudManageActivity and StorageActivity, so
        // the child screens receive the device's serial under it.
        String mDeviceSerial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");

        deviceInfo = DeviceManager.getInstance().getDeviceBySerial(mDeviceSerial);
        //清除该设备本地保存的云存储标记
        if (deviceInfo != null && deviceInfo.getSupportValue("support_cloud") == 1 && deviceInfo.getCloudStatus() == 0) {
            // Reached only for a device that supports cloud (support_cloud 1) while its cloud
            // status is 0. The flag is stored under "cloud_" plus the serial: serial ABC123 gives
            // the key cloud_ABC123, and String.valueOf turns a null serial into cloud_null.
            LocalInfo localInfo = LocalInfo.getInstance();
            String serial = deviceInfo.getDeviceSerial();
            // The write is skipped when LocalInfo has no editor; commit persists the change before
            // the screen is filled.
            if (localInfo.editor != null) {
                localInfo.editor.putBoolean("cloud_".concat(String.valueOf(serial)), false);
                localInfo.editor.commit();
            }
        }

        titleBar.setTitle(R.string.storage_status);
        titleBar.addBackButton();
        if (deviceInfo != null) {
            cloudClickListener = new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    int id = v.getId();
                    if (id == R.id.cloud_layout) {
                        // A device with support_cloud_version 0 gets a toast asking for an update
                        // instead of the management screen.
                        if (deviceInfo.getSupportValue("support_cloud_version") == 0) {
                            showToast(R.string.need_update_to_open_cloud);
                            return;
                        }
                        Intent intent = new Intent(StorageStateActivity.this, CloudManageActivity.class);
                        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
                        // Request code 1 is matched in onActivityResult, which refreshes the cloud
                        // row and re-queries cloud details.
                        startActivityForResult(intent, 1);
                    }
                }
            };
            // Both refreshes run before any network result arrives, so the cloud row first
            // reflects cloudDeviceInfo being null.
            refreshCloudState();
            refreshBelongState();

            // Only version-1 devices fetch cloud details; for other values refreshCloudState shows
            // the intro text and no query is made.
            if (deviceInfo.getSupportValue("support_cloud_version") == 1)
                new CloudInfoTask().execute(new Void[0]);
        }

        diskRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter reads disk states directly from deviceInfo, so notifyDataSetChanged after
        // StorageActivity returns re-reads getDiskStatus.
        adapter = new StorageStateAdapter(this, this.deviceInfo);
        diskRecyclerView.setAdapter(adapter);
        diskRecyclerView.addItemDecoration(new AreaDividerDecoration(this));
        adapter.notifyDataSetChanged();
        // The listener is assigned after the adapter is attached; this works because the adapter
        // looks for a listener only when a row is clicked.
        adapter.listener = new StorageStateAdapter.DiskClickListener() {
            @Override
            public final void onDiskClick(int position) {
                Intent intent = new Intent(StorageStateActivity.this, StorageActivity.class);
                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
                intent.putExtra("com.videogo.EXTRA_INDEX", position);
                // Request code 2 is matched in onActivityResult to rebind the disk rows.
                startActivityForResult(intent, 2);
            }
        };
    }

    /**
     * Fills the cloud row from the device's support values and cloudDeviceInfo. It is called from
     * onCreate, after CloudManageActivity returns, and when CloudInfoTask finishes.
     */
    private void refreshCloudState() {
        if (deviceInfo == null) {
            return;
        }

        // The row is hidden when the device lacks cloud support or cloud features are disabled
        // locally.
        if (deviceInfo.getSupportValue("support_cloud") == 0 || LocalInfo
                .getInstance().isCloudDisabled()) {
            cloudLayout.setVisibility(View.GONE);
        } else {
            cloudLayout.setOnClickListener(cloudClickListener);
            cloudLayout.setVisibility(View.GONE);
            if (deviceInfo.getSupportValue("support_cloud_version") == 1) {
                // Status traces: null info gives -1, shown as not opened with no note; 0 is
                // inactive with an activation note; 2 is expired. A status of 1 shows normal use
                // only if the device also has cloudServiceStatus 1 and cloud status 1; otherwise
                // it is shown like 0. Other status values match no case and leave the texts
                // unchanged.
                switch (cloudDeviceInfo == null ? -1 : cloudDeviceInfo.getStatus()) {
                    case -1:
                        cloudStateTv.setText(R.string.not_opened);
                        cloudStateTv.setTextColor(getResources().getColor(R.color.state_abnormal_text));
                        cloudNoteTv.setText("");
                        break;
                    case 0:
                        cloudStateTv.setText(R.string.inactive);
                        cloudStateTv.setTextColor(getResources().getColor(R.color.state_abnormal_text));
                        cloudNoteTv.setText(getString(R.string.need_activation));
                        break;
                    case 1:
                        if (deviceInfo.cloudServiceStatus == 1 && deviceInfo.getCloudStatus() == 1) {
                            cloudStateTv.setText(R.string.normal_use);
                            cloudStateTv.setTextColor(getResources().getColor(R.color.state_normal_text));
                            cloudNoteTv.setText("");
                        } else {
                            cloudStateTv.setText(R.string.inactive);
                            cloudStateTv.setTextColor(getResources().getColor(R.color.state_abnormal_text));
                            cloudNoteTv.setText(getString(R.string.need_activation));
                        }
                        break;
                    case 2:
                        cloudStateTv.setText(R.string.cloud_expire);
                        cloudStateTv.setTextColor(getResources().getColor(R.color.state_abnormal_text));
                        cloudNoteTv.setText(getString(R.string.cloud_expire_need_activation));
                        break;
                }
            } else {
                // Devices not on cloud version 1 show no state text, only the intro note.
                cloudStateTv.setText(null);
                cloudNoteTv.setText(getString(R.string.cloud_intro_1));
            }
        }
    }

    /**
     * Shows the device this one is associated with, found through its related serial, and wires
     * the unbind control to a confirmation dialog.
     */
    private void refreshBelongState() {
        if (deviceInfo == null) {
            return;
        }

        // When no device matches, both the row and the unbind control are hidden and no click
        // handler is set.
        if (DeviceManager.getInstance().findDeviceBySerial(deviceInfo.getRelatedDeviceSerial()) == null) {
            belongLayout.setVisibility(View.GONE);
            deleteBelongView.setVisibility(View.GONE);
            return;
        } else {
            DeviceInfoEx ex = DeviceManager.getInstance().getDeviceBySerial(deviceInfo.getRelatedDeviceSerial());

            belongLayout.setVisibility(View.VISIBLE);
            if (ex != null) {
                DeviceModel model = ex.getDeviceModel();
                belongImageIv.setImageResource(model.getDrawable1ResId());
                belongStateTv.setText(ex.getName());
            } else {
                // If the second lookup returns null, the raw related serial is shown and the
                // unbind control is hidden.
                belongStateTv.setText(deviceInfo.getRelatedDeviceSerial());
                deleteBelongView.setVisibility(View.GONE);
            }

            deleteBelongView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(StorageStateActivity.this);
                    AlertDialog.Builder dialogBuilder = dialog.setMessage(getString(R.string.device_unassociate_confirm));
                    // The negative button has no handler, so it only closes the dialog; only the
                    // positive button starts UnbindStorageTask.
                    dialogBuilder.setNegativeButton(R.string.cancel_next_time, null)
                            .setPositiveButton(R.string.cancel_bind, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new UnbindStorageTask().execute(new Void[0]);
                        }
                    }).show();
                }
            });
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //云存储管理界面返回
        if (requestCode == 1) {
            data.getIntExtra("com.videogo.EXTRA_CLOUD_TYPE", 1);
            // The cloud row is redrawn at once from the cached info. On version-1 devices a
            // re-query follows, and the row updates again when that task finishes.
            refreshCloudState();
            if (deviceInfo.getSupportValue("support_cloud_version") == 1)
                new CloudInfoTask().execute(new Void[0]);
        }
        //存储状态管理界面返回
        else if (requestCode == 2) {
            // Rebinding re-reads each disk's status character from deviceInfo.getDiskStatus().
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches cloud details for the device's camera in the background and hands them to
     * refreshCloudState; the progress bar replaces the note while the task runs.
     */
    final class CloudInfoTask extends HikAsyncTask {
        private int errorCode;

        CloudInfoTask() {
        }

        @Override
        public final Object doInBackground(Object[] params) {
            return queryCloudDeviceInfo();
        }

        @Override
        public final void onPostExecute(Object result) {
            // A null result, caused by missing camera info or a failed request, leaves the row
            // showing not opened.
            CloudDeviceInfo info = (CloudDeviceInfo) result;
            super.onPostExecute(info);

            cloudProgress.setVisibility(View.GONE);
            cloudNoteTv.setVisibility(View.VISIBLE);

            // The field is overwritten even with null, so a failed re-query discards details from
            // an earlier successful one.
            cloudDeviceInfo = info;

            refreshCloudState();
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            cloudProgress.setVisibility(View.VISIBLE);
            cloudNoteTv.setVisibility(View.GONE);
        }

        /**
         * Runs on the worker thread and needs the camera record for the serial, which supplies the
         * serial and channel number; it returns null without one. A VideoGoNetSDKException is
         * caught, its error code kept in errorCode, and null returned.
         */
        private CloudDeviceInfo queryCloudDeviceInfo() {
            String serial = deviceInfo.getDeviceSerial();
            CameraInfoEx cameraInfoEx = CameraInfoManager.getInstance().getCameraInfo(serial);
            if (cameraInfoEx == null) {
                return null;
            }

            CloudDeviceInfo info = null;

            try {
                CloudFileClient client = CloudFileClient.getInstance();
                GetCloudDevice device = new GetCloudDevice();
                device.setSerial(cameraInfoEx.getDeviceSerial());
                device.setChannelNo(cameraInfoEx.getChannelNo());
                // Posts to /api/cloud/cloudDevice/get and casts the parsed response to
                // CloudDeviceInfo.
                info = (CloudDeviceInfo) client.restClient.postRequest(new GetCloudDeviceInfoReq().buidParams(device),
                        "/api/cloud/cloudDevice/get", new GetCloudDeviceInfoResp());
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
            }

            return info;
        }
    }

    /**
     * Removes the device's association in the background, showing an indefinite loading state
     * meanwhile, and on success clears the related serial locally.
     */
    final class UnbindStorageTask extends HikAsyncTask {
        UnbindStorageTask() {
        }

        @Override
        public final Object doInBackground(Object[] params) {
            return deleteIpc();
        }

        @Override
        public final void onPostExecute(Object result) {
            // deleteIpc returns only Boolean.TRUE or Boolean.FALSE, so the unboxing below always
            // has a value.
            Boolean isSuccess = (Boolean) result;
            super.onPostExecute(isSuccess);

            dismissLoading();
            if (isSuccess.booleanValue()) {
                showToast(R.string.unbind_camera_success);
                // The flag is set on the shared LocalInfo instance. The related serial is cleared
                // before refreshBelongState, so the section redraws against the cleared value.
                LocalInfo.getInstance().deviceSettingRefreshMark = true;
                deviceInfo.setRelatedDeviceSerial(null);
                refreshBelongState();
            } else {
                showToast(R.string.unbind_camera_fail);
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            showLoadingIndefinite();
        }

        /**
         * Returns FALSE when there is no camera record or the request throws
         * VideoGoNetSDKException, and TRUE once the request returns without throwing.
         */
        private Boolean deleteIpc() {
            CameraInfoEx infoEx = CameraInfoManager.getInstance().getCameraInfo(deviceInfo.getDeviceSerial());
            if (infoEx == null) {
                LogUtil.d("DeleteIpcStorage", "DeviceAddIpc camera 为空");
                return Boolean.FALSE;
            }
            // The request body is built from the related device serial, this device's serial and
            // the camera's channel number.
            AddIpc ipc = new AddIpc(deviceInfo.getRelatedDeviceSerial(), deviceInfo.getDeviceSerial(), infoEx.getChannelNo());
            try {
                Boolean deleted = (Boolean) CloudFileClient.getInstance().restClient
                        .postRequest(new DeleteIpcReq().buidParams(ipc), "/api/device/deleteIpc", new DeleteIpcResp());
                if (deleted != null) {
                    deleted.booleanValue();
                }
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                LogUtil.d("deleteIpcStorage", "e = " + e.toString() + "," + e.getErrorCode());
                return Boolean.FALSE;
            }
            return Boolean.TRUE;
        }
    }
}
