/*
 * Connects FavoriteSettingActivity to its layout: it looks up the required views under `source`,
 * stores them in the activity's fields, and sends clicks on the add and delete views to
 * onViewClicked through debouncing listeners. unbind reverses this, and it can run only once.
 */
package com.hikvision.hikconnect.devicemgt.mangedevice;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

import unnamed.ViewFinder;

public class FavoriteSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private FavoriteSettingActivity target;

  private View addChanelView;

  private View deleteView;

  public FavoriteSettingActivity_ViewBinding(final FavoriteSettingActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = ViewFinder.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mInputHint = ViewFinder.findRequiredViewAsType(source, R.id.input_hint, "field 'mInputHint'", TextView.class);
    target.mEditName = ViewFinder.findRequiredViewAsType(source, R.id.favorite_edt, "field 'mEditName'", EditText.class);
    // The add view is both a field and a click target, so it is found once and then cast to
    // ImageView.
    view = ViewFinder.findRequiredView(source, R.id.add_chanel, "field 'mAddChanel' and method 'onViewClicked'");
    target.mAddChanel = ViewFinder.castRequiredView(view, R.id.add_chanel, "field 'mAddChanel'", ImageView.class);
    addChanelView = view;
    // The debouncing listener drops clicks that arrive too quickly after a previous one, so a
    // double tap does not open the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // The delete view gets a click listener but no field in the activity.
    deleteView = ViewFinder.findRequiredView(source, R.id.delete, "method 'onViewClicked'");
    deleteView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    FavoriteSettingActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mInputHint = null;
    target.mEditName = null;
    target.mAddChanel = null;
    target.mRecyclerView = null;

    // The listeners are cleared so the views no longer reference the activity through the
    // anonymous listeners.
    addChanelView.setOnClickListener(null);
    addChanelView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
