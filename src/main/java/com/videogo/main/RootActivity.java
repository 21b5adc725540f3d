/*
 * Shared activity behaviour: each instance joins ActivityStack on create and leaves it, including
 * any named entry, on destroy. The lifecycle callbacks toggle shared LocalInfo flags. When the
 * whole app leaves the foreground, onStop flushes statistics and posts a delayed task on the
 * static handler that tears down preconnects. When the app comes back, onStart cancels that task
 * and restarts pre-play. Permission requests go through runWithPermissions, which keeps callbacks
 * by request code. Toast, loading-dialog, keyboard and launch helpers complete the class; toasts
 * only appear while the activity is started.
 */
package com.videogo.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.videogo.data.variable.CommonVariables;
import com.videogo.restful.bean.resp.UserConfig;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

import unnamed.ActivityStack;
import com.hikvision.hikconnect.R;
import unnamed.CameraListController;
import unnamed.DeviceManager;
import unnamed.EzStreamManager;
import unnamed.LoadingDialog;
import unnamed.LocalInfo;
import unnamed.MobileStatManager;
import unnamed.PermissionCallback;
import unnamed.UserInfoManager;
import unnamed.WeakRefHandler;

public class RootActivity extends AppCompatActivity {
  private static final String TAG = "RootActivity";
  /**
   * Static, so request codes are shared by every instance; runWithPermissions maps it to 0..254,
   * so the 256th request reuses code 0.
   */
  private static int requestCodeCounter = 0;

  public LoadingDialog loadingDialog;
  // Application state
  static LocalInfo appState;
  // Permission helper
  private Set<String> pendingPermissions = new HashSet<>();
  // Toast helper
  private Toast toast = null;
  // Permission callbacks
  private Map<Integer, PermissionCallback> pendingCallbacks = new HashMap<>();

  private static boolean isNetworkReady;
  private boolean isForeground = false;

