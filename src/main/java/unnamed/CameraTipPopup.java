/*
 * The whole panel is built and shown in the constructor, and the listener is told to hide the
 * capability layout just before it appears. Every way the panel closes, whether by the stop
 * button, dismiss or the popup closing itself, runs one dismiss listener. That listener calls the
 * controller and restores the layout. refresh resizes the panel to the parent's current size.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hikvision.hikconnect.R;

/**
 * The talk panel of a live view, shown below the live area from top down while talking: closing it
 * stops the talk. The listener hides the capability layout while it shows and brings it back after.
 */
public final class CameraTipPopup {
    private final View parent;
    private final int top;
    private PopupWindow popupWindow;

    public CameraTipPopup(Activity activity, View parent, int top, final RealPlayController controller, final CapabilityLayoutListener listener) {
        this.parent = parent;
        this.top = top;
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(activity);
        title.setText(R.string.talking);
        panel.addView(title);
        Button stop = new Button(activity);
        stop.setText(R.string.live_talk_stop);
        panel.addView(stop);
        // The panel fills the parent from top downward, as worked out by height.
        popupWindow = new PopupWindow(panel, ViewGroup.LayoutParams.MATCH_PARENT, height(), true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the reference first makes a later dismiss or refresh do nothing.
                popupWindow = null;
                // isReady stops the talk of the controller.
                controller.isReady();
                listener.onLayoutChanged(false);
            }
        });
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The layout is hidden before showing and restored at once if showing throws, so a failed
        // show does not leave it hidden.
        listener.onLayoutChanged(true);
        try {
            popupWindow.showAtLocation(parent, Gravity.TOP, 0, top);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onLayoutChanged(false);
        }
    }

    private int height() {
        // A parent 1200 high with top 400 gives 800; a parent not yet laid out, or a top past its
        // bottom, falls back to wrapping the content.
        int height = parent.getHeight() - top;
        return height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /** Places the panel again after the layout changed. */
    public void refresh() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.update(0, top, parent.getWidth(), height());
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When dismissing succeeds, the dismiss listener has already cleared the field, so
            // this matters only when dismissing threw.
            popupWindow = null;
        }
    }
}
