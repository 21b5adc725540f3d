/*
 * Sets ten of QrCodeCaptureActivity's view fields from the given root view and unbind sets them
 * back to null. The tips text and the "know" button in the mask layout also get debounced click
 * listeners that forward to the activity's onViewClicked. Those two views are kept in this
 * binding's own fields, because unbind must remove their listeners after the activity's fields are
 * already null. target is set in the constructor and cleared on unbind, so a second unbind throws.
 */
package com.hikvision.hikconnect.qrcode;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;
import com.zijunlin.Zxing.Demo.view.ViewfinderView;

import unnamed.ViewFinder;

public class QrCodeCaptureActivity_ViewBinding implements Unbinder {
    private QrCodeCaptureActivity target;

    /**
     * Kept so unbind can remove the tips click listener.
     */
    private View tipsView;
    /**
     * Kept so unbind can remove the know-button click listener.
     */
    private View btnKnowView;

    public QrCodeCaptureActivity_ViewBinding(final QrCodeCaptureActivity qrCodeCaptureActivity, View source) {
        target = qrCodeCaptureActivity;

        qrCodeCaptureActivity.mDetectorTips = ViewFinder.findRequiredViewAsType(source, R.id.detect_tips, "field 'mDetectorTips'", TextView.class);
        qrCodeCaptureActivity.mMaskLayout = ViewFinder.findRequiredViewAsType(source, R.id.mask_capture_layout, "field 'mMaskLayout'", LinearLayout.class);
        // Found as a plain View first, so the same object is both cast into mTips and given the
        // click listener.
        View view = ViewFinder.findRequiredView(source, R.id.tips, "field 'mTips' and method 'onViewClicked'");
        qrCodeCaptureActivity.mTips = ViewFinder.castView(view, R.id.tips, "field 'mTips'", TextView.class);
        tipsView = view;
        // The listener captures the activity rather than target, so clicks still reach
        // onViewClicked, which tells the two buttons apart by the source view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View source) {
                qrCodeCaptureActivity.onViewClicked(source);
            }
        });
        // The title bar is looked up by a numeric resource id rather than an R.id constant.
        qrCodeCaptureActivity.mTitleBar = ViewFinder.findRequiredViewAsType(source, 2131298938, "field 'mTitleBar'", TitleBar.class);
        // mGalleryBtn is stored as a plain View, with no cast and no listener set here.
        qrCodeCaptureActivity.mGalleryBtn = ViewFinder.findRequiredView(source, R.id.gallery_btn, "field 'mGalleryBtn'");
        qrCodeCaptureActivity.mFlashSwitch = ViewFinder.findRequiredViewAsType(source, R.id.flash_switch, "field 'mFlashSwitch'", CheckBox.class);
        qrCodeCaptureActivity.mRootLayout = ViewFinder.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", FrameLayout.class);
        // view is reused for the second clickable view; the first is already held in tipsView.
        view = ViewFinder.findRequiredView(source, R.id.btn_know_in_mask_captrue, "field 'mBtnKnow' and method 'onViewClicked'");
        qrCodeCaptureActivity.mBtnKnow = ViewFinder.castView(view, R.id.btn_know_in_mask_captrue, "field 'mBtnKnow'", Button.class);
        btnKnowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View source) {
                qrCodeCaptureActivity.onViewClicked(source);
            }
        });

        qrCodeCaptureActivity.viewfinderView = ViewFinder.findRequiredViewAsType(source, R.id.viewfinder_view, "field 'viewfinderView'", ViewfinderView.class);
        qrCodeCaptureActivity.mTextResultView = ViewFinder.findRequiredViewAsType(source, R.id.txtResult, "field 'mTextResultView'", TextView.class);
    }

    @Override
    public void unbind() {
        QrCodeCaptureActivity qrCodeCaptureActivity = target;
        // A null target means unbind has already run.
        if (qrCodeCaptureActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;

            qrCodeCaptureActivity.mDetectorTips = null;
            qrCodeCaptureActivity.mMaskLayout = null;
            qrCodeCaptureActivity.mTips = null;
            qrCodeCaptureActivity.mTitleBar = null;
            qrCodeCaptureActivity.mGalleryBtn = null;
            qrCodeCaptureActivity.mFlashSwitch = null;
            qrCodeCaptureActivity.mRootLayout = null;
            qrCodeCaptureActivity.mBtnKnow = null;

            qrCodeCaptureActivity.viewfinderView = null;
            qrCodeCaptureActivity.mTextResultView = null;

            // Listeners are detached through the saved views, since the activity's mTips and
            // mBtnKnow were already set to null above.
            tipsView.setOnClickListener(null);
            tipsView = null;
            btnKnowView.setOnClickListener(null);
            btnKnowView = null;
        }
    }
}
