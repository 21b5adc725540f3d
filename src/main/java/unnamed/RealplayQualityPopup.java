/*
 * Shows a popup on the right, half the screen wide, for a local live player. Its three buttons are
 * relabeled as two preset qualities and a custom option. The preset buttons close the popup and
 * restart play at stream level 2 (HD button) or 0 (balanced button). The custom button loads the
 * channel's compression settings on a background scheduler through RxJava, then on the main thread
 * either swaps the list for a custom-quality panel or shows a toast with the device name, channel
 * name and last error. A confirmed custom choice restarts play with level -1 and the chosen
 * compression.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.widget.realplay.LiveQualityCustomControl;
import com.hikvision.hikconnect.widget.realplay.LiveViewFrameLayout;
import com.elvoro.iVMS.ui.control.liveview.quality.ShowChannelCompress;
import com.videogo.util.Utils;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 播放主页面画质弹窗
 *
 *
 */
public final class RealplayQualityPopup implements View.OnClickListener, LiveQualityCustomControl.QualityChangeListener {
    private ImageView iconView;
    private LoadingDialog loadingDialog;
    private Activity activity;
    private PopupWindow popupWindow;
    private View anchorView;
    private LocalLivePlayer previewController;
    private LiveViewFrameLayout frameLayout;
    private int heightDp;
    private int defaultQuality;
    /**
     * customLayout and itemLayout switch visibility once the custom settings load.
     */
    View customLayout;
    Button hdButton;
    Button balancedButton;
    Button fluentButton;
    View itemLayout;


