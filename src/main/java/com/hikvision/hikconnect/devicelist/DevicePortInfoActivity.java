/*
 * Shows and edits a device's HiDDNS settings (domain name, port mapping mode, server and HTTP
 * ports) together with the login credentials stored for that device. onCreate loads the cached
 * DeviceInfoEx by serial and fills the fields, then applyMappingMode and applyPageMode set which
 * inputs are usable. The title-bar button switches view mode (0) to edit mode (1), and in edit
 * mode it validates the input and saves. Saving sends the config through IDeviceBiz, writes the
 * accepted values into the cached hiddnsInfo, then logs in to the device with the entered
 * credentials before leaving. mappingMode and pageMode are shared by both apply methods and the
 * save path.
 */
package com.hikvision.hikconnect.devicelist;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.elvoro.iVMS.ui.control.util.WidgetHelper;
import com.videogo.device.DeviceInfoEx;
import com.videogo.devicemgt.HcNetCtrlInstance;
import com.videogo.main.RootActivity;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IDeviceBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;
import com.videogo.widget.MultiEditTextLayout;
import com.videogo.widget.TitleBar;

import androidx.appcompat.app.AlertDialog;
import unnamed.DeviceLoginStore;
import unnamed.DeviceManager;
import rx.Observable;
import rx.Subscriber;

