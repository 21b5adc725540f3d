/*
 * Drives the on-screen state of one live-view window cell, and every method reads or writes views
 * held by screenItem. The playback state lives in the tag of the control-status view:
 * setLiveViewStatus writes it, while getLiveViewStatus, setBackgroundBitmap and
 * refreshControlStatus read it back. Whether the grid shows a single window, and how many windows
 * it has, comes from container: from its window mode when it is a LiveViewFrameLayout, otherwise
 * from its child count. One handler carries the delayed loading-text update and the blinking PTZ
 * limit indicator. Separate methods show PTZ direction arrows, focal-length arrows and a fisheye
 * overlay that temporarily replaces the surface.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;
import com.hikvision.hikconnect.liveview.ui.PtzFishEyeView;
import com.hikvision.hikconnect.liveview.ui.aLiveViewAgent;
import com.hikvision.hikconnect.widget.realplay.LiveViewFrameLayout;
import com.hikvision.hikconnect.widget.realplay.ScreenItemContainer;
import com.videogo.util.LogUtil;
import com.videogo.util.WINDOW_MODE;

import java.util.Random;

public class RealPlayWindowAgent extends aLiveViewAgent implements View.OnClickListener   {
	/**
	 * Log tag used by the debug lines in showLoading and setLiveViewStatus.
	 */
	private static final String TAG = "acz";
	public Context context;
	
	/**
	 * Grid that holds this window; its type decides how single-window layout and window count are
	 * worked out.
	 */
	public ViewGroup container;
	public ScreenItemContainer screenItem;
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * this agent; it receives message 204 and the runnable posted by showLoading.
	 */
	private Handler handler = new Handler(){

		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			// blinks the PTZ limit indicator a few times, then hides it
			if( msg.what == 204){
				if(handler!=null){
					// Dropping any pending 204 first keeps only one blink chain alive at a time.
					handler.removeMessages(204);
					// Trace from showPtzDirection, which shows the view and posts arg1 = 1: at 500
					// ms arg1 = 1 hides it, at 1000 ms arg1 = 2 shows it, at 1500 ms arg1 = 3
					// hides it and ends the chain.
					if(msg.arg1 > 2){
						screenItem.getmRealPlayPtzDirectionIv().setVisibility(View.GONE);
						return;
					}else {
						screenItem.getmRealPlayPtzDirectionIv().setVisibility(msg.arg1 ==1? View.GONE : View.VISIBLE);
					}
					Message msg1 = new Message();
					msg1.what = 204;
					msg1.arg1 = msg.arg1+1;
					handler.sendMessageDelayed(msg1, 500L);
				}
			}
		
		}
	};

	public PtzFishEyeView ptzFishEyeView;
		
	/**
	 * screenItem must be non-null here, because the limit button's click listener is set to this
	 * agent straight away.
	 */
	public RealPlayWindowAgent(ViewGroup container, ScreenItemContainer screenItem) {
		this.container = container;
		this.screenItem = screenItem;
		screenItem.getmLimitBtn().setOnClickListener(this);
	}

    /** {@inheritDoc}  */
	@Override
	public void onClick(View v) {
		// Only the limit button reaches the inherited listener; clicks from any other id are
		// ignored.
		int id = v.getId();
		if(id==R.id.limit_btn){
			if(listener != null)
				listener.onStateChanged();
		}
	}	
	
	private boolean enabled = false;

	/**
	 * Hides the control overlay and shows the loading layout with the given percentage.
	 */
	public final void showLoading(final int progress) {
		LogUtil.debug(TAG, "onLoading");
		screenItem.getmLiveViewItemControlLy().setVisibility(View.GONE);
		screenItem.getmLoadingLy().setVisibility(View.VISIBLE);
		screenItem.getmLoadingTv().setText(progress + "%");
		
		// The int addition happens before the string concatenation: with progress 30, the text
		// reads "30%" at once and 500 ms later something from "30%" to "49%".
		this.handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Random random = new Random();
				screenItem.getmLoadingTv().setText(progress + random.nextInt(20) + "%");				
			}
		}, 500);
		
		// The status is written after the views change, so the control-status icon is updated
		// last.
		setLiveViewStatus(LiveViewEnum.LIVEVIEW_LOADING);
		
	}
	
	public final void showPlaying() {
		setLiveViewStatus(LiveViewEnum.LIVEVIEW_PLAYING);
		screenItem.getmLiveViewItemControlLy().setVisibility(View.GONE);
		screenItem.getmLoadingLy().setVisibility(View.GONE);
	}
	
	
	public final void showStop(){
		setLiveViewStatus(LiveViewEnum.LIVEVIEW_STOP);		
		screenItem.getmLiveViewItemControlLy().setVisibility(View.VISIBLE);
		screenItem.getmPlayFailureTv().setVisibility(View.GONE);
		screenItem.getmLoadingLy().setVisibility(View.GONE);
	}
	
	public final void showFailure(String errorInfo) {	
		setLiveViewStatus(LiveViewEnum.LIVEVIEW_FAILURE);
			
		screenItem.getmLiveViewItemControlLy().setVisibility(View.VISIBLE);

		// In small mode the failure text stays hidden; only the icon set by setLiveViewStatus
		// shows.
		if(screenItem.isSmallMode){
			screenItem.getmPlayFailureTv().setVisibility(View.GONE);
		}else{
			screenItem.getmPlayFailureTv().setVisibility(View.VISIBLE);
		}
		// With several windows the generic kPlayFail string is shown; only a single window shows
		// the caller's errorInfo.
		if(!isSingleWindow()){
			screenItem.getmPlayFailureTv().setText(R.string.kPlayFail);
		}else{
			screenItem.getmPlayFailureTv().setText(errorInfo);
		}
		screenItem.getmLoadingLy().setVisibility(View.GONE);
	}

	
	/**
	 * Saves the status both as the control-status view's tag, which getLiveViewStatus reads, and
	 * on screenItem, then picks that view's icon.
	 */
	public final void setLiveViewStatus(LiveViewEnum status) {
		screenItem.getmControlStatusTv().setTag(status);
		screenItem.setLiveViewEnum(status);
		LogUtil.debug(TAG, status.name());
		// Here only a LiveViewFrameLayout in MODE_ONE counts as single-window; any other container
		// is treated as multi-window even with one child, unlike isSingleWindow().
		boolean isSingleWindow = false;
		if(container instanceof LiveViewFrameLayout){
			isSingleWindow = ((LiveViewFrameLayout)container).getWindowMode() == WINDOW_MODE.MODE_ONE;
		}
		// Statuses not listed, such as START, LOADING, PLAYING or OFFLINE, leave the icon's
		// visibility and background as they were.
		switch (status) {
		case LIVEVIEW_INIT:
			screenItem.getmControlStatusTv().setVisibility(View.GONE);
			break;
		case LIVEVIEW_STOP:
			if(screenItem.isSmallMode){
				screenItem.getmControlStatusTv().setVisibility(View.GONE);
			}
			else{
				screenItem.getmControlStatusTv().setVisibility(View.VISIBLE);
			}
			screenItem.getmControlStatusTv().setBackgroundResource(
            		isSingleWindow ? R.drawable.liveview_play_selector : R.drawable.liveview_play_small_selector);
			break;
		case LIVEVIEW_FAILURE:
			screenItem.getmControlStatusTv().setVisibility(View.VISIBLE);
            screenItem.getmControlStatusTv().setBackgroundResource(
            		screenItem.isSmallMode ? R.drawable.mistake : R.drawable.play_fail_selector);
			break;
		case LIVEVIEW_ENCTYPT:
			screenItem.getmControlStatusTv().setVisibility(View.VISIBLE);
            screenItem.getmControlStatusTv().setBackgroundResource(screenItem.isSmallMode 
            		? R.drawable.lock_small : R.drawable.lock_big);
            
			break;
        default:
            break;
		}
	}

	/**
	 * Scales of 1 or less hide the label but still set its text.
	 */
	public final void setScaleText(float scale) {	
		if(scale<=1.0f){
			screenItem.getmScaleTv().setVisibility(View.GONE);
		}else{
			screenItem.getmScaleTv().setVisibility(View.VISIBLE);
		}
		String num = String.valueOf(scale);
		// Keeps at most three characters of the float: 2.25f becomes "2.25" and shows as "2.2X",
		// and 1.5f shows as "1.5X".
		screenItem.getmScaleTv().setText(num.subSequence(0, Math.min(3, num.length())) + "X");
	}

	/**
	 * Returns null until setLiveViewStatus has run once, because the tag starts empty.
	 */
	public final LiveViewEnum getLiveViewStatus() {
		return (LiveViewEnum) screenItem.getmControlStatusTv().getTag();
	}

	/**
	 * START only lasts for this call: showLoading at once replaces it with LOADING.
	 */
	public final void startPlay() {		
		setLiveViewStatus(LiveViewEnum.LIVEVIEW_START);
		showLoading(0);
	}

	/**
	 * The lock icon itself is chosen by setLiveViewStatus from the small-mode flag.
	 */
	public final void showEncrypt() {		
		setLiveViewStatus(LiveViewEnum.LIVEVIEW_ENCTYPT);
		screenItem.getmLiveViewItemControlLy().setVisibility(View.VISIBLE);
		screenItem.getmPlayFailureTv().setVisibility(View.GONE);
		screenItem.getmLoadingLy().setVisibility(View.GONE);
	}

	@Override
	public final SurfaceView getSurfaceView() {
		return screenItem.getmSurfaceView();
	}

	 public final void refreshSurface() {
	  screenItem.getmSurfaceView().setVisibility(View.INVISIBLE);
	  screenItem.getmSurfaceView().setVisibility(View.VISIBLE);
	 }

	/**
	 * Gives 0 when screenItem is null instead of throwing.
	 */
	public final int getWindowSerialNo() {
		if(screenItem == null)
			return 0;
		return screenItem.getWindowSerial();
	}

	public final void showCameraName(final String cameraName,final boolean isShowWater) {
	     //缓存上次传递的参数
        screenItem.getmCameraNameTv().setTag(new ViewParams(cameraName,isShowWater));
        // The name label appears only at full size, in multi-window mode, on a cell that is not
        // the current container; in small mode it is hidden but its text is kept.
        if(screenItem.isSmallMode){
            screenItem.getmCameraNameTv().setVisibility(View.GONE);
        }
        else if(isCurrentContainer() || isSingleWindow()){
            screenItem.getmCameraNameTv().setText("");
            screenItem.getmCameraNameTv().setVisibility(View.GONE);
        }else{          
            screenItem.getmCameraNameTv().setVisibility(View.VISIBLE);
            screenItem.getmCameraNameTv().setText(cameraName);
        }
		
	}
	
	/**
	 * Compares by identity with the layout's current container; any other container type gives
	 * false.
	 */
	public final boolean isCurrentContainer(){
		if(container instanceof LiveViewFrameLayout){
			return ((LiveViewFrameLayout)container).getCurrentContainer() == screenItem;
		}
		return false;
	}
	
	public final int getWindowCount() {
		if(container instanceof  LiveViewFrameLayout){
			// A window mode of 2 columns by 2 rows gives 4, whatever number of children is
			// attached.
			return ((LiveViewFrameLayout)container).getWindowMode().mColumnCount* ((LiveViewFrameLayout)container).getWindowMode().mRowCount;
		}
		return container.getChildCount();
	}
	
	private boolean isSingleWindow(){
		if(container instanceof LiveViewFrameLayout){
			return ((LiveViewFrameLayout)container).getWindowMode() == WINDOW_MODE.MODE_ONE;
		}
		
		// Without a LiveViewFrameLayout, exactly one child means single-window.
		return container.getChildCount() == 1;
	}

	/**
	 * Passing true toggles the icon, so two calls with true leave it hidden; false always hides
	 * it.
	 */
	public final void setRecordVisible(final boolean isShow) {
		if(!isShow){
			screenItem.getmRecordIv().setVisibility(View.GONE);
		}else{
			if(screenItem.getmRecordIv().getVisibility() == View.VISIBLE){
				screenItem.getmRecordIv().setVisibility(View.GONE);
			}else{
				screenItem.getmRecordIv().setVisibility(View.VISIBLE);
			}
		}
		
	}

	/**
	 * The checks run in order: isStop hides and stops the arrow; isControl shows the arrow for
	 * index 1–8; otherwise a non-zero limitCode wins over index, and index -1 with limitCode 0
	 * changes nothing.
	 */
	public final void showPtzDirection(int index, int limitCode,final boolean isStop,boolean isControl) {
		if(isStop){
			// The catch covers a background that is missing or not an AnimationDrawable; the view
			// is hidden either way.
			try{
				((AnimationDrawable)screenItem.getmRealPlayPtzDirectionIv().getBackground()).stop();
			}catch(Exception e){
				e.printStackTrace();
			}
			screenItem.getmRealPlayPtzDirectionIv().setVisibility(View.GONE);
			return ;
		}
		if(isControl){
			screenItem.getmRealPlayPtzDirectionIv().setVisibility(View.VISIBLE);
			// Starts from the arrow's current width and height, and only the gravity is set per
			// direction; an index outside 1–8 keeps the current background.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenItem.getmRealPlayPtzDirectionIv().getLayoutParams());
			// 1 up, 2 down, 3 left, 4 right, 5 up-left, 6 down-left, 7 up-right, 8 down-right
			switch (index) {
			case 2:
				params.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
				screenItem.getmRealPlayPtzDirectionIv().setBackgroundResource(R.drawable.arrow_down_list);
				break;
			case 1:
				params.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
				screenItem.getmRealPlayPtzDirectionIv().setBackgroundResource(R.drawable.arrow_up_list);
				break;
			case 3:
				params.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
				 screenItem.getmRealPlayPtzDirectionIv().setBackgroundResource(R.drawable.arrow_left_list);
				break;
			case 4:
				params.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
				screenItem.getmRealPlayPtzDirectionIv().setBackgroundResource(R.drawable.arrow_right_list);
				break;
			case 5:
				params.gravity = Gravity.LEFT|Gravity.TOP;
				 screenItem.getmRealPlayPtzDirectionIv().setBackgroundResource(R.drawable.arrow_left_up_list);
				break;
			case 7:
				params.gravity = Gravity.RIGHT|Gravity.TOP;
				 screenItem.getmRealPlayPtzDirectionIv().setBackgroundResource(R.drawable.arrow_right_up_list);
				break;
			case 6:
				params.gravity = Gravity.LEFT|Gravity.BOTTOM;
				 screenItem.getmRealPlayPtzDirectionIv().setBackgroundResource(R.drawable.arrow_left_down_list);
				break;
			case 8:
				params.gravity = Gravity.RIGHT|Gravity.BOTTOM;
				 screenItem.getmRealPlayPtzDirectionIv().setBackgroundResource(R.drawable.arrow_right_down_list);
				break;
			default:
				break;
			}
			screenItem.getmRealPlayPtzDirectionIv().setLayoutParams(params);
			((AnimationDrawable)screenItem.getmRealPlayPtzDirectionIv().getBackground()).start();
		}else {
			// Without active control, a reported limit takes precedence over the direction index.
			if(index != -1 || limitCode != 0){
				if(limitCode !=0){
					// Each known code sets a full-width bar at the top or bottom edge, or a
					// full-height bar at the left or right edge; an unknown code keeps the
					// previous background and layout but still shows and blinks the view.
					FrameLayout.LayoutParams params = null;
					// limit codes reported by the device: top, bottom, left, right
					switch (limitCode) {
					case 380515:
						params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
						screenItem.getmRealPlayPtzDirectionIv().setBackgroundResource(R.drawable.ptz_top_limit);
						params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
						screenItem.getmRealPlayPtzDirectionIv().setLayoutParams(params);
						break;
					case 380516:
						params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
						screenItem.getmRealPlayPtzDirectionIv().setBackgroundResource(R.drawable.ptz_bottom_limit);
						params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
						screenItem.getmRealPlayPtzDirectionIv().setLayoutParams(params);
						break;
					case 380517:
			            params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
						screenItem.getmRealPlayPtzDirectionIv().setBackgroundResource(R.drawable.ptz_left_limit);
						params.gravity = Gravity.CENTER_VERTICAL|Gravity.LEFT;
						screenItem.getmRealPlayPtzDirectionIv().setLayoutParams(params);
						break;
					case 380518:
			            params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
						screenItem.getmRealPlayPtzDirectionIv().setBackgroundResource(R.drawable.ptz_right_limit);
						params.gravity = Gravity.CENTER_VERTICAL|Gravity.RIGHT;
						screenItem.getmRealPlayPtzDirectionIv().setLayoutParams(params);
						break;
					default:
						break;
					}
					screenItem.getmRealPlayPtzDirectionIv().setVisibility(View.VISIBLE);
					// Cancels an earlier blink chain before starting a new one at arg1 = 1, 500 ms
					// from now.
					handler.removeMessages(204);
					Message msg = new Message();
					msg.what = 204;
					msg.arg1 = 1;
					handler.sendMessageDelayed(msg, 500L);
				}else{
					// With no limit, the arrow is shown from the index alone, and the eight
					// directions collapse onto four arrows.
					screenItem.getmRealPlayPtzDirectionIv().setVisibility(View.VISIBLE);
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenItem.getmRealPlayPtzDirectionIv().getLayoutParams());
					// diagonal directions are shown as up or down
					switch (index) {
					case 1:
					case 5:
					case 7:
						params.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
						screenItem.getmRealPlayPtzDirectionIv().setBackgroundResource(R.drawable.arrow_up_list);
						break;
					case 2:
					case 6:
					case 8:
						params.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
						screenItem.getmRealPlayPtzDirectionIv().setBackgroundResource(R.drawable.arrow_down_list);
						break;
					case 3:
						params.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
						screenItem.getmRealPlayPtzDirectionIv().setBackgroundResource(R.drawable.arrow_left_list);
						break;
					case 4:
						params.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
						screenItem.getmRealPlayPtzDirectionIv().setBackgroundResource(R.drawable.arrow_right_list);
						break;
					default:
						break;
					}
					screenItem.getmRealPlayPtzDirectionIv().setLayoutParams(params);
					((AnimationDrawable)screenItem.getmRealPlayPtzDirectionIv().getBackground()).start();
				}
			}
			
		}
		
	}

	/**
	 * The placeholder is hidden only while playing; in any other status, or with no status yet, it
	 * stays visible.
	 */
	public final void setBackgroundBitmap(Bitmap bitmap) {
		if( getLiveViewStatus() == LiveViewEnum.LIVEVIEW_PLAYING){
			screenItem.getmBackgroundIv().setVisibility(View.GONE);
		}else{
			screenItem.getmBackgroundIv().setVisibility(View.VISIBLE);
		}
		// A null bitmap clears the image, but the visibility chosen above still applies.
		if( bitmap == null ){
			screenItem.getmBackgroundIv().setImageBitmap(null);
			return;
		}
		screenItem.getmBackgroundIv().setImageBitmap(bitmap);
	}	
	

	public final void showLimitText(String title) {
		// Both null and empty titles hide the limit layout.
		if(TextUtils.isEmpty(title)){
			screenItem.getmLimitLayout().setVisibility(View.GONE);
		}else{
			screenItem.getmLimitLayout().setVisibility(View.VISIBLE);
			screenItem.getmLimitTitle().setText(title);
		}
		
	}

	/**
	 * The focal-length layout is made visible first in every case; only the stop branch hides it
	 * again.
	 */
	public final void showFocalLength(final boolean isStop,int direction) {
		screenItem.getmFocalLengthLayout().setVisibility(View.VISIBLE);
		if(!isStop){
			// Any direction other than 9 gives each corner the arrow named for the opposite
			// diagonal; 9 gives each corner the arrow named for its own corner.
			if(9 != direction){
				screenItem.getmAddLeftDown().setBackgroundResource(R.drawable.arrow_right_up_list);
				((AnimationDrawable)screenItem.getmAddLeftDown().getBackground()).start();
				screenItem.getmAddRightDown().setBackgroundResource(R.drawable.arrow_left_up_list);
				((AnimationDrawable)screenItem.getmAddRightDown().getBackground()).start();
				screenItem.getmAddLeftUp().setBackgroundResource(R.drawable.arrow_right_down_list);
				((AnimationDrawable)screenItem.getmAddLeftUp().getBackground()).start();
				screenItem.getmAddRightUp().setBackgroundResource(R.drawable.arrow_left_down_list);			
				((AnimationDrawable)screenItem.getmAddRightUp().getBackground()).start();
			}else{
				screenItem.getmAddLeftDown().setBackgroundResource(R.drawable.arrow_left_down_list);
				((AnimationDrawable)screenItem.getmAddLeftDown().getBackground()).start();
				screenItem.getmAddRightDown().setBackgroundResource(R.drawable.arrow_right_down_list);
				((AnimationDrawable)screenItem.getmAddRightDown().getBackground()).start();
				screenItem.getmAddLeftUp().setBackgroundResource(R.drawable.arrow_left_up_list);
				((AnimationDrawable)screenItem.getmAddLeftUp().getBackground()).start();
				screenItem.getmAddRightUp().setBackgroundResource(R.drawable.arrow_right_up_list);			
				((AnimationDrawable)screenItem.getmAddRightUp().getBackground()).start();
			}
		}else{
			((AnimationDrawable)screenItem.getmAddLeftDown().getBackground()).stop();
			((AnimationDrawable)screenItem.getmAddRightDown().getBackground()).stop();
			((AnimationDrawable)screenItem.getmAddLeftUp().getBackground()).stop();
			((AnimationDrawable)screenItem.getmAddRightUp().getBackground()).stop();
			// The stop calls above expect each corner to still hold the AnimationDrawable set by
			// an earlier start.
			screenItem.getmFocalLengthLayout().setVisibility(View.GONE);
		}
		
	}

	/**
	 * Reuses the overlay if it already exists; the parent check keeps the same view from being
	 * added twice, and the surface shrinks to 0×0 while the overlay is attached.
	 */
	public final void showPtzView() {
		if(ptzFishEyeView == null){
			ptzFishEyeView = new PtzFishEyeView(context);
		}
		if(ptzFishEyeView.getParent() == null){
			screenItem.getContainerLayout().setVisibility(View.VISIBLE);
			screenItem.getmSurfaceView().setLayoutParams(new LayoutParams(0,0));
			screenItem.getContainerLayout().addView(ptzFishEyeView);	
		}
	}

	/**
	 * Does nothing if no overlay exists; otherwise it restores the surface to full size and drops
	 * the reference, so the next showPtzView builds a new overlay.
	 */
	public final void hidePtzView() {
		if(ptzFishEyeView != null){
			screenItem.getmSurfaceView().setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			screenItem.getContainerLayout().removeView(ptzFishEyeView);
			screenItem.getContainerLayout().setVisibility(View.GONE);
			ptzFishEyeView = null;
		}		
	}

	/**
	 * Re-applies the icon for the stored status without changing it, taking the single-window flag
	 * from the caller; a null or non-enum tag leaves everything as it is.
	 */
	public final void refreshControlStatus(boolean isSinleWindow) {
		if(screenItem.getmControlStatusTv().getTag() instanceof LiveViewEnum){
			switch ((LiveViewEnum) screenItem.getmControlStatusTv().getTag()) {
			case LIVEVIEW_INIT:
				screenItem.getmControlStatusTv().setVisibility(View.GONE);
				break;
			case LIVEVIEW_STOP:
				if(screenItem.isSmallMode){
					screenItem.getmControlStatusTv().setVisibility(View.GONE);
				}
				else{
					screenItem.getmControlStatusTv().setVisibility(View.VISIBLE);
				}
				screenItem.getmControlStatusTv().setBackgroundResource(
	            		isSinleWindow ? R.drawable.liveview_play_selector : R.drawable.liveview_play_small_selector);
				break;
			case LIVEVIEW_FAILURE:
				screenItem.getmControlStatusTv().setVisibility(View.VISIBLE);
	            screenItem.getmControlStatusTv().setBackgroundResource(
	            		screenItem.isSmallMode ? R.drawable.mistake : R.drawable.play_fail_selector);
				break;
			case LIVEVIEW_ENCTYPT:
				screenItem.getmControlStatusTv().setVisibility(View.VISIBLE);
	            screenItem.getmControlStatusTv().setBackgroundResource(screenItem.isSmallMode 
	            		? R.drawable.lock_small : R.drawable.lock_big);
	            
				break;
	        default:
	            break;
			}
		}
	}

	public final void showOffline() {
		setLiveViewStatus(LiveViewEnum.LIVEVIEW_OFFLINE);
		screenItem.getmLoadingLy().setVisibility(View.GONE);
		screenItem.getmLiveViewItemControlLy().setVisibility(View.VISIBLE);
		// In small mode the failure text is still set while hidden, and the mistake icon shows
		// instead; at full size the text shows and the icon is hidden.
		if(screenItem.isSmallMode){
			screenItem.getmPlayFailureTv().setVisibility(View.GONE);
			screenItem.getmPlayFailureTv().setText(R.string.realplay_fail_device_not_exist);
			screenItem.getmControlStatusTv().setVisibility(View.VISIBLE);		
			screenItem.getmControlStatusTv().setBackgroundResource(R.drawable.mistake);
		}else{
			screenItem.getmPlayFailureTv().setVisibility(View.VISIBLE);
			screenItem.getmPlayFailureTv().setText(R.string.realplay_fail_device_not_exist);
			screenItem.getmControlStatusTv().setVisibility(View.GONE);
		}
	}
}
