/*
 * Plays one video leave-message, either from a copy already downloaded to local storage or by
 * downloading and playing at once through the shared LeaveMessageHelper, and lets the user pause,
 * resume, delete it or reply to its device. onCreate finds the message by the id in the launching
 * intent and checks for a local copy. It then either starts playback or polls until the helper's
 * earlier task for the same id is gone. The helper reports progress and failures as Message codes
 * on the handler, which handleMessage turns into UI changes, while a 500 ms Timer reads the play
 * time and feeds it through the same handler. The fields finished, pauseFlag and playingLocal,
 * together with messageItem.playState and downloadState, carry the playback state between these
 * callbacks.
 */
package com.hikvision.hikconnect.leavemessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.device.DeviceInfoEx;
import com.videogo.leavemessage.LeaveMessageHelper;
import com.videogo.leavemessage.LeaveMessageItem;
import com.videogo.main.RootActivity;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ActivityStack;
import unnamed.DeviceManager;
import unnamed.LeaveMessageCache;
import unnamed.LocalInfo;
import unnamed.LoadingDialog;
import androidx.appcompat.app.AlertDialog;

// ****************************************************************************
// Description：Class LeaveVideoActivity  视频播放留言界面
//
// ****************************************************************************
public class LeaveVideoActivity extends RootActivity implements
		Handler.Callback,
		SurfaceHolder.Callback, View.OnClickListener {

	/**
	 * Registered in initMemberParam during onCreate and unregistered in onDestroy, so it can pause
	 * playback on screen-off for the whole life of the activity, not only while it is visible.
	 */
	private ScreenReceiver screenReceiver; // 息屏

	private RelativeLayout titleBar;// 标题栏
	private RelativeLayout nameLayout;// 名字布局
	private RelativeLayout playbackWndLayout = null;// 播放控件布局
	private SurfaceView playbackSurfaceView = null;// 播放控件
	private ImageButton playbackPlayBtn = null;// 播放控件上播放按钮
	private SurfaceHolder surfaceHolder = null;// 播放控件容器

	private RelativeLayout playTimeControlBar = null; // 播放控制布局
	private TextView startTimeTv = null;
	private TextView endTimeTv = null;
	private TextView nameTv = null;
	private SeekBar playTimeSeekBar = null;
	private ImageButton playBtn = null;
	private ImageButton pauseBtn = null;
	/**
	 * Both sizes are read in initMemberParam and again in onConfigurationChanged; screenWidth sets
	 * the portrait player height.
	 */
	private int screenHeight = 0;
	private int screenWidth = 0;

	private RelativeLayout replyLayout;// 回复布局
	/**
	 * Set when the user taps the video to hide the controls; the surface click and
	 * onConfigurationChanged read it so portrait and landscape show the same scene.
	 */
	private boolean controlsHidden = false; // 是否隐藏控制栏

	private Timer updateTimer = null; // 定时器
	private TimerTask updateTimerTask = null; // 计时器任务
	/**
	 * -1 means no local file length is known; startPlay resets it, and the 218/242 case fills it
	 * from the helper only for local playback.
	 */
	protected long fileTime = -1L;// 本地文件时长
	protected int duration = 0; // 视频总时长
	/**
	 * Created in onCreate on the main thread, so messages posted by the helper or from the Timer
	 * thread are handled by handleMessage on the UI thread.
	 */
	Handler handler = null; // 后台结果消息handler

	/**
	 * True only between a pause in pausePlay and the next resume or finish; togglePlay reads it to
	 * choose resume over a fresh start.
	 */
	boolean pauseFlag = false; // 播放是否暂停
	/**
	 * Guards handlePlayFinished: every end path checks and sets it first so the stop runs once per
	 * playback, and startPlay clears it again.
	 */
	boolean finished = false; // 播放是否结束

	LeaveMessageItem messageItem = null; // 该条留言的信息
	private String storageDir = ""; // 存储路径
	/**
	 * Chooses whether progress is measured against fileTime (local) or duration (streamed), and
	 * which end condition the 101 case applies.
	 */
	private boolean playingLocal = false;// 是已下载完成本地播放还是边下边播

	LeaveMessageHelper helper = null;
	LoadingDialog loadingDialog8 = null;
	private ProgressBar loadingProgress = null;
	DeviceInfoEx deviceInfo = null;// 设备详细信息
	/**
	 * Null until the user enters a matching password in the 102/234 dialog; startPlay passes it to
	 * downloadAndPlayLeaveVideo.
	 */
	String devicePassword = null;
	/**
	 * True while external storage is not mounted; startPlay refuses local playback while it is
	 * set.
	 */
	private boolean mUnmounted;// SD卡是否存在标志位

	private BroadcastReceiver SDReceiver;

	/**
	 * Only a change of state is acted on, so repeated broadcasts do not toast again; a toast is
	 * shown only on the change to unmounted.
	 */
	private void setUnmounted(boolean unmounted) {
		// same state. nothing to do
		if (mUnmounted == unmounted) {
			return;
		}
		// update state
		mUnmounted = unmounted;
		LogUtil.infoLog("LeaveVideoActivity", "rebake mUnmounted:" + mUnmounted);
		if (mUnmounted) {
			showToast(R.string.images_manager_no_SDCard);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().putNamedActivity(this.getLocalClassName(), this);
		setContentView(R.layout.leave_video_page);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// 获取留言id
		Intent i = getIntent();
		// messageId stays null if the activity was started without an intent; the rest of onCreate
		// still builds a message item with that id.
		String messageId = null;
		if (i != null) {
			messageId = i.getStringExtra("messageId");
		}
		// 本地检查是否存在该条留言的消息
		messageItem = LeaveMessageCache.getInstance().getMessageById(messageId);
		helper = LeaveMessageHelper.getInstance(this.getApplication());

		// Must exist before togglePlay or scheduleCheckPlay run below, because both post to it or
		// hand it to the helper; sendMessage and scheduleCheckPlay do nothing while it is null.
		handler = new Handler(this);
		loadingDialog8 = new LoadingDialog(this);
		// Non-cancelable, so during deletion the user waits for the 213, 212, 226 or 220 reply
		// that dismisses it.
		loadingDialog8.setCancelable(false);
		// 初始化成员变量
		initMemberParam();
		storageDir = LocalInfo.getInstance().storageDir;
		// SD卡广播
		SDReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The receiver is registered in onStart with the file data scheme and removed in
				// onStop; a mount clears the flag, and any of the four removal-style actions sets
				// it.
				String action = intent.getAction();
				if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
					setUnmounted(false);// 插入SD卡
					return;
				}
				if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)
						|| action.equals(Intent.ACTION_MEDIA_REMOVED)
						|| action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL)
						|| action.equals(Intent.ACTION_MEDIA_EJECT)) {// SD卡拔出
					LogUtil.infoLog("LeaveVideoActivity", "onReceiveMediaBroadcast action:" + action);
					setUnmounted(true);
				}
			}
		};

		// 初始化各个控件
		titleBar = (RelativeLayout) findViewById(R.id.leavevideo_title_bar);
		titleBar.setOnClickListener(this);
		final ImageButton backBtn = (ImageButton) findViewById(R.id.leavevideo_back_btn);
		backBtn.setOnClickListener(this);

		final Button deleteBtn = (Button) findViewById(R.id.leavevideo_delete_btn);
		deleteBtn.setOnClickListener(this);

		nameLayout = (RelativeLayout) findViewById(R.id.leavevideo_name_layout);
		replyLayout = (RelativeLayout) findViewById(R.id.leavevideo_reply_layout);

		playbackWndLayout = (RelativeLayout) findViewById(R.id.leavevideo_playback_wnd_layout);
		playbackSurfaceView = (SurfaceView) findViewById(R.id.leavevideo_playback_wnd_sv);
		playbackPlayBtn = (ImageButton) findViewById(R.id.leavevideo_playback_play_btn);
		playbackPlayBtn.setOnClickListener(this);
		SurfaceHolder holder = playbackSurfaceView.getHolder();
		// This callback lets surfaceCreated and surfaceDestroyed give the holder to, and take it
		// back from, the helper for this message id.
		holder.addCallback(this);
		playbackSurfaceView.setOnClickListener(this);

		// 设置播放控件显示大小
		RelativeLayout.LayoutParams virtualLayoutParams = new RelativeLayout.LayoutParams(
				screenWidth, (int) (screenWidth*0.5625F));
		// The params above use screenWidth read by initMemberParam, so the player window is a 16:9
		// box, e.g. (int)(1080 × 0.5625) = 607 pixels high on a 1080-pixel-wide screen; -1
		// switches CENTER_VERTICAL on.
		virtualLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		playbackWndLayout.setLayoutParams(virtualLayoutParams);

		playBtn = (ImageButton) findViewById(R.id.leavevideo_play_btn);
		playBtn.setOnClickListener(this);

		pauseBtn = (ImageButton) findViewById(R.id.leavevideo_pause_btn);
		pauseBtn.setOnClickListener(this);
		loadingProgress = (ProgressBar) findViewById(R.id.leavevideo_watting_pb);
		nameTv = (TextView) findViewById(R.id.leavevideo_name_tv);
		playTimeControlBar = (RelativeLayout) findViewById(R.id.leavevideo_playtime_control_bar);
		startTimeTv = (TextView) findViewById(R.id.leavevideo_start_time_tv);
		endTimeTv = (TextView) findViewById(R.id.leavevideo_end_time_tv);
		playTimeSeekBar = (SeekBar) findViewById(R.id.leavevideo_play_time_sb);
		playTimeSeekBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the touch, so the SeekBar receives drags itself only
				// while pauseFlag is false; otherwise it moves only through setProgress calls.
				return pauseFlag; // 暂停的时候才能拖动滚动条
			}
		});
		// Hidden until playback starts; startPlay shows it only when the title bar is visible.
		playTimeControlBar.setVisibility(View.INVISIBLE);

		RelativeLayout replyBtnLayout = (RelativeLayout) findViewById(R.id.leavevideo_reply_btn_rl);
		replyBtnLayout.setOnClickListener(this);

		if (messageItem != null) { // 本地找到消息
			// A downloaded copy is looked up under storageDir/LeaveMessage/# plus the id; when it
			// exists its path is stored so startPlay can choose local playback.
			String fileName = storageDir + "/LeaveMessage/#"
					+ messageItem.getMessageId();
			File f = new File(fileName);
			if (f.exists()) {
				messageItem.downloadState = 7; // 已下载
				messageItem.filePath = fileName;
			} else {
				messageItem.downloadState = 4; // 未下载
			}

			// 根据deviceSerial获取对应的设备信息
			deviceInfo = DeviceManager.getInstance().getDeviceBySerial(
					messageItem.getDeviceSerial());
			// The device may still be unknown here; message 233 refreshes it and the name later.
			if (nameTv != null && deviceInfo != null) {
				nameTv.setText(deviceInfo.getName());
			}

		} else { // 未找到消息，直接进行下载
			// Without a cached entry the new item carries only the id and no filePath, so
			// startPlay always takes the download-and-play path for it.
			messageItem = new LeaveMessageItem();
			messageItem.setMessageId(messageId);
			messageItem.downloadState = 8;
		}
		// 设置视频类型
		messageItem.setContentType(2);
		// 检查该条消息是否已经生成播放任务
		if (helper.messageIsInExecuteItemMap(messageId)) {
			// When the helper already runs a task for this id, the screen only shows the loading
			// state and polls every 2 seconds through message 103 until that task ends, then
			// togglePlay starts playback.
			LogUtil.infoLog("LeaveVideoActivity", "onCreate: messageIsInExecuteItemMap is true ");
			finished = false;
			if (titleBar.getVisibility() == View.VISIBLE) {// 标题栏显示
				playTimeControlBar.setVisibility(View.VISIBLE);// 显示控制栏
			} else {// 标题栏隐藏
				playTimeControlBar.setVisibility(View.INVISIBLE);// 隐藏控制栏
			}
			startTimeTv.setText("00:00");
			endTimeTv.setText("00:00");
			playTimeSeekBar.setProgress(0);
			playbackPlayBtn.setVisibility(View.INVISIBLE);
			loadingProgress.setVisibility(View.VISIBLE);
			scheduleCheckPlay();
		} else {
			// 执行播放操作
			togglePlay();
		}

	}

	private void initMemberParam() {
		// 获取屏幕宽高
		WindowManager windowManager = getWindowManager();
		// The default display size reflects the current orientation; onConfigurationChanged reads
		// it again after rotation.
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();

		LogUtil.verboseLog("LeaveVideoActivity", "initMemberParam mScreenWidth:"
				+ screenWidth + ", mScreenHeight:" + screenHeight);
		screenReceiver = new ScreenReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		// Paired with the unregister in onDestroy.
		registerReceiver(screenReceiver, intentFilter);
	}

	@Override
	public void onStart() {
		super.onStart();

		IntentFilter storageFilter = new IntentFilter();
		storageFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		storageFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		storageFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		storageFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		storageFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		// Media broadcasts carry a file: data URI, so the filter needs this scheme to match them.
		storageFilter.addDataScheme("file");

		this.registerReceiver(SDReceiver, storageFilter);

		// Read directly on each start because broadcasts sent while stopped were not received;
		// assigning the field bypasses setUnmounted, so the toast below shows on every start while
		// storage is missing.
		mUnmounted = !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		LogUtil.infoLog("LeaveVideoActivity", "onStart mUnmounted:" + mUnmounted);
		if (mUnmounted) {
			showToast(R.string.images_manager_no_SDCard);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		LogUtil.infoLog("LeaveVideoActivity", "onStop");
		// Balances the registration in onStart; leaving the screen also pauses playback.
		unregisterReceiver(SDReceiver);
		this.pausePlay();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Drops any pending 2-second poll so it cannot call togglePlay after destruction.
			handler.removeMessages(103);
		}
		// Stops the helper's playback for this id unless an end path already did.
		if (!finished) {
			finished = true;
			pauseFlag = false;
			this.handlePlayFinished();
		}
		if (screenReceiver != null)
			unregisterReceiver(screenReceiver);
		
		// 删除临时文件
		if (messageItem != null && messageItem.downloadState != 7) {
			String fileName = storageDir + "/LeaveMessage/"
					+ messageItem.getMessageId();
			File f = new File(fileName);
			if(f.exists()) {			
				if(!f.delete()) {
					LogUtil.infoLog("LeaveVideoActivity", "onDestroy: delete file fail");
				}
			}// end if
		}
		
	}

	// 根据控件ID分发事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leavevideo_back_btn:// back button
			// The helper's playback is stopped before finishing so it does not outlive the screen.
			if (!finished) { // 退出前先停止播放
				finished = true;
				pauseFlag = false;
				this.handlePlayFinished();
			}
			finish();
			break;
		case R.id.leavevideo_delete_btn:// 删除留言
			AlertDialog.Builder deleteDlg = new AlertDialog.Builder(this);
			deleteDlg.setTitle(R.string.images_view_delete_dialog_title);
			deleteDlg.setMessage(R.string.leave_message_delete_ask);
			deleteDlg.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
						}
					});
			deleteDlg.setPositiveButton(R.string.confirm,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// The loading dialog stays up until the helper answers on the handler;
							// 213, 212, 226 and 220 dismiss it.
							if (loadingDialog8 != null) {
								loadingDialog8.show();
							}
							helper.deleteLeaveMessage(messageItem,
									handler);
						}
					});
			deleteDlg.show();
			break;
		case R.id.leavevideo_pause_btn:
			// 播放停止
			this.pausePlay();
			break;
		case R.id.leavevideo_play_btn:
		case R.id.leavevideo_playback_play_btn:
			// 播放开始
			togglePlay();
			break;
		case R.id.leavevideo_playback_wnd_sv:// portrait && landscape must
												// have the same scene
			if (controlsHidden) {
				titleBar.setVisibility(View.VISIBLE);
				playTimeControlBar.setVisibility(View.VISIBLE);
				controlsHidden = false;
			} else {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					titleBar.setVisibility(View.INVISIBLE);
				}
				playTimeControlBar.setVisibility(View.INVISIBLE);
				controlsHidden = true;
			}
			break;
		case R.id.leavevideo_reply_btn_rl: // 回复留言
			// 根据设备状态决定是否进入回复界面
			if (deviceInfo == null && messageItem.getIsDeviceDel() != 0) {
				showToast(R.string.leave_video_device_not_found);
				break;
			}
			if (deviceInfo != null && deviceInfo.isOnline()) {
				Intent intent = new Intent(this, LeaveVoiceActivity.class);
				intent.putExtra("deviceSerial", messageItem.getDeviceSerial());
				startActivity(intent);
			} else if (deviceInfo != null) {
				showToast(R.string.leave_video_device_not_online);
			} else {
				showToast(R.string.leave_video_device_not_found);
			}
			break;
		}// end switch

	}// end onClick

	/*
	 * SurfaceHolder.Callback Listener
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		LogUtil.debugLog("LeaveVideoActivity", "surfaceCreated holder:" + holder);
		if (holder == null) {
			return;
		}
		// The holder is kept and handed to the helper under this message's id; a null holder is
		// ignored.
		surfaceHolder = holder;
		helper.setPlaySurface(messageItem.getMessageId(), surfaceHolder);

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		LogUtil.debugLog("LeaveVideoActivity", "surfaceChanged holder:" + holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		LogUtil.debugLog("LeaveVideoActivity", "surfaceDestroyed");
		surfaceHolder = null;
		// The helper's surface for this id is cleared as soon as the surface is destroyed.
		helper.setPlaySurface(messageItem.getMessageId(), null);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Codes come from the helper and from this class (100, 101, 102, 103). Each failure case
		// ends the same way: if finished is false it is set, pauseFlag is cleared so the next play
		// starts afresh instead of resuming, and handlePlayFinished stops the helper and restores
		// the idle controls.
		switch (msg.what) {
		case 218:
		case 242: 
			// 播放开始
			// 获取总时长
			duration = messageItem.getDuration();
			if (playingLocal == true) {
				// 本地播放优先使用文件时长
				fileTime = helper.getFileTime(messageItem
						.getMessageId());
				if (fileTime == -1) {
					// 若获取不到本地时间再用服务器时间
					fileTime = duration;
				}
			}
			// The total is posted rather than applied here, so case 100 sets the end label and the
			// SeekBar maximum.
			sendMessage(100,
					playingLocal ? (int) fileTime : duration); // 更新播放时间

			playBtn.setVisibility(View.INVISIBLE);
			pauseBtn.setVisibility(View.VISIBLE);
			playbackPlayBtn.setVisibility(View.INVISIBLE);
			loadingProgress.setVisibility(View.INVISIBLE);
			startTimeTv.setText("00:00");
			playTimeSeekBar.setProgress(0);
			startUpdatePlayTime();
			// Rotation is allowed only once playback runs; handlePlayFinished locks portrait
			// again.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			break;
		case 203:// 下载失败
			// msg.arg1 is passed along with the failure text.
			showToastWithCount(R.string.leave_video_download_fail,
					msg.arg1);
			
			if (!finished) {
				finished = true;
				pauseFlag = false;
				this.handlePlayFinished();
			}
			break;
		case 205: // 文件已下载完成
			// The item in msg.obj is marked downloaded; if the current mode still has no positive
			// length, a file-open failure toast is shown and playback ends.
			if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
				LeaveMessageItem item = (LeaveMessageItem) msg.obj;
				item.downloadState = 7;
				int durationTime = playingLocal ? (int) fileTime : duration;
				if (durationTime <= 0) {
					showToast(R.string.leave_video_open_file_fail);
					if (!finished) {
						finished = true;
						pauseFlag = false;
						this.handlePlayFinished();
					}
				}	
			}// end if
			break;
		case 215: // 打开文件失败
		case 222:
			showToastWithCount(R.string.leave_video_open_file_fail,
					msg.arg1);
			if (!finished) {
				finished = true;
				pauseFlag = false;
				this.handlePlayFinished();
			}
			break;
		case 214:
			showToast(R.string.leave_video_open_file_fail);
			if (!finished) {
				finished = true;
				pauseFlag = false;
				this.handlePlayFinished();
			}
			break;
		case 221:// 打开播放器失败
			showToastWithCount(R.string.leave_video_open_player_fail,
					msg.arg1);
			if (!finished) {
				finished = true;
				pauseFlag = false;
				this.handlePlayFinished();
			}
			break;
		case 219: // 存储卡不可用
			showToast(R.string.images_playback_sdcard_unusable);
			if (!finished) {
				finished = true;
				pauseFlag = false;
				this.handlePlayFinished();
			}
			break;
		case 103: // 检查播放任务
			// While the helper still holds a task for this id, another check is scheduled 2
			// seconds later; once it is gone, togglePlay starts this playback.
			if (helper.messageIsInExecuteItemMap(messageItem.getMessageId())) {
				scheduleCheckPlay();
			} else {
				togglePlay();
			}
			break;
		case 100: // 更新时间条的最大值
			// arg1 is treated as seconds and hours are dropped from the label: 3725 % 3600 = 125,
			// giving minute 2 and second 5, shown as "02:05", while the SeekBar maximum stays
			// 3725.
			int totalTime = msg.arg1;
			long second = totalTime % 3600;
			long minute = second / 60;
			second = second % 60;
			String endTime = String.format("%02d:%02d", minute, second);
			endTimeTv.setText(endTime);
			playTimeSeekBar.setMax(totalTime); // 设置进度条最大值
			break;
		case 101:// 更新播放时间
			// The timer reading is capped at the total, e.g. 32 with a total of 30 shows "00:30"
			// and sets progress 30.
			int time = msg.arg1;
			int currentDuration = playingLocal ? (int) fileTime : duration;
			if (time > currentDuration) {// 不超过总时长
				time = currentDuration;
			}
			int minutes = (time % 3600) / 60;
			int secondes = time % 60;
			String timeStr = String.format("%02d:%02d", minutes, secondes);
			startTimeTv.setText(timeStr);
			playTimeSeekBar.setProgress(time);
			// The end is detected only once the item is marked downloaded: locally when the time
			// reaches the total, when streaming when the helper reports no remaining source
			// buffer.
			if (messageItem.downloadState == 7) { // 资源已下载完成
				if (playingLocal) {
					// 播放本地文件触发结束
					if (time >= currentDuration) {
						if (!finished) {
							finished = true;
							pauseFlag = false;
							this.handlePlayFinished();
						}
					}// end if
				} else {
					// 播放远端文件触发结束
					int remain = helper
							.getSourceBufferRemain(messageItem
									.getMessageId());
					LogUtil.infoLog("LeaveVideoActivity",
							"handleUpdatePlayTime: time = " + time + ", mIsFinished = "
									+ finished + ", sourceBufferRemain = "
									+ remain);
					if (remain <= 0) {
						if (!finished) {
							finished = true;
							pauseFlag = false;
							this.handlePlayFinished();
						}
					}// end if
				}// end if
			}// end if
			break;
		case 102: // 验证设备密码
		case 234:
			// Shown when the helper asks for the device password (234) or when a wrong entry is
			// retried through 102.
			View layout = LayoutInflater.from(this).inflate(
					R.layout.password_error_layout, null);
			final EditText newPsw = (EditText) layout
					.findViewById(R.id.new_password);
			// Entry is limited to 16 characters.
			newPsw.setFilters(new InputFilter[] {
					new InputFilter.LengthFilter(16)
			});
			TextView message1 = (TextView) layout.findViewById(R.id.message1);
			final TextView message2 = (TextView) layout
					.findViewById(R.id.message2);
			message1
					.setText(R.string.realplay_encrypt_password_error_message);
			message2.setVisibility(View.GONE);

			AlertDialog.Builder builder = new AlertDialog.Builder(
					LeaveVideoActivity.this);
			builder.setTitle(R.string.realplay_encrypt_password_error_title);
			builder.setView(layout);
			builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			// The button labelled confirm checks the password; the other button only closes the
			// dialog.
			builder.setNegativeButton(R.string.confirm, 
				new DialogInterface.OnClickListener() {
									
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						String devicePwd = newPsw.getText().toString();
						String messageLevel = messageItem.getStrRev();
						// The entry is hashed with MD5 twice and compared with the message's
						// getStrRev value; a null or different hash shows an error and posts 102
						// to open the dialog again.
						String psw = MD5Util.md5(MD5Util
								.md5(devicePwd));
						if (psw == null
								|| !messageLevel.equals(psw)) {
							showToast(R.string.common_passwd_error);
							sendMessage(102, 0);
						} else {
							//修改DeviceInfoEx的密码字段
							if (deviceInfo != null) {
								// If the device's encrypted password equals the same double hash,
								// the plain password is set on the device and saved for its id;
								// newPassword is set whenever the device is known.
								if (deviceInfo.getEncryptPassword()
										!= null
										&& deviceInfo.getEncryptPassword()
										.equals(
												MD5Util
														.md5(MD5Util
																.md5(devicePwd)))) {
									deviceInfo.setPassword(
											devicePwd, false);
									String deviceId = deviceInfo
											.getDeviceId();
									LocalInfo.getInstance();
									DevPwdUtil
											.savePassword(
													deviceId,
													devicePwd,
													deviceInfo
															.getSupportValue("support_modify_pwd"));
								}
								deviceInfo.newPassword = devicePwd;
							}
							// Kept for startPlay, which passes it to downloadAndPlayLeaveVideo;
							// togglePlay then tries playback again with it.
							devicePassword = devicePwd;
							togglePlay();
						}
						
					}
				});
			builder.show();
			break;
		case 233: // 刷新设备信息
			// Re-reads the device by serial and updates the name label.
			deviceInfo = DeviceManager.getInstance().getDeviceBySerial(
					messageItem.getDeviceSerial());
			if (nameTv != null && deviceInfo != null) {
				nameTv.setText(deviceInfo.getName());
			}
			break;
		case 228://留言播放暂停失败
			if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
				showToast(R.string.leave_video_pause_fail);
				if (!finished) {
					finished = true;
					pauseFlag = false;
					this.handlePlayFinished();
				}
			}			
			
			break;
		case 230://留言播放恢复失败
			if (msg.obj != null && msg.obj instanceof LeaveMessageItem) {
				showToast(R.string.leave_video_resume_fail);
				if (!finished) {
					finished = true;
					pauseFlag = false;
					this.handlePlayFinished();
				}
			}			
			break;			
		case 217:
			if (!finished) {
				finished = true;
				pauseFlag = false;
				this.handlePlayFinished();
			}
			break;
		case 225: // 获取设备详细信息失败
			int errorCode = msg.arg1;
			// 99997 sends the user to login and 106002 opens signature verification; any other
			// code shows a toast with the code. Playback ends in every case.
			if (errorCode == 99997) {
				ActivityUtils.redirectToLogin(LeaveVideoActivity.this);
			} else if (errorCode == 106002) {
				ActivityUtils.openVerifySignature(LeaveVideoActivity.this, null);
			} else {
				showToastWithCount(R.string.leave_video_get_info_fail,
						msg.arg1);
			}
			if (!finished) {
				finished = true;
				pauseFlag = false;
				this.handlePlayFinished();
			}
			break;
		case 226:
			try {
				// Any exception from dismissing is only printed, so the toast below still shows.
				if (loadingDialog8 != null && loadingDialog8.isShowing()) {
					loadingDialog8.dismiss();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			showToast(R.string.leave_video_executing);
			break;
		case 213:// 删除成功
			try {
				if (loadingDialog8 != null && loadingDialog8.isShowing()) {
					loadingDialog8.dismiss();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// After a successful delete the screen closes; onDestroy then stops playback and
			// cleans up the temporary file.
			finish();
			break;
		case 212:// 删除失败，提示用户重试
			try {
				if (loadingDialog8 != null && loadingDialog8.isShowing()) {
					loadingDialog8.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Routes the error code as in case 225, but playback is left running.
			int errorCode1 = msg.arg1;
			if (errorCode1 == 99997) {
				ActivityUtils.redirectToLogin(LeaveVideoActivity.this);
			} else if (errorCode1 == 106002) {
				ActivityUtils.openVerifySignature(LeaveVideoActivity.this, null);
			} else {
				showToastWithCount(R.string.leave_message_delete_fail,
						msg.arg1);
			}
			break;
		case 224:	
			if (!finished) {
				finished = true;
				pauseFlag = false;
				this.handlePlayFinished();
			}
			break;
		case 220: // 设备离线
			try {
				if (loadingDialog8 != null && loadingDialog8.isShowing()) {
					loadingDialog8.dismiss();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			showToast(R.string.offline_warn_text);
			if (!finished) {
				finished = true;
				pauseFlag = false;
				this.handlePlayFinished();
			}
			break;
		// Code 204 is accepted without any action.
		case 204:
			break;
		}// end switch

		// Returning false lets the Handler's own handleMessage run after this one.
		return false;
	}

	/**
	 * 点击暂停按钮
	 */
	private void pausePlay() {
		// 根据播放状态暂停
		final int playState = messageItem.playState;
		// Only states 1 and 2 act: 1 ends playback as if finished, 2 pauses through the helper;
		// any other state is ignored.
		if (playState == 1) {
			// 此状态下点击暂停按钮，按播放结束处理
			if (!finished) {
				finished = true;
				pauseFlag = false;
				this.handlePlayFinished();
			}
		} else if (playState == 2) {
			// 暂停播放
			helper.pauseLeaveVideo(messageItem
					.getMessageId());
			messageItem.playState = 3;
			this.stopUpdatePlayTime();
			// Makes the next togglePlay resume instead of restarting, and makes the screen-off
			// receiver skip pausing again.
			pauseFlag = true;
			loadingProgress.setVisibility(View.INVISIBLE);
			pauseBtn.setVisibility(View.INVISIBLE);
			playBtn.setVisibility(View.VISIBLE);
			playbackPlayBtn.setVisibility(View.VISIBLE);
		}
	}

	/** 根据当前播放状态执行一系列播放操作 */
	final void togglePlay() {
		int playState = messageItem.playState;
		LogUtil.infoLog("LeaveVideoActivity", "onPlayBtnClick: playState " + playState + ", mPauseFlag " + pauseFlag);
		// Nothing is done in state 1. Otherwise it starts a new playback when not paused, or
		// resumes and restarts the progress timer when paused.
		if (playState != 1) {
			if (pauseFlag == false) {
				// 开始播放
				startPlay();
				return;
			} else { // 恢复播放
				helper.resumeLeaveVideo(messageItem
						.getMessageId());
				// Marks the item as playing so pausePlay can pause it again, then restarts the 500
				// ms progress timer.
				messageItem.playState = 2;
				this.startUpdatePlayTime();
				playBtn.setVisibility(View.INVISIBLE);
				pauseBtn.setVisibility(View.VISIBLE);
				playbackPlayBtn.setVisibility(View.INVISIBLE);
				pauseFlag = false;
			}// end if
		}// end if
	}// end onPlayBtnClick

	/** 播放结束 */
	final void handlePlayFinished() {
		// Stops the helper's playback for this id and the progress timer, then shows the idle
		// controls; callers set finished and clear pauseFlag first.
		LogUtil.infoLog("LeaveVideoActivity", "handlePlayFileFinished");
		helper.stopPlayLeave(messageItem
				.getMessageId());

		this.stopUpdatePlayTime();// 停掉定时器
		// 恢复各控制栏
		titleBar.setVisibility(View.VISIBLE);
		playTimeControlBar.setVisibility(View.INVISIBLE);

		// 恢复播放状态
		playBtn.setVisibility(View.VISIBLE);
		playbackPlayBtn.setVisibility(View.VISIBLE);
		pauseBtn.setVisibility(View.INVISIBLE);

		loadingProgress.setVisibility(View.INVISIBLE);
		// Locks portrait until the next playback start allows sensor rotation again.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	}

	/**
	 * 获取、下载并播放留言视频 启动播放过程
	 */
	private void startPlay() {
		// Cleared so end paths can stop this new playback.
		finished = false;

		if (titleBar.getVisibility() == View.VISIBLE) {// 标题栏显示
			playTimeControlBar.setVisibility(View.VISIBLE);// 显示控制栏
		} else {// 标题栏隐藏
			playTimeControlBar.setVisibility(View.INVISIBLE);// 隐藏控制栏
		}
		startTimeTv.setText("00:00");
		endTimeTv.setText("00:00");
		playTimeSeekBar.setProgress(0);
		playbackPlayBtn.setVisibility(View.INVISIBLE);
		loadingProgress.setVisibility(View.VISIBLE);
		// Local playback needs mounted storage, downloadState 7 and an existing file at filePath;
		// if any is missing it falls back to download-and-play with the password entered so far.
		File f = null;
		if (messageItem.filePath != null)
			f = new File(messageItem.filePath);
		// Reset so the 218/242 case recomputes the lengths for this attempt.
		duration = 0;
		fileTime = -1;

		// 文件已下载且存储可用时本地播放
		if (mUnmounted == false
				&& messageItem.downloadState == 7
				&& f != null && f.exists()) { // 本地播放
			// 开始播放
			helper
					.startPlayLeaveVideo(messageItem, handler);
			playingLocal = true;
		} else { // 边下载边播放
			helper.downloadAndPlayLeaveVideo(messageItem,
					devicePassword, handler);
			playingLocal = false;
		}
	}

	/**
	 * 启动播放过程，定时获取视频播放进度
	 */
	private void startUpdatePlayTime() {
		LogUtil.infoLog("LeaveVideoActivity", "startUpdatePlayTime");
		// Any earlier timer is cancelled first, so at most one poller runs.
		this.stopUpdatePlayTime();
		updateTimer = new Timer();
		updateTimerTask = new TimerTask() {
			@Override
			public void run() {
				// 获取已经播放的时间
				int time = helper.getPlayTime(messageItem
						.getMessageId());
				LogUtil.infoLog("LeaveVideoActivity", "startUpdatePlayTime:" + time);
				// Only positive readings are posted, so a 0 or negative time leaves the display
				// unchanged; posting moves the UI work to the main thread.
				if (time > 0) {
					sendMessage(101,
							time);
				}
			}
		};
		// Starts at once and repeats every 500 ms on the Timer's own thread.
		updateTimer.schedule(updateTimerTask, 0, 500);
	}

	/**
	 * 停止定时获取播放进度
	 */
	private void stopUpdatePlayTime() {
		LogUtil.infoLog("LeaveVideoActivity", "stopUpdatePlayTime");
		if (updateTimer != null) {
			// Both timer and task are cancelled and nulled, so calling this twice does no harm.
			updateTimer.cancel();
			updateTimer = null;
		}
		if (updateTimerTask != null) {
			updateTimerTask.cancel();
			updateTimerTask = null;
		}
	}

	/**
	 * 设备配置发生变化回调函数
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The orientation is read from the current resources rather than from newConfig.
		boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? true
				: false;
		boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? true
				: false;
		LogUtil.infoLog("LeaveVideoActivity", "onConfigurationChanged isLandscape:"
				+ isLandscape + ", isPortrait:" + isPortrait);

		WindowManager windowManager = getWindowManager();
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();

		if (isLandscape) {// 视频横屏
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			if (controlsHidden) {
				titleBar.setVisibility(View.INVISIBLE);
				playTimeControlBar.setVisibility(View.INVISIBLE);
			}

			// The helper's surface is cleared before the layout changes and set again afterwards,
			// in both orientations.
			helper.setPlaySurface(messageItem.getMessageId(), null);
			RelativeLayout.LayoutParams virtualLayoutParams = new RelativeLayout.LayoutParams(
					android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
					android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
			// A 0 anchor removes the BELOW and ABOVE rules, so the window fills the screen.
			virtualLayoutParams.addRule(RelativeLayout.BELOW, 0);
			virtualLayoutParams.addRule(RelativeLayout.ABOVE, 0);
			playbackWndLayout.setLayoutParams(virtualLayoutParams);
			helper.setPlaySurface(messageItem.getMessageId(),
					playbackSurfaceView.getHolder());
			nameLayout.setVisibility(View.GONE);
			replyLayout.setVisibility(View.GONE);

		} else if (isPortrait) {// 视频竖屏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			titleBar.setVisibility(View.VISIBLE);

			// 先释放播放Surface，再重新设置
			helper.setPlaySurface(messageItem.getMessageId(), null);
			RelativeLayout.LayoutParams virtualLayoutParams = new RelativeLayout.LayoutParams(
					screenWidth, (int) (screenWidth*0.5625F));
			// Portrait puts the 16:9 box back between the name row and the reply row.
			virtualLayoutParams.addRule(RelativeLayout.BELOW,
					R.id.leavevideo_name_layout);
			virtualLayoutParams.addRule(RelativeLayout.ABOVE,
					R.id.leavevideo_reply_layout);
			playbackWndLayout.setLayoutParams(virtualLayoutParams);

			helper.setPlaySurface(messageItem.getMessageId(),
					playbackSurfaceView.getHolder());
			nameLayout.setVisibility(View.VISIBLE);
			replyLayout.setVisibility(View.VISIBLE);

		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 向后台发送消息
	 * 
	 * @param what
	 * @param arg1
	 */
	private void sendMessage(int what, int arg1) {
		// Does nothing until the handler exists; obtainMessage takes a Message from the pool.
		if (handler == null) {
			return;
		}
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = 0;
		handler.sendMessage(msg);
	}

	// 延时2秒再检查播放任务
	private void scheduleCheckPlay() {
		if (handler == null) {
			return;
		}
		Message msg = handler.obtainMessage();
		msg.what = 103;
		msg.arg1 = 0;
		// Delivers message 103 after 2000 ms; onDestroy removes any still pending.
		handler.sendMessageDelayed(msg, 2000);
	}

	final class ScreenReceiver extends BroadcastReceiver {
		/**
		 * Holds the most recent action only for the comparison below.
		 */
		private String lastAction = null;

		@Override
		public void onReceive(Context context, Intent intent) {
			lastAction = intent.getAction();
			if (Intent.ACTION_SCREEN_OFF.equals(lastAction)) {
				// Pauses only when not already paused, so screen-off never acts on a paused video.
				if (!pauseFlag) {
					pausePlay();
				}
			}
		}
	}
}
