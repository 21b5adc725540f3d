/*
 * Finds VoicePromptHolder's spinner, switch and "not supported" label by id in the holder's item
 * view, and clears all three fields on unbind. updateVoiceViewState uses all of them, so it must
 * only run between binding and unbind.
 */
package com.hikvision.hikconnect.devicemgt.setting.holders;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class VoicePromptHolder_ViewBinding implements Unbinder {
    private VoicePromptHolder target;

    public VoicePromptHolder_ViewBinding(VoicePromptHolder target, View source) {
        this.target = target;

        target.mVoicePromoteLoading = ViewFinder.find(source, R.id.voice_promote_loading, "field 'mVoicePromoteLoading'", ProgressBar.class);
        target.mVoicePromoteTv = ViewFinder.find(source, R.id.voice_promote_tv, "field 'mVoicePromoteTv'", TextView.class);
        target.mNotSupportVoiceTv = ViewFinder.find(source, R.id.not_support_voice_tv, "field 'mNotSupportVoiceTv'", TextView.class);
    }

    @Override
    public void unbind() {
        VoicePromptHolder target = this.target;
        // A second unbind throws IllegalStateException because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVoicePromoteLoading = null;
        target.mVoicePromoteTv = null;
        target.mNotSupportVoiceTv = null;
    }
}
