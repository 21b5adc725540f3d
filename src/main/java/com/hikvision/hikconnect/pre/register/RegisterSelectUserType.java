/*
 * First registration screen: the user must tick the agreement box before choosing the phone or
 * email path. Either choice starts AreaSelectActivity with the matching one-step registration
 * class as "forwardclass" and the OAuth extra copied from this screen's intent. The title back
 * button and key code 4 both open an abort dialog whose confirm button opens login and finishes
 * this screen. Every finish plays a fade-down exit.
 */
package com.hikvision.hikconnect.pre.register;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.register.registerforemail.RegisterEmailOneStep;
import com.hikvision.hikconnect.pre.register.registerforphone.RegisterPhoneOneStep;
import com.hikvision.hikconnect.register.RegisterDealActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import androidx.appcompat.app.AlertDialog;

public class RegisterSelectUserType extends RootActivity implements View.OnClickListener {

    @BindView(R.id.title_bar)
    public TitleBar mTitleBar;
    @BindView(R.id.register_by_phone)
    public LinearLayout mFamilyLayout;//注册手机 家庭用户

    @BindView(R.id.register_by_email)
    public LinearLayout mEnterpriseLayout;// 注册邮箱 企业用户
    @BindView(R.id.agree_deal_cb)
    public CheckBox mCheckDealBox;// 用户条约checkBox
    @BindView(R.id.view_deal)
    public TextView mViewDeal;// 用户条约

    /**
     * Taps on both path layouts, the agreement box and the agreement link all go through onClick.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_type_page);
        ButterKnife.bind(this);
        mTitleBar.addBackButton(new View.OnClickListener() {
            public void onClick(View paramView) {
                showAbortDialog();
            }
        });
        mViewDeal.setOnClickListener(this);


        mFamilyLayout.setOnClickListener(this);
        mCheckDealBox.setOnClickListener(this);
        mEnterpriseLayout.setOnClickListener(this);


    }

    /**
     * The checkbox has no case here; its checked state is read only when a path is chosen.
     */
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.register_by_phone:
                startAreaSelect(0);
                break;
            case R.id.register_by_email:
                startAreaSelect(1);
                break;
            case R.id.view_deal:
                startActivity(new Intent(RegisterSelectUserType.this, RegisterDealActivity.class));
            default:
                break;
        }

    }



    /**
     * Example: userType 0 sends RegisterPhoneOneStep and no "usertype", so AreaSelectActivity
     * keeps its default and forwards none; 1 sends RegisterEmailOneStep with "usertype" 1, which
     * is passed on to that class.
     */
    private void startAreaSelect(int userType) {
        // Without the tick nothing starts and only the must-agree toast shows.
        if (!mCheckDealBox.isChecked()) {
            this.showToast(R.string.register_must_agree);
            return;
        }
        Intent intent = new Intent(this, AreaSelectActivity.class);
        // The mode value comes from another class's constant and is compared with
        // AreaSelectActivity's own mode values.
        intent.putExtra("requestCode", com.hikvision.hikconnect.accountmgt.AreaSelectActivity.MODE_SET_COUNTRY_LIST);
        intent.putExtra("com.videogo.EXTRA_LOGIN_OAUTH", this.getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH"));
        if (userType == 0) {
            intent.putExtra("forwardclass", RegisterPhoneOneStep.class);

        } else {
            intent.putExtra("forwardclass", RegisterEmailOneStep.class);
            intent.putExtra("usertype", userType);
        }

        this.startActivity(intent);
    }

    private void showAbortDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(this.getString(R.string.register_abort_dialog_content));
        builder.setTitle(this.getString(R.string.register_abort_dialog_title));
        builder.setPositiveButton(this.getString(R.string.register_abort_dialog_sure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // dismiss is skipped when this activity is already finishing; login is opened and
                // this screen finished either way.
                if(!RegisterSelectUserType.this.isFinishing()) {
                    dialog.dismiss();
                }

                ActivityUtils.openLogin(RegisterSelectUserType.this);
                RegisterSelectUserType.this.finish();
            }
        });
        builder.setNegativeButton(this.getString(R.string.register_abort_dialog_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(!RegisterSelectUserType.this.isFinishing()) {
                    dialog.dismiss();
                }

            }
        });
        builder.create().show();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is consumed after showing the abort dialog, so default key handling never
        // runs for it; all other keys go to the superclass.
        if(keyCode == 4) {
            this.showAbortDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The exit animation applies to every finish, including the one after the abort dialog.
     */
    public void finish() {
        super.finish();
        this.overridePendingTransition(0, R.anim.fade_down);
    }


}
