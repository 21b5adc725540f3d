/*
 * Shows the signed-in account's profile and sends taps on editable rows to other screens. onCreate
 * binds the views, builds a main-thread Handler and reads the cached UserInfo from
 * UserInfoManager. When that user has a name, it calls fillUserInfo, which picks the company or
 * personal layout by user type. startModifyActivity stamps a numeric flag on the shared userInfo
 * and hands it to AccountModifyActivity. onNewIntent takes a returned UserInfo, copies its
 * location into the same userInfo and saves it on a background thread. The worker then posts
 * MSG_SET_SUCCESS or MSG_SET_FAIL to the Handler, which closes the loading dialog and either
 * refreshes the page or reports the error.
 */
package com.hikvision.hikconnect.accountmgt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.localmgt.deviceshare.DeviceQRCodeActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.accountmgt.UserInfo;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.universalimageloader.core.ImageLoader;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;

import unnamed.CallModeUtil;
import unnamed.LoadingDialog;
import unnamed.UserInfoManager;

/**
 * Acts as both click and touch listener for its own rows. onClick decides navigation, while
 * onTouch only recolours a row while it is pressed.
 */
public class AccountMgtActivity extends RootActivity implements View.OnClickListener, View.OnTouchListener {
	private String pendingName = null;
	// 用户信息
	private TextView userTypeValue = null;// 用户类型
	private LinearLayout familyUserLayout = null;// 家庭用户布局
	private LinearLayout familyTrueNameLayout = null;// 真实姓名布局
	private LinearLayout familyEmailLayout = null;// E-mail布局
	private RelativeLayout familyPhoneLayout = null;// 手机号码布局

	private TextView userNameValue = null;// 用户帐号名View
	private TextView familyTrueNameLabel = null;
	private TextView familyTrueNameValue = null;// 真实姓名View
	private TextView familyEmailLabel = null;
	private TextView familyEmailValue = null;// E-mailView
	private TextView companyEmailValue = null;
	private TextView companyEmailLabel = null;
	private TextView familyPhoneValue = null;// 手机号码View
	private LinearLayout companyUserLayout = null;// 公司用户布局
	private RelativeLayout companyAddrLayout = null;// 公司地址布局
	private RelativeLayout companyFixPhoneLayout = null;// 公司座机布局
	private RelativeLayout companyContactLayout = null;// 公司联系人布局
	private RelativeLayout companyPhoneLayout = null;// 公司手机号布局

	private TextView companyAddrLabel = null;
	private TextView companyAddressValue = null;// 公司地址View
	private TextView companyFixPhoneLabel = null;
	private TextView companyFixPhoneValue = null;// 公司座机View
	private TextView companyContactLabel = null;
	private TextView companyContactValue = null;// 公司联系人View
	private TextView companyPhoneValue = null; // 公司手机号
	
	private LinearLayout modifyPswLayout = null; // 修改密码按钮
	private TextView modifyPswButton = null; // 修改密码按钮
	private LinearLayout myQrcodeLayout = null;
	private LinearLayout telphoneLayout = null;
	private TextView modifyTipsTv;
	private final String avatarFileName = "avater.jpg";

