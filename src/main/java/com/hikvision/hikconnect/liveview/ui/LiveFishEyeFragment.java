/*
 * Fragment whose buttons choose a fisheye install mode (placeMode) and a correction mode
 * (correctMode), reporting each change through Listener.onModeChanged. Starting modes come from
 * the arguments bundle, defaulting to 3 and 1. updateModeUi selects the matching buttons, hides
 * the 180 panorama button for wall install, and spaces the correction buttons across the width
 * given by LocalInfo.startIndex. Clicking an already selected button does nothing. Other clicks
 * update the fields and button states, then notify listener if one is set.
 */
package com.hikvision.hikconnect.liveview.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hikvision.hikconnect.R;
import com.videogo.util.Utils;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootFragment;
import com.videogo.util.LogUtil;

import unnamed.CameraInfoManager;
import unnamed.DeviceManager;
import unnamed.LiveViewController;
import unnamed.LocalInfo;

public class LiveFishEyeFragment extends RootFragment implements View.OnClickListener {
	private static final String TAG =LiveFishEyeFragment.class.getName();
	private DeviceInfoEx deviceInfo;
	private CameraInfoEx cameraInfo;

	/**
	 * 3 and 0 count as top install; any other value counts as wall install.
	 */
	private int placeMode;
	/**
	 * 1 selects 180 panorama, 2 selects 360 panorama and 0 selects 4PTZ. Any other value, such as
	 * -1, selects the plain fisheye button.
	 */
	private int correctMode;
	
	private View rootView;
	private Unbinder unbinder;
	public  LiveViewController presenter;
	 /**
	  * Cleared in onDetach, so clicks after detaching notify no one.
	  */
	 public Listener listener;
	
