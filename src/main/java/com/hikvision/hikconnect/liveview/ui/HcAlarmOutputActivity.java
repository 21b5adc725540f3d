/*
 * Shows a device's alarm outputs in a list and switches one on or off when its row is toggled. The
 * configs come from a parcelable list extra. The device is found through the camera looked up by
 * the device_id and channel_no extras. Each toggle goes through setAlarmOutput, which logs in to
 * the device and sends the new state. On failure the row's flag is turned back and the last
 * recorded error is shown as a toast. The layout is adjusted for landscape or portrait on creation
 * and on every configuration change.
 */
package com.hikvision.hikconnect.liveview.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.netsdk.HCNetSDK;
import com.elvoro.iVMS.app.CActivityManager;
import com.elvoro.iVMS.app.CustomApplication;
import com.elvoro.iVMS.base.NetStatusUtil;
import com.elvoro.iVMS.entity.LocalDevice.OutputAlarmConfig;
import com.elvoro.iVMS.ui.component.CustomToast;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.HCNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;

import unnamed.AlarmOutputAdapter;
import unnamed.AppErrorManager;
import unnamed.CameraInfoManager;
import unnamed.DeviceManager;

public class HcAlarmOutputActivity extends RootActivity {
	private ListView alarmListView;
	AlarmOutputAdapter adapter;
	ArrayList<OutputAlarmConfig> alarmConfigs = new ArrayList<OutputAlarmConfig>();
	private View mainLayout = null;
	private LinearLayout alarmOutputLayout = null;
	DeviceInfoEx deviceInfo;

	TitleBar mTitleBar;

	/**
	 * Landscape makes the window fullscreen and sets the main layout width to the display's
	 * heightPixels. Portrait clears fullscreen and lets both dimensions fill the parent.
	 */
	private void adjustLayoutForOrientation() {
		ViewGroup.LayoutParams mainParams = mainLayout.getLayoutParams();
		ViewGroup.LayoutParams listParams = alarmOutputLayout.getLayoutParams();
		
		if (CustomApplication.getInstance().orientationInfo.isLandscape()) {
			getWindow()
					.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
			mainParams.width = getResources().getDisplayMetrics().heightPixels;
			mainParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			listParams.height = mainParams.width;
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			mainParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			mainParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			listParams.height = mainParams.height;
		}
		
		mainLayout.setLayoutParams(mainParams);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The layout is adjusted before the superclass handles the change.
		adjustLayoutForOrientation();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hc_alarm_output_frame);

		// Binding fills mTitleBar through the generated view binding, so it must run before the
		// title is set below.
		ButterKnife.bind(this);

		mainLayout = findViewById(R.id.main_layout);
		alarmOutputLayout = (LinearLayout) findViewById(R.id.alarm_output_layout);
		alarmListView = (ListView) findViewById(R.id.alarm_output_listview);
		
		mTitleBar.setTitle(this.getString(R.string.kAlarmOutput));
		
		adjustLayoutForOrientation();
		
		mTitleBar.addBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HcAlarmOutputActivity.this.finish();
			}
		});
		
		// wanted is the state the row asked for. On success only the list is refreshed. Otherwise
		// the flag is set to the opposite of wanted, but only if some entry in alarmConfigs shares
		// its outputNo.
		itemListener = new AlarmOutputAdapter.Listener() {
			@Override
			public void onToggle(OutputAlarmConfig data) {
				final boolean wanted = data.enabled;
				if (setAlarmOutput(deviceInfo, data)) {
					adapter.notifyDataSetChanged();
				} else {
					for (OutputAlarmConfig item : alarmConfigs) {
						if (item.outputNo == data.outputNo) {
							data.enabled = !wanted;
						}
					}
					CustomToast.show(HcAlarmOutputActivity.this, AppErrorManager.getInstance()
							.getErrorMessage(AppErrorManager.getInstance().getLastError()), Toast.LENGTH_SHORT);
				}
			}
		};
		
		// The adapter is built from this list, so whatever the extra holds is what the list shows.
		alarmConfigs = getIntent().getParcelableArrayListExtra("OutputAlarmConfigs");
		String deviceIdString = getIntent().getStringExtra("device_id");
		int channelPos =  getIntent().getIntExtra("channel_no", -1);
		CameraInfoEx cameraInfo = CameraInfoManager.getInstance()
				.getCameraInfo(deviceIdString, channelPos);
		if (cameraInfo != null) {
			deviceInfo = DeviceManager.getInstance().getDeviceBySerial(cameraInfo.getDeviceSerial());
		}
		// Without a device there is nothing to switch, so the screen is left.
		if (deviceInfo == null) {
			onBackPressed();
		}
		adapter = new AlarmOutputAdapter(this, alarmConfigs, itemListener);
		alarmListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		
		// Registered with the activity manager here and removed again in onDestroy.
		CActivityManager.getInstance().addActivity(this);
	}

	private AlarmOutputAdapter.Listener itemListener;
	
	/**
	 * Returns true only when the set call succeeds. No network gives error 5600 and false. A login
	 * result of -1 gives false without setting an error here. An SDK exception records its error
	 * code and gives false. When the set call itself fails, data.enabled is flipped and the SDK's
	 * last error is recorded.
	 */
	public static boolean setAlarmOutput(DeviceInfoEx deviceInfo, OutputAlarmConfig data) {
		if (!NetStatusUtil.isNetworkAvailable()) {
			AppErrorManager.getInstance().setLastError(5600);
			return false;
		}
		boolean bRet = false;
		try {
			int iLastError = deviceInfo.loginDevice();
			if (iLastError == -1) {
				return false;
			}

			bRet = HCNetSDK.getInstance().NET_DVR_SetAlarmOut(deviceInfo.userId,
					data.outputNo, data.enabled ? 1 : 0);
			if (!bRet) {
				data.enabled = !data.enabled;
				iLastError = HCNetSDK.getInstance().NET_DVR_GetLastError();
				AppErrorManager.getInstance().setLastError(iLastError);
			}
		} catch (HCNetSDKException e) {
			e.printStackTrace();
			AppErrorManager.getInstance().setLastError(e.getErrorCode());
		}

		return bRet;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pausing finishes the screen with RESULT_CANCELED, so it does not stay in the back stack
		// once left.
		closeActivity();
	}

	/**
	 * Calls the superclass finish directly, so it does not re-enter the overridden finish below.
	 */
	private void closeActivity() {
		setResult(RESULT_CANCELED);
		super.finish();
	}

	@Override
	public void finish() {
		closeActivity();

		if (CustomApplication.getInstance().orientationInfo.isLandscape()) {
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			overridePendingTransition(R.anim.popup_show, R.anim.popup_dismiss);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		CActivityManager.getInstance().removeActivity(this);
	}
}
