/*
 * Collects a phone number and a telephone code for registration, and enables the verify button
 * only while the agreement box is checked and the cleaned number is not empty. On verify, a worker
 * thread sends the code joined to the cleaned number to UserNameChecker and posts the outcome to
 * PhoneStepHandler, which runs on the main thread because it is created in onCreate. On success
 * the handler opens RegisterVerifyStep with the typed number and an area item. On failure it maps
 * the server error code to a toast. The telephone code can be replaced by picking an area in
 * AreaSelectActivity, whose result comes back through onActivityResult with request code 1.
 */
package com.hikvision.hikconnect.register.byphone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.accountmgt.AreaSelectActivity;
import com.hikvision.hikconnect.register.RegisterDealActivity;
import com.videogo.main.RootActivity;
import com.videogo.register.onestep.PhoneNoUtil;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;

import unnamed.LoadingDialog;
import unnamed.UserNameChecker;

public class RegisterPhoneStep extends RootActivity implements View.OnClickListener {
    Button delPhoneBtn;
    CheckBox agreeDealCb;
    Button verifyBtn;
    private EditText phoneEt;
    private TextView viewDeal;
    private TextView telCodeBtn;
    private EditText telCodeEt;
    private LoadingDialog progressDialog = null;

    /**
     * Created in onCreate before any click can start the worker thread; the thread still checks it
     * for null before posting.
     */
    PhoneStepHandler handler = null;
    /**
     * Comes from the launching intent's "areaItem" extra and may be null; onActivityResult only
     * updates its telephone code, never replaces it.
     */
    private AreaItem areaItem = null;
    /**
     * Stays -1 until an area is picked; it is passed to the picker as "regionalCountry" so a later
     * pick starts from the last choice.
     */
    private int areaId = -1;

    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate; only the intent is touched, so no view is needed yet.
        areaItem = (AreaItem) getIntent().getSerializableExtra("areaItem");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_new_phone);

        handler = new PhoneStepHandler();
        phoneEt = findViewById(R.id.tel_no_et);
        delPhoneBtn = findViewById(R.id.del_phone_bt);
        verifyBtn = findViewById(R.id.register_verify_btn);
        agreeDealCb = findViewById(R.id.agree_deal_cb);
		viewDeal = findViewById(R.id.view_deal);
		telCodeEt = findViewById(R.id.tel_code_et);
		// Prefills the code and puts the caret after it, e.g. a two-character code leaves the
		// caret at index 2.
		if (areaItem != null) {
			telCodeEt.setText(areaItem.getTelephoneCode());
			telCodeEt.setSelection(areaItem.getTelephoneCode().length());
		}
		telCodeBtn = findViewById(R.id.tel_code_btn);
		progressDialog = new LoadingDialog(RegisterPhoneStep.this);
        progressDialog.setCancelable(false);
        // Starts disabled; only the text watcher or the agreement checkbox turns it on.
        verifyBtn.setClickable(false);
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The raw text decides whether the delete button shows, but the cleaned number
                // from PhoneNoUtil decides whether verify is enabled, so text that cleans to
                // nothing shows the delete button yet keeps verify off.
                String phone = s.toString();
                if (!TextUtils.isEmpty(phone)) {
                    delPhoneBtn.setVisibility(View.VISIBLE);
                    String real = PhoneNoUtil.getRealPhoneNo(phone);
                    LogUtil.debugLog("RegisterPhoneStep", "real:" + real + " len:" + real.length());
                    if (!TextUtils.isEmpty(real)) {
                        if (agreeDealCb.isChecked()) {
                            verifyBtn.setClickable(true);
                            verifyBtn.setBackgroundResource(R.drawable.redbtn_register);
                            verifyBtn.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            verifyBtn.setBackgroundResource(R.drawable.button_dis);
                            verifyBtn.setTextColor(getResources().getColor(R.color.gray_text));
                            verifyBtn.setClickable(false);
                        }
                    } else {
                        verifyBtn.setBackgroundResource(R.drawable.button_dis);
                        verifyBtn.setTextColor(getResources().getColor(R.color.gray_text));
                        verifyBtn.setClickable(false);
                    }
                } else {
                    // An empty field hides the delete button and always disables verify, whatever
                    // the checkbox says.
                    delPhoneBtn.setVisibility(View.GONE);
                    verifyBtn.setBackgroundResource(R.drawable.button_dis);
                    verifyBtn.setTextColor(getResources().getColor(R.color.gray_text));
                    verifyBtn.setClickable(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // setOnClickListener marks a view clickable, so this call undoes the setClickable(false)
        // above; the agreement check in onClick is what still blocks the request.
        delPhoneBtn.setOnClickListener(this);
        verifyBtn.setOnClickListener(this);
        agreeDealCb.setOnClickListener(this);
		viewDeal.setOnClickListener(this);
		telCodeBtn.setOnClickListener(this);
    }

    @Override
    public void finish() {
        // Hides the soft keyboard using the phone field's window token and replaces the exit
        // animation with fade_down.
        super.finish();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(phoneEt.getWindowToken(), 0);
        overridePendingTransition(0, R.anim.fade_down);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.del_phone_bt:
                // Clearing the text fires the text watcher, which hides this button and disables
                // verify.
                phoneEt.setText("");
                break;
            case R.id.agree_deal_cb:
                // onClick runs after the box has toggled, so isChecked already holds the new
                // state.
                if (!agreeDealCb.isChecked()) {
                    verifyBtn.setBackgroundResource(R.drawable.button_dis);
                    verifyBtn.setTextColor(getResources().getColor(R.color.gray_text));
                    verifyBtn.setClickable(false);
                } else {
                    String phone = phoneEt.getText().toString();
                    if (!TextUtils.isEmpty(phone)) {
                        String real = PhoneNoUtil.getRealPhoneNo(phone);
                        // Checking the agreement box only re-enables the button when the cleaned
                        // number is not empty.
                        if (!TextUtils.isEmpty(real)) {
                            verifyBtn.setClickable(true);
                            verifyBtn.setBackgroundResource(R.drawable.redbtn_register);
                            verifyBtn.setTextColor(getResources().getColor(R.color.white));
                        }
                    }
                }
                break;
            case R.id.register_verify_btn:
                // Needed because the button is clickable after its listener is set, even before
                // agreement.
                if (!agreeDealCb.isChecked()) {
                    showToast(R.string.register_must_agree);
                    break;
                }
                // The dialog is not cancelable, so it stays up until the handler dismisses it for
                // whichever message arrives.
                progressDialog.show();
                // Both values are read on the main thread and captured as finals; the worker
                // thread never touches the views.
                final String phoneNo = PhoneNoUtil.getRealPhoneNo(phoneEt.getText().toString());
				final String telCode = telCodeEt.getText().toString();
                // The network check runs off the main thread and reports back only through handler
                // messages.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Thread.currentThread().setName("GetphoneVerifyCode Thread");
                        try {
                            // The server gets the telephone code and the cleaned number joined
                            // with no separator. If the check returns false, an empty message only
                            // closes the dialog.
                            boolean result = UserNameChecker.getInstance().checkUserName(telCode + phoneNo);
                            if (result) {
                                if (handler != null) {
                                    // Message codes: 1 means the check passed, 0 means it returned
                                    // false, and 2 carries the exception's error code in arg1.
                                    Message msg = handler.obtainMessage();
                                    msg.what = 1;
                                    handler.sendMessage(msg);
                                }
                            } else if (handler != null) {
                                handler.sendEmptyMessage(0);
                            }
                        } catch (VideoGoNetSDKException e) {
                            if (handler != null) {
                                Message msg = handler.obtainMessage();
                                msg.what = 2;
                                msg.arg1 = e.getErrorCode();
                                handler.sendMessage(msg);
                            }
                        }
                    }
                }).start();
                break;
			case R.id.tel_code_btn:
				// Request code 1 must match the check in onActivityResult, or the picked area is
				// ignored.
				Intent mIntent = new Intent(this, AreaSelectActivity.class);
				mIntent.putExtra("requestCode", AreaSelectActivity.MODE_FORWARD);
				mIntent.putExtra("regionalCountry", areaId);
				startActivityForResult(mIntent, 1);
				break;
			case R.id.view_deal:
				// After starting the agreement screen, control reaches default, which only breaks.
				Intent intent = new Intent(this, RegisterDealActivity.class);
				startActivity(intent);
            default:
                break;
        }
    }



    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to request code 1 is used; a cancelled pick leaves the current
		// code and areaId unchanged.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				// This local shadows the field; the field only receives the new telephone code,
				// and only if it was set at launch.
				AreaItem areaItem = (AreaItem) data.getSerializableExtra("areaItem");
				if (areaItem != null) {
					telCodeEt.setText(areaItem.getTelephoneCode());
					telCodeEt.setSelection(areaItem.getTelephoneCode().length());
					if (this.areaItem != null) {
						this.areaItem.setTelephoneCode(areaItem.getTelephoneCode());
					}
					// Remembered so the next picker launch passes this id as "regionalCountry".
					areaId = areaItem.getId();
				}
			}
		}
	}

    public void onBackPressed() {
        super.onBackPressed();
    }


    private void focusPhoneEnd() {
        phoneEt.requestFocus();
        // Setting the selection to its own end collapses any selected range, leaving the caret
        // where the selection ended.
        phoneEt.setSelection(phoneEt.getSelectionEnd());
    }

    final class PhoneStepHandler extends Handler {
        public void handleMessage(Message msg) {
            // Dismissed first for every message, including 0, which has no other effect.
            progressDialog.dismiss();
            switch (msg.what) {
                case 1:
                    Intent intent = new Intent(RegisterPhoneStep.this, RegisterVerifyStep.class);
                    // Passes the field's raw text, not the cleaned number that was sent to the
                    // server.
                    intent.putExtra("phone_no_key", phoneEt.getText().toString());
                    intent.putExtra("com.videogo.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH"));
					AreaItem findAreaItem;
					// Looks up the area by whatever is now in the telephone code field; when the
					// cache has no match, it falls back to the launch areaItem, which may be null.
					findAreaItem = AreaSelectActivity.AreaCache.getInstance(RegisterPhoneStep.this).findByTelephoneCode(telCodeEt.getText().toString());
					if (findAreaItem != null) {
						intent.putExtra("areaItem", findAreaItem);
					} else {
						intent.putExtra("areaItem", areaItem);
					}
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    break;
                case 2:
                    // Three of these codes also refocus the phone field so the number can be
                    // edited at once.
                    switch (msg.arg1) {
                        case 101006:
                            showToast(R.string.register_phone_used);
                            focusPhoneEnd();
                            break;
                        case 101008:
                            showToast(R.string.register_phone_illeagel);
                            focusPhoneEnd();
                            break;
                        case 101009:
                            showToast(R.string.phone_number_not_match_user_name);
                            break;
                        case 101011:
                            showToast(R.string.verify_code_incorret);
                            break;
                        case 101019:
                            showToast(R.string.register_user_name_exist);
                            break;
                        case 101020:
                            showToast(R.string.register_get_only_once);
                            focusPhoneEnd();
                            break;
                        case 101021:
                            showToast(R.string.register_para_exception);
                            break;
                        default:
                            // Any code without its own case gets the generic failure text together
                            // with the code itself.
                            showToastWithCount(R.string.get_security_code_fail, msg.arg1);
                            break;
                    }
                // Case 2 runs on into default, which only breaks.
                default:
                    break;
            }
        }
    }
}
