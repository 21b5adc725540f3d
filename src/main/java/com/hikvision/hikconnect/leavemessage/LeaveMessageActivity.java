/*
 * Shows one device channel's leave messages in a pull-to-refresh list, plays them, and records new
 * voice replies while the user holds a button. onCreate either starts a server refresh, when the
 * intent has no messageId, or fills the list from a push, an intent list or the cache and then
 * plays the chosen message. Most slow work goes through LeaveMessageHelper, which answers by
 * posting numbered Message codes to handler. handleMessage then changes each item's localState or
 * playState and redraws the adapter. currentItem is the one item being played or targeted by the
 * context menu, and stopPlaying clears it. A 20-second refresh Timer runs between onResume and
 * onStop, and a one-second play-time poller runs only while a non-voice item is playing.
 */
package com.hikvision.hikconnect.leavemessage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.device.DeviceInfoEx;
import com.videogo.leavemessage.LeaveMessageHelper;
import com.videogo.leavemessage.LeaveMessageItem;
import com.videogo.main.RootActivity;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
import com.videogo.widget.TitleBar;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import androidx.appcompat.app.AlertDialog;
import unnamed.AlarmLogManager;
import unnamed.LocalInfo;
import unnamed.DeviceManager;
import unnamed.LeaveMessagePageAdapter;
import unnamed.LeaveMessageCache;
import unnamed.LoadingDialog;

