/*
 * Lets the user rename a device, a camera channel or a detector, chosen by which intent extra
 * arrives. onCreate loads the target into one of three fields and sets mode, fills the edit box
 * with the current name, and strips banned characters as the user types. For detectors it also
 * shows a grid of preset names whose highlight follows the text. submitName checks the trimmed
 * text and the network, then starts RenameThread, which reads mode, newName and the target from
 * this activity and posts failure or success to UiHandler; on success the page closes with the new
 * name as its result.
 */
package com.hikvision.hikconnect.devicemgt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.app.BaseActivity;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.PeripheralInfo;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;
import com.videogo.widget.NoEmojiEdtiText;
import com.videogo.widget.TitleBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.CasClientManager;
import unnamed.CameraInfoManager;
import unnamed.CommonNameAdapter;
import unnamed.DeviceManager;
import unnamed.LoadingDialog;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.restful.bean.req.UpdateCameraName;
import com.videogo.restful.bean.req.UpdateDetectorName;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.cameramgr.UpdateCameraNameReq;
import com.videogo.restful.model.cameramgr.UpdateCameraNameResp;
import com.videogo.restful.model.devicemgr.UpdateDetectorNameReq;
import com.videogo.restful.model.devicemgr.UpdateDetectorNameResp;
import com.videogo.util.LogUtil;
import unnamed.LocalInfo;

/**
 * 修改设备、通道或探测器名称界面
 */
public class ModifyDeviceNameActivity extends BaseActivity {

	/**
	 * At most one of these three is set, matching mode; the others stay null.
	 */
	DeviceInfoEx deviceInfo;
	CameraInfoEx cameraInfo;
	PeripheralInfo peripheralInfo;
	/**
	 * Created only when a target was found; submitName shows it and UiHandler dismisses it once
	 * the request has ended.
	 */
	LoadingDialog loadingDialog5;

	/**
	 * Trimmed name set by submitName, read by RenameThread off the main thread, and returned as
	 * the result extra on success.
	 */
	String newName;

