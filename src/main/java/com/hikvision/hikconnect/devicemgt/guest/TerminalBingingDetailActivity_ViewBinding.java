/*
 * Connects TerminalBingingDetailActivity's fields and click handler to its layout, in the form
 * ButterKnife's bind call looks up by class name. The constructor assigns every bound view to the
 * activity. For the four clickable ones (the bind button, the help image, the help text and the
 * refresh text) it keeps a reference here and installs a debouncing listener that forwards to
 * target.onClick. unbind undoes both halves: it clears the activity's fields and detaches the four
 * listeners, and it throws if called a second time.
 */
package com.hikvision.hikconnect.devicemgt.guest;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

import unnamed.ViewFinder;

public class TerminalBingingDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and the first unbind; unbind checks it to detect a repeat
     * call.
     */
    private TerminalBingingDetailActivity target;

    /**
     * References kept only for unbind, since the listeners live on the views and would otherwise
     * stay attached.
     */
    private View btnBindingTerminalView;
    private View ivBindingHelpView;
    private View refreshLoadingTvView;
    private View tvBindingHelpView;

    public TerminalBingingDetailActivity_ViewBinding(final TerminalBingingDetailActivity target, View source) {
        this.target = target;
        View view;
        target.titleBar = ViewFinder.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'",
                TitleBar.class);
        target.lvTerminal = ViewFinder.findRequiredViewAsType(source, R.id.lv_terminal, "field 'lvTerminal'",
                ListView.class);
        target.tvAddTerminalHelp = ViewFinder.findRequiredViewAsType(source, R.id.tv_add_terminal_help, "field 'tvAddTerminalHelp'",
                TextView .class);
        // The view is fetched once and used both for the field cast and for the listener.
        view = ViewFinder.findRequiredView(source, R.id.btn_binding_terminal, "field 'btnBindingTerminal' and method 'onClick'");
        target.btnBindingTerminal = ViewFinder.castView(view, R.id.btn_binding_terminal, "field 'btnBindingTerminal'", Button.class);
        btnBindingTerminalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The help image and the help text both forward to onClick, where they share one case that
        // opens the guide page.
        view = ViewFinder.findRequiredView(source, R.id.iv_binding_help, "field 'ivBindingHelp' and method 'onClick'");
        target.ivBindingHelp = ViewFinder.castView(view, R.id.iv_binding_help, "field 'ivBindingHelp'", ImageView.class);
        ivBindingHelpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.loadingLayout = ViewFinder.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'",
                LinearLayout.class);
        target.loadingFail = ViewFinder.findRequiredViewAsType(source, R.id.loading_fail, "field 'loadingFail'",
                LinearLayout.class);
        // The refresh text sits in the failure layout; its click starts loadTerminals again.
        view = ViewFinder.findRequiredView(source, R.id.refresh_loading_tv, "field 'refreshLoadingTv' and method 'onClick'");
        target.refreshLoadingTv = ViewFinder.castView(view, R.id.refresh_loading_tv, "field 'refreshLoadingTv'", TextView.class);
        refreshLoadingTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llContent = ViewFinder.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'",
                LinearLayout.class);
        target.slContent = ViewFinder.findRequiredViewAsType(source, R.id.sl_content, "field 'slContent'",
                ScrollView.class);
        view = ViewFinder.findRequiredView(source, R.id.tv_binding_help, "field 'tvBindingHelp' and method 'onClick'");
        target.tvBindingHelp = ViewFinder.castView(view, R.id.tv_binding_help, "field 'tvBindingHelp'", TextView .class);
        tvBindingHelpView = view;
        // Each listener captures the final target, which is why unbind must remove the listeners
        // rather than only nulling this.target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TerminalBingingDetailActivity target = this.target;
        // A repeat unbind throws IllegalStateException instead of clearing fields that are already
        // null.
        if (!(target != null)) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.titleBar = null;
        target.lvTerminal = null;
        target.tvAddTerminalHelp = null;
        target.btnBindingTerminal = null;
        target.ivBindingHelp = null;
        target.loadingLayout = null;
        target.loadingFail = null;
        target.refreshLoadingTv = null;
        target.llContent = null;
        target.slContent = null;
        target.tvBindingHelp = null;
        // Detaching the listeners stops a late tap from calling onClick on an activity whose view
        // fields are now null.
        btnBindingTerminalView.setOnClickListener(null);
        btnBindingTerminalView = null;
        ivBindingHelpView.setOnClickListener(null);
        ivBindingHelpView = null;
        refreshLoadingTvView.setOnClickListener(null);
        refreshLoadingTvView = null;
        tvBindingHelpView.setOnClickListener(null);
        tvBindingHelpView = null;
    }
}
