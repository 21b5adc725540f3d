/*
 * Base fragment for channel lists that meets the view contract with empty callbacks and a fixed
 * false answer for edit and select modes.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.base;

import android.content.Context;

import com.videogo.app.BaseFragment;

/**
 * 列表基类
 */
public abstract class BaseChannelListFragment extends BaseFragment implements BaseChannelListFragmentContact.ChannelListFragmentView {
  public BaseChannelListFragment() {
  }

  @Override
  public Context getContext() {
    // Returns the hosting activity, which is null while the fragment is not attached.
    return super.getActivity();
  }

  @Override
  public final void setRefreshEnabled(boolean enabled) {
     // do nothing
  }

  @Override
  public final void hideEmptyView() {
     // do nothing
  }

  @Override
  public final void showEmptyView() {
     // do nothing
  }

  @Override
  public final void onDataChanged() {
     // do nothing
  }

  @Override
  public final void onListScrolled() {
     // do nothing
  }

  @Override
  public final void onListRefreshed() {
     // do nothing
  }

  /**
   * Unlike the other callbacks here, this one is not final, so subclasses can override it; the
   * rest cannot change below this class.
   */
  @Override
  public void onFragmentResume() {
     // do nothing
  }

  @Override
  public final void onLoadStart() {
     // do nothing
  }

  @Override
  public final void onLoadFinish() {
     // do nothing
  }

  @Override
  public final void onLoginSuccess() {
     // do nothing
  }

  @Override
  public final void showLoginError(int errorCode) {
     // do nothing
  }

  @Override
  public final boolean isEditMode() {
     return false;
  }

  @Override
  public final boolean isSelectMode() {
     return false;
  }
}
