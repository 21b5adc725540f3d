/*
 * Gives TalkTypeDialog's three clickable views debounced click listeners that all forward to the
 * dialog's onClick: the NVR row, the IPC row and the cancel button. No view fields are set on the
 * dialog; the views are kept only in this binding. unbind uses them to detach each listener, and
 * clears target so a second unbind throws.
 */
package com.hikvision.hikconnect.realplay;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class TalkTypeDialog_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind runs; it is only used as a marker there, since no fields on the dialog
     * are set.
     */
    private TalkTypeDialog target;

    /**
     * Kept only so unbind can detach the NVR row's listener.
     */
    private View nvrLayoutView;

    private View ipcLayoutView;

    private View cancelBtnView;

    public TalkTypeDialog_ViewBinding(final TalkTypeDialog talkTypeDialog, View source) {
        target = talkTypeDialog;

        // findRequiredView takes a description naming the bound method onClick, since no field
        // receives this view.
        View view = ViewFinder.findRequiredView(source, R.id.voicetalk_nvr_layout, "method 'onClick'");
        nvrLayoutView = view;
        // The captured dialog reference, not target, gets the click, so this still works after
        // unbind clears target until the listener is removed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(
                    View source
            ) {
                talkTypeDialog.onClick(source);
            }
        });
        // view is reused; the NVR row is already held in nvrLayoutView.
        view = ViewFinder.findRequiredView(source, R.id.voicetalk_ipc_layout, "method 'onClick'");
        ipcLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(
                    View source
            ) {
                talkTypeDialog.onClick(source);
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.voicetalk_cancel_btn, "method 'onClick'");
        cancelBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(
                    View source
            ) {
                talkTypeDialog.onClick(source);
            }
        });
    }

    @Override
    public void unbind() {
        TalkTypeDialog talkTypeDialog = target;
        // A null target means the bindings were already released.
        if (talkTypeDialog == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;

            // All three listeners are removed so the views no longer call into the dialog.
            nvrLayoutView.setOnClickListener(null);
            nvrLayoutView = null;
            ipcLayoutView.setOnClickListener(null);
            ipcLayoutView = null;
            cancelBtnView.setOnClickListener(null);
            cancelBtnView = null;
        }
    }
}
