package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A tip shown over the top of the live view; refresh places it again after the layout changed.
 */
public final class CameraTipPopup {
    private final View anchorView;
    private PopupWindow popupWindow;

    public CameraTipPopup(View anchorView, View tipView) {
        this.anchorView = anchorView;
        this.popupWindow = new PopupWindow(tipView, anchorView.getWidth(), android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        try {
            popupWindow.showAtLocation(anchorView, Gravity.TOP, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
            popupWindow = null;
        }
    }

    public void refresh() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.update(0, 0, anchorView.getWidth(), -1);
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            popupWindow = null;
        }
    }
}
