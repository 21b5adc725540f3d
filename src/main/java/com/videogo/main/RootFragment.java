/*
 * Fragment base that falls back to the LocalInfo application context when detached from an
 * activity. In that case string lookups use that context, and startActivity adds
 * FLAG_ACTIVITY_NEW_TASK, which Android requires when a non-activity context starts an activity.
 * The base also keeps the scroll offset across pause and resume, and offers a non-cancelable
 * waiting dialog and a launch helper.
 */
package com.videogo.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.hikvision.hikconnect.R;

import unnamed.LoadingDialog;
import unnamed.LocalInfo;

public class RootFragment extends Fragment {
  private Context appContext;

  public RootFragment() {
    // The context is captured at construction, so LocalInfo must be initialised before any
    // fragment is created.
    this.appContext = LocalInfo.getInstance().appContext;
  }

  private ScrollView scrollView;
  private int scrollY;

  public void onPause() {
    super.onPause();

    if (this.scrollView != null) {
      this.scrollY = this.scrollView.getScrollY();
    }
  }


  public void onResume() {
    super.onResume();
    if (this.scrollView != null) {
      this.scrollView.smoothScrollTo(0, this.scrollY);
    }
  }

  /**
   * The arguments fill the format of channel_select_max. When detached, the application context
   * resolves the string, so this works without a host.
   */
  public final String getMaxChannelText(Object... paramVarArgs) {
    if (isAdded()) {
      return getString(R.string.channel_select_max, paramVarArgs);
    }
    return this.appContext.getString(R.string.channel_select_max, paramVarArgs);
  }

  @Override
  public void startActivity(Intent intent) {
    if (isAdded())
      super.startActivity(intent);
    else {
      // The new-task flag is ORed in, so the caller's existing flags are kept.
      intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
      this.appContext.startActivity(intent);
    }
  }

  @Override
  public void startActivity(Intent intent, Bundle bundle) {
    if (isAdded())
      super.startActivity(intent, bundle);
    else {
      intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
      this.appContext.startActivity(intent, bundle);
    }
  }

  @Override
  public void startActivityForResult(Intent intent, int requestCode) {
    if (isAdded())
      super.startActivityForResult(intent, requestCode);
    else {
      intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
      super.startActivityForResult(intent, requestCode);
    }
  }

  @Override
  public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
    if (isAdded())
      super.startActivityForResult(intent, requestCode, options);
    else {
      intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
      super.startActivityForResult(intent, requestCode, options);
    }
  }

  private LoadingDialog waitingDialog;

  /** A waiting dialog over the host activity, which the user cannot cancel. */
  public void showWaitingDialog() {
    // Dismisses any earlier dialog so only the latest one is tracked.
    dismissWaitingDialog();
    waitingDialog = new LoadingDialog(getActivity());
    waitingDialog.setCancelable(false);
    waitingDialog.show();
  }

  public void dismissWaitingDialog() {
    if (waitingDialog != null && waitingDialog.isShowing()) {
      waitingDialog.dismiss();
    }
  }

  public final void openActivity(Class<?> targetActivity) {
    // The intent is built from the host activity and sent through the overridden startActivity.
    Intent newIntent = new Intent(getActivity(), targetActivity);
    startActivity(newIntent);
  }
}
