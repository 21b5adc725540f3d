/*
 * Finds VoiceSpeakHolder's microphone and loudspeaker layouts by id in the holder's item view, and
 * nulls both fields on unbind; a second unbind throws IllegalStateException.
 */
package com.hikvision.hikconnect.devicemgt.setting.holders;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class VoiceSpeakHolder_ViewBinding implements Unbinder {
    private VoiceSpeakHolder target;

    public VoiceSpeakHolder_ViewBinding(VoiceSpeakHolder target, View source) {
        this.target = target;

        target.mMicroLayout = ViewFinder.find(source, R.id.micro_layout, "field 'mMicroLayout'", LinearLayout.class);
        target.mLoudspeakLayout = ViewFinder.find(source, R.id.loudspeak_layout, "field 'mLoudspeakLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        VoiceSpeakHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMicroLayout = null;
        target.mLoudspeakLayout = null;
    }
}
