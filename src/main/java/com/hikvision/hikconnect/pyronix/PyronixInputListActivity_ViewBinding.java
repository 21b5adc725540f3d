/*
 * Fills the title bar and the input list fields of PyronixInputListActivity from the given root
 * view, and unbind sets them back to null. unbind may run only once; a second call throws
 * IllegalStateException.
 */
package com.hikvision.hikconnect.pyronix;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

import unnamed.ViewFinder;

public class PyronixInputListActivity_ViewBinding implements Unbinder {
  private PyronixInputListActivity target;

  public PyronixInputListActivity_ViewBinding(PyronixInputListActivity target, View source) {
    this.target = target;

    target.mTitleBar = ViewFinder.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mPyronixInputLv = ViewFinder.findRequiredViewAsType(source, R.id.pyronix_input_lv, "field 'mPyronixInputLv'", ListView.class);
  }

  @Override
  public void unbind() {
    PyronixInputListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind fails at the check above.
    this.target = null;

    target.mTitleBar = null;
    target.mPyronixInputLv = null;
  }
}
