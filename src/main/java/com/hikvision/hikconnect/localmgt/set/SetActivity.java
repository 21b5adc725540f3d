/*
 * Settings screen that mirrors stored options as on/off switch drawables and writes each change
 * straight back. onCreate copies LocalInfo flags into fields, binds views, sets each switch
 * drawable and row visibility, then routes the switch and row clicks to onClick. Some settings
 * live in LocalInfo and its preferences editor, others in AppConfig or LocalConfigBusiness, and
 * onResume re-reads those another screen may change. The flow limit is picked in NetWarnActivity
 * and the login area in an area-selection screen; both come back through onActivityResult by
 * request code.
 */
package com.hikvision.hikconnect.localmgt.set;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ezviz.ezvizlog.EzvizLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.account.area.AreaSelectionActivity;
import com.hikvision.hikconnect.add.wificonfig.WiFiQRGenerateActivity;
import com.elvoro.iVMS.business.localconfig.LocalConfigBusiness;
import com.elvoro.iVMS.ui.component.CustomToast;
import com.elvoro.iVMS.ui.control.config.DataStatisticsActivity;
import com.videogo.accountmgt.UserInfo;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.widget.TitleBar;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

import androidx.appcompat.app.AlertDialog;
import unnamed.AppConfig;
import unnamed.AppUserActionEvent;
import unnamed.CallModeUtil;
import unnamed.DdnsStateHelper;
import unnamed.LocalInfo;
import unnamed.UserInfoManager;

/**
 * 功能设置界面
 */

public class SetActivity extends RootActivity implements View.OnClickListener {

	// UI控件
	private TitleBar titleBar;
	private ImageButton messagePushButton = null;
	private Button autoDownloadButton = null;
	ImageButton deviceInfoSettingButton = null;
	private ImageButton autoBootPushButton = null;
	/**
	 * Working copies of stored flags. They are loaded in onCreate, flipped by onClick and written
	 * back at each toggle.
	 */
	boolean deviceInfoEnabled = true;
	private boolean messagePushEnabled = true;
	private boolean autoBootPushEnabled = true;
	private boolean autoDownloadEnabled = true;
	private boolean flowLimitEnabled = false;
	/**
	 * Data warning limit in MB, shown as e.g. "20MB"; 0 when no limit has been chosen.
	 */
	private int flowLimit = 0; // 默认值为0

	LocalInfo appSettings = null;

	private Button flowLimitButton = null;
	private Button flowSetButton = null;
	private TextView flowTextView = null;
	private RelativeLayout flowSetLayout = null;
	private RelativeLayout allNetWarnLayout = null;
	private ViewGroup messageTabLayout = null;
	private View inputView = null;
	UserInfo userInfo = null;// 获取户主信息
	private View storageNoticeView;

	/**
	 * Filled by ButterKnife.bind in onCreate and null before that call.
	 */
	@BindView(R.id.hard_decode_switch_imageview)
	ImageButton mHardDecodeImageView;
	@BindView(R.id.hard_decode_setting_layout)
	LinearLayout mHardDecodeLayout;
	@BindView(R.id.hik_setting_layout)
	LinearLayout mHikSettingLayout;
	@BindView(R.id.generate_qrcode_layout)
	LinearLayout mGenerateQrcodeLayout;

	@BindView(R.id.update_download_layout)
	LinearLayout mUpdateDownloadLayout;
	@BindView(R.id.update_download_btn)
	ImageButton mUpdateDownloadBtn;

	@BindView(R.id.data_statistics_layout)
	LinearLayout mDataStatisticsLayout;

	@BindView(R.id.wifi_qr_generate_layout)
	LinearLayout mWiFiQRGenerateLayout;

	@BindView(R.id.flow_tv_notice)
	TextView mFlowTvNotice;

	@BindView(R.id.message_push_new)
	View mMessagePushFollowNew;

	@BindView(R.id.login_country_layout)
	LinearLayout mLoginCountryLayouty;

	@BindView(R.id.login_country_tv)
	TextView mLoginCountryTv;

	@BindView(R.id.home_dialog_tv)
	TextView mHomeDialogTv;

	@BindView(R.id.home_dialog_layout)
	LinearLayout mHomeDialogModeLayout;

