/*
 * Connects TerminalValidateCompleteActivity's five view fields to views found by id in the given
 * root view. For each field, ViewFinder.findRequiredView receives a field description and the
 * expected class. unbind clears the stored target and each field, and a second call throws
 * IllegalStateException because the target is already null.
 */
package com.hikvision.hikconnect.accountmgt.terminalbind;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;
import com.elvoro.iVMS.ui.component.ClearEditText;
import com.videogo.widget.TitleBar;

import unnamed.ViewFinder;

public class TerminalValidateCompleteActivity_ViewBinding implements Unbinder {
    private TerminalValidateCompleteActivity target;

    /**
     * All lookups run in the constructor, so every field is assigned before it returns.
     */
    public TerminalValidateCompleteActivity_ViewBinding(TerminalValidateCompleteActivity terminalValidateCompleteActivity, View view) {
        this.target = terminalValidateCompleteActivity;
        terminalValidateCompleteActivity.mTitleBar = ViewFinder.findRequiredView(view, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        terminalValidateCompleteActivity.mValidateHintTv = ViewFinder.findRequiredView(view, R.id.validate_hint_tv, "field 'mValidateHintTv'", TextView.class);
        terminalValidateCompleteActivity.mCompleteTv = ViewFinder.findRequiredView(view, R.id.terminal_validate_complete, "field 'mCompleteTv'", TextView.class);
        terminalValidateCompleteActivity.mTerminalVaildateCodeEt = ViewFinder.findRequiredView(view, R.id.terminal_validate_code_et, "field 'mTerminalVaildateCodeEt'", ClearEditText.class);
        terminalValidateCompleteActivity.mRetryGetCodeTv = ViewFinder.findRequiredView(view, R.id.retry_get_validate_code, "field 'mRetryGetCodeTv'", TextView.class);
    }

    @Override
    public void unbind() {
        TerminalValidateCompleteActivity terminalValidateCompleteActivity = this.target;
        if (terminalValidateCompleteActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so any later unbind call fails at the null
        // check above.
        this.target = null;
        terminalValidateCompleteActivity.mTitleBar = null;
        terminalValidateCompleteActivity.mValidateHintTv = null;
        terminalValidateCompleteActivity.mCompleteTv = null;
        terminalValidateCompleteActivity.mTerminalVaildateCodeEt = null;
        terminalValidateCompleteActivity.mRetryGetCodeTv = null;
    }
}