	/**
	 * Shared client; RenameThread sends its REST calls through its cloudFileClient and, for
	 * devices, its setDeviceName.
	 */
	CasClientManager deviceInfoCtrl;
	int mode;// 1: 设备, 2: 通道, 4: 探测器
	NoEmojiEdtiText nameEdit;
	private ImageButton clearButton;
	private TitleBar titleBar;
	private ViewGroup commonNameLayout;
	private GridView commonNameGrid;
	private TextView inputHint;
	private TextView typeText;// 探测器类型
	/**
	 * Created in onCreate on the main thread, so the messages RenameThread posts are handled on
	 * that thread.
	 */
	Handler handler;
	/**
	 * Set only in detector mode; null otherwise, which turns selectCommonName into a no-op.
	 */
	CommonNameAdapter commonNameAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_device_name_page);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		nameEdit = (NoEmojiEdtiText) findViewById(R.id.name_text);
		clearButton = (ImageButton) findViewById(R.id.name_del);
		typeText = (TextView) findViewById(R.id.detector_type);
		commonNameLayout = (ViewGroup) findViewById(R.id.common_name_layout);
		commonNameGrid = (GridView) findViewById(R.id.common_name_gridview);
		inputHint = (TextView) findViewById(R.id.input_hint);
		handler = new UiHandler();

		deviceInfoCtrl = CasClientManager.getInstance();

		// 找不到对应信息时关闭界面，不创建加载弹窗，其余初始化照常进行
		initMode: {
			// Extras are checked in this order, so a camera id wins over a detector and a detector
			// over a device serial; with none of them mode stays 0 and the box starts blank.
			if (getIntent().hasExtra("com.videogo.EXTRA_CAMERA_ID")) {
				String cameraId = getIntent().getStringExtra("com.videogo.EXTRA_CAMERA_ID");
				cameraInfo = CameraInfoManager.getInstance().getCameraInfo(cameraId);
				if (cameraInfo == null) {
					finish();
					break initMode;
				}
				mode = 2;
				// Camera and device names are capped at 32 characters and detectors at 50; the
				// hint shows the same limit.
				nameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
				inputHint.setText(getString(R.string.detail_modify_device_name_limit_tip, 32));
			} else if (getIntent().hasExtra("com.videogo.EXTRA_DETECTOR_INFO")) {
				// The detector arrives whole as a Parcelable rather than being looked up, so its
				// serials come from this copy.
				peripheralInfo = getIntent().getParcelableExtra("com.videogo.EXTRA_DETECTOR_INFO");
				if (peripheralInfo == null) {
					finish();
					break initMode;
				}
				mode = 4;
				typeText.setText(peripheralInfo.detectorTypeName);
				nameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
				inputHint.setText(getString(R.string.detail_modify_device_name_limit_tip, 50));
			} else if (getIntent().hasExtra("com.videogo.EXTRA_DEVICE_ID")) {
				String deviceSerial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
				deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
				if (deviceInfo == null) {
					finish();
					break initMode;
				}
				mode = 1;
				nameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
				inputHint.setText(getString(R.string.detail_modify_device_name_limit_tip, 32));
			}
			loadingDialog5 = new LoadingDialog(this);
			loadingDialog5.setCancelable(false);
		}

		// Mode 4 gets the generic name title; every other mode, including 0, gets the device-name
		// title.
		titleBar.setTitle(mode ==4  ? R.string.detail_name : R.string.edit_device_name);
		titleBar.addBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		titleBar.addRightButton(R.drawable.common_title_confirm_selector, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitName();
			}
		});
		// Stays empty when no target was found, so the edit box starts blank.
		String devName = "";
		switch (mode) {
		case 1:
			devName = deviceInfo.getName();
			break;
		case 2:
			devName = cameraInfo.getCameraName();
			break;
		case 4:
			devName = peripheralInfo.name;
			break;
		default:
			break;
		}
		nameEdit.setText(devName);
		nameEdit.setSelection(nameEdit.getText().length());

		nameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Matches any text that holds at least one of these: backslash, slash, colon,
				// asterisk, question mark, double quote, angle brackets, pipe, apostrophe, percent
				// or ampersand.
				String regex = "^.*[\\\\/:\\*\\?\"<>\\|'%&]+.*$";
				String str = s.toString();
				if (str.length() > 0) {
					Pattern pattern = Pattern.compile(regex);
					Matcher matcher = pattern.matcher(str);
					boolean b = matcher.matches();
					// Example: "cam/1" matches, is cut to "cam1", the cursor moves to its end and
					// a toast warns the user.
					if (b) {
						// Removes every listed character wherever it appears.
						// setText fires this watcher again, which then finds no listed
						// character remaining.
						str = str.replaceAll("[\\\\/:\\*\\?\"<>\\|'%&]", "");
						nameEdit.setText(str);
						nameEdit.setSelection(nameEdit.getText().toString().length());
						Utils.showToast(ModifyDeviceNameActivity.this, R.string.camera_name_contain_illegel_word);
					}
				}
				// Runs on every change, including empty text, so the preset highlight always
				// follows the current text.
				selectCommonName(str);
			}
		});
		nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done on the keyboard submits the same way as the confirm button; returning false
				// lets the default handling of the action go on.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					submitName();
				}
				return false;
			}
		});
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing fires the watcher, which also clears any preset highlight.
				nameEdit.setText("");
			}
		});
		if (mode == 4) {
			commonNameLayout.setVisibility(View.VISIBLE);
			// Presets come from a string array resource; the current name is highlighted before
			// the adapter is attached if it equals one of them exactly.
			String[] commonNames = getResources().getStringArray(R.array.detector_common_name);
			commonNameAdapter = new CommonNameAdapter(this, commonNames);
			if (!TextUtils.isEmpty(devName)) {
				selectCommonName(devName);
			}
			commonNameGrid.setAdapter(commonNameAdapter);
			commonNameAdapter.listener = new CommonNameAdapter.OnSelectListener() {
				@Override
				public void onSelect(int position) {
					// setText fires the watcher, which calls selectCommonName and so highlights
					// the preset that was tapped.
					nameEdit.setText((CharSequence) commonNameAdapter.getItem(position));
					nameEdit.setSelection(nameEdit.getText().length());
					// The keyboard is hidden only when some view has focus, because the window
					// token is taken from that view.
					if (getCurrentFocus() != null) {
						((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().
								getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
			};
			// Leaves the soft keyboard in whatever state it already has when this window opens.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		} else {
			commonNameLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 校验名称和网络后在后台线程提交修改
	 */
	private void submitName() {
		// Surrounding spaces are dropped, so a name made only of spaces counts as empty and what
		// is sent is the trimmed text.
		newName = nameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(newName)) {
			showToast(R.string.kErrorDeviceNameNull);
			return;
		}
		// No request is made while offline; the loading dialog appears only after both checks
		// pass.
		if (!ConnectionDetector.isNetworkAvailable(this)) {
			showToast(R.string.offline_warn_text);
			return;
		}
		loadingDialog5.show();
		// The thread keeps a reference to this activity and reads its fields when it runs.
		new RenameThread(this).start();
	}

	/**
	 * Highlights the first preset equal to devName, or none, with -1 meaning nothing is selected.
	 * Example: with presets A and B, "B" sets position 1, while "b" sets -1 because the match is
	 * case-sensitive.
	 */
	void selectCommonName(String devName) {
		if (commonNameAdapter != null) {
			commonNameAdapter.selectedPosition = -1;
			for (int i = 0; i < commonNameAdapter.getCount(); i++) {
				if (devName.equals(commonNameAdapter.getItem(i))) {
					commonNameAdapter.selectedPosition = i;
					break;
				}
			}
			commonNameAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Every exit, including the early finish calls in onCreate, plays no enter animation and
		// uses fade_down for the page that is leaving.
		overridePendingTransition(0, R.anim.fade_down);
	}

	/**
	 * Handles RenameThread results: 1001 carries the error code in arg1 and 1002 means success.
	 */
	final class UiHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				int errorCode = msg.arg1;
				loadingDialog5.dismiss();
				// Code 99997 sends the user to login, 102003 shows the camera-offline toast,
				// 106002 opens signature verification, and any other code is shown inside the
				// failure toast.
				if (errorCode == 99997) {
					ActivityUtils.redirectToLogin(ModifyDeviceNameActivity.this);
				} else if (errorCode == 102003) {
					showToast(R.string.camera_not_online);
				} else if (errorCode == 106002) {
					ActivityUtils.openVerifySignature(ModifyDeviceNameActivity.this, null);
				} else {
					showToastWithCount(R.string.detail_modify_fail, errorCode);
				}
				break;
			case 1002:
				loadingDialog5.dismiss();
				showToast(R.string.detail_modify_success);
				Intent intent = new Intent();
				// The trimmed name goes back to the starting activity under EXTRA_NAME together
				// with RESULT_OK.
				intent.putExtra("com.videogo.EXTRA_NAME", newName);
				setResult(RESULT_OK, intent);
				finish();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Static, so it reaches the activity only through the field it is given; it runs the blocking
	 * request off the main thread.
	 */
	static final class RenameThread extends Thread {
		final ModifyDeviceNameActivity activity;

		RenameThread(ModifyDeviceNameActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public final void run() {
			// 100000 acts as the success marker: it changes only when a VideoGoNetSDKException
			// supplies a code.
			int errorCode = 100000;
			try {
				switch (activity.mode) {
					case 2:
					{
						// Camera rename sends the camera id and the new name to the camera update
						// endpoint.
						CasClientManager manager = activity.deviceInfoCtrl;
						CameraInfoEx cameraInfo = activity.cameraInfo;
						String name = activity.newName;
						if (cameraInfo == null)
						{
							LogUtil.d("DeviceInfoCtrl", "modifyCameraName-> cameraInfo is null");
						} else
						if (name != null && !name.equals(""))
						{
							String cameraId = cameraInfo.getCameraId();
							if (cameraId != null && !cameraId.equals(""))
							{
								UpdateCameraName param = new UpdateCameraName();
								param.setCameraID(cameraId);
								param.setName(name);
								manager.cloudFileClient.restClient.request(new UpdateCameraNameReq().buidParams(param), "/api/camera/updateName", new UpdateCameraNameResp());
								// This line runs only if the request returns without throwing, so
								// a failed call leaves the cached camera name unchanged.
								cameraInfo.setCameraName(name);
							} else
							{
								LogUtil.d("DeviceInfoCtrl", "modifyCameraName-> camera id is null");
							}
						} else
						{
							LogUtil.d("DeviceInfoCtrl", "modifyCameraName-> camera name is null");
						}
						break;
					}

					case 1:
						// Device rename goes through the client's setDeviceName, and then the
						// local device record is synced.
						activity.deviceInfoCtrl.setDeviceName(activity.deviceInfo.getDeviceSerial(), activity.newName);
						CameraMgtCtrl.syncDeviceInfo(activity, activity.deviceInfo);
						break;

					case 4:
					{
						CasClientManager manager = activity.deviceInfoCtrl;
						// Detector rename needs the device serial, the channel serial and the name
						// all to be non-empty; no local detector record is updated here.
						String deviceSerial = activity.peripheralInfo.deviceSerial;
						String channelSerial = activity.peripheralInfo.channelSerial;
						String name = activity.newName;
						if (TextUtils.isEmpty(deviceSerial))
						{
							LogUtil.d("DeviceInfoCtrl", "modifyDetectorName -> deviceSerial is empty");
						} else
						if (TextUtils.isEmpty(channelSerial))
						{
							LogUtil.d("DeviceInfoCtrl", "modifyDetectorName -> channelSerial is empty");
						} else
						if (TextUtils.isEmpty(name))
						{
							LogUtil.d("DeviceInfoCtrl", "modifyDetectorName -> name is empty");
						} else
						{
							UpdateDetectorName param = new UpdateDetectorName();
							param.setChannelSerial(channelSerial);
							param.setDeviceSerial(deviceSerial);
							param.setName(name);
							manager.cloudFileClient.restClient.request(new UpdateDetectorNameReq().buidParams(param), "/api/device/detector/update", new UpdateDetectorNameResp());
						}
						break;
					}
				}
			}
			catch(VideoGoNetSDKException e)
			{
				errorCode = e.getErrorCode();
			}
			// On failure the code goes in arg1; on success the LocalInfo data is flagged as
			// changed before the UI is told.
			if(errorCode != 100000)
			{
				activity.handler.obtainMessage(1001, errorCode, 0).sendToTarget();
			} else
			{
				LocalInfo.getInstance().dataChanged = true;
				activity.handler.obtainMessage(1002).sendToTarget();
			}
		}
	}
}