public class LeaveMessageActivity extends RootActivity implements Handler.Callback, View.OnClickListener,
                                                          View.OnCreateContextMenuListener, View.OnTouchListener {
	private TitleBar titleBar = null;
	private PullToRefreshListView listView = null;
	private String storageRoot = "";
	private DeviceInfoEx deviceInfo = null;
	/**
	 * Package-visible so the listener classes in this package can read the rows and post requests
	 * with handler.
	 */
	LeaveMessagePageAdapter adapter = null;
	LeaveMessageHelper leaveMessageHelper = null;
	Handler handler = null;
	/**
	 * Set by the refresh listener when it sends a list request, and cleared by a list reply with
	 * arg2 0 or by handleListError, so pulls do not overlap.
	 */
	boolean isLoading = false;
	private Context context = null;
	private LoadingDialog progressDialog = null;
	/**
	 * Y of the press that started a recording; any value above 0 means a record gesture is active,
	 * and resetSpeakUi or release sets it back to 0.
	 */
	float touchStartY = 0.0F;
	private LinearLayout speakLayout = null;
	private TextView speakText = null;
	private ImageView speakImage = null;
	private LinearLayout remainLayout = null;
	private TextView remainText = null;
	private TextView waitText = null;
	private LinearLayout buttonLayout = null;
	private TextView buttonText = null;
	/**
	 * The single item being played or picked in the context menu; playItem sets it and stopPlaying
	 * clears it only when handed this same item.
	 */
	LeaveMessageItem currentItem = null;
	private RelativeLayout refreshLayout = null;
	/**
	 * True between onStop and onResume; code 205 uses it so a finished voice download is not
	 * played while the page is hidden.
	 */
	private boolean inBackground = false;
	String deviceSerial = null;
	int channelNo = 1;
	AlarmLogManager mediaManager = null;
	private BroadcastReceiver receiver = null;
	private Timer refreshTimer = null;
	private TimerTask refreshTask = null;
	/**
	 * For local video, the file length from getFileTime (or totalDuration when that returns -1);
	 * code 1000 treats it as the end time, and playVideo resets it to -1.
	 */
	protected long playPosition = -1L;
	protected int totalDuration = 0;
	/**
	 * Set by playVideo: true when the file plays from disk, false for download-and-play; it
	 * decides whether code 1000 stops on elapsed time or on an empty source buffer.
	 */
	private boolean isLocalPlayback = false;
	/**
	 * Last password accepted in the password dialog, passed to downloadAndPlayLeaveVideo on later
	 * plays.
	 */
	private String password = null;
	private Timer playTimer = null;
	private TimerTask playTimerTask = null;

	// Lets the listener classes in this package reach the private handlers.
	static void onRefreshOffline(LeaveMessageActivity activity) {
		// 400012 is the same code finishLoading gets when offline, so the offline toast shows and
		// an empty list shows the refresh button.
		activity.handleListError(400012);
	}

	static void stopPlayingItem(LeaveMessageActivity activity, LeaveMessageItem item) {
		activity.stopPlaying(item);
	}

	/**
	 * Views and listeners are wired first, then handler, receiver and adapter are built before the
	 * intent is read, because both branches below fill the adapter or post to the handler.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.setStatPageId(3300);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.leavemessage_page);
		this.titleBar = (TitleBar) this.findViewById(R.id.title_bar);
		this.titleBar.addBackButton(new LeaveMessageActivityBackListener(this));
		this.listView = (PullToRefreshListView) this.findViewById(R.id.leavemessage_listview);
		this.listView.setLoadingLayoutCreator(new LeaveMessageActivityLoadingLayoutCreator(this));
		this.listView.setOnRefreshListener(new LeaveMessageActivityRefreshListener(this));
		this.listView.getRefreshableView().setSelected(true);
		this.listView.getRefreshableView().setOnScrollListener(new LeaveMessageActivityScrollListener(this));
		this.listView.setMode(IPullToRefresh.Mode.PULL_FROM_START);
		this.refreshLayout = (RelativeLayout) this.findViewById(R.id.message_refresh_rl);
		Button refreshBtn = (Button) this.findViewById(R.id.message_refresh_btn);
		refreshBtn.setOnClickListener(this);
		this.progressDialog = new LoadingDialog(this);
		this.progressDialog.setCancelable(false);
		this.speakLayout = (LinearLayout) this.findViewById(R.id.leavemessage_speak_ly);
		this.speakText = (TextView) this.findViewById(R.id.leavemessage_speak_tv);
		this.speakImage = (ImageView) this.findViewById(R.id.leavemessage_speak_iv);
		this.remainLayout = (LinearLayout) this.findViewById(R.id.leavemessage_remain_ly);
		this.remainText = (TextView) this.findViewById(R.id.leavemessage_remain_tv);
		this.waitText = (TextView) this.findViewById(R.id.leavemessage_wait_tv);
		this.buttonLayout = (LinearLayout) this.findViewById(R.id.leavemessage_button_ly);
		this.buttonLayout.setOnTouchListener(this);
		this.buttonText = (TextView) this.findViewById(R.id.leavemessage_button_tv);
		this.context = this;
		this.storageRoot = LocalInfo.getInstance().storageDir;
		this.leaveMessageHelper = LeaveMessageHelper.getInstance(this.getApplication());
		this.mediaManager = AlarmLogManager.getInstance();
		this.handler = new Handler(this);
		this.receiver = new LeaveMessageActivityReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.vedeogo.action.LEAVE_MESSAGE_DISPLAY_ACTION");
		filter.addAction("android.intent.action.SCREEN_OFF");
		this.registerReceiver(this.receiver, filter);
		this.adapter = new LeaveMessagePageAdapter(this, this.handler, LocalInfo.getInstance().startIndex);
		this.listView.setAdapter(this.adapter);
		Intent intent = this.getIntent();
		this.deviceSerial = intent.getStringExtra("deviceSerial");
		this.channelNo = intent.getIntExtra("channelNo", 1);
		ArrayList messageList = intent.getParcelableArrayListExtra("messageList");
		String messageId = intent.getStringExtra("messageId");
		// With no messageId the list loads from the server through a refresh; with one, rows come
		// from local sources and that message is selected and played at once.
		if(TextUtils.isEmpty(messageId)) {
			this.mediaManager.extractAlarmLogs(this, this.deviceSerial, this.channelNo, 2);
			if(!ConnectionDetector.isNetworkAvailable(this)) {
				this.showToast(R.string.offline_warn_text);
				// Offline with an empty adapter, finishLoading(400012) hides the list and shows
				// the refresh button.
				this.finishLoading(400012);
			} else {
				this.startRefresh();
			}

			// May stay null when the serial is unknown; the title fallback below then hides the
			// record button.
			this.deviceInfo = DeviceManager.getInstance().getDeviceBySerial(this.deviceSerial);
		} else {
			// Push rows are built from the extracted alarm logs and added with addItem; the other
			// two sources go through addItemToFront.
			if(intent.getBooleanExtra("fromPush", false)) {
				String eventTitle = this.context.getString(R.string.push_event_message);
				List alarmLogs = this.mediaManager.extractAlarmLogs(this, this.deviceSerial, this.channelNo, 2);
				List<LeaveMessageItem> pushMessages = LeaveMessageCache.fromAlarmLogs(eventTitle, alarmLogs);
				this.addLeaveMessages(pushMessages, false, false);
			} else if(messageList != null) {
				this.addLeaveMessages(messageList, true, false);
			} else {
				this.addLeaveMessages(LeaveMessageCache.getInstance().getMessagesByDevice(this.deviceSerial, this.channelNo), true, false);
			}

			// Here deviceInfo comes from the first row's serial, not from the intent's serial.
			LeaveMessageItem item = this.adapter.getItemAt(0);
			if(item != null) {
				this.deviceInfo = DeviceManager.getInstance().getDeviceBySerial(item.getDeviceSerial());
			}

			this.finishLoading(0);
			// playItem ignores a null row, so a position the adapter cannot map plays nothing.
			int position = this.adapter.findPositionByMessageId(messageId);
			this.listView.getRefreshableView().setSelection(position);
			this.playItem(this.adapter.getItemAt(position));
		}

		if(this.deviceInfo != null) {
			this.titleBar.setTitle(this.deviceInfo.getName());
		} else {
			this.titleBar.setTitle(this.getString(R.string.comments_message));
			// 8 is View.GONE; without deviceInfo the record button is removed, since
			// startRecordLeaveVoice takes deviceInfo.
			this.buttonLayout.setVisibility(8);
		}

	}

	/**
	 * Stopping the timer and playback here, with inBackground set, keeps code 205 from
	 * auto-playing while hidden.
	 */
	public void onStop() {
		super.onStop();
		this.inBackground = true;
		this.cancelRefreshTimer();
		this.stopPlaying(this.currentItem);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KEYCODE_BACK; it does the same cleanup as onStop before finishing.
		if(keyCode == 4) {
			this.cancelRefreshTimer();
			this.stopPlaying(this.currentItem);
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.back_btn:
			this.finish();
			break;
		// Repeats the network check from onCreate so an offline tap only shows the toast and keeps
		// the refresh button.
		case R.id.message_refresh_btn:
			if(!ConnectionDetector.isNetworkAvailable(this)) {
				this.showToast(R.string.offline_warn_text);
				this.finishLoading(400012);
			} else {
				this.startRefresh();
			}
		}

	}

	/**
	 * The row view's tag holds its adapter position; choosing another row stops the old one, so at
	 * most one item plays. Menu ids are 2 delete, 3 play and 4 stop; Stop is offered when
	 * playState is 1 or 2, Play otherwise.
	 */
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		int position = ((Integer) v.getTag()).intValue();
		LeaveMessageItem item = this.adapter.getItemAt(position);
		if(item != this.currentItem) {
			this.stopPlaying(this.currentItem);
		}

		this.currentItem = item;
		menu.add(0, 2, 0, this.context.getString(R.string.delete));
		if(this.currentItem.playState != 1 && this.currentItem.playState != 2) {
			menu.add(0, 3, 0, this.context.getString(R.string.play_tv));
		} else {
			menu.add(0, 4, 0, this.context.getString(R.string.stop_tv));
		}

	}

	public boolean onContextItemSelected(MenuItem item) {
		// A null currentItem means no row is targeted, so the framework default handles the
		// choice.
		if(this.currentItem == null) {
			return super.onContextItemSelected(item);
		} else {
			switch(item.getItemId()) {
			case 2:
				HikStat.onEvent(HikAction.LMD_voicemail_delete);
				// The dialog stays up until a delete reply: 212 on failure, or 213, which also
				// removes the row.
				this.progressDialog.show();
				this.leaveMessageHelper.deleteLeaveMessage(this.currentItem, this.handler);
				this.stopPlaying(this.currentItem);
				break;
			case 3:
				HikStat.onEvent(HikAction.LM_voicemail_play);
				this.playItem(this.currentItem);
				break;
			case 4:
				this.stopPlaying(this.currentItem);
			}

			return super.onContextItemSelected(item);
		}
	}

	/**
	 * currentItem is set before playback starts so later handler codes and the play-time poller
	 * see this item; content type 1 takes the voice path and all others the video path.
	 */
	private void playItem(LeaveMessageItem item) {
		if(item != null) {
			this.currentItem = item;
			if(item.getContentType() == 1) {
				this.playLeaveVoice(item);
			} else {
				this.onPlayBtnClick(item);
			}

		}
	}

	/**
	 * States 2, 3, 7 and 10 play the local file, as set after a failed send (200), a sent message
	 * (202, 211), a finished download (205) and a failed save (210). States 4 and 6 start a
	 * download, and any other state does nothing.
	 */
	private void playLeaveVoice(LeaveMessageItem item) {
		if(item != null) {
			switch(item.localState) {
			case 2:
			case 3:
				this.leaveMessageHelper.startPlayLeaveVoice(item, this.handler);
				break;
			case 4:
			case 6:
				// The row is redrawn in state 5 before either download call starts.
				item.localState = 5;
				this.adapter.notifyDataSetChanged();
				if(!this.leaveMessageHelper.hasEnoughFreeSpaceOnSd(this.storageRoot + "/LeaveMessage")) {
					this.leaveMessageHelper.downloadAndPlayLeaveVoice(item, this.handler);
				} else {
					this.leaveMessageHelper.downloadLeaveMessage(item, this.handler);
				}

				return;
			case 7:
			case 10:
				this.leaveMessageHelper.startPlayLeaveVoice(item, this.handler);
				break;
			default:
				return;
			}

		}
	}

	/**
	 * A null item does nothing, so onStop and back can pass currentItem even when nothing plays.
	 * For non-voice items the poller stops only when the item is current; stopPlayLeave is always
	 * called, and playState returns to 0.
	 */
	private void stopPlaying(LeaveMessageItem item) {
		if(item != null) {
			if(item.getContentType() == 1) {
				if(this.currentItem == item) {
					this.currentItem = null;
				}

				this.leaveMessageHelper.stopPlayLeave(item.getMessageId());
			} else {
				if(this.currentItem == item) {
					this.stopUpdatePlayTime();
					this.currentItem = null;
				}

				this.leaveMessageHelper.stopPlayLeave(item.getMessageId());
			}

			item.playState = 0;
			this.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 0 is VISIBLE and 8 is GONE; the record button stays disabled until finishLoading turns it
	 * back on.
	 */
	private void startRefresh() {
		if(this.listView.getVisibility() != 0) {
			this.listView.setVisibility(0);
		}

		this.listView.setRefreshing(true);
		this.refreshLayout.setVisibility(8);
		this.buttonLayout.setEnabled(false);
	}

	/**
	 * With no rows the list is hidden and the refresh button shows only for a positive code:
	 * finishLoading(400012) shows it, and finishLoading(0) leaves the page blank.
	 */
	private void finishLoading(int errorCode) {
		this.listView.onRefreshComplete();
		this.buttonLayout.setEnabled(true);
		if(this.adapter.getCount() == 0) {
			this.listView.setVisibility(8);
			if(errorCode > 0) {
				this.refreshLayout.setVisibility(0);
			} else {
				this.refreshLayout.setVisibility(8);
			}
		} else {
			this.listView.setVisibility(0);
			this.refreshLayout.setVisibility(8);
		}

	}

	/**
	 * Runs on the main thread, since handler was built in onCreate; every path returns false. Code
	 * 1000 comes from the play-time poller, and the others carry a LeaveMessageItem in obj or an
	 * error code in arg1.
	 */
	public boolean handleMessage(Message msg) {
		switch(msg.what) {
		case 100:
			if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
				LeaveMessageItem item = (LeaveMessageItem) msg.obj;
				// Starting another item first stops the one playing, keeping a single active item.
				if(this.currentItem != null && this.currentItem != item) {
					this.stopPlaying(this.currentItem);
				}

				this.playItem(item);
			}
			break;
		case 101:
			if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
				final LeaveMessageItem item = (LeaveMessageItem) msg.obj;
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.voice_mail_send_retry);
				builder.setNegativeButton(R.string.cancel, new LeaveMessageActivityResendCancelListener(this));
				builder.setPositiveButton(R.string.send, new LeaveMessageActivityResendListener(this, item));
				builder.show();
			}
			break;
		case 102:
			if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
				LeaveMessageItem item = (LeaveMessageItem) msg.obj;
				this.leaveMessageHelper.setLeaveMessageAlreadyRead(item, this.handler);
			}
			break;
		case 103:
			if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
				LeaveMessageItem item = (LeaveMessageItem) msg.obj;
				// The row shows state 9 while the save runs; 210 sets it to 10 on failure.
				item.localState = 9;
				this.adapter.notifyDataSetChanged();
				this.leaveMessageHelper.saveLeaveMessage(item, this.handler);
			}
			break;
		case 104:
			if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
				LeaveMessageItem item = (LeaveMessageItem) msg.obj;
				// Voice items stop. Others stop when playState is 1, or pause when it is 2, and
				// code 227 then sets playState 3, which onPlayBtnClick resumes.
				if(item.getContentType() == 1) {
					this.stopPlaying(item);
				} else if(item != null) {
					if(item.playState == 1) {
						this.stopPlaying(item);
					} else if(item.playState == 2) {
						if(this.currentItem == item) {
							this.stopUpdatePlayTime();
						}

						this.leaveMessageHelper.pauseLeaveVideo(item.getMessageId());
					}
				}
			}
			break;
		case 200:
			// arg1 holds the error code, shown in the toast and passed to
			// reportDeviceOperationInfo.
			this.showToastWithCount(R.string.voice_mail_send_fail, msg.arg1);
			if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
				LeaveMessageItem item = (LeaveMessageItem) msg.obj;
				item.localState = 2;
				this.adapter.notifyDataSetChanged();
			}

			LeaveMessageHelper.reportDeviceOperationInfo(this.deviceInfo, 14, msg.arg1);
			break;
		case 201:
			if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
				LeaveMessageItem item = (LeaveMessageItem) msg.obj;
				item.localState = 1;
				this.adapter.notifyDataSetChanged();
			}
			break;
		case 202:
			if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
				LeaveMessageItem item = (LeaveMessageItem) msg.obj;
				// State 3 marks a sent message, and its update time is set to the current local
				// clock.
				item.localState = 3;
				Calendar now = Calendar.getInstance();
				now.setTimeInMillis(System.currentTimeMillis());
				String updateTime = (String) DateFormat.format("yyyy-MM-dd kk:mm:ss", now);
				item.setUpdateTime(updateTime);
				this.adapter.notifyDataSetChanged();
			}

			LeaveMessageHelper.reportDeviceOperationInfo(this.deviceInfo, 14, 0);
			break;
		case 203:
			if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
				LeaveMessageItem item = (LeaveMessageItem) msg.obj;
				if(item.getContentType() == 1) {
					this.showToastWithCount(R.string.leave_audio_download_fail, msg.arg1);
				} else {
					this.showToastWithCount(R.string.leave_video_download_fail, msg.arg1);
				}

				// State 6 makes the next play try the download again through playLeaveVoice.
				item.localState = 6;
				this.stopPlaying(item);
			}
			break;
		case 204:
			if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
				LeaveMessageItem item = (LeaveMessageItem) msg.obj;
				item.localState = 5;
				// State 5 is set for every item, but only voice rows are redrawn.
				if(item.getContentType() == 1) {
					this.adapter.notifyDataSetChanged();
				}
			}
			break;
		case 205:
			if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
				LeaveMessageItem item = (LeaveMessageItem) msg.obj;
				if(item.getContentType() == 1) {
					item.localState = 7;
					// A visible voice item plays after the short wait: playItem then finds state 7
					// and calls startPlayLeaveVoice.
					if(!this.inBackground && item.getContentType() == 1) {
						try {
							Thread.sleep(500L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						this.playItem(item);
					} else {
						this.adapter.notifyDataSetChanged();
					}
				} else {
					item.localState = 7;
					// playVideo resets both values, and only startUpdatePlayTime sets them, so a
					// value of 0 or less means no length was known and the item stops with an
					// open-file error.
					int duration = this.isLocalPlayback?(int)this.playPosition:this.totalDuration;
					if(duration <= 0) {
						this.showToast(R.string.leave_video_open_file_fail);
						this.stopPlaying(item);
					}
				}
			}
			break;
		case 206:
			// A list error ends loading only when arg2 is 0.
			if(msg.arg2 == 0) {
				this.handleListError(msg.arg1);
			}
			break;
		case 207:
		case 232:
			// Counted before adding, so a list that was empty scrolls to its last row after the
			// first load.
			int previousCount = this.adapter.getCount();
			if(msg.obj != null && msg.obj instanceof List) {
				List messages = (List) msg.obj;
				if(messages.size() > 0) {
					// arg2 1 appends with time and duplicate filtering; other values put every row
					// in with addItemToFront, unfiltered.
					if(msg.arg2 == 1) {
						this.addLeaveMessages(messages, false, true);
					} else {
						this.addLeaveMessages(messages, true, false);
					}
				}
			}

			if(msg.arg2 == 0) {
				this.isLoading = false;
				if(previousCount == 0) {
					this.listView.getRefreshableView().setSelection(this.adapter.getCount() - 1);
				}

				this.finishLoading(0);
				// 232 does the same as 207 but also turns off the pull-down header.
				if(msg.what == 232) {
					this.listView.setHeaderRefreshEnabled(false);
				}
			}
			break;
		case 208:
			switch(msg.arg1) {
			// 99997 opens login and 106002 opens signature verification, as in handleListError;
			// the same switch appears for codes 210, 212 and 225.
			case 99997:
				ActivityUtils.redirectToLogin((Activity) this);
				break;
			case 106002:
				ActivityUtils.openVerifySignature((Context) this, (Bundle) null);
				break;
			default:
				this.showToastWithCount(R.string.leave_video_set_read_fail, msg.arg1);
			}
			break;
		case 209:
			if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
				LeaveMessageItem item = (LeaveMessageItem) msg.obj;
				// Status 1 stops onPlayBtnClick from sending the read request again.
				item.setStatus(1);
				this.adapter.notifyDataSetChanged();
			}
			break;
		case 210:
			switch(msg.arg1) {
			case 99997:
				ActivityUtils.redirectToLogin((Activity) this);
				break;
			case 106002:
				ActivityUtils.openVerifySignature((Context) this, (Bundle) null);
				break;
			default:
				this.showToastWithCount(R.string.voice_mail_save_fail, msg.arg1);
			}

			if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
				LeaveMessageItem item = (LeaveMessageItem) msg.obj;
				item.localState = 10;
				this.adapter.notifyDataSetChanged();
			}
			break;
		case 211:
			if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
				LeaveMessageItem item = (LeaveMessageItem) msg.obj;
				item.localState = 3;
				this.adapter.notifyDataSetChanged();
			}
			break;
		case 212:
			try {
				if(this.progressDialog != null && this.progressDialog.isShowing()) {
					this.progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			switch(msg.arg1) {
			case 99997:
				ActivityUtils.redirectToLogin((Activity) this);
				break;
			case 106002:
				ActivityUtils.openVerifySignature((Context) this, (Bundle) null);
				break;
			default:
				this.showToastWithCount(R.string.leave_message_delete_fail, msg.arg1);
			}
			break;
		case 213:
			try {
				if(this.progressDialog != null && this.progressDialog.isShowing()) {
					this.progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
				LeaveMessageItem item = (LeaveMessageItem) msg.obj;
				if(this.adapter != null) {
					// The row is taken out of adapter.items directly; the deleted item was already
					// stopped when the request was sent.
					this.adapter.items.remove(item);
					this.adapter.notifyDataSetChanged();
				}
			}
			break;
		case 214:
			if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
				LeaveMessageItem item = (LeaveMessageItem) msg.obj;
				if(item.getContentType() == 1) {
					this.showToast(R.string.voice_mail_file_not_exist);
				} else {
					this.showToast(R.string.leave_video_open_file_fail);
				}

				this.stopPlaying(item);
			}
			break;
		case 215:
			if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
				LeaveMessageItem item = (LeaveMessageItem) msg.obj;
				if(item.getContentType() == 1) {
					this.showToast(R.string.voice_mail_file_open_fail);
				} else {
					this.showToastWithCount(R.string.leave_video_open_file_fail, msg.arg1);
				}

				this.stopPlaying(item);
			}
			break;
		case 216:
			if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
				LeaveMessageItem item = (LeaveMessageItem) msg.obj;
				if(item.getContentType() == 1) {
					this.showToast(R.string.voice_mail_file_read_fail);
				}

				this.stopPlaying(item);
			}
			break;
		case 217:
			if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
				LeaveMessageItem item = (LeaveMessageItem) msg.obj;
				if(item.getContentType() == 1) {
					// For voice only playState is reset, and currentItem stays set; other items
					// stop fully.
					item.playState = 0;
					this.adapter.notifyDataSetChanged();
				} else {
					this.stopPlaying(item);
				}
			}
			break;
		case 218:
		case 223:
			if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
				LeaveMessageItem item = (LeaveMessageItem) msg.obj;
				if(item.getContentType() == 1) {
					// For non-voice items the poller starts here and reads currentItem, which
					// playItem set earlier.
					item.playProgress = 0;
				} else {
					this.startUpdatePlayTime();
				}

				item.playState = 2;
				this.adapter.notifyDataSetChanged();
			}
			break;
		case 219:
			if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
				LeaveMessageItem item = (LeaveMessageItem) msg.obj;
				if(item.getContentType() == 1) {
					this.showToast(R.string.images_manager_no_SDCard);
				} else {
					this.showToast(R.string.images_playback_sdcard_unusable);
				}

				// State 6 makes a later play go through the download path again.
				item.localState = 6;
				this.stopPlaying(item);
			}
			break;
		case 220:
			try {
				if(this.progressDialog != null && this.progressDialog.isShowing()) {
					this.progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			this.showToast(R.string.offline_warn_text);
			if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
				LeaveMessageItem item = (LeaveMessageItem) msg.obj;
				if(item.getContentType() == 1) {
					// For voice, arg1 1 puts the item back in state 2, which plays the local file;
					// any other value sets 6, which downloads again.
					if(msg.arg1 == 1) {
						item.localState = 2;
					} else {
						item.localState = 6;
					}
				} else {
					item.localState = 6;
				}

				this.stopPlaying(item);
			}
			break;
		case 221:
			this.showToastWithCount(R.string.leave_video_open_player_fail, msg.arg1);
			if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
				LeaveMessageItem item = (LeaveMessageItem) msg.obj;
				this.stopPlaying(item);
			}
			break;
		case 222:
			this.showToastWithCount(R.string.leave_video_open_file_fail, msg.arg1);
			if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
				LeaveMessageItem item = (LeaveMessageItem) msg.obj;
				this.stopPlaying(item);
			}
			break;
		case 224:
			if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
				LeaveMessageItem item = (LeaveMessageItem) msg.obj;
				if(item.getContentType() == 1) {
					item.localState = 4;
					this.adapter.notifyDataSetChanged();
				} else {
					// Only state 5 goes back to 4, so a later play downloads again.
					if(item.localState == 5) {
						item.localState = 4;
					}

					this.stopPlaying(item);
				}
			}
			break;
		case 225:
			switch(msg.arg1) {
			case 99997:
				ActivityUtils.redirectToLogin((Activity) this);
				break;
			case 106002:
				ActivityUtils.openVerifySignature((Context) this, (Bundle) null);
				break;
			default:
				this.showToastWithCount(R.string.leave_video_get_info_fail, msg.arg1);
			}

			if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
				LeaveMessageItem item = (LeaveMessageItem) msg.obj;
				this.stopPlaying(item);
			}
			break;
		case 226:
			try {
				if(this.progressDialog != null && this.progressDialog.isShowing()) {
					this.progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			this.showToast(R.string.leave_video_executing);
			break;
		case 227:
			if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
				LeaveMessageItem item = (LeaveMessageItem) msg.obj;
				// playState 3 is the paused state that onPlayBtnClick resumes.
				item.playState = 3;
				this.adapter.notifyDataSetChanged();
			}
			break;
		case 228:
			if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
				LeaveMessageItem item = (LeaveMessageItem) msg.obj;
				this.showToast(R.string.leave_video_pause_fail);
				this.stopPlaying(item);
			}
			break;
		case 229:
			if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
				LeaveMessageItem item = (LeaveMessageItem) msg.obj;
				this.startUpdatePlayTime();
				item.playState = 2;
				this.adapter.notifyDataSetChanged();
			}
			break;
		case 230:
			if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
				LeaveMessageItem item = (LeaveMessageItem) msg.obj;
				this.showToastWithCount(R.string.leave_video_resume_fail, 0);
				this.stopPlaying(item);
			}
			break;
		case 234:
			if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
				LeaveMessageItem item = (LeaveMessageItem) msg.obj;
				this.stopPlaying(item);
				// The confirmed password is stored in password and playItem runs again with it.
				this.showPasswordDialog(item);
			}
			break;
		case 235:
			this.showToast(R.string.voice_mail_record_too_short);
			this.resetSpeakUi();
			break;
		case 236:
			this.showToast(R.string.voice_mail_create_file_fail);
			this.resetSpeakUi();
			break;
		case 237:
			this.showToast(R.string.voice_mail_write_file_fail);
			this.resetSpeakUi();
			break;
		case 238:
			this.resetSpeakUi();
			if(msg.obj != null && msg.obj instanceof LeaveMessageItem) {
				LeaveMessageItem item = (LeaveMessageItem) msg.obj;
				// The new recording is added as the last row and scrolled into view, then
				// uploaded; the upload answers with 200, 201 or 202.
				this.adapter.addItem(item);
				this.adapter.notifyDataSetChanged();
				this.listView.getRefreshableView().setSelection(this.adapter.getCount() - 1);
				this.listView.invalidate();
				this.leaveMessageHelper.uploadLeaveMessage(item, this.handler);
			}

			// Shows the list even when it was hidden because it had no rows.
			this.finishLoading(0);
			break;
		case 239:
			this.showToast(R.string.voice_mail_record_start_fail);
			this.resetSpeakUi();
			break;
		case 241:
			// The countdown shows only while a record gesture is active; arg1 is shown both as a
			// bare number and in the countdown string.
			if(this.touchStartY > 0.0F) {
				this.speakLayout.setVisibility(8);
				this.remainLayout.setVisibility(0);
				this.remainText.setText(String.valueOf(msg.arg1));
				this.waitText.setText(this.getString(R.string.countdown, new Object[]{Integer.valueOf(msg.arg1)}));
			}
			break;
		case 1000:
			int playTime = msg.arg1;
			if(this.currentItem == null) {
				return false;
			}

			// Local example: playPosition 30, and a tick with playTime 30 stops the item. Streamed
			// items stop when the helper reports no buffered source data left. Both checks run
			// only in localState 7.
			int duration = this.isLocalPlayback?(int)this.playPosition:this.totalDuration;
			if(this.currentItem.localState == 7) {
				if(this.isLocalPlayback) {
					if(playTime >= duration) {
						this.stopPlaying(this.currentItem);
					}
				} else {
					int sourceBufferRemain = this.leaveMessageHelper.getSourceBufferRemain(this.currentItem.getMessageId());
					LogUtil.debugLog("LeaveMessageActivity", "handleUpdatePlayTime: time = " + playTime + ", sourceBufferRemain = " + sourceBufferRemain);
					if(sourceBufferRemain <= 0) {
						this.stopPlaying(this.currentItem);
					}
				}
			}
		}

		return false;
	}

	/**
	 * Package-visible for the receiver; zeroing touchStartY ends the gesture, so code 241 and
	 * screen-off ignore it afterwards.
	 */
	final void resetSpeakUi() {
		this.speakLayout.setVisibility(8);
		this.remainLayout.setVisibility(8);
		this.touchStartY = 0.0F;
	}

	private void handleListError(int errorCode) {
		switch(errorCode) {
		case 400012:
			this.showToast(R.string.offline_warn_text);
			break;
		case 99997:
			ActivityUtils.redirectToLogin((Activity) this);
			break;
		case 106002:
			ActivityUtils.openVerifySignature((Context) this, (Bundle) null);
			break;
		default:
			this.showToastWithCount(R.string.leave_message_get_list_fail, errorCode);
		}

		// Clearing isLoading lets the next pull send a new request.
		this.isLoading = false;
		this.finishLoading(errorCode);
	}

	public void onDestroy() {
		super.onDestroy();
		// Every row's playState is cleared before the helper stops all playback.
		if(this.adapter != null && this.adapter.items != null) {
			int size = this.adapter.items.size();

			for(int i = 0; i < size; ++i) {
				LeaveMessageItem item = this.adapter.items.get(i);
				item.playState = 0;
			}
		}

		if(this.leaveMessageHelper != null) {
			this.leaveMessageHelper.stopAllPlayLeave(0);
			this.leaveMessageHelper.disableAllLeaveMessage();
			// Empties two folders under storageRoot and one under the app's files directory.
			String folder = this.storageRoot + "/LeaveMessage";
			this.leaveMessageHelper.clearFolder(folder);
			folder = this.storageRoot + "/LeaveVoice";
			this.leaveMessageHelper.clearFolder(folder);
			folder = this.getFilesDir().getAbsolutePath() + "/LeaveVoice";
			this.leaveMessageHelper.clearFolder(folder);
		}

		if(this.mediaManager != null) {
			this.mediaManager.resetHistoryFilter();
			this.mediaManager.clearRecentAlarmLogs();
			this.mediaManager.clearVideoAlarmLogs();
		}

		if(this.receiver != null) {
			this.unregisterReceiver(this.receiver);
		}

	}

	public void onResume() {
		super.onResume();
		this.inBackground = false;
		this.adapter.notifyDataSetChanged();
		// Cancelling first means only one refresh timer ever runs; the task runs at once and then
		// every 20000 ms.
		this.cancelRefreshTimer();
		this.refreshTimer = new Timer();
		this.refreshTask = new LeaveMessageActivityRefreshTask(this);
		this.refreshTimer.schedule(this.refreshTask, 0L, 20000L);
	}

	/**
	 * A null list does nothing. With isRefresh, rows older than the current last row or whose id
	 * is already present are skipped. Example: last row created 10:00, incoming 9:59 is skipped,
	 * 10:00 with a new id is appended, and 10:05 is appended.
	 */
	private void addLeaveMessages(List<LeaveMessageItem> list, boolean insertFirst, boolean isRefresh) {
		if(list != null) {
			long lastCreatedTime = 0L;
			if(isRefresh && this.adapter.getCount() > 0) {
				LeaveMessageItem item = this.adapter.getItemAt(this.adapter.getCount() - 1);
				LogUtil.debugLog("LeaveMessageActivity", "addLeaveMessageList lastCreateTime:" + item.getCreateTime());
				lastCreatedTime = DateTimeUtil.parseToMillis(item.getCreateTime());
			}

			int size = list.size();

			for(int i = 0; i < size; ++i) {
				LeaveMessageItem message = list.get(i);
				if(isRefresh) {
					LogUtil.debugLog("LeaveMessageActivity", "addLeaveMessageList createTime:" + message.getCreateTime());
					if(lastCreatedTime > DateTimeUtil.parseToMillis(message.getCreateTime()) || this.containsMessage(message)) {
						continue;
					}
				}

				// Each row's localState is set from the cache before it enters the adapter; one
				// notify follows the loop.
				LeaveMessageCache.updateLocalState(message);
				if(insertFirst) {
					this.adapter.addItemToFront(message);
				} else {
					this.adapter.addItem(message);
				}
			}

			this.adapter.notifyDataSetChanged();
		}

	}

	private boolean containsMessage(LeaveMessageItem item) {
		int count = this.adapter.getCount();

		for(int i = 0; i < count; ++i) {
			LeaveMessageItem message = this.adapter.getItemAt(i);
			// Ids are compared ignoring case; the scan checks every row, so each check grows with
			// the list.
			if(item.getMessageId().equalsIgnoreCase(message.getMessageId())) {
				return true;
			}
		}

		return false;
	}

	private void cancelRefreshTimer() {
		// Both are set to null, so a second call does nothing.
		if(this.refreshTimer != null) {
			this.refreshTimer.cancel();
			this.refreshTimer = null;
		}

		if(this.refreshTask != null) {
			this.refreshTask.cancel();
			this.refreshTask = null;
		}

	}

	private void onPlayBtnClick(LeaveMessageItem item) {
		if(item != null) {
			// Status 0 sends a read request, and code 209 then sets status 1.
			if(item.getStatus() == 0) {
				this.leaveMessageHelper.setLeaveMessageAlreadyRead(item, this.handler);
			}

			int playState = item.playState;
			LogUtil.debugLog("LeaveMessageActivity", "onPlayBtnClick: playState " + playState);
			// playState 1 or 2 is ignored, 3 resumes, and any other value starts playback.
			switch(playState) {
			case 1:
			case 2:
				break;
			case 3:
				this.leaveMessageHelper.resumeLeaveVideo(item.getMessageId());
				break;
			default:
				this.playVideo(item);
			}

		}
	}

	private void playVideo(LeaveMessageItem item) {
		if(item != null) {
			String filePath = item.filePath;
			File file = null;
			if(filePath != null) {
				file = new File(filePath);
			}

			// Reset so code 205 and code 1000 ignore lengths left over from the last item until
			// startUpdatePlayTime sets them.
			this.totalDuration = 0;
			this.playPosition = -1L;
			// Local playback needs mounted external storage, state 7 and an existing file;
			// otherwise the helper downloads and plays with the stored password.
			if(Environment.getExternalStorageState().equals("mounted") && item.localState == 7 && file != null && file.exists()) {
				this.leaveMessageHelper.startPlayLeaveVideo(item, this.handler);
				this.isLocalPlayback = true;
			} else {
				this.leaveMessageHelper.downloadAndPlayLeaveVideo(item, this.password, this.handler);
				this.isLocalPlayback = false;
			}

			this.adapter.notifyDataSetChanged();
		}
	}

	private void showPasswordDialog(final LeaveMessageItem item) {
		View view = LayoutInflater.from(this).inflate(R.layout.password_error_layout, null);
		final EditText passwordEdit = (EditText) view.findViewById(R.id.new_password);
		// Input is limited to 16 characters.
		passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
		TextView message1 = (TextView) view.findViewById(R.id.message1);
		TextView message2 = (TextView) view.findViewById(R.id.message2);
		message1.setText(R.string.realplay_encrypt_password_error_message);
		message2.setVisibility(8);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.realplay_encrypt_password_error_title);
		builder.setView(view);
		// The positive button carries the cancel label and does nothing; the confirm label is on
		// the negative button.
		builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public final void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
			public final void onClick(DialogInterface dialog, int which) {
				if(item == null) {
					return;
				}

				String newPassword = passwordEdit.getText().toString();
				String strRev = item.getStrRev();
				String mdPassword = MD5Util.md5(MD5Util.md5(newPassword));
				// The typed password, hashed twice with MD5, must equal the item's getStrRev
				// value; otherwise a toast shows and a new dialog opens.
				if(mdPassword != null && strRev.equals(mdPassword)) {
					if(LeaveMessageActivity.this.deviceInfo != null) {
						// The password is saved only when the device's stored hash also matches
						// the double hash; the in-memory device password is set either way.
						if(LeaveMessageActivity.this.deviceInfo.getPasswordHash() != null && LeaveMessageActivity.this.deviceInfo.getPasswordHash().equals(MD5Util.md5(MD5Util.md5(newPassword)))) {
							LeaveMessageActivity.this.deviceInfo.setPassword(newPassword, false);
							String serial = LeaveMessageActivity.this.deviceInfo.getDeviceSerial();
							LocalInfo.getInstance();
							DevPwdUtil.savePassword(serial, newPassword, LeaveMessageActivity.this.deviceInfo.getSupportValue("support_modify_pwd"));
						}

						LeaveMessageActivity.this.deviceInfo.password = newPassword;
					}

					LeaveMessageActivity.this.password = newPassword;
					LeaveMessageActivity.this.playItem(item);
				} else {
					LeaveMessageActivity.this.showToast(R.string.common_passwd_error);
					LeaveMessageActivity.this.showPasswordDialog(item);
				}

			}
		});
		builder.show();
	}

	/**
	 * Any earlier poller is stopped first, so only one runs. For local files the end time comes
	 * from getFileTime, with totalDuration used when that returns -1.
	 */
	private void startUpdatePlayTime() {
		LogUtil.debugLog("LeaveMessageActivity", "startUpdatePlayTime");
		this.stopUpdatePlayTime();
		if(this.currentItem == null) {
			return;
		}

		this.totalDuration = this.currentItem.getDuration();
		if(this.isLocalPlayback) {
			this.playPosition = this.leaveMessageHelper.getFileTime(this.currentItem.getMessageId());
			if(this.playPosition == -1L) {
				this.playPosition = (long)this.totalDuration;
			}
		}

		this.playTimer = new Timer();
		this.playTimerTask = new TimerTask() {
			public final void run() {
				// Runs on the Timer thread every 1000 ms and posts code 1000 only for a positive
				// play time.
				LeaveMessageItem item = LeaveMessageActivity.this.currentItem;
				if(item == null) {
					return;
				}

				int time = LeaveMessageActivity.this.leaveMessageHelper.getPlayTime(item.getMessageId());
				LogUtil.debugLog("LeaveMessageActivity", "startUpdatePlayTime:" + time);
				if(time <= 0) {
					return;
				}

				if(LeaveMessageActivity.this.handler == null) {
					return;
				}

				Message msg = LeaveMessageActivity.this.handler.obtainMessage();
				msg.what = 1000;
				msg.arg1 = time;
				LeaveMessageActivity.this.handler.sendMessage(msg);
			}
		};
		this.playTimer.schedule(this.playTimerTask, 0L, 1000L);
	}

	private void stopUpdatePlayTime() {
		LogUtil.debugLog("LeaveMessageActivity", "stopUpdatePlayTime");
		if(this.playTimer != null) {
			this.playTimer.cancel();
			this.playTimer = null;
		}

		if(this.playTimerTask != null) {
			this.playTimerTask.cancel();
			this.playTimerTask = null;
		}

	}

	/**
	 * DOWN returns true so this view gets the MOVE and UP events of the same press.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		// 0, 1, 2 and 3 are MotionEvent DOWN, UP, MOVE and CANCEL; CANCEL is handled like UP.
		switch(event.getAction()) {
		case 0:
			HikStat.onEvent(HikAction.LMD_voicemail_reply);
			this.stopPlaying(this.currentItem);
			// touchStartY is set only when recording starts; if it fails, MOVE does nothing and
			// release still calls stopRecordLeaveVoice.
			if(this.leaveMessageHelper.startRecordLeaveVoice(this.deviceInfo, false, this.handler)) {
				this.touchStartY = event.getY();
				this.speakText.setText(R.string.slide_to_cancel);
				this.speakLayout.setVisibility(0);
				final AnimationDrawable anim = (AnimationDrawable) this.speakImage.getBackground();
				if(anim != null) {
					this.speakImage.post(new Runnable() {
						public final void run() {
							anim.start();
						}
					});
				}

				this.remainLayout.setVisibility(8);
				this.buttonText.setText(R.string.unpress_to_send);
			}
			return true;
		case 3:
		case 1:
			// Sliding up more than 50 pixels cancels; otherwise the recording stops and is kept.
			// Example: press at y 300, release at 240 is 60 and cancels, release at 260 is 40 and
			// keeps it.
			if(this.touchStartY > 0.0F && this.touchStartY - event.getY() > 50.0F) {
				this.leaveMessageHelper.cancelRecordLeaveVoice();
			} else {
				this.leaveMessageHelper.stopRecordLeaveVoice();
			}

			this.resetSpeakUi();
			this.buttonText.setText(R.string.press_to_talk);
			this.touchStartY = 0.0F;
			return true;
		case 2:
			if(this.touchStartY > 0.0F) {
				if(this.touchStartY - event.getY() > 50.0F) {
					this.speakText.setText(R.string.release_to_cancel);
					// Over the cancel threshold the animated background is replaced by a still
					// image; moving back restores and restarts the animation.
					this.speakImage.setImageResource(R.drawable.message_delete);
					this.speakImage.setBackgroundDrawable(null);
				} else {
					this.speakText.setText(R.string.slide_to_cancel);
					this.speakImage.setBackgroundResource(R.anim.leavemessage_speak_anim);
					this.speakImage.setImageDrawable(null);
					final AnimationDrawable anim = (AnimationDrawable) this.speakImage.getBackground();
					if(anim != null) {
						this.speakImage.post(new Runnable() {
							public final void run() {
								anim.start();
							}
						});
					}
				}
			}
		}

		return false;
	}

}