@Route(path = "/device/portInfo/setting", group = "hcDeviceAdd")
public class DevicePortInfoActivity extends RootActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.domain_name_edt)
    EditText mDomainNameEdt;
    @BindView(R.id.mapping_select_tv)
    TextView mMappingSelectTv;
    @BindView(R.id.mapping_select_arrow)
    View mMappingSelectArrow;
    @BindView(R.id.server_port_edt)
    EditText mServerPortEdt;
    @BindView(R.id.http_port_edt)
    EditText mHttpPortEdt;
    @BindView(R.id.username_edt)
    EditText mUsernameEdt;
    @BindView(R.id.password_edt)
    EditText mPasswordEdt;
    @BindView(R.id.multi_edit_layout)
    MultiEditTextLayout mMultiEditLayout;

    String deviceId;
    DeviceInfoEx deviceInfo;
    int pageMode = 0;// 0:查看模式; 1:编辑模式
    /**
     * Same index as the mapping dialog entries: 0 is self_mapping with read-only, unchecked ports;
     * 1 is hand_mapping with editable ports that are required on save.
     */
    int mappingMode;
    private Button editButton;
    private String logTag = DevicePortInfoActivity.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.device_portinfo_layout );
        ButterKnife.bind( this );

        deviceId = getIntent().getStringExtra( "com.videogo.EXTRA_DEVICE_ID" );
        deviceInfo = DeviceManager.getInstance().getDeviceBySerial( deviceId );
        // pageMode falls back to view mode (0) when the launching intent does not set it.
        pageMode = getIntent().getIntExtra( "com.videogoEXTRA_PAGE_MODE", 0 );
        // For an unknown serial the screen is finished, and the later field setup is guarded by
        // the same null check.
        if (deviceInfo == null) {
            showToast( R.string.device_have_not_added );
            finish();
        }

        mTitleBar.setTitle( getResources().getString( R.string.configuration_ddns ) );
        mTitleBar.addBackButton();
        editButton = mTitleBar.addRightButton(R.drawable.edit_pen_selector, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 查看模式切换到编辑模式
                if (pageMode == 0) {
                    applyPageMode( 1 );
                    return;
                }
                // 点击完成按钮，保存
                final String hostName = mDomainNameEdt.getText().toString();
                final String serverPort = mServerPortEdt.getText().toString();
                final String httpPort = mHttpPortEdt.getText().toString();
                final String username = mUsernameEdt.getText().toString();
                // Only the password is trimmed; the username is checked and sent exactly as typed.
                final String password = mPasswordEdt.getText().toString().trim();
                String checkTip = "";
                int errorId = 0;
                // Checks run in order and the first failure decides the message: domain name, then
                // ports (mode 1 only), then username, then password. The domain must be non-empty
                // and 6 to 32 characters long, must not end in '-', and must start with a
                // lowercase letter unless it equals the device serial. Example: "Cam-01" is 6
                // characters and ends in '1', but it starts with 'C', so domain_port_error3 is
                // shown.
                if (TextUtils.isEmpty( hostName )) {
                    errorId = R.string.domain_port_error1;
                } else if (hostName.length() < 6 || hostName.length() > 32) {
                    errorId = R.string.domain_port_error4;
                } else if (String.valueOf( hostName.charAt( hostName.length() - 1 ) ).equals( "-" )) {
                    errorId = R.string.domain_port_error2;
                } else if (!(Character.isLowerCase( hostName.charAt( 0 ) ) || hostName.equals( deviceId ))) {
                    errorId = R.string.domain_port_error3;
                }
                if (errorId > 0) {
                    checkTip = getResources().getString( errorId );
                } else {
                    // Ports are validated only in mode 1. The server port must exceed 2000 (2000
                    // fails, 2001 passes), and the HTTP port must be positive.
                    if (mappingMode == 1) {
                        if (TextUtils.isEmpty( serverPort )) {
                            errorId = R.string.server_port_error1;
                        } else if (Integer.parseInt( serverPort ) <= 2000) {
                            errorId = R.string.kErrorSADPDevicePortRange;
                        }
                        if (errorId > 0) {
                            checkTip = getResources().getString( errorId );
                        } else {
                            if (TextUtils.isEmpty( httpPort )) {
                                errorId = R.string.http_port_error1;
                            } else if (Integer.parseInt( httpPort ) <= 0) {
                                errorId = R.string.kErrorDevicePortRange;
                            }
                        }
                        if (errorId > 0) {
                            checkTip = getResources().getString( errorId );
                        }
                    }
                    // The errorId == 0 guard keeps an earlier port error from being replaced by
                    // the username message.
                    if (errorId == 0 && TextUtils.isEmpty( username )) {
                        errorId = R.string.register_user_name_is_null;
                    }
                    if (errorId > 0) {
                        checkTip = getResources().getString( errorId );
                    } else {
                        if (TextUtils.isEmpty( password )) {
                            errorId = R.string.password_is_null;
                        }
                        if (errorId > 0) {
                            checkTip = getResources().getString( errorId );
                        }
                    }
                }
                // Any message aborts the save, and the form stays in edit mode for correction.
                if (!TextUtils.isEmpty( checkTip )) {
                    showToastMessage( checkTip );
                    return;
                }

                IDeviceBiz deviceBiz = BizFactory.create( IDeviceBiz.class );
                showLoadingIndefinite();
                // Empty port text is sent as 0; in mode 0 the fields are empty whenever the stored
                // automatic port is 0.
                Observable rxOb = deviceBiz.setHiddnsConfig( deviceId, hostName, mappingMode, "".equals( serverPort ) ? 0
                        : Integer.parseInt( serverPort ), "".equals( httpPort ) ? 0 : Integer.parseInt( httpPort ) ).compose( Utils.applySchedulers() );
                rxOb.subscribe( new Subscriber() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Three error codes get dedicated messages; any other code falls back to
                        // the generic modify-failure text with the code number appended.
                        dismissLoading();
                        VideoGoNetSDKException e = (VideoGoNetSDKException) throwable;
                        if (e.getErrorCode() == 102025) {
                            showToast( R.string.device_domain_repeat );
                        } else if (e.getErrorCode() == 102000) {
                            showToast( R.string.device_not_exit );
                        } else if (e.getErrorCode() == 99994) {
                            showToast( R.string.hiddns_parameter_error );
                        } else {
                            showToastWithCount( R.string.detail_modify_fail, e.getErrorCode() );
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        dismissLoading();

                        // Once the server accepts the change, the cached device record is updated
                        // to match, with ports stored in the manual or auto pair according to
                        // mappingMode.
                        deviceInfo.hiddnsInfo.mappingMode = mappingMode;
                        deviceInfo.hiddnsInfo.domainName = hostName;
                        if (mappingMode == 1) {
                            deviceInfo.hiddnsInfo.manualServerPort = Integer.parseInt( serverPort );
                            deviceInfo.hiddnsInfo.manualHttpPort = Integer.parseInt( httpPort );
                        } else {
                            deviceInfo.hiddnsInfo.autoServerPort = "".equals( serverPort ) ? 0 : Integer.parseInt( serverPort );
                            deviceInfo.hiddnsInfo.autoHttpPort = "".equals( httpPort ) ? 0 : Integer.parseInt( httpPort );
                        }
                        // A second loading indicator covers the device login. The screen closes
                        // only when login succeeds; otherwise the login error code is shown and
                        // the form stays open.
                        showLoadingIndefinite();
                        HcNetCtrlInstance.INSTANCE.loginDevice(deviceInfo, username, password, new HcNetCtrlInstance.LoginCallback() {
                            @Override
                            public void onLoginResult(int errorCode, boolean loginState) {
                                dismissLoading();
                                if (loginState) {
                                    showToast( R.string.save_success );
                                    onBackPressed();
                                } else {
                                    WidgetHelper.showError( DevicePortInfoActivity.this, errorCode );
                                }
                            }
                        });

                    }
                });

            }

        } );

        // Fields are filled and applyMappingMode runs before applyPageMode, so view mode can then
        // disable the port fields that mode 1 enabled. Because ButterKnife attached its listener
        // earlier, the setClickable(false) applied here also takes effect on the selector.
        if (deviceInfo != null) {
            mappingMode = deviceInfo.hiddnsInfo.mappingMode;
            mDomainNameEdt.setText( deviceInfo.hiddnsInfo.domainName );
            applyMappingMode( deviceInfo.hiddnsInfo.mappingMode );
            // The displayed credentials come from DeviceLoginStore, keyed by the same serial.
            mUsernameEdt.setText( DeviceLoginStore.getInstance().getUsername( deviceId ) );
            mPasswordEdt.setText( DeviceLoginStore.getInstance().getPassword( deviceId ) );
            mMultiEditLayout.setEyeEnable( true );
            mMultiEditLayout.setClearBackground( R.mipmap.emotionstore_progresscancelbtn );
            mDomainNameEdt.addTextChangedListener( new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                }

                @Override
                public void afterTextChanged(Editable arg0) {
                    // 域名不能以'-'或'.'开头
                    if (arg0.length() > 0 && (arg0.charAt( 0 ) == '-' || arg0.charAt( 0 ) == '.')) {
                        arg0.delete( 0, 1 );
                    }
                }
            } );
            applyPageMode( pageMode );
        }
    }

    /**
     * Stores pageMode and sets the inputs to match. View mode locks every field, hides the
     * selector arrow and shows the edit icon. Edit mode shows the save icon and unlocks the domain
     * and credentials, with port fields editable only when mappingMode is 1.
     */
    final void applyPageMode(int pageMode) {
        this.pageMode = pageMode;
        if (this.pageMode == 0) { // 查看模式
            editButton.setBackgroundResource( R.drawable.edit_pen_selector );
            mTitleBar.setTitle( R.string.configuration_ddns );
            mDomainNameEdt.setEnabled( false );
            mServerPortEdt.setEnabled( false );
            mHttpPortEdt.setEnabled( false );
            mUsernameEdt.setEnabled( false );
            mPasswordEdt.setEnabled( false );
            mMappingSelectTv.setClickable( false );
            mMultiEditLayout.setClearEnable( false );
            mMappingSelectArrow.setVisibility( View.GONE );
        } else { // 编辑模式
            mTitleBar.setTitle( R.string.configuration_ddns );
            editButton.setBackgroundResource( R.drawable.save_selector );
            mDomainNameEdt.setEnabled( true );
            mMultiEditLayout.setClearEnable( true );
            if (mappingMode == 0) {
                mServerPortEdt.setEnabled( false );
                mHttpPortEdt.setEnabled( false );
            } else {
                mServerPortEdt.setEnabled( true );
                mHttpPortEdt.setEnabled( true );
            }
            mUsernameEdt.setEnabled( true );
            mPasswordEdt.setEnabled( true );
            mMappingSelectTv.setClickable( true );
            mMappingSelectArrow.setVisibility( View.VISIBLE );
        }
    }

    @OnClick({ R.id.mapping_select_tv, R.id.how_to_settings_port })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mapping_select_tv:
                // Entry order must match the mappingMode values, because the tapped index is
                // passed straight to applyMappingMode.
                String[] mappingModes = { getResources().getString( R.string.self_mapping ), getResources().getString( R.string.hand_mapping ) };
                new AlertDialog.Builder( this ).setItems( mappingModes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        applyMappingMode( which );
                    }
                } ).show();
                break;
            case R.id.how_to_settings_port:
                ActivityUtils.openPortConfigureDesc( this );
                break;
        }
    }

    /**
     * Records the mode and loads the matching stored pair from hiddnsInfo into the port fields,
     * showing a stored 0 as empty text; for example, autoServerPort 8000 in mode 0 shows "8000" in
     * a disabled field. Mode 0 clears the hints; mode 1 enables the fields and shows the
     * please_write hint where no manual port is stored. It reads deviceInfo, so it must run only
     * after deviceInfo is loaded and non-null.
     */
    public final void applyMappingMode(int mappingMode) {
        this.mappingMode = mappingMode;
        if (this.mappingMode == 0) {
            mServerPortEdt.setEnabled( false );
            mHttpPortEdt.setEnabled( false );
            mMappingSelectTv.setText( getResources().getString( R.string.self_mapping ) );
            if (deviceInfo.hiddnsInfo.autoServerPort == 0) {
                mServerPortEdt.setHint( "" );
            }
            if (deviceInfo.hiddnsInfo.autoHttpPort == 0) {
                mHttpPortEdt.setHint( "" );
            }
            mServerPortEdt.setText( deviceInfo.hiddnsInfo.autoServerPort == 0 ? "" : deviceInfo.hiddnsInfo.autoServerPort + "" );
            mHttpPortEdt.setText( deviceInfo.hiddnsInfo.autoHttpPort == 0 ? "" : deviceInfo.hiddnsInfo.autoHttpPort + "" );
        } else {
            mServerPortEdt.setEnabled( true );
            mHttpPortEdt.setEnabled( true );
            mMappingSelectTv.setText( getResources().getString( R.string.hand_mapping ) );
            if (deviceInfo.hiddnsInfo.manualServerPort == 0) {
                mServerPortEdt.setHint( R.string.please_write );
            }
            if (deviceInfo.hiddnsInfo.manualHttpPort == 0) {
                mHttpPortEdt.setHint( R.string.please_write );
            }
            mServerPortEdt.setText( deviceInfo.hiddnsInfo.manualServerPort == 0 ? "" : deviceInfo.hiddnsInfo.manualServerPort + "" );
            mHttpPortEdt.setText( deviceInfo.hiddnsInfo.manualHttpPort == 0 ? "" : deviceInfo.hiddnsInfo.manualHttpPort + "" );
        }
    }
}
