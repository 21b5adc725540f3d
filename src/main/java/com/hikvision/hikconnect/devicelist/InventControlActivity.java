/*
 * Remote control for a device, sending key presses through HCNetSDK. The menu and cancel buttons
 * send their key codes directly. Taps and flings on the gesture layout pass through a
 * GestureDetector, and GestureListener turns them into the tap and direction codes. Each press
 * runs a KeyCommandTask, which logs the device in and then calls NET_DVR_ClickKey with the
 * device's userId. A failure shows the AppErrorManager text for the error code.
 */
package com.hikvision.hikconnect.devicelist;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.hikvision.netsdk.HCNetSDK;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.HCNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

import unnamed.AppErrorManager;
import unnamed.DeviceManager;

public class InventControlActivity extends RootActivity implements View.OnClickListener, View.OnTouchListener {
	@BindView(R.id.title_bar_length)
	TitleBar mTitleBar;
	@BindView(R.id.btn_menu)
	Button mMenuButton;
	@BindView(R.id.btn_cancle)
	Button mCancleButton;
	@BindView(R.id.gesture_detector_content)
	LinearLayout mGestureLayout;

	private DeviceInfoEx deviceInfo;	

	private GestureDetector gestureDetector;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.invent_device_remote);
		ButterKnife.bind(this);
		// Fed by onTouch with every touch event on the gesture layout.
		gestureDetector = new GestureDetector(this, new GestureListener());
		String deviceSerial = getIntent().getStringExtra("device_id");
		deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
		if(deviceInfo == null){
			onBackPressed();
			return;
		}
		
		mTitleBar.setTitle(com.hikvision.hikconnect.R.string.kRemoteControl);
		mTitleBar.addBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InventControlActivity.this.onBackPressed();
			}
		});
		mGestureLayout.setOnTouchListener(this);
		// onDown returns false, so the view has to be clickable to take ACTION_DOWN and keep
		// getting the rest of the gesture; without it onFling and onSingleTapUp never fire.
		mGestureLayout.setClickable(true);

		try {
			// A login failure here is only printed; each key command logs in again anyway.
			deviceInfo.loginDevice();
		} catch (HCNetSDKException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Logs in again before leaving; a failure is printed and the back navigation still goes
		// ahead.
		if (deviceInfo != null) {
			try {
				deviceInfo.loginDevice();
			} catch (HCNetSDKException e) {
				e.printStackTrace();
			}
		}
		super.onBackPressed();
	}

	/**
	 * Bound to both buttons by the generated view binding.
	 */
	@Override
	@OnClick({R.id.btn_menu, R.id.btn_cancle})
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.btn_menu:
			// menu key
			new KeyCommandTask(deviceInfo, 12).execute(new Void[0]);
			break;
		case R.id.btn_cancle:
			// cancel key
			new KeyCommandTask(deviceInfo, 14).execute(new Void[0]);
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	final class KeyCommandTask extends AsyncTask<Void, Void, Boolean> {
		private DeviceInfoEx deviceInfo;
		private int command;
		/**
		 * Set in sendKeyCommand and read by onPostExecute in place of the result, which holds the
		 * same value.
		 */
		private boolean success;
		private int errorCode = 0;

		KeyCommandTask(DeviceInfoEx device, int paramInt) {
			deviceInfo = device;
			command = paramInt;
		}

		protected Boolean doInBackground(Void[] paramArrayOfVoid) {
			return sendKeyCommand();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// If login fails, success stays false and errorCode holds the exception's code.
			if(!success){
	            int errorCode = this.errorCode;
	            String errorInfo = AppErrorManager.getInstance().getErrorInfo(errorCode);
	            InventControlActivity.this.showToastMessage(errorInfo);		           
			}
		}

		protected Boolean sendKeyCommand() {
			try {
				deviceInfo.loginDevice();
			} catch (HCNetSDKException e) {
				e.printStackTrace();
				errorCode = e.getErrorCode();
				return false;
			}
			// key codes: 12 menu, 13 tap, 14 cancel, 15 up, 16 down, 17 left, 18 right
			switch (command) {
			// Every listed code makes the same call; any other code leaves success false.
			case 14:
				success = HCNetSDK.getInstance().NET_DVR_ClickKey(deviceInfo.userId, command);
				break;
			case 15:
				success = HCNetSDK.getInstance().NET_DVR_ClickKey(deviceInfo.userId, command);
				break;
			case 16:
				success = HCNetSDK.getInstance().NET_DVR_ClickKey(deviceInfo.userId, command);
				break;
			case 17:
				success = HCNetSDK.getInstance().NET_DVR_ClickKey(deviceInfo.userId, command);
				break;
			case 18:
				success = HCNetSDK.getInstance().NET_DVR_ClickKey(deviceInfo.userId, command);
				break;
			case 12:
				success = HCNetSDK.getInstance().NET_DVR_ClickKey(deviceInfo.userId, command);
				break;
			case 13:
				success = HCNetSDK.getInstance().NET_DVR_ClickKey(deviceInfo.userId, command);
				break;
			}
			// Overwritten even after success, but it is only shown when success is false.
			errorCode = HCNetSDK.getInstance().NET_DVR_GetLastError();
			return success;
		}
	}

	final class GestureListener implements GestureDetector.OnGestureListener {
		private GestureListener() {
		}

		public boolean onDown(MotionEvent paramMotionEvent) {
			Log.i("MyGesture", "onDown");
			// The touch handler returns this, so ACTION_DOWN is left to the layout's own click
			// handling.
			return false;
		}

		public void onLongPress(MotionEvent paramMotionEvent) {
			Log.i("MyGesture", "onLongPress");
		}

		public boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2,
				float paramEvent1X, float paramEvent1Y) {
			return false;
		}

		public void onShowPress(MotionEvent paramMotionEvent) {
			Log.i("MyGesture", "onShowPress");
		}

		public boolean onSingleTapUp(MotionEvent paramMotionEvent) {
			Log.i("MyGesture", "onSingleTapUp");
			// A single tap sends 13, the tap key.
			new KeyCommandTask(deviceInfo, 13).execute(new Void[0]);
			return false;
		}

		public boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramEvent1X, float paramFloat2) {
			Log.i("MyGesture", "onFling");
			// Start minus end, so a positive value means the finger moved left (f1) or up (f2).
			float f1 = paramMotionEvent1.getX() - paramMotionEvent2.getX();
			float f2 = paramMotionEvent1.getY() - paramMotionEvent2.getY();
			// Vertical when |dy| > |dx| and |dy| > 40 px. For example, y from 300 to 200 gives f2
			// = 100, so up (15) is sent. Ties count as horizontal, and moves of 40 px or less send
			// nothing.
			if ((Math.abs(f1) < Math.abs(f2)) && (Math.abs(f2) > 40.0F)) {
				if (f2 > 0.0F) {
					LogUtil.debugLog("RemoteControlActivity", "上滑");
					new KeyCommandTask(deviceInfo, 15).execute(new Void[0]);
					return true;
				}
				LogUtil.debugLog("RemoteControlActivity", "下滑");
				new KeyCommandTask(deviceInfo, 16).execute(new Void[0]);
				return true;
			}
			if ((Math.abs(f1) >= Math.abs(f2)) && (Math.abs(f1) > 40.0F)) {
				if (f1 > 0.0F) {
					LogUtil.debugLog("RemoteControlActivity", "左滑");
					new KeyCommandTask(deviceInfo, 17).execute(new Void[0]);
					return true;
				}
				LogUtil.debugLog("RemoteControlActivity", "右滑");
				new KeyCommandTask(deviceInfo, 18).execute(new Void[0]);
				return true;
			}
			return false;
		}
	}
}