	@BindView(R.id.zero_channel_btn)
	ImageButton mZeroChannelBtn;

	@BindView(R.id.message_push_follow_layout)
	LinearLayout mMessagePushFollowLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_page);
		// Must follow setContentView so the annotated views exist to be bound.
		ButterKnife.bind(this);

		// 获得信息设置信息
		appSettings = LocalInfo.getInstance();
		// When LocalInfo gives no instance, the field defaults above are kept.
		if (appSettings != null) {
			messagePushEnabled = appSettings.messagePush;
			autoDownloadEnabled = appSettings.deviceUpgradeAutoDownload;
			flowLimitEnabled = appSettings.netWarn;
			flowLimit = appSettings.limitFlow;
			deviceInfoEnabled = appSettings.saveDevInfo;
			autoBootPushEnabled = appSettings.bootReceivePush;
		}

		userInfo = UserInfoManager.getInstance().getUserInfo();

		titleBar = (TitleBar) findViewById(R.id.title_bar);
		messagePushButton = (ImageButton) findViewById(R.id.set_message_push_btn);
		autoDownloadButton = (Button) findViewById(R.id.deviceUpgradeAutoDownloadBtn);
		deviceInfoSettingButton = (ImageButton) findViewById(R.id.deviceInfo_setting_btn);
		autoBootPushButton = (ImageButton) findViewById(R.id.auto_boot_receive_push_btn);
		flowLimitButton = (Button) findViewById(R.id.set_flow_limit_btn);
		flowSetButton = (Button) findViewById(R.id.flow_set_btn);
		flowTextView = (TextView) findViewById(R.id.flow_tv);
		flowSetLayout = (RelativeLayout) findViewById(R.id.flow_set_rl);
		allNetWarnLayout = (RelativeLayout) findViewById(R.id.all_net_warm_rl);
		inputView = findViewById(R.id.input_view1);
		messageTabLayout = (ViewGroup) findViewById(R.id.message_tab_rlt);
		storageNoticeView = findViewById(R.id.storage_notice);

		titleBar.setTitle(R.string.set_function_set_txt);
		titleBar.addBackButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SetActivity.this.finish();
			}
		});

		// 消息推送
		if (messagePushEnabled) {
			messagePushButton.setBackgroundResource(R.drawable.autologin_on);
			mMessagePushFollowLayout.setVisibility(View.VISIBLE);
		} else {
			messagePushButton.setBackgroundResource(R.drawable.autologin_off);
			mMessagePushFollowLayout.setVisibility(View.GONE);
			// With push off only the switch row remains, so the block's height is halved; the push
			// click doubles it again when switched on. For example 200 becomes 100 and back to
			// 200, so the halving and doubling must stay paired or the height drifts.
			messageTabLayout.getLayoutParams().height = messageTabLayout.getLayoutParams().height/2;
			messageTabLayout.invalidate();
		}

		// 自动更新
		if (autoDownloadEnabled) {
			autoDownloadButton.setBackgroundResource(R.drawable.autologin_on);
		} else {
			autoDownloadButton.setBackgroundResource(R.drawable.autologin_off);
		}

		// 设备信息存储
		if (deviceInfoEnabled) {
			deviceInfoSettingButton.setBackgroundResource(R.drawable.autologin_on);
		} else {
			deviceInfoSettingButton.setBackgroundResource(R.drawable.autologin_off);
		}

		//联网后开机接收推送
		if (autoBootPushEnabled) {
			autoBootPushButton.setBackgroundResource(R.drawable.autologin_on);
		} else {
			autoBootPushButton.setBackgroundResource(R.drawable.autologin_off);
		}
		
		// 流量预警设置
		if (flowLimitEnabled) {
			flowLimitButton.setBackgroundResource(R.drawable.autologin_on);
			flowSetLayout.setVisibility(View.VISIBLE);
			inputView.setVisibility(View.VISIBLE);
			flowTextView.setText((flowLimit) + "MB");
		} else {
			flowLimitButton.setBackgroundResource(R.drawable.autologin_off);
			flowSetLayout.setVisibility(View.GONE);
			inputView.setVisibility(View.GONE);
			// Same halving scheme as the message block; the flow-limit click doubles it back when
			// enabled.
			allNetWarnLayout.getLayoutParams().height = allNetWarnLayout.getLayoutParams().height/2;
			allNetWarnLayout.invalidate();
		}

		// 登录用户是否显示消息推送和设备信息储设置项
		if (userInfo != null) {
			findViewById(R.id.message_push_ly).setVisibility(View.VISIBLE);
			findViewById(R.id.device_info_storage).setVisibility(View.VISIBLE);

			//联网后开机接收推送
			findViewById(R.id.auto_login_receive_push).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.message_push_ly).setVisibility(View.GONE);

			findViewById(R.id.device_info_storage).setVisibility(View.GONE);
			findViewById(R.id.device_info_storage).setVisibility(View.GONE);

			//联网后开机接收推送
			findViewById(R.id.auto_login_receive_push).setVisibility(View.GONE);
		}

		// 硬解码(android 4.1及以上)
		if (Build.VERSION.SDK_INT < 16) {
			mHardDecodeLayout.setVisibility(View.GONE);
			LocalConfigBusiness lc = LocalConfigBusiness.getInstance();
			lc.setHardDecodeEnabled(false);
		} else {
			mHardDecodeLayout.setVisibility(View.VISIBLE);
		}

		// 硬解码状态
		LocalConfigBusiness localConfigBusiness = LocalConfigBusiness.getInstance();
		hardDecodeEnabled = localConfigBusiness.isHardDecodeEnabled();
		refreshHardDecodeButton();

		// 选择是否显示“海康设置”
		Integer callMode = AppConfig.callMode.get();
		// Mode 2 with a logged-in session hides the row. Otherwise, if calling is enabled it is
		// shown; a non-zero mode without a session hides it, a non-zero mode with a session leaves
		// the layout default, and mode 0 hides it.
		if (callMode == 2 
				&& LocalInfo.getInstance().hasLoggedInSession()) {
			mHikSettingLayout.setVisibility(View.GONE);
		} else {
			if (CallModeUtil.INSTANCE.isCallEnabled()) {
				mHikSettingLayout.setVisibility(View.VISIBLE);
			}else if (callMode != 0) {
				if (!LocalInfo.getInstance().hasLoggedInSession()) {
					mHikSettingLayout.setVisibility(View.GONE);
				}
			}else {
				mHikSettingLayout.setVisibility(View.GONE);
			}
		}
		
		// 提示音设置
		if(AppConfig.noticeVoiceLevel.get() == 3){
			mFlowTvNotice.setText(AppConfig.noticeVoiceTitle.get());
		}else if(AppConfig.noticeVoiceLevel.get() == 2){
			mFlowTvNotice.setText(R.string.set_notice_voice_strong);
		}else{
			mFlowTvNotice.setText(R.string.set_notice_voice_slight);
		}

		LocalInfo.getInstance();
		// The country picker is offered only when no session is logged in.
		if (LocalInfo.hasLoggedInSession()) {
			mLoginCountryLayouty.setVisibility(View.GONE);
		} else {
			mLoginCountryLayouty.setVisibility(View.VISIBLE);
		}
		mLoginCountryTv.setText(AppConfig.loginCountryName.get());

		refreshHomeDialogButton();

		// Every listed view routes to onClick, which dispatches on the view id.
		messagePushButton.setOnClickListener(this);
		autoDownloadButton.setOnClickListener(this);
		flowLimitButton.setOnClickListener(this);
		flowSetButton.setOnClickListener(this);
		deviceInfoSettingButton.setOnClickListener(this);
		autoBootPushButton.setOnClickListener(this);
		mDataStatisticsLayout.setOnClickListener(this);
		mWiFiQRGenerateLayout.setOnClickListener(this);
		mMessagePushFollowLayout.setOnClickListener(this);
		mLoginCountryLayouty.setOnClickListener(this);
		mHomeDialogTv.setOnClickListener(this);
		mGenerateQrcodeLayout.setOnClickListener(this);
		mUpdateDownloadBtn.setOnClickListener(this);
		mHardDecodeImageView.setOnClickListener(this);
		mZeroChannelBtn.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Push on hides the storage notice and lets noticeVoiceNew decide the badge; push off lets
		// noticeVoiceNew decide both the notice and the badge.
		if (LocalInfo.getInstance().messagePush) {
			storageNoticeView.setVisibility(View.GONE);
			if (LocalInfo.getInstance().noticeVoiceNew == true) {
				mMessagePushFollowNew.setVisibility(View.VISIBLE);
			} else {
				mMessagePushFollowNew.setVisibility(View.GONE);
			}
		} else {
			if (LocalInfo.getInstance().noticeVoiceNew == true) {
				storageNoticeView.setVisibility(View.VISIBLE);
				mMessagePushFollowNew.setVisibility(View.VISIBLE);
			} else {
				storageNoticeView.setVisibility(View.GONE);
				mMessagePushFollowNew.setVisibility(View.GONE);
			}
		}

		if(AppConfig.noticeVoiceLevel.get() == 3){
			mFlowTvNotice.setText(AppConfig.noticeVoiceTitle.get());
		}else if(AppConfig.noticeVoiceLevel.get() == 2){
			mFlowTvNotice.setText(R.string.set_notice_voice_strong);
		}else{
			mFlowTvNotice.setText(R.string.set_notice_voice_slight);
		}

		// The zero-channel and update-download switches are drawn only here, which runs after
		// onCreate on each start.
		if(AppConfig.zeroChannelEnabled.get()){
			mZeroChannelBtn.setBackgroundResource(R.drawable.autologin_on);
		}else{
			mZeroChannelBtn.setBackgroundResource(R.drawable.autologin_off);
		}

		if (AppConfig.updateDownloadEnabled.get()) {
			mUpdateDownloadBtn.setBackgroundResource(R.drawable.autologin_on);
		} else {
			mUpdateDownloadBtn.setBackgroundResource(R.drawable.autologin_off);
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.auto_boot_receive_push_btn:
				//联网后开机接收推送

				autoBootPushEnabled = !autoBootPushEnabled;
				appSettings.bootReceivePush = autoBootPushEnabled;
				if (appSettings.editor != null) {
					appSettings.editor.putBoolean("is_boot_receive_push", autoBootPushEnabled);
					appSettings.editor.commit();
				}
				if (autoBootPushEnabled) {
					autoBootPushButton.setBackgroundResource(R.drawable.autologin_on);
				} else {
					autoBootPushButton.setBackgroundResource(R.drawable.autologin_off);
				}
				break;

			case R.id.data_statistics_layout:
				EzvizLog.log(new AppUserActionEvent(150011));
				openActivity(DataStatisticsActivity.class);
				break;

			case R.id.deviceInfo_setting_btn:
				EzvizLog.log(new AppUserActionEvent(150009));
				// Turning the option off asks for confirmation, since confirming clears both
				// per-user device-info preference files; cancel changes nothing. Turning it on
				// needs no dialog.
				if (deviceInfoEnabled) {
					new AlertDialog.Builder(SetActivity.this)
							.setMessage(R.string.set_device_info_warn)
							.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// 清除各个监控点设备信息
									getSharedPreferences(userInfo.getUserName() + "_devinfo",
											MODE_PRIVATE).edit().clear().commit();
									getSharedPreferences(
											userInfo.getUserName() + "_devinfosafemode",
											MODE_PRIVATE).edit().clear().commit();

									deviceInfoEnabled = !deviceInfoEnabled;
									appSettings.setSaveDevInfo(deviceInfoEnabled);

									deviceInfoSettingButton
											.setBackgroundResource(R.drawable.autologin_off);
								}
							}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create().show();
				} else {
					deviceInfoEnabled = true;
					appSettings.setSaveDevInfo(deviceInfoEnabled);
					deviceInfoSettingButton.setBackgroundResource(R.drawable.autologin_on);
				}
				break;
			case R.id.deviceUpgradeAutoDownloadBtn:
				// Stores the new value, records a statistic, and broadcasts a start or stop action
				// matching the new state.
				autoDownloadEnabled = !autoDownloadEnabled;
				appSettings.setDeviceUpgradeAutoDownload(autoDownloadEnabled, true);
				// 设备升级
				Intent intent = new Intent();
				if (autoDownloadEnabled) {
					HikStat.onEvent(HikAction.FS_openDownload);
					autoDownloadButton.setBackgroundResource(R.drawable.autologin_on);
					intent.setAction("com.vedeogo.action.DEVICE_UPGRADE_AUTO_DOWNLOAD_START");
				} else {
					HikStat.onEvent(HikAction.FS_closeDownload);
					autoDownloadButton.setBackgroundResource(R.drawable.autologin_off);
					intent.setAction("com.vedeogo.action.DEVICE_UPGRADE_AUTO_DOWNLOAD_STOP");
				}
				sendBroadcast(intent);
				break;
			case R.id.set_message_push_btn:
				// Turning push on doubles the block height to undo the halving and starts the push
				// service; turning it off halves it and shows the storage notice only when
				// noticeVoiceNew is set.
				messagePushEnabled = !messagePushEnabled;
				appSettings.setMessagePush(messagePushEnabled, true);
				if (messagePushEnabled) {
					mMessagePushFollowLayout.setVisibility(View.VISIBLE);
					messagePushButton.setBackgroundResource(R.drawable.autologin_on);
					messageTabLayout.getLayoutParams().height = messageTabLayout.getLayoutParams().height *2;
					messageTabLayout.invalidate();
					storageNoticeView.setVisibility(View.GONE);

					AndroidpnUtils.startPushService(this);
				} else {
					mMessagePushFollowLayout.setVisibility(View.GONE);
					messagePushButton.setBackgroundResource(R.drawable.autologin_off);
					messageTabLayout.getLayoutParams().height = messageTabLayout.getLayoutParams().height/2;
					messageTabLayout.invalidate();
					if (appSettings.noticeVoiceNew == true) {
						storageNoticeView.setVisibility(View.VISIBLE);
					} else {
						storageNoticeView.setVisibility(View.GONE);
					}

					new Thread(){
						@Override
						public void run() {
							super.run();
						}
					}.start();
				}
				break;
			case R.id.set_flow_limit_btn:// 流量报警开关
				// Persists the switch under "is_net_warn" when an editor exists, and resizes the
				// block with the same doubling and halving as in onCreate.
				flowLimitEnabled = !flowLimitEnabled;
				appSettings.netWarn = flowLimitEnabled;
				if (appSettings.editor != null) {
					appSettings.editor.putBoolean("is_net_warn", flowLimitEnabled);
					appSettings.editor.commit();
				}
				if (flowLimitEnabled) {
					HikStat.onEvent(HikAction.FS_open3gRemind);
					flowLimitButton.setBackgroundResource(R.drawable.autologin_on);
					flowSetLayout.setVisibility(View.VISIBLE);
					inputView.setVisibility(View.VISIBLE);
					allNetWarnLayout.getLayoutParams().height = allNetWarnLayout.getLayoutParams().height*2;
					allNetWarnLayout.invalidate();
				} else {
					HikStat.onEvent(HikAction.FS_close3gRemind);
					flowLimitButton.setBackgroundResource(R.drawable.autologin_off);
					flowSetLayout.setVisibility(View.GONE);
					inputView.setVisibility(View.GONE);
					allNetWarnLayout.getLayoutParams().height = allNetWarnLayout.getLayoutParams().height/2;
					allNetWarnLayout.invalidate();
				}
				break;
			case R.id.flow_set_btn:
				// Request code 0 is what onActivityResult matches to read the picked limit back.
				Intent i = new Intent(SetActivity.this, NetWarnActivity.class);
				Bundle extras = new Bundle();
				extras.putInt("flow_value", flowLimit);
				i.putExtras(extras);
				startActivityForResult(i, 0);
				break;
			case R.id.hard_decode_switch_imageview:
				EzvizLog.log(new AppUserActionEvent(150010));
				// Enabling shows a notice toast first; the new state is drawn and then persisted.
				if (hardDecodeEnabled) {
					hardDecodeEnabled = false;
				} else {
					CustomToast.show(this, R.string.kNotSupportCaptureAndEnlargeAndFisheye, Toast.LENGTH_SHORT);
					hardDecodeEnabled = true;
				}
				refreshHardDecodeButton();
				LocalConfigBusiness localConfigBusiness = LocalConfigBusiness.getInstance();
				localConfigBusiness.setHardDecodeEnabled(hardDecodeEnabled);
				break;
			case R.id.generate_qrcode_layout:
                // DDNS state is cleared before the QR code screen opens.
                DdnsStateHelper.clearState();
                DdnsStateHelper.openQrcode(SetActivity.this);
				break;
			case R.id.wifi_qr_generate_layout:
				EzvizLog.log(new AppUserActionEvent(150012));
				openActivity(WiFiQRGenerateActivity.class);
				break;
			case R.id.message_push_follow_layout:
				Intent intentFo = new Intent(this, SetNoticeVoiceActivity.class);
				startActivity(intentFo);
				break;


			case R.id.zero_channel_btn:
				boolean current = AppConfig.zeroChannelEnabled.get();
				AppConfig.zeroChannelEnabled.set(!current);
				// The drawable uses the old value, so a switch that was off now shows on.
				mZeroChannelBtn.setBackgroundResource(current?R.drawable.autologin_off: R.drawable.autologin_on);
				// Posted so channel lists can refresh for the new zero-channel setting.
				EventBus.getDefault().post(new RefreshChannelListViewEvent());
				break;

			case R.id.home_dialog_tv:
				AppConfig.homeDialogEnabled.set(!AppConfig.homeDialogEnabled.get());
				refreshHomeDialogButton();
				break;

			case R.id.update_download_btn:
				boolean valueUpdateDownload = !AppConfig.updateDownloadEnabled.get();
				AppConfig.updateDownloadEnabled.set(valueUpdateDownload);

				if (valueUpdateDownload) {
					mUpdateDownloadBtn.setBackgroundResource(R.drawable.autologin_on);
				} else {
					mUpdateDownloadBtn.setBackgroundResource(R.drawable.autologin_off);
				}
				break;

			case R.id.login_country_layout:
				EzvizLog.log(new AppUserActionEvent(150013));
				// Opens area selection with the current area id; its result comes back under
				// presenterRequestCode.
				ARouter.getInstance()
						.build("/account/areaSelection")
						.withInt("key_current_id", AppConfig.currentAreaId.get())
						.withInt("requestCode", AreaSelectionActivity.presenterRequestCode)
						.navigation(this, AreaSelectionActivity.presenterRequestCode);
				break;

			default:
				break;
		}
	}

	private void refreshHomeDialogButton() {
		if (AppConfig.homeDialogEnabled.get()){
			mHomeDialogTv.setBackgroundResource(R.drawable.autologin_on);
		} else {
			mHomeDialogTv.setBackgroundResource(R.drawable.autologin_off);
		}
	}


	private boolean hardDecodeEnabled = false;

	private void refreshHardDecodeButton() {
		if (hardDecodeEnabled) {
			mHardDecodeImageView.setBackgroundResource(R.drawable.autologin_on);
		} else {
			mHardDecodeImageView.setBackgroundResource(R.drawable.autologin_off);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 流量报警设置
		if (requestCode == 0) {
			if (data == null) {
				return;
			}
			Bundle bundle = data.getExtras();
			if (bundle == null) {
				return;
			}
			// Example: picking 20 shows "20MB" and stores 20 as a long under "totle_flow" when an
			// editor exists; a bundle without the key gives 0.
			flowLimit = bundle.getInt("flow_value");
			flowTextView.setText((flowLimit) + "MB");
			appSettings.limitFlow = flowLimit;
			if (appSettings.editor != null) {
				appSettings.editor.putLong("totle_flow", flowLimit);
				appSettings.editor.commit();
			}
			return;
		}
		if (requestCode == AreaSelectionActivity.presenterRequestCode && data != null) {
			Serializable areaItem = data.getSerializableExtra("key_current_areaitem");
			// A returned area sets the country label from its name, and a null area blanks it.
			if (areaItem != null) {
				mLoginCountryTv.setText(((AreaItem)areaItem).getName());
			} else {
				mLoginCountryTv.setText("");
			}

		}
	}

	@Override
	public void onBackPressed() {
		// Finishes without setting any result; every change has already been stored as it was
		// made.
		finish();
	}
}
