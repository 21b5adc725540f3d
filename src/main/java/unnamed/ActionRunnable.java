/*
 * Either opens the PTZ panel through the owning LivePlayControl or, when its PTZ fragment already
 * exists, re-applies the single-window layout that panel uses. In that case the live view sits
 * below the title bar at screen width times the single-window ratio.
 */
package unnamed;

import android.widget.RelativeLayout;

import com.hikvision.hikconnect.R;
import com.videogo.util.WINDOW_MODE;

// 打开云台，或重新设置云台展开时的布局
public final class ActionRunnable implements Runnable {
    final LivePlayControl control;

    public ActionRunnable(LivePlayControl control) {
        this.control = control;
    }

    @Override
    public final void run() {
        // No fragment yet, so onPtzClick(false) runs; that is the path that creates the fragment
        // and sets the same layout.
        if (control.ptzFragment == null) {
            control.onPtzClick(false);
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) control.liveViewFrame.getLayoutParams();
        layoutParams.height = (int) (control.activity.getResources().getDisplayMetrics().widthPixels * WINDOW_MODE.MODE_ONE.ratio);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.title_layout);
        control.liveViewFrame.requestLayout();

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) control.expandLayout.getLayoutParams();
        layoutParams2.addRule(RelativeLayout.BELOW, R.id.title_layout);
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
    }
}