	Button mPlayFishEyeBtn;
	Button mPlay4PtzBtn;
	Button mPlayInstallTopBtn;
	Button mPlayInstallWallBtn;
	Button mPlay360PanoramaBtn;
	Button mPlay180PanoramaBtn;
	LinearLayout mCorrectLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fish_eye_page, container, false);
		// Binding must come before updateModeUi, which reads the bound buttons.
		unbinder = ButterKnife.bind(this, rootView);

		// 获取通道信息
		Bundle bundle = getArguments();
		String deviceSerial = bundle.getString("com.videogo.EXTRA_DEVICE_ID");
		int cameraNo = bundle.getInt("com.videogo.EXTRA_CHANNEL_NO", 1);
		// Defaults apply when the arguments carry no value: placeMode 3 (top install) and
		// correctMode 1 (180 panorama).
		placeMode = bundle.getInt("com.videogo.EXTRA_FISHEYE_PLACE_MODE", 3);
		correctMode = bundle.getInt("com.videogo.EXTRA_FISHEYE_CORRECT_MODE", 1);
			
		if(bundle != null){
			cameraInfo = CameraInfoManager.getInstance().getCameraInfo(deviceSerial, cameraNo);
			if(cameraInfo != null){
				deviceInfo = DeviceManager.getInstance().getDeviceBySerial(
						cameraInfo.getDeviceSerial());
			}
		}
		
		updateModeUi(placeMode, correctMode);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// unbinder is nulled after use, so the bindings are cleared only once.
		if (unbinder != null) {
			unbinder.unbind();
			unbinder = null;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}
	
	private void updateModeUi(int placeMode, int correctMode){
		boolean isInstallTop = (placeMode == 3 || placeMode == 0);
		mPlayInstallTopBtn.setSelected(isInstallTop);
		mPlayInstallWallBtn.setSelected(!isInstallTop);
		// The 180 panorama option exists only for top install.
		this.mPlay180PanoramaBtn
		.setVisibility(isInstallTop ? View.VISIBLE : View.GONE);
		// Buttons are measured here because they have not been laid out yet when the view is
		// created.
		this.measureView(mCorrectLayout);
		this.measureView(mPlayFishEyeBtn);
		this.measureView(mPlay180PanoramaBtn);
		this.measureView(mPlay360PanoramaBtn);
		this.measureView(mPlay4PtzBtn);
		
		
		// The number of gaps between visible buttons: three gaps for four buttons (top install),
		// two for three buttons (wall).
		int divisor = 2;
		if (isInstallTop) {
			divisor = 3;
		}
		
		// Free width is startIndex minus 40 dp minus the widths of the visible buttons. Example:
		// startIndex 1080, 40 dp = 120 px and four buttons of 150 px give 1080 - 120 - 600 = 360,
		// so each gap is 120 px.
		int width = LocalInfo.getInstance().startIndex - Utils.dip2px(this.getActivity(), 40.0F) - mPlayFishEyeBtn.getMeasuredWidth() 
				- (isInstallTop ? this.mPlay180PanoramaBtn.getMeasuredWidth() : 0)
				- mPlay360PanoramaBtn.getMeasuredWidth() - mPlay4PtzBtn.getMeasuredWidth();
		int space = width / divisor;
		// The last child is skipped, so no right margin follows the final button.
		for(int i=0; i< mCorrectLayout.getChildCount() - 1; ++i){
			View button = mCorrectLayout.getChildAt(i);
			if(button.getVisibility() == View.VISIBLE){
				LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) button.getLayoutParams();
				buttonParams.setMargins(0, 0, space, 0);
				button.setLayoutParams(buttonParams);
			}
		}
			
		LogUtil.debugLog(TAG, "mCorrectMode" + correctMode);
		switch (correctMode){
		case 1:
			mPlayFishEyeBtn.setSelected(false);
			mPlay180PanoramaBtn.setSelected(true);
			mPlay360PanoramaBtn.setSelected(false);
			mPlay4PtzBtn.setSelected(false);
			break;
		case 2:
			mPlayFishEyeBtn.setSelected(false);
			mPlay180PanoramaBtn.setSelected(false);
			mPlay360PanoramaBtn.setSelected(true);
			mPlay4PtzBtn.setSelected(false);
			break;
		case 0:
			mPlayFishEyeBtn.setSelected(false);
			mPlay180PanoramaBtn.setSelected(false);
			mPlay360PanoramaBtn.setSelected(false);
			mPlay4PtzBtn.setSelected(true);
			break;
		default:
			mPlayFishEyeBtn.setSelected(true);
			mPlay180PanoramaBtn.setSelected(false);
			mPlay360PanoramaBtn.setSelected(false);
			mPlay4PtzBtn.setSelected(false);
			break;
			
		}
	}
	
	/**
	 * Unspecified specs let each view report its natural size through getMeasuredWidth.
	 */
	private  static void measureView(View v) { // 测量item w/h  
		
        int w = View.MeasureSpec.makeMeasureSpec(0,  
                View.MeasureSpec.UNSPECIFIED);  
        int h = View.MeasureSpec.makeMeasureSpec(0,  
                View.MeasureSpec.UNSPECIFIED);  
        v.measure(w, h);  
    }


	@Override
	@OnClick
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.play_install_top_btn:
			if(mPlayInstallTopBtn.isSelected()){
				return;
			}
			
			// Switching to top install keeps the current correction mode.
			placeMode = 3;
			updateModeUi( placeMode, correctMode);
			
			if(listener != null){
				listener.onModeChanged(placeMode, correctMode);
			}
			break;
			
		case R.id.play_install_wall_btn:
			if(mPlayInstallWallBtn.isSelected()){
				return;
			}
			
			placeMode = 1;
			// Wall install has no 180 panorama, so that choice falls back to -1, which is plain
			// fisheye.
			if(this.correctMode == 1){
				this.correctMode = -1;
			}
			
			updateModeUi( placeMode, correctMode);
			
			if(listener != null){
				listener.onModeChanged(placeMode, correctMode);
			}
			break;
			
		case R.id.play_fisheye_btn:
			if(mPlayFishEyeBtn.isSelected()){
				return;
			}
			
			// The correction buttons update only their selection, without updateModeUi, so button
			// spacing is left unchanged.
			mPlayFishEyeBtn.setSelected(true);
			mPlay180PanoramaBtn.setSelected(false);
			mPlay360PanoramaBtn.setSelected(false);
			mPlay4PtzBtn.setSelected(false);
			
			this.correctMode = -1;
			
			if(listener != null){
				listener.onModeChanged(placeMode, correctMode);
			}
			break;
			
		case R.id.play_4ptz_btn:
			if(mPlay4PtzBtn.isSelected()){
				return;
			}
			
			mPlayFishEyeBtn.setSelected(false);
			mPlay180PanoramaBtn.setSelected(false);
			mPlay360PanoramaBtn.setSelected(false);
			mPlay4PtzBtn.setSelected(true);
			
			this.correctMode = 0;
			
			if(listener != null){
				listener.onModeChanged(placeMode, correctMode);
			}
			break;
			
		case R.id.play_180panorama_btn:
			if(mPlay180PanoramaBtn.isSelected()){
				return;
			}
			
			mPlayFishEyeBtn.setSelected(false);
			mPlay180PanoramaBtn.setSelected(true);
			mPlay360PanoramaBtn.setSelected(false);
			mPlay4PtzBtn.setSelected(false);
			
			this.correctMode = 1;
			
			if(listener != null){
				listener.onModeChanged(placeMode, correctMode);
			}
			break;
			
		case R.id.play_360panorama_btn:
			if(mPlay360PanoramaBtn.isSelected()){
				return;
			}
			mPlayFishEyeBtn.setSelected(false);
			mPlay180PanoramaBtn.setSelected(false);
			mPlay360PanoramaBtn.setSelected(true);
			mPlay4PtzBtn.setSelected(false);
			
			this.correctMode = 2;
			
			if(listener != null){
				listener.onModeChanged(placeMode, correctMode);
			}
			break;
			
		case R.id.close_btn:
			if(listener != null){
				// Closing is left entirely to the listener; the fragment does not remove itself.
				listener.onBackClick();
			}
			break;
		}
	}

	public  interface Listener{
		
		void onModeChanged(int placeMode, int correctMode);
		
		void onBackClick();
		
	}
}
