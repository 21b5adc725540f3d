/*
 * Binds the login screen's views into fields of a LoginActivity and later releases them. The
 * constructor looks up each view by id in the given source view and stores it on the target. The
 * close button also gets a debounced click listener that forwards to the target's onClick. unbind
 * undoes this by nulling the same fields, detaching that listener and dropping the target, so it
 * may be called once per binding.
 */
package com.hikvision.hikconnect.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.videogo.widget.BottomLineTextView;
import com.videogo.widget.ResizeLinearLayout;

import unnamed.ViewFinder;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * Kept separately from target.mCloseButton so unbind can still detach the click listener after
     * the activity's field has been nulled.
     */
    private View viewLoginCloseBtn;

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        target.mParentView = ViewFinder.findRequiredViewAsType(source, R.id.parentView, "field 'mParentView'", ResizeLinearLayout.class);
        target.mUserNameEt = ViewFinder.findRequiredViewAsType(source, R.id.username_et, "field 'mUserNameEt'", EditText.class);
        target.mPasswordEt = ViewFinder.findRequiredViewAsType(source, R.id.password_et, "field 'mPasswordEt'", EditText.class);
        target.mLoginButton = ViewFinder.findRequiredViewAsType(source, R.id.login_btn, "field 'mLoginButton'", Button.class);
        target.mRegisterTv = ViewFinder.findRequiredViewAsType(source, R.id.registernow_tv, "field 'mRegisterTv'", BottomLineTextView.class);
        target.mForgetPswTv = ViewFinder.findRequiredViewAsType(source, R.id.forgetPsw_tv, "field 'mForgetPswTv'", BottomLineTextView.class);
        target.mRegionTv = ViewFinder.findRequiredViewAsType(source, R.id.region_tv, "field 'mRegionTv'", TextView.class);
        View view;
        // The close button is looked up as a plain View first because it carries both a field and
        // a click handler, and the listener is attached to this same View instance.
        view = ViewFinder.findRequiredView(source, R.id.login_close_btn, "field 'mCloseButton' and method 'onClick'");
        target.mCloseButton = ViewFinder.castRequiredView(view, R.id.login_close_btn, "field 'mCloseButton'", Button.class);
        viewLoginCloseBtn = view;
        // DebouncingOnClickListener runs doClick only for clicks it does not suppress, so rapid
        // repeated taps on close do not call target.onClick again and again.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mQuickAdd = ViewFinder.findRequiredViewAsType(source, R.id.quick_add, "field 'mQuickAdd'", TextView.class);
        target.mTouristLoginBtn = ViewFinder.findRequiredViewAsType(source, R.id.tourist_login_btn, "field 'mTouristLoginBtn'", TextView.class);
        target.mTouristLoginTip = ViewFinder.findRequiredViewAsType(source, R.id.tourist_login_tip, "field 'mTouristLoginTip'", BottomLineTextView.class);
        target.scroll = ViewFinder.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll'", ScrollView.class);
        target.mLoginTypeTv = ViewFinder.findRequiredViewAsType(source, R.id.login_type_tv, "field 'mLoginTypeTv'", BottomLineTextView.class);
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A null target means unbind already ran, so a second call fails here instead of nulling
        // fields on a released activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mParentView = null;
        target.mUserNameEt = null;
        target.mPasswordEt = null;
        target.mLoginButton = null;
        target.mRegisterTv = null;
        target.mForgetPswTv = null;
        target.mRegionTv = null;
        target.mCloseButton = null;
        target.mQuickAdd = null;
        target.mTouristLoginBtn = null;
        target.mTouristLoginTip = null;
        target.scroll = null;
        target.mLoginTypeTv = null;

        // The listener is removed before the reference is dropped; otherwise the anonymous
        // listener would keep referring to the activity through the close button.
        viewLoginCloseBtn.setOnClickListener(null);
        viewLoginCloseBtn = null;

        this.target = null;
    }
}
