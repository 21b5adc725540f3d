/*
 * Shows a device next to the account returned by an OAuth login, and links the two when the bind
 * button is tapped. onCreate picks an OpenService implementation from the OAuth type extra, looks
 * up the device by the serial extra, and reads the login result from another extra. An unsupported
 * type throws and an unknown device finishes the page. BindDeviceTask calls bind through the
 * service on a background thread, closes the page with RESULT_OK on success, and maps failure
 * codes to toasts.
 */
package com.hikvision.hikconnect.devicemgt;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.open.common.OpenAccessInfo;
import com.hikvision.hikconnect.open.common.OpenService;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfo;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.universalimageloader.core.ImageLoader;
import com.videogo.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.videogo.widget.TitleBar;

import unnamed.FacebookOAuthService;
import unnamed.GoogleOAuthService;
import unnamed.DeviceManager;
import unnamed.LoadingDialog;
import unnamed.OAuthBinder;

public class DeviceBindActivity extends RootActivity implements View.OnClickListener {
    private TitleBar titleBar;

    private ImageView deviceImage;
    private TextView deviceName;

    private ImageView avatarImage;
    private TextView userName;

    private Button bindButton;

    /**
     * Chosen in onCreate. BindDeviceTask casts it to OAuthBinder, so every implementation picked
     * there has to support that cast.
     */
    private OpenService openService;
    private ImageLoader imageLoader;

    private DeviceInfoEx deviceInfo;
    private DeviceModel deviceModel;

    private OpenAccessInfo accessInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_bind_page);

        titleBar = (TitleBar) findViewById(R.id.title_bar);

        deviceImage = (ImageView) findViewById(R.id.device_image);
        deviceName = (TextView) findViewById(R.id.device_name);

        avatarImage = (ImageView) findViewById(R.id.user_avatar);
        userName = (TextView) findViewById(R.id.user_name);

        bindButton = (Button) findViewById(R.id.bind_btn);


        imageLoader = ImageLoader.getInstance();
        DeviceManager deviceManager = DeviceManager.getInstance();

        OpenService.OAuthType oauthType = OpenService.OAuthType.getOAuthType(getIntent().getStringExtra("com.videogo.EXTRA_OAUTH_TYPE"));

        switch (oauthType) {
            case FACEBOOK:
                openService = new FacebookOAuthService(this);
                break;
            case GOOGLE:
                openService = new GoogleOAuthService(this);
                break;
            default:
                // Any type other than the two handled ends onCreate with an exception before any
                // view is filled.
                throw new UnsupportedOperationException("Unsupported OAuthType");
        }

        // 获取绑定设备对象
        deviceInfo = deviceManager.getDeviceBySerial(getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
        // A null lookup shows a toast and returns at once, before the code below dereferences
        // deviceModel and accessInfo.
        if (deviceInfo == null) {
            showToast(R.string.device_have_not_added);
            finish();
            return;
        } else {
            deviceModel = deviceInfo.getDeviceModel();

            // 授权结果信息
            accessInfo = getIntent().getParcelableExtra("com.videogo.EXTRA_LOGIN_OAUTH");

        }

        titleBar.setTitle(R.string.bind_account);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        deviceImage.setImageResource(deviceModel.getDrawable1ResId());
        deviceName.setText(deviceInfo.getName());

        // Nickname and avatar come from the login result extra read above.
        userName.setText(accessInfo.nickName);
        imageLoader.displayImage(accessInfo.avatarUrl, avatarImage, new SimpleImageLoadingListener());

        bindButton.setOnClickListener(this);
    }

    /* Callback content ********************************************************************** */

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /* OnClickListener content ********************************************************************** */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_btn:
                // 绑定Oauth
                new BindDeviceTask(this).execute(new DeviceInfo[]{deviceInfo});
                break;
            default:
                break;
        }
    }

    /**
     * {@link BindDeviceTask} 请求绑定设备Oauth账号
     * */
    final class BindDeviceTask extends HikAsyncTask<DeviceInfo, Void, Boolean> {
        private Context context;
        /**
         * 0 means no failure; it is set only from a caught VideoGoNetSDKException.
         */
        private int errorCode = 0;
        private Dialog progressDialog;

        public BindDeviceTask(Context context) {
            this.context = context;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(DeviceBindActivity.this);
            // A non-cancelable dialog keeps the user from leaving or tapping again while the bind
            // runs.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public final Boolean doInBackground(DeviceInfo[] params) {
            return bindDevice();
        }

        @Override
        public final void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            // Success tells the caller RESULT_OK and closes the page; on failure the page stays
            // open for another try.
            if (result) {
                showToast(R.string.binding_success);
                setResult(RESULT_OK);
                finish();
            }

            // For example, 102003 shows the device-offline toast and 99991 the network toast; any
            // other code shows a generic failure message with the code appended.
            if (errorCode != 0) {
                switch (errorCode) {
                    case 102003:
                        showToast(R.string.binding_fause_device_offline);
                        break;
                    case 99991:
                        showToast(R.string.binding_fause_network);
                        break;
                    default:
                        showErrorToast(R.string.binding_fause_exception, errorCode);
                        break;
                }
            }
        }

        private Boolean bindDevice() {
            try {
                OAuthBinder authBinder = (OAuthBinder) openService;
                return authBinder.bind();
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                return false;
            }
        }
    }

}
