/*
 * Shows a popup that lets the user switch a local channel's live stream between clear, fluent and
 * custom quality. The constructor inflates and binds the layout, highlights the current choice
 * from the channel's stream type in use, and shows the popup at once, so creating an instance is
 * what opens it. Clear and fluent clicks restart playback through the shared LocalLivePlayer.
 * Custom first loads the channel's compression settings in the background, then swaps in a custom
 * panel whose confirmation comes back through onQualityConfirmed. Both the close button and an
 * outside-touch dismissal end in dismissPopup.
 */
package com.hikvision.hikconnect.widget.realplay;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.elvoro.iVMS.ui.component.AlwaysMarqueeTextView;
import com.elvoro.iVMS.ui.control.liveview.quality.ShowChannelCompress;
import com.videogo.util.Utils;

import unnamed.ChannelManager;
import unnamed.LiveQualityHelper;
import unnamed.AppErrorManager;
import unnamed.LoadingDialog;
import unnamed.LocalLivePlayer;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Popup window for choosing the live view quality of a local channel: clear, fluent or custom.
 * The popup is also dismissed when touching outside of it.
 */
public class LiveQualityLocalWindow implements View.OnClickListener, LiveQualityCustomControl.QualityChangeListener {
    /**
     * Filled in by ButterKnife through the generated binding class, which writes these fields
     * directly, so they must stay non-private.
     */
    @BindView(R.id.quality_clear)

    AlwaysMarqueeTextView mQualityClear;
    @BindView(R.id.quality_fluent)

    AlwaysMarqueeTextView mQualityFluent;
    @BindView(R.id.quality_custom)

    AlwaysMarqueeTextView mQualityCustom;
    @BindView(R.id.quality_layout)

    View mQualityLayout;
    @BindView(R.id.quality_custom_layout)

    View mQualityCustomLayout;
    @BindView(R.id.quality_custom_tv)

    View mQualityCustomTv;


    /**
     * Must be an AppCompatActivity, because dismissSafely casts it to check isFinishing.
     */
    private Context context;
    private Button button;
    /**
     * Null once dismissed; dismissPopup and the dismiss listener both clear it, so a later
     * dismissPopup call does not dismiss again.
     */
    public PopupWindow popupWindow;
    /**
     * Set to null in the constructor; dismissPopup deactivates it only when it is non-null.
     */
    private LiveQualityHelper qualityHelper;

    private LiveViewFrameLayout liveViewLayout;
    private LocalLivePlayer liveController;
    private LoadingDialog loadingDialog = null;