  /**
   * Shared by all instances, so a stop in one activity and a start in another act on the same
   * pending background task.
   */
  private static WeakRefHandler mainHandler;
  static {
    appState = LocalInfo.getInstance();
    isNetworkReady = Utils.isNetworkAvailable(appState.appContext);
    mainHandler = new WeakRefHandler(appState.appContext);
  }
  /**
   * Stays -1 until a subclass calls setStatPageId; it is reported to HikStat on every pause and
   * resume.
   */
  protected int statPageId = -1;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityStack.getInstance().activities.add(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Vibration is enabled only between onResume and onPause.
    appState.enableVibrate = false;
    HikStat.onPagePause(this.statPageId);

    // Remembers the offset so onResume can scroll back to it.
    if (this.scrollView != null) {
      this.scrollY = this.scrollView.getScrollY();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    appState.enableVibrate = true;
    HikStat.onPageResume(this.statPageId);

    if (this.scrollView != null) {
      this.scrollView.smoothScrollTo(0, this.scrollY);
    }

    // While a ringing live play is in the background, it scans up to 10 running tasks. The first
    // task whose top activity name contains "CallActivity" is brought back to the front.
    if (CommonVariables.ringLiveplayIntoBackground.get().booleanValue()) {
      ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
      for (ActivityManager.RunningTaskInfo task : am.getRunningTasks(10)) {
        if (task != null && task.topActivity.toString().contains("CallActivity")) {
          am.moveTaskToFront(task.id, 0);
          break;
        }
      }
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    // From here on, showToastMessage ignores calls.
    this.isForeground = false;

    // The enableTrace flag (logged as isBackground) ensures the background work runs once per trip
    // to the background. If another screen of the app is still visible, this stop is only
    // navigation, so nothing is done.
    if (!appState.enableTrace) {
      // 还在同一个进程内，处理退到后台的消息
      if (Utils.isAppOnForeground(this)) {
        return;
      }

      appState.enableTrace = true;
      final LocalInfo localInfo = LocalInfo.getInstance();
      if (localInfo.enableTrace && LocalInfo.hasLoggedInSession()) {
        // Drops any earlier pending task so only one delayed cleanup exists.
        mainHandler.removeCallbacksAndMessages(null);
        // Runs 15 * 60 * 1000 = 900000 ms later and rechecks the flags, since the app may have
        // returned meanwhile. Setting enableLocation (logged as isStopPreconnect) tells onStart
        // that preconnects must be rebuilt.
        mainHandler.postDelayed(new Runnable() {
          public void run() {
            ThreadManager.getTaskExecutor().execute(new Runnable() {
              public void run() {
                LogUtil.debug(RootActivity.TAG, "doBackgroundTask isBackground:" + localInfo.enableTrace +
                        ", isStopPreconnect:" + localInfo.enableLocation);
                if ((localInfo.enableTrace) && (LocalInfo.hasLoggedInSession())
                        && (!localInfo.enableLocation)) {
                  LogUtil.debug(RootActivity.TAG, "后台：销毁预链接");
                  localInfo.enableLocation = true;
                  DeviceManager.getInstance().clearAllPreconnects();
                }
              }
            });
          }
        }, 15 * 60 * 1000);
        // Statistics are flushed right away on the IO executor; a failure is only logged.
        ThreadManager.getIoExecutor().execute(new Runnable() {
          public void run() {
            try {
              MobileStatManager.getInstance().flushLogs();
            } catch (Exception e) {
              LogUtil.error(RootActivity.TAG, "异常：移动客户端统计信息写入文件异常", e);
            }
          }
        });
      }
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    this.isForeground = true;
    Utils.handleActivityStart(this);

    // Acts only on a return from the background: it clears the flag and cancels the pending
    // delayed cleanup before it can fire.
    if (appState.enableTrace) {
      appState.enableTrace = false;
      final LocalInfo localInfo = LocalInfo.getInstance();
      if (!localInfo.enableTrace && LocalInfo.hasLoggedInSession()) {
        mainHandler.removeCallbacksAndMessages(null);
        ThreadManager.getTaskExecutor().execute(new Runnable() {
          public void run() {
            UserConfig localUserConfig =
                    UserInfoManager.getInstance().userConfig;
            // bool1 captures the setting at task start; the second read on the next lines detects
            // a change made in between.
            boolean bool1 = localUserConfig.getReverseDirectEnable() == 1;

            LogUtil.debug(RootActivity.TAG, "doForegroundTask isBackground:" + localInfo.enableTrace +
                    ", isStopPreconnect:" + localInfo.enableLocation + ", isReverseDirectEnable:" +
                    bool1 + " to " + (localUserConfig.getReverseDirectEnable() == 1));
            boolean bool3;
            // Stops if the app went back to the background or the session ended while the task
            // waited.
            if ((localInfo.enableTrace) || (!LocalInfo.hasLoggedInSession())) {
              return;
            }
            // 反向直连在两次读取之间被开启且网络类型为 3 时，拉起流媒体反向直连服务
            if ((!bool1) && (localUserConfig.getReverseDirectEnable() == 1)
                    && (ConnectionDetector.getConnectionType(appState.appContext) == 3)) {
              bool3 = true;
            } else {
              bool3 = false;
            }

            // Pre-play restarts only if the preconnects were torn down or reverse direct was just
            // enabled. The flag is cleared first, then play types are cleared before all
            // pre-real-play is started and updated.
            if ((localInfo.enableLocation) || (bool3)) {
              localInfo.enableLocation = false;

              if (bool3) {
                EzStreamManager.getInstance().startReverseDirectServer();
              }

              LogUtil.debug(RootActivity.TAG, "前台：流媒体重新开始预操作");
              DeviceManager.getInstance().clearStreamPlayTypes();
              CameraListController.getInstance().startAllPreRealPlay();
              CameraListController.getInstance().updateAllPreRealPlay();
            }

          }
        });
      }
    }

    // 检验权限
    if (addDefaultPermissions()) {
      // The callback is empty; this call only makes sure the default permissions are asked for on
      // every start.
      runWithPermissions(new PermissionCallback() {
        @Override
        public void onGranted() {
        }
      }, pendingPermissions.toArray(new String[pendingPermissions.size()]));
    }
  }

  /**
   * 开启需要的权限，并回调执行结果
   */
  public final void runWithPermissions(PermissionCallback callback, String... permissions) {
    // For example, counter 0 gives code 0 and counter 255 gives code 0 again.
    int code = (requestCodeCounter++) % 255;
    pendingCallbacks.put(code, callback);
    pendingPermissions.addAll(Arrays.asList(permissions));
    // If any permission is missing, EasyPermissions requests them with this code and the callback
    // stays pending. Otherwise the callback runs at once and its entry is removed.
    if (!EasyPermissions.hasPermissions(this, permissions)) {
      EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, code, permissions)
              .setPositiveButtonText(R.string.permission_granted)
              .setNegativeButtonText(R.string.permission_not_yet)
              .build());
    } else {
      callback.onGranted();
      pendingCallbacks.remove(code);
    }
  }

  /**
   * Each child activity can override this method to initialize default permissions.
   *
   * @return true if activity has default permissions
   */
  protected boolean addDefaultPermissions() {
    // A subclass that overrides without calling super loses these three; returning false skips the
    // request in onStart.
    pendingPermissions.add("android.permission.READ_EXTERNAL_STORAGE");
    pendingPermissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
    pendingPermissions.add("android.permission.ACCESS_NOTIFICATION_POLICY");
    return true;
  }

  public void onDestroy() {
    super.onDestroy();
    ActivityStack.getInstance().activities.remove(this);
    ActivityStack activityStack = ActivityStack.getInstance();
    String key = null;
    // Looks for the first name mapped to this exact instance. The removal happens after the loop,
    // because removing while iterating entrySet would throw ConcurrentModificationException.
    for (Map.Entry<String, Activity> entry : activityStack.namedActivities.entrySet()) {
      if (this == entry.getValue()) {
        key = entry.getKey();
        break;
      }
    }
    if (key != null) {
      activityStack.namedActivities.remove(key);
    }
  }

  // For Toast
  public void showToast(int resId) {
    showToastMessage(getString(resId));
  }

  /** Shows the text of resId, followed by the error code in brackets when there is one. */
  public void showErrorToast(int resId, int errorCode) {
    showToastMessage(Utils.getErrorTip(this, resId, errorCode));
  }

  @Deprecated
  public final void showToastWithCount(int resId, int count) {
    String message = getString(resId);
    if (count != 0) {
      message += " (" + count + ")";
    }
    showToastMessage(message);
  }

  public final void showToastMessage(CharSequence rootText) {
    // Messages are dropped while stopped, while finishing, or when empty. One Toast is reused, so
    // new text replaces the visible message instead of queuing another.
    if (!this.isForeground) {
      return;
    }

    if (isFinishing()) {
      return;
    }

    if (!TextUtils.isEmpty(rootText)) {
      if (this.toast == null) {
        this.toast = Toast.makeText(this, rootText, Toast.LENGTH_LONG);
        this.toast.setGravity(Gravity.CENTER, 0, 0);
      } else {
        this.toast.setText(rootText);
      }

      this.toast.show();
    }
  }

  // For StatAPI
  private ScrollView scrollView;
  private int scrollY;
  /**
   * Call this before onResume so the first resume reports the right page.
   */
  protected final void setStatPageId(int pageId) {
    this.statPageId = pageId;
  }

  // For Loading
  public final void showLoading(int resId) {
    // Dismisses the previous dialog so only one is shown. The field is replaced but never nulled,
    // so isLoading relies on isShowing.
    dismissLoading();
    this.loadingDialog = new LoadingDialog(this);
    this.loadingDialog.setLoadingText(getString(resId));
    // Not cancelable, so dismissLoading must be called to close it.
    this.loadingDialog.setCancelable(false);
    // 点击外部不消失
    this.loadingDialog.show();
  }

  public final void showLoadingIndefinite() {
    dismissLoading();
    this.loadingDialog = new LoadingDialog(this);
    this.loadingDialog.setCancelable(false);
    // 点击外部不消失
    this.loadingDialog.show();
  }

  public final boolean isLoading() {
    return this.loadingDialog != null && this.loadingDialog.isShowing();
  }

  public final void dismissLoading() {
    if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
      this.loadingDialog.dismiss();
    }
  }

  public void showWaitingDialog() {
    showLoadingIndefinite();
  }

  public void dismissWaitingDialog() {
    dismissLoading();
  }

  // For IME
  public final void hideKeyboard() {
    View focusedView = getCurrentFocus();

    // If a view is focused and visible, should dismiss the keyboard
    if (focusedView != null && focusedView.getWindowToken() != null) {
      InputMethodManager imm =
              (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
        imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
      }
    }
  }

  // For Activity managing
  public final void openActivity(Class<?> targetActivity) {
    Intent newIntent = new Intent(this, targetActivity);
    startActivity(newIntent);
  }
  public final void openActivityDirect(Class<?> targetActivity) {
    openActivity(targetActivity);
  }

  public final void openActivityWithExtras(Class<?> targetActivity, Bundle bundle) {
    openActivityAndFinish(targetActivity, bundle, false);
  }


  public final void openActivityAndFinish(Class<?> targetActivity, Bundle bundle,
                                          boolean finishSelf) {
    // finish runs after startActivity, so the new screen is already launched when this one closes.
    Intent newIntent = new Intent(this, targetActivity);
    newIntent.putExtras(bundle);
    startActivity(newIntent);
    if (finishSelf) {
      finish();
    }
  }
}
