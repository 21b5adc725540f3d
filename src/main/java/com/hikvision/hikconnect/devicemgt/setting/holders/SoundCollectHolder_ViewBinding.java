/*
 * Finds the SoundCollectHolder's toggle button, progress bar and retry link by id in the holder's
 * item view, and clears all three fields on unbind. updateButtonState touches every one of them,
 * so it must only run while the binding is in place.
 */
package com.hikvision.hikconnect.devicemgt.setting.holders;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class SoundCollectHolder_ViewBinding implements Unbinder {
    private SoundCollectHolder target;

    public SoundCollectHolder_ViewBinding(SoundCollectHolder target, View source) {
        this.target = target;

        target.mSoundCollectBtn = ViewFinder.find(source, R.id.sound_collect_btn, "field 'mSoundCollectBtn'", Button.class);
        target.mSoundCollectProgressbar = ViewFinder.find(source, R.id.sound_collect_progressbar, "field 'mSoundCollectProgressbar'", ProgressBar.class);
        target.mSoundCollectRetry = ViewFinder.find(source, R.id.sound_collect_retry, "field 'mSoundCollectRetry'", TextView.class);
    }

    @Override
    public void unbind() {
        SoundCollectHolder target = this.target;
        // The target is cleared before the fields, so a second unbind fails with
        // IllegalStateException instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSoundCollectBtn = null;
        target.mSoundCollectProgressbar = null;
        target.mSoundCollectRetry = null;
    }
}
