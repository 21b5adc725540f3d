/*
 * Connects ModifyDomainActivity's annotated fields to views in the inflated layout and later
 * undoes that wiring. The constructor looks up each view by id, assigns it to the activity, and
 * attaches a ButterKnife DebouncingOnClickListener to the clear button that calls the activity's
 * onClick(). unbind clears those references and the listener, and can succeed only once.
 */
package com.hikvision.hikconnect.devicelist;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

import unnamed.ViewFinder;

public class ModifyDomainActivity_ViewBinding implements Unbinder {
    private ModifyDomainActivity target;

    private View nameDelView;

    public ModifyDomainActivity_ViewBinding(final ModifyDomainActivity target, View source) {
        this.target = target;

        target.mTitleBar = ViewFinder.findRequiredViewAsType(source, 2131298938, "field 'mTitleBar'", TitleBar.class);
        target.mDeviceDomainEt = ViewFinder.findRequiredViewAsType(source, R.id.device_domain_et, "field 'mDeviceDomainEt'", EditText.class);
        target.mHintTv = ViewFinder.findRequiredViewAsType(source, 2131297382, "field 'mHintTv'", TextView.class);
        // From here on, source holds the clear button rather than the layout root, so any lookup
        // of another view must come before this line.
        source = ViewFinder.findRequiredView(source, R.id.name_del, "field 'mNameDel' and method 'onClick'");
        target.mNameDel = ViewFinder.castView(source, R.id.name_del, "field 'mNameDel'", ImageButton.class);
        this.nameDelView = source;
        this.nameDelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        ModifyDomainActivity target = this.target;
        // A second call finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleBar = null;
        target.mDeviceDomainEt = null;
        target.mHintTv = null;
        target.mNameDel = null;

        // The anonymous listener captures the activity, so detaching it stops the button from
        // keeping the activity reachable.
        this.nameDelView.setOnClickListener(null);
        this.nameDelView = null;
    }
}
