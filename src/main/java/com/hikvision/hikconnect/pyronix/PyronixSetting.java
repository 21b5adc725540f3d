/*
 * Settings screen for one device, keyed by the id in the intent extras. The name shown comes from
 * DeviceManager, falling back to the id when the device is unknown. The history, last-arm and
 * about rows appear only when PyroClientHelper holds panel info. onClick sends each row to its own
 * screen with the id, and opens the rename screen for a result that onActivityResult writes back.
 * Delete goes through a one-option choice dialog and a confirm dialog, then asks the server to
 * delete; only on success is the device removed locally, a channel list refresh posted and the
 * main tab reopened.
 */
package com.hikvision.hikconnect.pyronix;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.ModifyDeviceNameActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.videogo.app.BaseActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IPyronixBiz;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

import unnamed.ChoiceDialog;
import androidx.appcompat.app.AlertDialog;
import unnamed.DeviceManager;
import unnamed.PyroClientHelper;
import rx.Observable;
import rx.Subscriber;

public class PyronixSetting extends BaseActivity {

  @BindView(R.id.title_bar)
  TitleBar mTitleBar;
  @BindView(R.id.device_name)
  TextView mDeviceName;
  @BindView(R.id.device_info_layout)
  LinearLayout mDeviceInfoLayout;
  @BindView(R.id.device_serial_tv)
  TextView mDeviceSerialTv;
  @BindView(R.id.history_layout)
  LinearLayout mHistoryLayout;
  @BindView(R.id.last_arm_layout)
  LinearLayout mLastArmLayout;
  @BindView(R.id.about_layout)
  LinearLayout mAboutLayout;
  @BindView(R.id.delete_device)
  Button mDeleteDevice;
  String deviceId;
  DeviceInfoEx deviceInfo;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pyronix_setting);
    ButterKnife.bind(this);
    // getExtras() must be non-null; an intent without extras throws here.
    deviceId = this.getIntent().getExtras().getString("com.videogo.EXTRA_DEVICE_ID");
    deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceId);
    mDeviceName.setText(deviceInfo != null ? deviceInfo.getName() : deviceId);
    mDeviceSerialTv.setText(deviceId);
    // Checked once at creation, so panel info that arrives later does not show the rows until the
    // screen is created again.
    if (PyroClientHelper.getInstance().getPanelInfo(this.deviceId) == null) {
      mHistoryLayout.setVisibility(View.GONE);
      mLastArmLayout.setVisibility(View.GONE);
      mAboutLayout.setVisibility(View.GONE);
    } else {
      mHistoryLayout.setVisibility(View.VISIBLE);
      mLastArmLayout.setVisibility(View.VISIBLE);
      mAboutLayout.setVisibility(View.VISIBLE);
    }
    mTitleBar.setTitle(R.string.setting);
    mTitleBar.addBackButton();
  }

  /**
   * The binding calls this after onClick on every delete tap; it does nothing.
   */
  @OnClick(R.id.delete_device)
  public void onViewClicked() {
  }

  @OnClick({
      R.id.device_info_layout, R.id.history_layout, R.id.last_arm_layout, R.id.about_layout,
      R.id.delete_device
  })
  public void onClick(View view) {
    Intent intent;
    switch (view.getId()) {
      case R.id.device_info_layout: {
        intent = new Intent(this, ModifyDeviceNameActivity.class);
        // Without a DeviceManager entry, both the serial and name extras fall back to the intent's
        // id.
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo != null ? deviceInfo.getDeviceSerial() : deviceId);
        intent.putExtra("com.videogo.EXTRA_NAME", deviceInfo != null ? deviceInfo.getName() : deviceId);
        // Request code 0 is the one onActivityResult looks for.
        this.startActivityForResult(intent, 0);
        break;
      }
      case R.id.history_layout: {
        intent = new Intent(this, PyroHistoryActivity.class);
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", this.deviceId);
        this.startActivity(intent);
        break;
      }
      case R.id.last_arm_layout: {
        intent = new Intent(this, PyronixLastSetActivity.class);
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", this.deviceId);
        this.startActivity(intent);
        break;
      }
      case R.id.about_layout: {
        intent = new Intent(this, PyronixAboutActivity.class);
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", this.deviceId);
        this.startActivity(intent);
        break;
      }
      case R.id.delete_device: {
        ChoiceDialog.show(this, new String[]{getString(R.string.device_info_del)}, new ChoiceDialog.OnItemSelectedListener() {
          @Override
          public final void onItemSelected(int position) {
            // The dialog offers a single entry, so only position 0 goes on to the confirm step.
            if (position != 0) {
              return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(PyronixSetting.this);
            builder.setMessage(getString(R.string.detail_del_device_btn_tip))
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                  dialog.dismiss();
                })
                .setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface diaog, int whichButton) {
                    showLoadingDialog();
                    IPyronixBiz pyronixBiz = BizFactory.create(IPyronixBiz.class);
                    // The name argument uses the same fallback to the id as the title.
                    Observable stream = pyronixBiz.deletePyronixDevice(deviceInfo != null ? deviceInfo.getName() : deviceId, deviceId)
                        .compose(Utils.getTransformer());
                    // onCompleted does nothing, so onError and onNext each hide the loading dialog
                    // themselves.
                    stream.subscribe(new Subscriber() {
                      public void onCompleted() {
                      }

                      public void onError(Throwable error) {
                        hideLoadingDialog();
                        showToast(R.string.operational_fail);
                      }

                      public void onNext(Object result) {
                        hideLoadingDialog();
                        // The local entry is removed only after the server call emits a result.
                        DeviceManager.getInstance().deleteDevice(deviceId);
                        showToast(R.string.detail_del_device_success);
                        EventBus.getDefault().post(new RefreshChannelListViewEvent(2));
                        Intent intent = new Intent(PyronixSetting.this, MainTabActivity.class);
                        intent.setFlags(67108864);
                        startActivity(intent);
                        finish();
                      }
                    });
                  }
                }).create().show();
          }
        });
      }
      // The delete case has no break and ends here, where default only breaks.
      default:
        break;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any result code is accepted as long as data is present, and the name extra is shown as
    // returned.
    if (requestCode == 0 && data != null) {
      mDeviceName.setText(data.getStringExtra("com.videogo.EXTRA_NAME"));
    }
  }
}
