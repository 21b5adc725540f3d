/*
 * Looks up the title bar and the output grid by id and stores them in the activity's fields;
 * unbind nulls both and throws if called a second time.
 */
package com.hikvision.hikconnect.pyronix;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

import unnamed.ViewFinder;

public class PyronixOutputListActivity_ViewBinding implements Unbinder {
  private PyronixOutputListActivity target;

  public PyronixOutputListActivity_ViewBinding(PyronixOutputListActivity target, View source) {
    this.target = target;

    target.mTitleBar = ViewFinder.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mPyronixInputLv = ViewFinder.findRequiredViewAsType(source, R.id.pyronix_output_gv, "field 'mPyronixInputLv'", GridView.class);
  }

  @Override
  public void unbind() {
    PyronixOutputListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind hits the guard above.
    this.target = null;

    target.mTitleBar = null;
    target.mPyronixInputLv = null;
  }
}