    public LiveQualityLocalWindow(Context context, View v, LiveViewFrameLayout liveViewLayout,LocalLivePlayer liveController) {
        this.liveController = liveController;
        this.context = context;
        this.button = null;
        this.liveViewLayout = liveViewLayout;
        this.qualityHelper = null;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With a null parent, the returned view is the layout's own root, which becomes the popup
        // content.
        final View inflate = layoutInflater.inflate(R.layout.realplay4500_quality_wnd, null, true);
        inflate.setBackgroundColor(context.getResources().getColor(R.color.white));
        ButterKnife.bind(this, inflate);
        // current video quality of the channel
        int iQuality  = liveController.getLocalChannel().getStreamTypeInUse();
        ChannelManager.getInstance();
        // Stream type 0 highlights clear, and any other value highlights fluent, so exactly one of
        // the two is selected.
        if (iQuality == 0) {
            mQualityClear.setSelected(true);
            mQualityFluent.setSelected(false);
        } else {
            mQualityClear.setSelected(false);
            mQualityFluent.setSelected(true);
        }
        // The popup is full width with a fixed 300 dp height converted to pixels; the last
        // argument makes it focusable so it receives key events such as back.
        popupWindow = new PopupWindow(inflate,
                ViewGroup.LayoutParams.MATCH_PARENT, Utils.dp2px(context, 300f), true);
        // On older Android releases, outside touches only dismiss a popup that has a background;
        // the empty BitmapDrawable supplies one without visible content.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.popwindowUpAnim);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(
                new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // The field is cleared before dismissPopup runs, so the nested call skips
                        // dismissing a popup that is already closing and only deactivates the
                        // helper.
                        popupWindow = null;
                        dismissPopup();
                    }
                });
        // Below Android 7.0 the popup is placed at the bottom of the window holding v; from 7.0 on
        // it is shown as a drop-down anchored under v.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        } else {
            popupWindow.showAsDropDown(v);
        }
        popupWindow.update();

        loadingDialog = new LoadingDialog(context);
        // The dialog is not cancelable, so the user cannot close it while the background load
        // runs; only the subscriber's onCompleted or onError closes it.
        loadingDialog.setCancelable(false);
    }

    /**
     * Dismisses the popup unless the hosting activity is finishing.
     * @param dialog popup to dismiss
     */
    private void dismissSafely(
            PopupWindow dialog) {
        // Dismissing is skipped while the activity is finishing, and any exception from dismiss is
        // printed and swallowed so closing never propagates an error.
        if (dialog != null && (!((AppCompatActivity) context).isFinishing())) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Can be called repeatedly: the popup is dismissed only while the field is non-null, and the
     * field is cleared afterwards.
     */
    public final void dismissPopup() {
        if (popupWindow != null) {
            dismissSafely(popupWindow);
            popupWindow = null;
        }
        if (qualityHelper != null) {
            qualityHelper.setActive(false);
        }
    }

    @OnClick({R.id.quality_clear, R.id.quality_fluent, R.id.quality_custom, R.id.quality_close_btn})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 清晰
            case R.id.quality_clear: {
                // Clear passes 2 and fluent passes 0 as the first argument; the popup stays open
                // after either click.
                this.liveController.canStartPlayWithNetwork(2, true, null, false);
                break;
            }
            // 流畅
            case R.id.quality_fluent: {
               this.liveController.canStartPlayWithNetwork(0, true, null, false);
                break;
            }
            // 自定义
            default: {
                // A channel that cannot use custom quality gets a toast, and no loading starts.
                if (liveController.getLocalChannel().isCustomQualityUnsupported()) {
                    Utils.showToast(context, R.string.not_support);
                } else {
                    loadingDialog.show();
                    // The load runs on the scheduler from Utils.getScheduler() and results arrive
                    // on the main thread, because onNext changes views.
                    Observable observable = Observable.create(new Observable.OnSubscribe() {
                        @Override
                        public final void call(Object inner) {
                            Subscriber subscriber = (Subscriber) inner;
                            try {
                                // Loading comes first so hasChannelCompress reports on freshly
                                // fetched settings; any exception goes to onError instead of
                                // escaping the worker thread.
                                ChannelManager.getInstance().loadChannelCompress(liveController.getLocalDevice(), liveController.getLocalChannel());
                                subscriber.onNext(ChannelManager.getInstance().hasChannelCompress(liveController.getLocalChannel()));
                                subscriber.onCompleted();
                            } catch (Exception e) {
                                subscriber.onError(e);
                            }
                        }

                    }).subscribeOn(Utils.getScheduler()).observeOn(AndroidSchedulers.mainThread());
                    observable.subscribe(new Subscriber() {
                        @Override
                        public final void onCompleted() {
                            // onNext runs before onCompleted, so the custom panel is already built
                            // when the dialog closes.
                            loadingDialog.dismiss();
                        }

                        @Override
                        public final void onError(Throwable e) {
                            // On error only the dialog closes; no toast is shown and the quality
                            // list stays as it was.
                            loadingDialog.dismiss();
                        }

                        @Override
                        public final void onNext(Object obj) {
                            if ((boolean) obj) {
                                // Hides the clear/fluent list and shows the custom panel in the
                                // same popup; the new control gets this window as its listener, so
                                // its confirmation reaches onQualityConfirmed.
                                mQualityLayout.setVisibility(View.GONE);
                                mQualityCustomLayout.setVisibility(View.VISIBLE);
                                mQualityCustomTv.setVisibility(View.VISIBLE);
                                new LiveQualityCustomControl(context,liveController,liveViewLayout,mQualityCustomLayout,LiveQualityLocalWindow.this);
                            } else {
                                String errorMessage = AppErrorManager.getInstance().getErrorDescription(AppErrorManager.getInstance().getLastError());
                                // Builds a message such as "Lobby-3 [description]" from the device
                                // name, the channel number and the description of the last
                                // recorded error.
                                StringBuffer sb = new StringBuffer();
                                sb.append(liveController.getLocalDevice().getDeviceName());
                                sb.append("-").append(liveController.getLocalChannel().channelNo);
                                sb.append(" [").append(errorMessage).append("]");
                                Utils.showToast(context, sb.toString());
                            }
                        }
                    });
                }
                break;
            }

            // 关闭按钮
            case R.id.quality_close_btn: {
                // Although this case follows default, a switch matches labels regardless of their
                // order, so the close button lands here and not in default.
                dismissPopup();
                break;
            }
        }
    }

    @Override
    public final void onQualityConfirmed(boolean z, ShowChannelCompress showChannelCompress) {
      // Passes -1 together with the custom panel's flag and compression settings, instead of the
      // fixed 2 and 0 used by the clear and fluent buttons.
      liveController.canStartPlayWithNetwork(-1,z,showChannelCompress,false);
    }
}
