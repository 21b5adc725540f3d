/*
 * Connects the popup's inflated layout to LiveQualityLocalWindow in the ButterKnife view-binding
 * pattern. The constructor looks up each view, stores three marquee text views and three plain
 * views in the target's fields, and routes clicks on the clear, fluent, custom and close views to
 * the target's single onClick. Each clickable view is also kept here so unbind can remove its
 * listener, and unbind then clears both the target's fields and these references.
 */
package com.hikvision.hikconnect.widget.realplay;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.elvoro.iVMS.ui.component.AlwaysMarqueeTextView;

import unnamed.ViewFinder;

public class LiveQualityLocalWindow_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private LiveQualityLocalWindow target;

    private View viewQualityCustom;

    private View viewQualityClear;

    private View viewQualityFluent;

    private View viewQualityCloseBtn;

    public LiveQualityLocalWindow_ViewBinding(final LiveQualityLocalWindow target, View source) {
        this.target = target;

        View view;
        view = ViewFinder.findRequiredView(source, R.id.quality_clear, "field 'mQualityClear' and method 'onClick'");
        target.mQualityClear = ViewFinder.castView(view, R.id.quality_clear, "field 'mQualityClear'", AlwaysMarqueeTextView.class);
        viewQualityClear = view;
        // DebouncingOnClickListener drops a click that follows another too closely, so a double
        // tap does not start two quality changes.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.quality_fluent, "field 'mQualityFluent' and method 'onClick'");
        target.mQualityFluent = ViewFinder.castView(view, R.id.quality_fluent, "field 'mQualityFluent'", AlwaysMarqueeTextView.class);
        viewQualityFluent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.quality_custom, "field 'mQualityCustom' and method 'onClick'");
        target.mQualityCustom = ViewFinder.castView(view, R.id.quality_custom, "field 'mQualityCustom'", AlwaysMarqueeTextView.class);
        viewQualityCustom = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These three views are only stored and get no listeners; the window toggles their
        // visibility when the custom panel opens.
        target.mQualityLayout = ViewFinder.findRequiredView(source, R.id.quality_layout, "field 'mQualityLayout'");
        target.mQualityCustomLayout = ViewFinder.findRequiredView(source, R.id.quality_custom_layout, "field 'mQualityCustomLayout'");
        target.mQualityCustomTv = ViewFinder.findRequiredView(source, R.id.quality_custom_tv, "field 'mQualityCustomTv'");
        // The close button has a click handler but no field in the target, so only this local
        // reference keeps it for unbind.
        view = ViewFinder.findRequiredView(source, R.id.quality_close_btn, "method 'onClick'");
        viewQualityCloseBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LiveQualityLocalWindow target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mQualityClear = null;
        target.mQualityFluent = null;
        target.mQualityCustom = null;
        target.mQualityLayout = null;
        target.mQualityCustomLayout = null;
        target.mQualityCustomTv = null;

        // Removing the listeners stops the views from holding the anonymous listeners, which
        // reference the window.
        viewQualityClear.setOnClickListener(null);
        viewQualityClear = null;
        viewQualityFluent.setOnClickListener(null);
        viewQualityFluent = null;
        viewQualityCustom.setOnClickListener(null);
        viewQualityCustom = null;
        viewQualityCloseBtn.setOnClickListener(null);
        viewQualityCloseBtn = null;
    }
}
