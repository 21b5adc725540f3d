/*
 * Lets a new user choose phone or email registration, and requires the terms checkbox for both
 * when the terms row is shown. Either choice opens the area selection page in country-list mode,
 * names the next step class for it to forward to, and relays any OAuth extra received here. The
 * terms and privacy links open the shared web route. The back key and the title-bar back both
 * raise a confirm dialog, and confirming finishes the page with a fade-down exit. The attention
 * page index read at creation is kept in a static field that the welcome page reads after login.
 */
package com.hikvision.hikconnect.register;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.accountmgt.AreaSelectActivity;
import com.hikvision.hikconnect.register.byemail.RegisterStepOne;
import com.hikvision.hikconnect.register.byphone.RegisterPhoneStep;
import com.videogo.constant.Config;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import androidx.appcompat.app.AlertDialog;

public class RegisterSelectUserType extends RootActivity implements View.OnClickListener{
    private LinearLayout registerByPhoneLayout;
    private CheckBox agreeCheckBox;
    private TextView serviceItem;
    private TextView privacyStatement;
    /**
     * Static so the post-registration welcome page can read it later, and only values of 0 or more
     * make that page post a LoginEvent. Every onCreate overwrites it from the intent extra,
     * defaulting to -1 when the extra is absent.
     */
    public static int attentionPage = -1;
    private TitleBar titleBar;
    private LinearLayout serviceLayout;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_type_page);
        attentionPage = getIntent().getIntExtra("com.videogo.EXTRA_ATTENTION_PAGE", -1);
        //初始化控件
        registerByPhoneLayout = (LinearLayout)findViewById(R.id.register_by_phone);
        agreeCheckBox = (CheckBox) findViewById(R.id.agree_deal_cb);
        serviceItem = (TextView) findViewById(R.id.service_item);
        privacyStatement = (TextView) findViewById(R.id.privacy_statement);
        titleBar = (TitleBar) findViewById(R.id.top_title_bar);
        serviceLayout = (LinearLayout) findViewById(R.id.service_ll);

        // Hiding the row also hides the checkbox, and the click handlers below test this row's
        // visibility before they require agreement.
        if (Config.hideServiceTerms) {
            serviceLayout.setVisibility(View.GONE);
        }

        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAbortDialog();
            }
        });
        //对服务条款的事件监听
        serviceItem.setOnClickListener(this);
        //对隐私声明的事件监听
        privacyStatement.setOnClickListener(this);
        //对手机注册的按钮
        registerByPhoneLayout.setOnClickListener(this);
        //对服务条款同意的按钮
        agreeCheckBox.setOnClickListener(this);
        //对邮箱注册的按钮
        View registerByMail = findViewById(R.id.register_by_email);
        registerByMail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_by_phone:
                // Agreement is enforced only while the terms row is visible, so a hidden row lets
                // registration go ahead unchecked.
                if (serviceLayout.getVisibility() == View.VISIBLE && !agreeCheckBox.isChecked()) {
                    showToast(R.string.register_must_agree);
                    return;
                }
                Intent intent = new Intent(RegisterSelectUserType.this, AreaSelectActivity.class);
                // The forwardclass extra tells the area page which step to open once a country is
                // chosen. The OAuth value is relayed unchanged and is null if this page received
                // none.
                intent.putExtra("requestCode", AreaSelectActivity.MODE_SET_COUNTRY_LIST);
                intent.putExtra("forwardclass", RegisterPhoneStep.class);
                intent.putExtra("com.videogo.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH"));
                RegisterSelectUserType.this.startActivity(intent);
                break;

            case R.id.privacy_statement:
                // Opens the shared web page route with back navigation allowed and an empty
                // postData string.
                ARouter.getInstance()
                        .build("/main/common/web")
                        .withString("url", getString(R.string.privacy_url))
                        .withBoolean("cangoBack", true)
                        .withString("postData", "")
                        .navigation();
                break;

            case R.id.service_item:
                ARouter.getInstance()
                        .build("/main/common/web")
                        .withString("url", getString(R.string.service_url))
                        .withBoolean("cangoBack", true)
                        .withString("postData", "")
                        .navigation();
                break;

            case R.id.register_by_email:
                if(serviceLayout.getVisibility() == View.VISIBLE && !agreeCheckBox.isChecked()) {
                    showToast(R.string.register_must_agree);
                    return;
                }
                Intent email = new Intent(RegisterSelectUserType.this, AreaSelectActivity.class);
                email.putExtra("requestCode", AreaSelectActivity.MODE_SET_COUNTRY_LIST);
                // Same as the phone branch, except the forwarded step is the email registration
                // page.
                email.putExtra("forwardclass", RegisterStepOne.class);
                email.putExtra("com.videogo.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH"));
                RegisterSelectUserType.this.startActivity(email);
                break;

            default:
                break;
        }
    }

    /**
     * 弹出提示框
     * 退出对话框
     */
    private void showAbortDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(RegisterSelectUserType.this);
        builder.setMessage(getString(R.string.register_abort_dialog_content));
        builder.setTitle(getString(R.string.register_abort_dialog_title));
        builder.setPositiveButton(getString(R.string.register_abort_dialog_sure), new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses only while the activity is still alive, and then calls finish, which
                // runs the overridden exit animation.
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                RegisterSelectUserType.this.finish();
            }
        });
        builder.setNegativeButton(getString(R.string.register_abort_dialog_cancel), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        builder.create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showAbortDialog();
            // Returning true consumes the back key, so the page stays open until the user confirms
            // in the dialog.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Applies no enter animation and the fade_down exit animation to every finish of this
        // page, including the one from the abort dialog.
        overridePendingTransition(0, R.anim.fade_down);
    }
}
