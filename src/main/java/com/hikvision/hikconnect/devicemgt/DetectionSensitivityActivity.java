/*
 * Shows and changes a device's detection sensitivity through the cloud client. On create it reads
 * the device id from the intent and starts a query task; the first returned algorithm value sets
 * the slider and the level label, and an empty answer swaps in a retry view. Sliding only relabels
 * the level, while each reported number starts an update task. The query result is kept in
 * algorithmInfo, which the update task overwrites on success and rolls the slider back to on
 * failure.
 */
package com.hikvision.hikconnect.devicemgt;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ezviz.ezvizlog.EzvizLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.widget.CustomProgressBar;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.resp.AlgorithmInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

import java.util.List;

import unnamed.CameraInfoManager;
import unnamed.AppUserActionEvent;
import unnamed.CloudFileClient;

public class DetectionSensitivityActivity extends RootActivity implements
		View.OnClickListener, CustomProgressBar.OnSlideSensitityNumListener, CustomProgressBar.OnGetSensityNumListener {

	private String tag = "sensitity";
	private TitleBar titleBar;
	private CustomProgressBar sensitivityBar;
	private TextView sensitivityHint;
	private ImageView sensitivityIcon;
	private LinearLayout loadNormalLayout;
	private RelativeLayout retryLayout;
	private ImageView retryIcon;

	private CloudFileClient requestManager = null;
	private SensitivityQueryTask querySensitivityTask = null;
	private SensitivityUpdateTask updateSensitivityTask = null;
	private String deviceId;
	private CameraInfoEx cameraInfo;
	/**
	 * Last value read from or accepted by the device. It stays null until a query returns a
	 * non-empty list, and while it is null update results are ignored.
	 */
	private AlgorithmInfo algorithmInfo;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detection_sensitiviy);
		titleBar = (TitleBar) findViewById(R.id.layout_detect_title_bar);
		sensitivityBar = (CustomProgressBar) findViewById(R.id.device_sensitity_bar);
		sensitivityIcon = (ImageView) findViewById(R.id.detection_sensitity_iv);
		sensitivityHint = (TextView) findViewById(R.id.detection_sensitity_tv);
		loadNormalLayout = (LinearLayout) findViewById(R.id.load_normal_layout);
		retryLayout = (RelativeLayout) findViewById(R.id.retry_layout);
		retryIcon = (ImageView) findViewById(R.id.retry_iv);
		retryIcon.setOnClickListener(this);

		sensitivityBar.setOnGetSensityNumListener(DetectionSensitivityActivity.this);
		sensitivityBar.setmOnSlideSensitityNumListener(DetectionSensitivityActivity.this);

		titleBar.setTitle(R.string.move_detection_sensitivity);
		titleBar.addBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		requestManager = CloudFileClient.getInstance();
		deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");

		// Without an id there is nothing to query, so the screen closes before any task starts.
		if(TextUtils.isEmpty(deviceId)){
			finish();
			return;
		}

		// Looked up here because the update task sends this camera's channel number.
		cameraInfo =  CameraInfoManager.getInstance().getCameraInfoEx(deviceId);
		// first load
		querySensitivityTask = new SensitivityQueryTask();
		querySensitivityTask.execute(deviceId);
	}

	@Override
	public final void onGetSensityNum(int sensityNum) {
		LogUtil.debugLog(tag, "灵敏度的值为:" + String.valueOf(sensityNum));
		EzvizLog.log(new AppUserActionEvent(140006));
		// The int becomes a string here and is parsed back in doInBackground, so that parse cannot
		// fail.
		updateSensitivityTask = new SensitivityUpdateTask(String.valueOf(sensityNum));
		updateSensitivityTask.execute();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.retry_iv){
			// Starts a new query for the same id and hides the retry view while it loads;
			// onPostExecute shows the view again if the result is still empty.
			new SensitivityQueryTask().execute(deviceId);
			retryLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onSlideSensitityNum(int sensityNum) {
		setSensitivityLevel(sensityNum);
	}

	/**
	 * Maps a level onto three bands: up to 2 is low, above 2 up to 4 is middle, and above 4 up to
	 * 6 is high. For example, 3 gives the middle label, hint and icon. A level above 6 leaves the
	 * current label, hint and icon unchanged.
	 */
	private void setSensitivityLevel(float level) {
		if(level <= 2) {
			sensitivityBar.setmSensitityLevelStr(getString(R.string.detection_sensitity_low));
			sensitivityHint.setText(getString(R.string.detection_sensitity_hint_low));
			sensitivityIcon.setBackgroundResource(R.drawable.detetion_sensitivity_low_iv);
		}else if(level <= 4) {
			sensitivityBar.setmSensitityLevelStr(getString(R.string.detection_sensitity_middle));
			sensitivityHint.setText(getString(R.string.detection_sensitity_hint_middle));
			sensitivityIcon.setBackgroundResource(R.drawable.detetion_sensitivity_middle_iv);
		}else if(level <= 6) {
			sensitivityBar.setmSensitityLevelStr(getString(R.string.detection_sensitity_high));
			sensitivityHint.setText(getString(R.string.detection_sensitity_hint_high));
			sensitivityIcon.setBackgroundResource(R.drawable.detetion_sensitivity_high_iv);
		}
	}

	/**
	 * Loads the current sensitivity for the device id passed to execute and shows it, or shows the
	 * retry view when nothing comes back.
	 */
	final class SensitivityQueryTask extends HikAsyncTask<String, Void, String> {

		@Override
		public final void onPreExecute() {
			super.onPreExecute();
			showLoadingIndefinite();
		}

		@Override
		public final void onPostExecute(String result) {
			dismissLoading();
			// Null or empty means the request threw or returned no configuration entry.
			if (!TextUtils.isEmpty(result)) {
				loadNormalLayout.setVisibility(View.VISIBLE);
				retryLayout.setVisibility(View.GONE);

				// A non-numeric value is only logged. The slider keeps its old position and the
				// normal layout stays visible.
				try {
					sensitivityBar.setSensitityNum(Integer.valueOf(result));
					setSensitivityLevel(Float.valueOf(result));
				}catch (NumberFormatException e){
					e.printStackTrace();
				}
			}else {
				loadNormalLayout.setVisibility(View.GONE);
				retryLayout.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public final String doInBackground(String[] params) {
			List<AlgorithmInfo> list = null;
			try {
				// On an SDK exception list stays null and the task returns null, which
				// onPostExecute treats as a failure.
				list = requestManager.queryAlgorithmConfig(params[0]);
			} catch (VideoGoNetSDKException e) {
				e.printStackTrace();
			}

			if (list == null || list.isEmpty()) {
				return null;
			}
			// Only the first entry is used. It is stored so the update task can fall back to its
			// value.
			algorithmInfo = list.get(0);
			return algorithmInfo.value;
		}
	}

	/**
	 * Sends the chosen level for the device's channel. On failure the bar returns to the last level
	 * the device accepted.
	 */
	final class SensitivityUpdateTask extends HikAsyncTask<Void, Void, Boolean> {

		/**
		 * The chosen level as a decimal string, parsed into an int before sending.
		 */
		private String sensitivityLevel;
		public SensitivityUpdateTask(String level){
			sensitivityLevel = level;
		}

		@Override
		public final void onPreExecute() {
			super.onPreExecute();
			showLoadingIndefinite();
		}

		@Override
		public final void onPostExecute(Boolean result) {
			dismissLoading();
			// With no prior query result there is no value to keep or roll back to.
			if (algorithmInfo == null) {
				return;
			}
			if (result != null && result) {
				// Records the accepted level so that a later failed update returns the slider
				// here.
				algorithmInfo.value = sensitivityLevel;
			} else {
				// Puts the slider and label back on the last accepted value.
				try {
					sensitivityBar.setSensitityNum(Integer.valueOf(algorithmInfo.value));
					setSensitivityLevel(Float.valueOf(algorithmInfo.value));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public final Boolean doInBackground(Void[] params) {
			try {
				// The client's result is returned as is; an SDK exception falls through and yields
				// false.
				return requestManager.setAlgorithmConfig(deviceId, cameraInfo.getChannelNo(), Integer.parseInt(sensitivityLevel));
			} catch (VideoGoNetSDKException e) {
				e.printStackTrace();
			}
			return false;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels an update that is still running; a finished or never-started task is left alone.
		if (null != updateSensitivityTask && updateSensitivityTask.getStatus().equals(HikAsyncTask.Status.RUNNING)) {
			updateSensitivityTask.cancel();
		}
	}
}