	/**
	 * Created non-cancelable in onCreate and shown by onNewIntent before the background save. The
	 * handler dismisses it for each of the three message codes it acts on.
	 */
	LoadingDialog loadingDialog2 = null;// 等待对话框
	/**
	 * Created in onCreate on the main thread, so the background save uses it to get its result
	 * back onto the UI thread. The worker checks it for null before sending.
	 */
	private Handler messageHandler = null;// UI handler
	private Button cancelButton = null;
	private RelativeLayout companyEmailLayout = null;
	private RelativeLayout userInfoFailLayout;// 获取用户信息失败布局
	private TextView telphoneTv;
	private TextView areaTv;	
	/**
	 * A single shared instance taken from UserInfoManager. startModifyActivity changes its flag
	 * and onNewIntent its location, so those changes are seen by every later fillUserInfo call.
	 */
	private UserInfo userInfo = null;// 用户信息
	private Intent intent = null;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_manage_page);
		ButterKnife.bind(this);

		// 设置信息处理Handler
		messageHandler = new Handler() {
			@Override
			public final void handleMessage(Message msg) {
				// msg.what selects the outcome; for failures, msg.arg1 carries the error code
				// taken from VideoGoNetSDKException.
				switch (msg.what) {
				// 添加成功
				case MSG_SET_SUCCESS:
					loadingDialog2.dismiss();
					fillUserInfo();
					break;
					// 设置失败
				case MSG_SET_FAIL:
					// Example: a save failing with 99997 lands here and redirects to login, and
					// 106002 opens signature verification. A code not listed, say 12345, shows
					// set_user_info_fail through showToastWithCount with that code and is logged.
					int failedIndex = msg.arg1;
					loadingDialog2.dismiss();

					switch (failedIndex)
					{
					case 99991:
					{
						showToast(R.string.get_user_info_fail_network_exception);
						break;
					}
					case 99997:
						ActivityUtils.redirectToLogin(AccountMgtActivity.this);
						break;
					case 99999:
						showToastWithCount(R.string.set_user_info_fail_server_exception, failedIndex);
						break;
					case 106002:
						ActivityUtils.openVerifySignature(AccountMgtActivity.this, null);
						break;
					default:
						showToastWithCount(R.string.set_user_info_fail, failedIndex);
						LogUtil.d("AccountMgtActivity", "addUnaddedCameraFail-> unkown error, errCode:" + failedIndex);
						break;
					}
					break;
				// Only closes the dialog, without refreshing the page.
				case MSG_CANCEL_LOADING_DIALOG:
					loadingDialog2.dismiss();
					break;
				default:
					break;
				}
			}
		};

		// 加载信息加载提示框
		loadingDialog2 = new LoadingDialog(this);
		// Not cancelable, so the dialog stays until the handler dismisses it after a save
		// finishes.
		loadingDialog2.setCancelable(false);
		// Read before any view is bound. fillUserInfo writes into those views, so it is only
		// called after all the findViewById calls below.
		userInfo = UserInfoManager.getInstance().getUserInfo();
		// 修改密码
		modifyPswLayout = (LinearLayout) findViewById(R.id.modify_psw_ryt);

		// 用户信息展示
		userTypeValue = (TextView) findViewById(R.id.type_value);// 用户类型
		cancelButton = (Button) findViewById(R.id.cancel_btn); // 返回
		modifyPswButton = (TextView) findViewById(R.id.modifyPswBtn);// 修改密码
		userNameValue = (TextView) findViewById(R.id.tv_userName_account_value);// 账号
		familyUserLayout = (LinearLayout) findViewById(R.id.familyUserLyt);// 个人用户布局
		familyTrueNameLayout = (LinearLayout) findViewById(R.id.familyTrueNameRyt);// 个人用户布局
																					// 姓名
		familyEmailLayout = (LinearLayout) findViewById(R.id.familyEmailRyt);// 个人用户布局
																				// Email
		familyPhoneLayout = (RelativeLayout) findViewById(R.id.familyPhoneRyt);// 个人用户布局
																				// 手机号
		familyTrueNameLabel = (TextView) findViewById(R.id.familyTrueNameTv);
		familyEmailLabel = (TextView) findViewById(R.id.familyEmailTv);

		familyTrueNameValue = (TextView) findViewById(R.id.familyTrueNameValueTv);// 个人用户布局
																					// 姓名

		familyEmailValue = (TextView) findViewById(R.id.familyEmailValueTv);// 个人用户布局
																			// Email
		familyPhoneValue = (TextView) findViewById(R.id.familyPhoneValueTv);// 个人用户布局
																			// 手机号
		companyUserLayout = (LinearLayout) findViewById(R.id.companyUserLyt);// 公司用户布局
		companyAddrLayout = (RelativeLayout) findViewById(R.id.companyAddrRyt);// 公司地址
		companyFixPhoneLayout = (RelativeLayout) findViewById(R.id.companyFixPhoneRyt);// 公司座机
		companyContactLayout = (RelativeLayout) findViewById(R.id.companyContactRyt); // 公司联系人
		companyPhoneLayout = (RelativeLayout) findViewById(R.id.companyPhoneRyt); // 公司联系手机号

		companyAddressValue = (TextView) findViewById(R.id.companyDetailAddressValueTv);// 公司地址
		companyFixPhoneValue = (TextView) findViewById(R.id.companyFixPhoneValueTv);// 公司座机
		companyContactValue = (TextView) findViewById(R.id.companyContactValueTv);// 公司联系人
		companyPhoneValue = (TextView) findViewById(R.id.companyPhoneValueTv); // 公司联系人手机号

		companyAddrLabel = (TextView) findViewById(R.id.companyAddrTv);
		companyFixPhoneLabel = (TextView) findViewById(R.id.companyFixPhoneTv);
		companyContactLabel = (TextView) findViewById(R.id.companyContactTv);
		companyEmailValue = (TextView) findViewById(R.id.companyEmailValueTv);
		companyEmailLabel = (TextView) findViewById(R.id.companyEmailTv);
		companyEmailLayout = (RelativeLayout) findViewById(R.id.companyEmailRyt);

		userInfoFailLayout = (RelativeLayout) findViewById(R.id.user_info_fail_ryt);
		telphoneTv = (TextView) findViewById(R.id.telphone_tv);
		areaTv = (TextView) findViewById(R.id.area_tv);

		// Both phone rows start hidden and fillUserInfo never shows them, so the phone values it
		// writes there stay invisible; the phone is visible through telphoneTv instead.
		companyPhoneLayout.setVisibility(View.GONE);/* 隐藏公司联系人手机号 */
		familyPhoneLayout.setVisibility(View.GONE); /* 隐藏个人手机号 */

		// Email rows show no arrow. Below, they also get no touch listener and are made
		// unclickable, so they cannot be pressed to edit the email from this page.
		ImageView familyEmailArrow = (ImageView) findViewById(R.id.familyEmailArrow);
		familyEmailArrow.setVisibility(View.GONE);
		ImageView companyEmailArrow = (ImageView) findViewById(R.id.companyEmailArrow);
		companyEmailArrow.setVisibility(View.GONE);
		

		myQrcodeLayout = (LinearLayout) findViewById(R.id.my_qrcode_layout);
		telphoneLayout = (LinearLayout) findViewById(R.id.telphone_layout);
		modifyTipsTv = (TextView) findViewById(R.id.modify_email_or_mobile_tips);

		// 注册事件
		cancelButton.setOnClickListener(this);
		modifyPswButton.setOnClickListener(this);
		companyAddrLayout.setOnTouchListener(this);
		familyTrueNameLayout.setOnTouchListener(this);
		companyAddrLayout.setOnTouchListener(this);
		companyFixPhoneLayout.setOnTouchListener(this);
		companyContactLayout.setOnTouchListener(this);
		companyPhoneLayout.setOnTouchListener(this);
		modifyPswLayout.setOnClickListener(this);

		familyEmailLayout.setOnTouchListener(null);
		companyEmailLayout.setOnTouchListener(null);

		familyEmailLayout.setClickable(false);
		companyEmailLayout.setClickable(false);

		findViewById(R.id.view_company_email).setVisibility(View.GONE);

		myQrcodeLayout.setOnClickListener(this);

		// 设置用户信息
		if (userInfo != null)
		{
			// Having a user name is the test for a usable profile. Without one, the page labels
			// the type unknown, shows the failure layout, hides both user layouts and toasts,
			// instead of filling.
			if (userInfo.getUserName() != null && !userInfo.getUserName().isEmpty())
			{
				fillUserInfo();
			}
			else
			{
				userTypeValue.setText(R.string.unknow);
				userInfoFailLayout.setVisibility(View.VISIBLE);
				familyUserLayout.setVisibility(View.GONE);
				companyUserLayout.setVisibility(View.GONE);
				showToast(R.string.get_user_info_fail);
			}
		}
		else
		{
			// With no cached user, the manager is asked again. fillUserInfo does nothing if the
			// result is still null.
			userInfo = UserInfoManager.getInstance().getUserInfo();
			fillUserInfo();
		}
	}

	/**
	 * 接收message
	 */
	private static final int MSG_SET_SUCCESS = 3;
	private static final int MSG_SET_FAIL = 4;
	private static final int MSG_CANCEL_LOADING_DIALOG = 5;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 返回
		case R.id.cancel_btn:
			finish();
			break;
		// 修改真实姓名
		case R.id.familyTrueNameRyt:
		case R.id.companyContactRyt:
			startModifyActivity(10);
			break;
		// 修改公司地址
		case R.id.companyAddrRyt:
			startModifyActivity(13);
			break;
		// 修改公司座机
		case R.id.companyFixPhoneRyt:
			startModifyActivity(12);
			break;
		// 修改电子邮件
		case R.id.familyEmailRyt:
		case R.id.companyEmailRyt:
			startModifyActivity(17);
			break;
		case R.id.familyPhoneRyt:
		case R.id.companyPhoneRyt:
			break;
		case R.id.modify_psw_ryt:
			// 修改密码 统计
			HikStat.onEvent(HikAction.AM_modPsd);
			// The password screen opens only when a user is loaded; the statistics event is
			// recorded either way.
			if (userInfo != null) {
				intent = new Intent(AccountMgtActivity.this, PswSecurityActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_up,
						R.anim.alpha_fake_fade);
			}
			break;
		case R.id.my_qrcode_layout:
			startActivity(new Intent(this, DeviceQRCodeActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Writes the flag into the shared userInfo before serialising it under the key userInfo, so
	 * the flag travels with the profile. Request code 1 is used, and nothing starts when userInfo
	 * is null.
	 */
	private void startModifyActivity(int flag) {
		intent = new Intent(this, AccountModifyActivity.class);
		Bundle bundle = new Bundle();
		if (null != userInfo) {
			userInfo.setFlag(flag);
			bundle.putSerializable("userInfo", userInfo);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.fade_up,
					R.anim.alpha_fake_fade);
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		switch (view.getId()) {
			// 邮箱
		case R.id.familyEmailRyt:
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) // 按下
			{
				familyEmailLabel.setTextColor(getResources().getColor(R.color.white));
				familyEmailValue.setTextColor(getResources().getColor(R.color.white));
				familyEmailLayout.setBackgroundResource(R.color.red);
			} else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) // 抬起
			{
				familyEmailLabel.setTextColor(getResources().getColor(R.color.black_text));
				// An email that is empty or the literal text null gets the grey placeholder
				// colour; any other value gets the normal value colour.
				if (TextUtils.isEmpty(userInfo.getEmail()) || userInfo.getEmail().equals("null")) {
					familyEmailValue.setTextColor(getResources().getColor(R.color.gray_text));
				} else {
					familyEmailValue.setTextColor(getResources().getColor(R.color.table_value));
				}
				familyEmailLayout.setBackgroundResource(R.color.transparent);
			}
			break;
		case R.id.companyAddrRyt:
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) // 按下
			{
				companyAddrLabel.setTextColor(getResources().getColor(R.color.white));
				companyAddressValue.setTextColor(getResources().getColor(R.color.white));
				// Only the address row uses a rounded red drawable; the other rows use the plain
				// red colour.
				companyAddrLayout.setBackgroundResource(R.drawable.up_circular_corner_red_shade);
			} else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) // 抬起
			{
				companyAddrLabel.setTextColor(getResources().getColor(R.color.black_text));
				companyAddressValue.setTextColor(getResources().getColor(R.color.table_value));
				companyAddrLayout.setBackgroundResource(R.color.transparent);
			}
			break;
		case R.id.companyFixPhoneRyt: {
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) // 按下
			{
				companyFixPhoneLabel.setTextColor(getResources().getColor(R.color.white));
				companyFixPhoneValue.setTextColor(getResources().getColor(R.color.white));
				companyFixPhoneLayout.setBackgroundResource(R.color.red);
			} else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) // 抬起
			{
				companyFixPhoneLabel.setTextColor(getResources().getColor(R.color.black_text));
				companyFixPhoneValue.setTextColor(getResources().getColor(R.color.table_value));
				companyFixPhoneLayout.setBackgroundResource(R.color.transparent);
			}
			break;
		}
		case R.id.companyContactRyt: {
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) // 按下
			{
				companyContactLabel.setTextColor(getResources().getColor(R.color.white));
				companyContactValue.setTextColor(getResources().getColor(R.color.white));
				companyContactLayout.setBackgroundResource(R.color.red);
			} else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) // 抬起
			{
				companyContactLabel.setTextColor(getResources().getColor(R.color.black_text));
				companyContactValue.setTextColor(getResources().getColor(R.color.table_value));
				companyContactLayout.setBackgroundResource(R.color.transparent);
			}
			break;
		}
		case R.id.companyEmailRyt: {
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) // 按下
			{
				companyEmailLabel.setTextColor(getResources().getColor(R.color.white));
				companyEmailValue.setTextColor(getResources().getColor(R.color.white));
				companyEmailLayout.setBackgroundResource(R.color.red);
			} else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) // 抬起
			{
				companyEmailLabel.setTextColor(getResources().getColor(R.color.black_text));
				// Unlike the personal row, only an empty string counts as missing here, so the
				// text null would keep the normal colour.
				if (userInfo.getEmail().equals("")) {
					companyEmailValue.setTextColor(getResources().getColor(R.color.gray_text));
				} else {
					companyEmailValue.setTextColor(getResources().getColor(R.color.table_value));
				}
				companyEmailLayout.setBackgroundResource(R.color.transparent);
			}
			break;
		}
		default:
			break;
		}
		return false;
	}

	/**
	 * Turns null, an empty string, or the word null in any case and with surrounding spaces into
	 * an empty string. For example, " NULL " gives "", while "Null x" is returned unchanged.
	 */
	private static String nullToEmpty(String str) {
		if(TextUtils.isEmpty(str) || "null".equals(str.trim().toLowerCase())){
			return "";
		}
		return str;
	}
	
	/**
	 * Writes userInfo into the views and does nothing when it is null. User type 1 selects the
	 * company layout, and every other value selects the personal one.
	 */
	private void fillUserInfo() {
		if (userInfo != null) {
			// Phone and area are written before the type branch, so both layouts show them the
			// same way.
			telphoneTv.setText(nullToEmpty(userInfo.getPhone()));
			areaTv.setText(nullToEmpty(userInfo.getAreaInfo()));
			
			if (userInfo.getUserType() == 1)
			{
				modifyPswLayout.setVisibility(View.VISIBLE);
				familyUserLayout.setVisibility(View.GONE);
				companyUserLayout.setVisibility(View.VISIBLE);
				userTypeValue.setText(R.string.account_company_user_txt);
				// 公司用户
				companyAddressValue.setText(userInfo.getCompanyAddress());
				companyFixPhoneValue.setText(userInfo.getFixedPhone());
				companyContactValue.setText(userInfo.getContact());
				companyPhoneValue.setText(userInfo.getPhone());
				// For an empty email, no text is set and only the colour turns grey. Otherwise,
				// the email is shown in the normal value colour.
				if (userInfo.getEmail().equals("")) {
					companyEmailValue.setTextColor(getResources().getColor(R.color.gray_text));
				} else {
					companyEmailValue.setText(userInfo.getEmail());
					companyEmailValue.setTextColor(getResources().getColor(R.color.table_value));
				}

				if(CallModeUtil.INSTANCE.getCallMode() == 4)
					return;

			} else {
				modifyPswLayout.setVisibility(View.VISIBLE);
				familyUserLayout.setVisibility(View.VISIBLE);
				companyUserLayout.setVisibility(View.GONE);
				userTypeValue.setText(R.string.account_family_user_txt);
				// 普通用户
				userNameValue.setText(userInfo.getUserName());
				familyTrueNameValue.setText(userInfo.getContact());
				if (userInfo.getEmail().equals("")) {
					familyEmailValue.setTextColor(getResources().getColor(R.color.gray_text));
				} else {
					// The personal email passes through nullToEmpty, so a stored null text shows
					// as blank rather than the word itself.
					familyEmailValue.setText(nullToEmpty(userInfo.getEmail()));
					familyEmailValue.setTextColor(getResources().getColor(R.color.table_value));
				}
				familyPhoneValue.setText(userInfo.getPhone());
                /*隐藏邮箱、手机及修改密码*/
                if(CallModeUtil.INSTANCE.getCallMode() == 4){
                    familyEmailLayout.setVisibility(View.GONE);
                    telphoneLayout.setVisibility(View.GONE);
                    modifyTipsTv.setVisibility(View.GONE);
                    modifyPswLayout.setVisibility(View.GONE);
                }
				
			}
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			final UserInfo newUserInfo = (UserInfo) bundle.getSerializable("userInfo");

			if (newUserInfo != null && userInfo != null) {
				// The dialog is shown before the worker starts, and only the handler closes it.
				loadingDialog2.show();
				ThreadManager.getBackgroundPool().execute(new Runnable() {
					@Override
					public void run() {
						// updateUserInfo runs on the background pool. Its outcome reaches the UI
						// only through messageHandler, never by touching views from this thread.
						try {
							// The location is set on the shared object before saving, so it stays
							// changed in memory even if updateUserInfo throws.
							userInfo.setLocation(newUserInfo.getLocation());
							UserInfoManager.getInstance().updateUserInfo(userInfo);
							// 发送消息
							if (messageHandler != null) {
								Message obj = Message.obtain();
								obj.what = MSG_SET_SUCCESS;
								// arg1 is 0 on success; the success branch of the handler does not
								// read it.
								obj.arg1 = 0;
								obj.obj = 0;
								messageHandler.sendMessage(obj);
							}
							LogUtil.log("AccountMgtActivity", "success");
						} catch (VideoGoNetSDKException e) {
							// 发送消息
							if (messageHandler != null) {
								Message obj = Message.obtain();
								obj.what = MSG_SET_FAIL;
								// The error code goes into arg1, which the handler's inner switch
								// uses to choose between a toast, a login redirect and signature
								// verification.
								obj.arg1 = e.getErrorCode();
								obj.obj = 0;
								messageHandler.sendMessage(obj);
							}
							LogUtil.log("AccountMgtActivity", "failed " + e.getErrorCode());
						}
					}
				});

			}
		}
	}
}
