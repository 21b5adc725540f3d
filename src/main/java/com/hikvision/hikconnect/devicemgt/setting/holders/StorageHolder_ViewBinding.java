/*
 * Finds the storage notice view by id in the StorageHolder's item view as a plain View, and nulls
 * that field on unbind; a second unbind throws IllegalStateException.
 */
package com.hikvision.hikconnect.devicemgt.setting.holders;

import android.view.View;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class StorageHolder_ViewBinding implements Unbinder {
    private StorageHolder target;

    public StorageHolder_ViewBinding(StorageHolder target, View source) {
        this.target = target;

        target.mStorageNoticeView = ViewFinder.findView(source, R.id.storage_notice, "field 'mStorageNoticeView'");
    }

    @Override
    public void unbind() {
        StorageHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStorageNoticeView = null;
    }
}