    public RealplayQualityPopup(Activity activity, View anchorView, LiveViewFrameLayout frameLayout, LocalLivePlayer previewController) {
        this.loadingDialog = null;
        this.heightDp = 15;
        this.defaultQuality = 1;
        this.anchorView = anchorView;
        this.activity = activity;
        this.previewController = previewController;
        this.frameLayout = frameLayout;
        iconView = null;

        LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        ViewGroup popupView = (ViewGroup) inflater.inflate(R.layout.multi_realplay_quality_items, null, true);

        hdButton = (Button) popupView.findViewById(R.id.quality_hd_btn);
        hdButton.setOnClickListener(this);
        hdButton.setVisibility(View.VISIBLE);
        hdButton.setText(R.string.kQuality1);

        balancedButton = (Button) popupView.findViewById(R.id.quality_balanced_btn);
        balancedButton.setOnClickListener(this);
        balancedButton.setVisibility(View.VISIBLE);
        balancedButton.setText(R.string.kQuality3);

        // The layout's fluent button is reused as the custom-quality entry: it gets the custom
        // label, and onClick treats it that way.
        fluentButton = (Button) popupView.findViewById(R.id.quality_flunet_btn);
        fluentButton.setOnClickListener(this);
        fluentButton.setVisibility(View.VISIBLE);
        fluentButton.setText(R.string.kQualityCustom);

        TextView cancelButton = (TextView) popupView.findViewById(R.id.custom_quality_cancel_btn);
        cancelButton.setOnClickListener(this);

        customLayout = popupView.findViewById(R.id.quality_custom_layout);
        itemLayout = popupView.findViewById(R.id.quality_item_layout);
        int quality = this.previewController.getLocalChannel().getStreamTypeInUse();
        ChannelManager.getInstance();
        //画质为0时高清按钮不可用
        if (quality == 0) {
            hdButton.setEnabled(false);
            balancedButton.setEnabled(true);
        } else {
            hdButton.setEnabled(true);
            balancedButton.setEnabled(false);
        }

        // Always three rows: 15 + 90 = 105 dp, which is then converted to pixels.
        this.heightDp += 90;
        this.heightDp = Utils.dip2px(this.activity, this.heightDp);

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Half the display width and the full display height, so the popup fills the right half of
        // the screen.
        popupWindow = new PopupWindow(popupView, dm.widthPixels / 2, dm.heightPixels, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissPopup();
            }
        });
        loadingDialog = new LoadingDialog(this.activity);
        loadingDialog.setCancelable(false);
        try {
            popupWindow.showAtLocation(anchorView, Gravity.RIGHT, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
            dismissPopup();
        }
    }

    public final void dismissPopup() {
        if (popupWindow != null) {
            dismissWindow(popupWindow);
            popupWindow = null;
        }
    }

    private void dismissWindow(PopupWindow popupWindow) {
        if (popupWindow == null || activity.isFinishing()) {
            return;
        }
        try {
            popupWindow.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.quality_flunet_btn:
                // On an unsupported channel, only a toast is shown and the loading dialog never
                // opens.
                if (this.previewController.getLocalChannel().isCustomQualityUnsupported()) {
                    Utils.showToast(this.activity, R.string.not_support);
                    return;
                }
                // The loading dialog cannot be cancelled, so the user waits until onCompleted or
                // onError closes it.
                loadingDialog.show();

                Observable observable = Observable.create(new Observable.OnSubscribe() {
                    @Override
                    public final void call(Object o) {
                        Subscriber subscriber = (Subscriber) o;
                        try {
                            // Runs on the scheduler from Utils.getScheduler. Any exception goes to
                            // onError, which only closes the loading dialog and shows no message.
                            ChannelManager.getInstance().loadChannelCompress(previewController.getLocalDevice(), previewController.getLocalChannel());
                            // Emits a single Boolean, whether compression settings are now held
                            // for the channel, and then completes.
                            subscriber.onNext(ChannelManager.getInstance().hasChannelCompress(previewController.getLocalChannel()));
                            subscriber.onCompleted();

                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }
                }).subscribeOn(Utils.getScheduler()).observeOn(AndroidSchedulers.mainThread());
                //异步等待
                observable.subscribe(new Subscriber() {
                    @Override
                    public final void onNext(Object o) {
                        // True opens the custom panel and passes this popup as the listener that
                        // receives the confirmed choice.
                        if ((Boolean) o) {
                            customLayout.setVisibility(View.VISIBLE);
                            itemLayout.setVisibility(View.GONE);
                            new LiveQualityCustomControl(activity, previewController, frameLayout, customLayout, RealplayQualityPopup.this);
                        } else {
                            // False shows "device-channel [error]", where the error text comes
                            // from the last recorded error code.
                            int errorReason = AppErrorManager.getInstance().getLastErrorCode();
                            String error = AppErrorManager.getInstance().getErrorDescription(errorReason);
                            StringBuffer stringBuffer = new StringBuffer();
                            stringBuffer.append(previewController.getLocalDevice().getName());
                            stringBuffer.append("-");
                            stringBuffer.append(previewController.getLocalChannel().name);
                            stringBuffer.append(" [").append(error).append("]");
                            Utils.showToastMessage(activity, stringBuffer.toString());
                        }
                    }

                    @Override
                    public final void onCompleted() {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public final void onError(Throwable throwable) {
                        loadingDialog.dismiss();
                    }
                });
                break;
            case R.id.quality_balanced_btn:
                // The popup closes before play restarts at the new level.
                dismissPopup();
                previewController.canStartPlayWithNetwork(0, true, null, false);
                break;
            case R.id.quality_hd_btn:
                dismissPopup();
                previewController.canStartPlayWithNetwork(2, true, null, false);
                break;
            case R.id.custom_quality_cancel_btn:
                // Cancelling the custom panel closes the whole popup, not just the panel.
                dismissPopup();
                break;
        }
    }

    @Override
    public final void onQualityConfirmed(boolean dstSquare, ShowChannelCompress dstCustomCompress) {
        // Level -1 together with a custom compression object marks a custom quality; dstSquare
        // replaces the fixed true used by the presets.
        previewController.canStartPlayWithNetwork(-1, dstSquare, dstCustomCompress, false);
    }
}
