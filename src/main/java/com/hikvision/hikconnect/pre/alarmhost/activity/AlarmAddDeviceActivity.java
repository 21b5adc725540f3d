/*
 * Adds a device to an alarm-host subsystem using a serial number and a device type. The serial
 * comes from the intent or the text field, and the type comes from AlarmDeviceSelectActivity
 * through startActivityForResult. refreshSubmitState enables submit only when a type name is set
 * and the serial passes AlarmAddDevicePresenter.isSerialValid. Submitting calls addDefend for type
 * 1 and addSubDevice for other types, and the presenter answers through the four success and
 * failure callbacks. On success the user returns to AlarmMainActivity and an UpdatSubSystemEvent
 * is posted on EventBus.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.utils.TextUtils;
import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

import unnamed.AlarmAddDeviceContract;
import unnamed.AlarmHostErrorUtils;
import unnamed.LocalInfo;

/** 添加子系统下的设备(防区,中继...) */
public class AlarmAddDeviceActivity extends BaseActivity implements AlarmAddDeviceContract.View2 {
    @BindView(R.id.title_bar)
    TitleBar          mTitleBar;
    @BindView(R.id.submit_btn)
    Button            mSubmitBtn; // 提交按钮
    @BindView(R.id.serial_num_tv)
    EditText          mSerialNumverIv;
    @BindView(R.id.device_type_tv)
    TextView          mDeviceTypeView;
    @BindView(R.id.clear_iv)
    ImageView         mClearIv;


    /**
     * Replaced in onCreate with the LocalInfo buildFlavor value, which both add calls send as the
     * system id.
     */
    private String                 systemId = "";
    /**
     * -1 when the intent has no key_sub_system_id extra.
     */
    private int                    subSystemId;
    /**
     * String resource id of the chosen type's name; -1 until a type is picked, and any value not
     * above zero keeps submit disabled.
     */
    private int                    deviceNameRes = -1 ;
    private String                 serialNumber;
    /**
     * -1 until a type is picked, which makes a submit click return early; 1 goes to addDefend, any
     * other picked value goes to addSubDevice.
     */
    private int                    deviceType = -1 ;
    private AlarmAddDevicePresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_add_device);
        ButterKnife.bind(this);
        presenter = new AlarmAddDevicePresenter(this);
        setPresenter(presenter);
        serialNumber = getIntent().getStringExtra("key_serial_num");
        subSystemId = getIntent().getIntExtra("key_sub_system_id", -1);
        systemId = LocalInfo.getInstance().buildFlavor;
        mTitleBar.addBackButton();
        mTitleBar.setTitle(R.string.kAdd);
        // Every edit re-runs refreshSubmitState, so the setText below also triggers it.
        mSerialNumverIv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                refreshSubmitState();
            }
        });
        if (!TextUtils.isEmpty(serialNumber)) {
            mSerialNumverIv.setText(serialNumber);
        }
        // Also called directly, because with no serial in the intent no text change fires.
        refreshSubmitState();
    }

    final void refreshSubmitState() {
        // Copies the trimmed text into serialNumber, which is the value the submit click sends.
        serialNumber = mSerialNumverIv.getText().toString().trim();
        if (0<deviceNameRes){
            mDeviceTypeView.setText(getString(deviceNameRes));
        }
       // Example: a 9-character serial with no type selected stays disabled; once a type returns a
       // positive name resource, the button enables.
       boolean enabled = 0 < deviceNameRes && AlarmAddDevicePresenter.isSerialValid(serialNumber);
        mSubmitBtn.setEnabled(enabled);
    }

    @OnClick
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.submit_btn:
               if ( deviceType == -1 ){
                   return;
               }else if (deviceType == 1){
                   //防区
                   presenter.addDefend(systemId, subSystemId, serialNumber);
               }else{
                   presenter.addSubDevice(systemId, subSystemId, serialNumber, deviceType);
               }
                break;
            case R.id.clear_iv:
                mSerialNumverIv.setText("");
                break;
            case R.id.select_type_layout:
                Intent intent = new Intent(this, AlarmDeviceSelectActivity.class);
                // Request code 1 is what onActivityResult checks before reading the type extras.
                startActivityForResult(intent,1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection or missing data leaves the previously chosen type unchanged.
        if ( resultCode==RESULT_OK && data != null ){
                if ( requestCode == 1 ){
                    deviceType = data.getIntExtra("key_device_type", -1);
                    deviceNameRes = data.getIntExtra("key_device_name", -1);
                    refreshSubmitState();
                }
        }
    }

        @Override
        public final void onAddDefendSuccess () {
            Intent intent = new Intent(this, AlarmMainActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing AlarmMainActivity and removes the
            // screens above it, rather than creating a new instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            EventBus.getDefault().post(new UpdatSubSystemEvent());
        }

        @Override
        public final void onAddDefendFail ( int errorCode){
            // Codes 1221 to 1223 each have their own message. Any other code shows the generic
            // failure string, including the 0 the presenter reports for unrecognised exceptions.
            if (errorCode == 1221) {
                showToastMessage(getResources().getString(R.string.alarm_adddefend_fail1));
            } else if (errorCode == 1222) {
                showToastMessage(getResources().getString(R.string.alarm_adddefend_fail2));
            } else if (errorCode == 1223) {
                showToastMessage(getResources().getString(R.string.alarm_adddefend_fail3));
            } else {
                showToastMessage(getResources().getString(R.string.auto_wifi_add_device_failed2));
            }
        }

        @Override
        public final void onAddDeviceSuccess () {
            Intent intent = new Intent(this, AlarmMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            EventBus.getDefault().post(new UpdatSubSystemEvent());
        }

        @Override
        public final void onAddDeviceFail ( int errorCode, int deviceType){
            // An error is shown only when DeviceType.getDeviceType recognises the type value;
            // otherwise the failure is silent.
            DeviceType type = DeviceType.getDeviceType(deviceType);
            if (type == null) {
               return;
            }
            AlarmHostErrorUtils.showError(errorCode,this);
        }
    }
