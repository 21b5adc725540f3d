/*
 * Assigns ModifyPortInfoActivity's three annotated view fields from the inflated layout by id.
 * unbind clears them again after checking that it has not already run.
 */
package com.hikvision.hikconnect.devicelist;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

import unnamed.ViewFinder;

public class ModifyPortInfoActivity_ViewBinding implements Unbinder {
    private ModifyPortInfoActivity target;

    public ModifyPortInfoActivity_ViewBinding(ModifyPortInfoActivity target, View source) {
        this.target = target;

        target.mTitleBar = ViewFinder.findRequiredViewAsType(source, 2131298938, "field 'mTitleBar'", TitleBar.class);
        target.mNameText = ViewFinder.findRequiredViewAsType(source, R.id.name_text, "field 'mNameText'", EditText.class);
        // No listener is attached here, because the activity registers itself on this button in
        // onCreate.
        target.mNameDelIv = ViewFinder.findRequiredViewAsType(source, R.id.name_del, "field 'mNameDelIv'", ImageButton.class);
    }

    @Override
    public void unbind() {
        ModifyPortInfoActivity target = this.target;
        // A second call finds target already null and throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleBar = null;
        target.mNameText = null;
        target.mNameDelIv = null;
    }
}
