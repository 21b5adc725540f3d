/*
 * Builds and shows the picker in its constructor, so no call is needed to open it. The camera's
 * level string decides which buttons are hidden, and the current level's button stays disabled. A
 * tap maps the button back to a level, closes the picker and, only when the network is up, passes
 * that level to the play controller.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.hikvision.hikconnect.R;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;

/**
 * Portrait quality picker for a camera, shown at the bottom of the live view when built: fluent
 * is level 0, balanced 1 and HD 2; the current level and the levels the camera lacks are not
 * offered.
 */
public final class CameraQualityWindow implements View.OnClickListener {
    private final Activity activity;
    private final RealPlayController playController;
    private PopupWindow popupWindow;

    public CameraQualityWindow(Activity activity, View anchorView, RealPlayController playController) {
        this.activity = activity;
        this.playController = playController;
        // Without a level string nothing is built and popupWindow stays null, so close and dismiss
        // do nothing.
        String levels = playController.getCameraInfo().getSupportedVideoLevels();
        if (levels == null) {
            return;
        }
        ViewGroup popupView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.multi_realplay_quality_items, null, true);
        // Each button's position in this array is its level, which the loop below relies on.
        int[] ids = {R.id.quality_flunet_btn, R.id.quality_balanced_btn, R.id.quality_hd_btn};
        // Flags in the order fluent-balanced-HD, dash separated; "0" hides the button.
        String[] flags = levels.split("-");
        int current = playController.getCameraInfo().getVideoLevel();
        for (int level = 0; level < ids.length; level++) {
            Button button = (Button) popupView.findViewById(ids[level]);
            button.setOnClickListener(this);
            button.setEnabled(level != current);
            // A shorter string leaves the buttons it lacks visible: "1-0" hides only the balanced
            // button.
            button.setVisibility(flags.length > level && flags[level].equals("0") ? View.GONE : View.VISIBLE);
        }
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        try {
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
            popupWindow = null;
        }
    }

    /** Hides the picker; dismiss also lets it go. */
    public void close() {
        // Nothing is dismissed while the activity is finishing, and the reference is kept for a
        // later dismiss.
        if (popupWindow != null && popupWindow.isShowing() && !activity.isFinishing()) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void dismiss() {
        if (popupWindow != null && !activity.isFinishing()) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The reference is cleared even when the activity was finishing and nothing was dismissed.
        popupWindow = null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Any id other than the HD and balanced buttons falls through to fluent, level 0.
        int level = id == R.id.quality_hd_btn ? 2 : id == R.id.quality_balanced_btn ? 1 : 0;
        // The picker closes before the network check, so it also closes when the change cannot be
        // sent.
        dismiss();
        if (!ConnectionDetector.isNetworkAvailable(activity)) {
            Utils.showToast(activity, R.string.realplay_set_fail_network);
            return;
        }
        playController.canStartPlayWithNetwork(level, true, null, false);
    }
}
