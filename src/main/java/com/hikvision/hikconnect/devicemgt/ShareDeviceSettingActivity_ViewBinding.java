/*
 * Connects ShareDeviceSettingActivity to its layout. The constructor looks up each view in source,
 * stores it in the target's field, and wraps the port and alias rows in debouncing click listeners
 * that call target.onClick. The two clickable views are kept here so unbind can remove their
 * listeners. unbind also sets every bound field to null and can run only once.
 */
package com.hikvision.hikconnect.devicemgt;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

import unnamed.ViewFinder;

public class ShareDeviceSettingActivity_ViewBinding implements Unbinder {
    private ShareDeviceSettingActivity target;
    private View portInfoView;
    private View aliasLayoutView;

    public ShareDeviceSettingActivity_ViewBinding(
            final ShareDeviceSettingActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = ViewFinder.findRequiredViewAsType(
                source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mRecyclerView = ViewFinder.findRequiredViewAsType(
                source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mDelete = ViewFinder.findRequiredView(
                source, R.id.delete_device, "field 'mDelete'");
        target.mCamerasTip = ViewFinder.findRequiredView(
                source, R.id.cameras_tip, "field 'mCamerasTip'");
        target.mDeviceNameTv = ViewFinder.findRequiredViewAsType(
                source, R.id.device_name_tv, "field 'mDeviceNameTv'", TextView.class);
        // The port row is looked up once and used both as a bound field and as a click source.
        view = ViewFinder.findRequiredView(
                source, R.id.portinfo_layout, "field 'mPortInfoLayout' and method 'onClick'");
        target.mPortInfoLayout = ViewFinder.castRequiredView(
                view, R.id.portinfo_layout, "field 'mPortInfoLayout'", LinearLayout.class);
        portInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The alias row gets a listener but is not stored in any field of the activity.
        view = ViewFinder.findRequiredView(
                source, R.id.alias_layout, "method 'onClick'");
        aliasLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ShareDeviceSettingActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mRecyclerView = null;
        target.mDelete = null;
        target.mCamerasTip = null;
        target.mDeviceNameTv = null;
        target.mPortInfoLayout = null;

        // The listeners are removed so these views no longer reference the activity after
        // unbinding.
        portInfoView.setOnClickListener(null);
        portInfoView = null;
        aliasLayoutView.setOnClickListener(null);
        aliasLayoutView = null;
    }
}
