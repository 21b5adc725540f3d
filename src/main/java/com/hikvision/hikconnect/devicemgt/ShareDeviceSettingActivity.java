/*
 * Shows details of a device that is shared with the user: its name, a list of its channels when it
 * has more than one, a port settings row when the device supports it, and a button to leave the
 * share. ButterKnife.bind fills the annotated views and routes clicks on the alias and port rows
 * to onClick, which opens the rename or port screen for the same serial. Leaving the share calls
 * the share API and handles the result on the main thread. On success it removes the device from
 * DeviceManager and posts a refresh event for its channel list.
 */
package com.hikvision.hikconnect.devicemgt;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.pre.http.api.ShareApi;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

import androidx.appcompat.app.AlertDialog;
import unnamed.DeviceManager;
import rx.Observable;
import rx.Subscriber;

/**
 * 分享设备详情
 * 
 */
public class ShareDeviceSettingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.delete_device)
    View mDelete;
    @BindView(R.id.cameras_tip)
    View mCamerasTip;
    @BindView(R.id.device_name_tv)
    TextView mDeviceNameTv;

    @BindView(R.id.portinfo_layout)
    LinearLayout mPortInfoLayout;

    /**
     * Created only when the device is found, which is why onActivityResult checks it for null.
     */
    private ShareSettingMultiChanelsInfoAdapter multiChannelAdapter = null;
    /**
     * Looked up once by serial in onCreate; null means the page is already finishing.
     */
    DeviceInfoEx deviceInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.share_device_info_page);

        // Must come after setContentView, because binding looks up views in the inflated layout.
        ButterKnife.bind(this);

        String deviceSerial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
        // A missing device shows a toast and finishes, but the back button below is still wired
        // before the method returns.
        if (deviceInfo == null) {
            showToast(R.string.device_have_not_added);
            finish();
        }

        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (deviceInfo == null) {
            return;
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        multiChannelAdapter = new ShareSettingMultiChanelsInfoAdapter(this, deviceInfo);
        // The channel list and its tip appear only for devices with more than one channel and a
        // non-empty camera list; otherwise the adapter is attached without cameras being set here.
        if (deviceInfo.getChannelNumber() > 1 && deviceInfo.getCameraInfoList() != null && deviceInfo.getCameraInfoList().size() > 0) {
            multiChannelAdapter.setCameras(deviceInfo.getCameraInfoList());
            mCamerasTip.setVisibility(View.VISIBLE);
        } else {
            mCamerasTip.setVisibility(View.GONE);
        }
        mRecyclerView.setAdapter(multiChannelAdapter);
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDeviceSettingActivity.this.showQuitConfirmDialog(deviceInfo);
            }
        });
        mTitleBar.setTitle(R.string.kDeviceInfo);
        mDelete.setVisibility(View.VISIBLE);
        multiChannelAdapter.setType(0);
        //是否支持端口配置
        if (deviceInfo.getSupportValue("support_hiddns_config") == 1) {
            mPortInfoLayout.setVisibility(View.VISIBLE);
        } else {
            mPortInfoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the page comes back to the front, so the name is read again from
        // deviceInfo after returning from another screen.
        mDeviceNameTv.setText(deviceInfo.getName());
    }

    /**
     * 显示退出设备分享弹窗
     * 
     * @param deviceInfo 要退出分享的设备
     */
    void showQuitConfirmDialog(final DeviceInfoEx deviceInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.quite_share_tips));
        AlertDialog.Builder confirmBuilder = builder
                .setPositiveButton(R.string.kConfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ShareApi shareApi = RetrofitFactory.getDefaultRetrofit().create(ShareApi.class);
                        // Results are observed on the main thread, so the callbacks can touch
                        // views, toasts and the page state.
                        Observable observable = shareApi.quitShare(deviceInfo.shareId).observeOn(Utils.mainThread());
                        observable.subscribe(new Subscriber() {
                                    @Override
                                    public void onCompleted() {
                                        ShareDeviceSettingActivity.this.dismissLoadingDialog();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (e instanceof VideoGoNetSDKException) {
                                            // Only SDK errors carry a code to show. Other errors
                                            // show the failure message without a code.
                                            ShareDeviceSettingActivity.this.showToastWithCount(R.string.alarm_message_del_fail_txt, ((VideoGoNetSDKException) e).getErrorCode());
                                        } else {
                                            ShareDeviceSettingActivity.this.showToast(R.string.alarm_message_del_fail_txt);
                                        }
                                        ShareDeviceSettingActivity.this.dismissLoadingDialog();
                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        // On success the page closes first, then the device is
                                        // removed locally and the channel list keyed by this
                                        // device is told to refresh.
                                        ShareDeviceSettingActivity.this.dismissLoadingDialog();
                                        ShareDeviceSettingActivity.this.showToast(R.string.detail_del_device_success);
                                        ShareDeviceSettingActivity.this.finish();
                                        DeviceManager.getInstance().deleteDevice(deviceInfo.getDeviceSerial());
                                        EventBus.getDefault().post(new RefreshChannelListViewEvent(deviceInfo.getChannelListKey()));
                                    }
                                });
                    }
                })
                .setNegativeButton(R.string.kCancel, null);
        confirmBuilder.setCancelable(true);
        AlertDialog confirmDialog = confirmBuilder.create();
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.show();
    }

    @Override
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.alias_layout:
            //多通道才能改名
            if (deviceInfo.getChannelNumber() > 1) {
                // Request code 0 is sent, but onActivityResult does not check it.
                Intent intent = new Intent(this, ShareDeviceSettingNameActivity.class);
                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
                startActivityForResult(intent, 0);
            }
            break;
        case R.id.portinfo_layout:
            Intent intent = new Intent(this, ShareDeviceSettingPortActivity.class);
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
            startActivity(intent);
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK return reloads the channel list from deviceInfo, whatever the request code
        // was.
        if (resultCode == RESULT_OK && multiChannelAdapter != null && deviceInfo != null) {
            multiChannelAdapter.setCameras(deviceInfo.getCameraInfoList());
            multiChannelAdapter.notifyDataSetChanged();
        }
    }
}
