/*
 * Wires the fields of StorageStateAdapter.ViewHolder to the views in a disk row and clears them
 * again. The constructor looks up each of the six views by id in the row view and assigns it, and
 * unbind sets them all to null. Because unbind clears target first, a second call throws
 * IllegalStateException.
 */
package com.hikvision.hikconnect.devicemgt.storage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class StorageStateAdapter$ViewHolder_ViewBinding implements Unbinder {
    private StorageStateAdapter.ViewHolder target;

    public StorageStateAdapter$ViewHolder_ViewBinding(StorageStateAdapter.ViewHolder target, View source) {
        this.target = target;
        target.diskImageIv = ViewFinder.findRequiredView(source, R.id.disk_image, "field 'diskImageIv'", ImageView.class);
        target.diskNameTv = ViewFinder.findRequiredView(source, R.id.disk, "field 'diskNameTv'", TextView.class);
        target.diskStateTv = ViewFinder.findRequiredView(source, R.id.disk_state, "field 'diskStateTv'", TextView.class);
        target.diskStatusIconTv = ViewFinder.findRequiredView(source, R.id.disk_state_icon, "field 'diskStatusIconTv'", ImageView.class);
        target.diskArrowIv = ViewFinder.findRequiredView(source, R.id.disk_arrow, "field 'diskArrowIv'", ImageView.class);
        target.diskLayout = ViewFinder.findRequiredView(source, R.id.disk_layout, "field 'diskLayout'", ViewGroup.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        StorageStateAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields so that the null check above rejects any repeat
        // call.
        this.target = null;
        target.diskImageIv = null;
        target.diskNameTv = null;
        target.diskStateTv = null;
        target.diskStatusIconTv = null;
        target.diskArrowIv = null;
        target.diskLayout = null;
    }
}
