/*
 * Finds the OpenDoorHolder's duration label by id in the holder's item view and clears that field
 * again on unbind. Unbind works once per binding object; a second call throws
 * IllegalStateException.
 */
package com.hikvision.hikconnect.devicemgt.setting.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class OpenDoorHolder_ViewBinding implements Unbinder {
    private OpenDoorHolder target;

    public OpenDoorHolder_ViewBinding(OpenDoorHolder target, View source) {
        this.target = target;

        target.mOpenDoorInfo = ViewFinder.find(source, R.id.open_door_info, "field 'mOpenDoorInfo'", TextView.class);
    }

    @Override
    public void unbind() {
        OpenDoorHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOpenDoorInfo = null;
    }
}
