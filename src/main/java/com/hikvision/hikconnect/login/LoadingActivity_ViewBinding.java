/*
 * Binds the splash screen's views into fields of a LoadingActivity and releases them again. The
 * constructor looks up each view by id in the source view and stores it on the target; unbind
 * nulls those fields and drops the target. None of the bound views gets a listener, so unbind only
 * has to clear references.
 */
package com.hikvision.hikconnect.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class LoadingActivity_ViewBinding implements Unbinder {
    private LoadingActivity target;

    public LoadingActivity_ViewBinding(LoadingActivity target, View source) {
        this.target = target;

        target.loadingVersion = ViewFinder.findRequiredViewAsType(source, R.id.loading_version, "field 'loadingVersion'", TextView.class);
        target.securityCertificate = ViewFinder.findRequiredViewAsType(source, R.id.security_certificate_tv, "field 'securityCertificate'", TextView.class);
        target.hcLoading1 = ViewFinder.findRequiredViewAsType(source, R.id.hc_loading_1, "field 'hcLoading1'", ImageView.class);
        target.hcLoading2 = ViewFinder.findRequiredViewAsType(source, R.id.hc_loading_2, "field 'hcLoading2'", ImageView.class);
        target.hcLoading3 = ViewFinder.findRequiredViewAsType(source, R.id.hc_loading_3, "field 'hcLoading3'", ImageView.class);
        target.rootLayout = ViewFinder.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        LoadingActivity target = this.target;
        // A cleared target means unbind already ran once; a second call throws instead of touching
        // a released activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.loadingVersion = null;
        target.securityCertificate = null;
        target.hcLoading1 = null;
        target.hcLoading2 = null;
        target.hcLoading3 = null;
        target.rootLayout = null;

        this.target = null;
    }
}
