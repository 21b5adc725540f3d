/*
 * Fills the title bar and list view fields of the device-kind picker from the given root view, and
 * sets them back to null on unbind.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

import unnamed.ViewFinder;

public class AlarmDeviceSelectActivity_ViewBinding implements Unbinder {
  private AlarmDeviceSelectActivity target;

  public AlarmDeviceSelectActivity_ViewBinding(AlarmDeviceSelectActivity target, View source) {
    this.target = target;

    target.mTitleBar = ViewFinder.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mListView = ViewFinder.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    AlarmDeviceSelectActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mListView = null;
  }
}
