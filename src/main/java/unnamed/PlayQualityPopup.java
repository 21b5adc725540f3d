/*
 * Shows a popup on the right with fluent, balanced and HD buttons for a camera's live view, and
 * changes the stream level when one is tapped. The button matching the camera's current level is
 * disabled. Buttons are hidden by a dash-separated string of supported levels, where positions 0,
 * 1 and 2 stand for fluent, balanced and HD and a "0" hides that button. A tap maps to level 0, 1
 * or 2 and, if the network is available, asks the play controller to restart at that level. The
 * popup stays open after a tap.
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

import com.hikvision.hikconnect.R;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;

/**
 * 播放质量弹窗
 *
 *
 */
public final class PlayQualityPopup implements View.OnClickListener {
    private ImageView iconView;
    private LoadingDialog loadingDialog;
    private Activity activity;
    private PopupWindow popupWindow;
    private View anchorView;
    private RealPlayController playController;
    private int heightDp;

    /**
     * 构造方法
     *
     * @param activity       活动
     * @param anchorView     窗口
     * @param playController 播放控制器
     */
    public PlayQualityPopup(Activity activity, View anchorView, RealPlayController playController) {
        this.loadingDialog = null;
        this.heightDp = 15;
        this.activity = activity;
        this.playController = playController;
        this.iconView = null;
        this.anchorView = anchorView;
        //加载弹窗视图
        LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        ViewGroup popupView = (ViewGroup) inflater.inflate(R.layout.multi_realplay_quality_items, null, true);

        Button hd = (Button) popupView.findViewById(R.id.quality_hd_btn);
        hd.setOnClickListener(this);
        Button balanced = (Button) popupView.findViewById(R.id.quality_balanced_btn);
        balanced.setOnClickListener(this);
        Button fluent = (Button) popupView.findViewById(R.id.quality_flunet_btn);
        fluent.setOnClickListener(this);
        //当前画质对应的按钮置为不可用
        if (this.playController.getCameraInfo().getVideoLevel() == 0) {
            fluent.setEnabled(false);
        } else if (this.playController.getCameraInfo().getVideoLevel() == 1) {
            balanced.setEnabled(false);
        } else if (this.playController.getCameraInfo().getVideoLevel() == 2) {
            hd.setEnabled(false);
        }
        //画质类型为null时关闭弹窗
        String qualityStr;
        // At this point popupWindow is still null, so dismissPopup does nothing and the popup is
        // simply never shown.
        if (null == (qualityStr = this.playController.getCameraInfo().getSupportedVideoLevels())) {
            dismissPopup();
            return;
        }
        // For example, "1-0-1" hides only balanced. A shorter string such as "1" leaves the later
        // buttons visible.
        String[] qualities = qualityStr.split("-");
        if (qualities.length > 0 && qualities[0].equals("0")) {
            fluent.setVisibility(View.GONE);
        } else {
            fluent.setVisibility(View.VISIBLE);
        }
        if (qualities.length > 1 && qualities[1].equals("0")) {
            balanced.setVisibility(View.GONE);
        } else {
            balanced.setVisibility(View.VISIBLE);
        }
        if (qualities.length > 2 && qualities[2].equals("0")) {
            hd.setVisibility(View.GONE);
        } else {
            hd.setVisibility(View.VISIBLE);
        }
        // 15 dp plus 30 dp per listed level: "1-1-1" gives 105 dp, which is then converted to
        // pixels.
        this.heightDp += qualities.length * 30;
        this.heightDp = Utils.dip2px(activity, heightDp);

        DisplayMetrics dm = this.activity.getResources().getDisplayMetrics();
        // 300 dp wide, full display height, and focusable. Setting a background drawable lets a
        // focusable popup close on outside touches and Back.
        popupWindow = new PopupWindow(popupView, Utils.dip2px(this.activity, 300), dm.heightPixels, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears popupWindow whichever way the popup was closed.
                dismissPopup();
            }
        });
        this.loadingDialog = new LoadingDialog(this.activity);
        this.loadingDialog.setCancelable(false);
        //弹窗初始位置
        try {
            // If the popup cannot be shown, the error is printed and the popup is closed.
            popupWindow.showAtLocation(this.anchorView, Gravity.RIGHT, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
            dismissPopup();
        }
    }

    /**
     * 弹窗隐藏
     *
     */
    public final void dismissPopup() {
        if (null != popupWindow) {
            dismissWindow(popupWindow);
            popupWindow = null;
        }
    }

    private void dismissWindow(PopupWindow popupWindow) {
        // Skipped while the activity is finishing; the caller still clears the field.
        if (null == popupWindow || activity.isFinishing()) {
            return;
        }

        try {
            popupWindow.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择清晰度
     *
     * @param level 等级
     */
    private void selectQuality(int level) {
        // Without a network, only a toast is shown and the level stays unchanged.
        if (!ConnectionDetector.isNetworkAvailable(activity)) {
            Utils.showToast(activity, R.string.realplay_set_fail_network);
            return;
        }
        if (playController != null) {
            //改变视频质量
            playController.canStartPlayWithNetwork(level, true, null, false);
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.quality_flunet_btn:
                selectQuality(0);
                break;
            case R.id.quality_hd_btn:
                selectQuality(2);
                break;
            case R.id.quality_balanced_btn:
                selectQuality(1);
                break;
            default:
                break;
        }
    }
}
