/*
 * Wires GuestSettingActivity's views to its fields and click handler, in the form ButterKnife's
 * bind call looks up by the _ViewBinding class name. The constructor finds each view in the source
 * layout and assigns it to the activity's field. For the four clickable views it installs a
 * debouncing listener that forwards to target.onClick, which then switches on the view id. Those
 * views are also kept in this object's own fields so unbind can detach their listeners, and unbind
 * may run only once.
 */
package com.hikvision.hikconnect.devicemgt.guest;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

import unnamed.ViewFinder;

public class GuestSettingActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null target marks the bindings as already released.
     */
    private GuestSettingActivity target;

    /**
     * Held only so unbind can remove the click listeners. btn_delete and rl_terminal_setting have
     * no activity field, so these are the only references to them.
     */
    private View rlTerminalUseMountView;
    private View btnBindingView;
    private View btnDeleteView;
    private View rlTerminalSettingView;

    public GuestSettingActivity_ViewBinding(final GuestSettingActivity target, View source) {
        this.target = target;
        View view;
        target.titleBar = ViewFinder.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'",
                TitleBar.class);
        target.ivTerminalPic = ViewFinder.findRequiredViewAsType(source, R.id.iv_terminal_pic, "field 'ivTerminalPic'",
                ImageView.class);
        target.ivRightMore = ViewFinder.findRequiredViewAsType(source, R.id.iv_right_more, "field 'ivRightMore'",
                ImageView.class);
        target.tvTerminalName = ViewFinder.findRequiredViewAsType(source, R.id.tv_terminal_name, "field 'tvTerminalName'",
                TextView.class);
        target.tvTerminalUseMount = ViewFinder.findRequiredViewAsType(source, R.id.tv_terminal_use_mount, "field 'tvTerminalUseMount'",
                TextView.class);
        // Clickable views are fetched as a plain View first and then cast, so the same reference
        // serves both the field and the listener.
        view = ViewFinder.findRequiredView(source, R.id.rl_terminal_use_mount, "field 'rlTerminalUseMount' and method 'onClick'");
        target.rlTerminalUseMount = ViewFinder.castView(view, R.id.rl_terminal_use_mount, "field 'rlTerminalUseMount'", RelativeLayout.class);
        rlTerminalUseMountView = view;
        // DebouncingOnClickListener filters rapid repeat taps before calling doClick, so a double
        // tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.btn_binding, "field 'btnBinding' and method 'onClick'");
        target.btnBinding = ViewFinder.castView(view, R.id.btn_binding, "field 'btnBinding'", Button.class);
        btnBindingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tv_offLine_hint = ViewFinder.findRequiredViewAsType(source, R.id.tv_offLine_hint, "field 'tv_offLine_hint'",
                TextView .class);
        target.tv_bound_hint = ViewFinder.findRequiredViewAsType(source, R.id.tv_bound_hint, "field 'tv_bound_hint'",
                TextView.class);
        // view_line is declared as a plain View, so no cast is needed.
        target.view_line = ViewFinder.findRequiredView(source,R.id.view_line,"field 'view_line'");
        // The delete button and the setting row are bound for their clicks only; the activity has
        // no fields for them.
        view = ViewFinder.findRequiredView(source, R.id.btn_delete, "method 'onClick'");
        btnDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.rl_terminal_setting, "method 'onClick'");
        rlTerminalSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        GuestSettingActivity target = this.target;
        // A second unbind finds target null and throws instead of silently doing nothing.
        if (!(target != null)) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.titleBar = null;
        target.ivTerminalPic = null;
        target.ivRightMore = null;
        target.tvTerminalName = null;
        target.tvTerminalUseMount = null;
        target.rlTerminalUseMount = null;
        target.btnBinding = null;
        target.tv_offLine_hint = null;
        target.tv_bound_hint = null;
        target.view_line = null;
        // Listeners are removed because each one holds the activity as its target; left in place
        // they would keep the activity reachable through the views.
        rlTerminalUseMountView.setOnClickListener(null);
        rlTerminalUseMountView = null;
        btnBindingView.setOnClickListener(null);
        btnBindingView = null;
        btnDeleteView.setOnClickListener(null);
        btnDeleteView = null;
        rlTerminalSettingView.setOnClickListener(null);
        rlTerminalSettingView = null;
    }
}
