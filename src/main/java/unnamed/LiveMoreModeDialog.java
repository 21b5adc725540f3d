/*
 * Builds a full-width menu anchored to the bottom of the screen, with one tappable row per
 * LiveMoreMode value in enum order. The favourite row appears only when favouriteSupported is
 * true. Tapping a row closes the dialog and then hands that mode to the listener, if one was
 * given.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hikvision.hikconnect.liveplay.main.component.title.widget.LiveMoreMode;

/**
 * The "more" menu of the live view: one row per action (play back, share, settings, favourite,
 * instructions); favourite is offered only where favourites are supported. The chosen action goes to the
 * listener and the menu closes.
 */
public class LiveMoreModeDialog extends Dialog {

    private final boolean favoriteSupported;
    private final LiveMoreListener listener;

    public LiveMoreModeDialog(Context context, boolean cloudApplicable, boolean favoriteSupported, LiveMoreListener listener) {
        super(context);
        this.favoriteSupported = favoriteSupported;
        this.listener = listener;
        // A window feature must be requested before content is set, and setContentView only runs
        // later in onCreate, so this order holds.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // Converts 16 dp to pixels; for example, a density of 2.0 gives 32 px, which is used both
        // as the row padding and as the gap between icon and text.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (final LiveMoreMode mode : LiveMoreMode.values()) {
            if (mode == LiveMoreMode.DEVICE_FAVOURITE && !favoriteSupported) {
                continue;
            }
            TextView row = new TextView(context);
            row.setText(mode.titleRes);
            // Places the icon in the left slot at its own intrinsic size.
            row.setCompoundDrawablesWithIntrinsicBounds(mode.iconRes, 0, 0, 0);
            row.setCompoundDrawablePadding(padding);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, so it closes even when
                    // there is no listener.
                    dismiss();
                    if (listener != null) {
                        listener.onMoreModeSelected(mode);
                    }
                }
            });
            layout.addView(row);
        }
        setContentView(layout);
        Window window = getWindow();
        // This null check means a dialog without a window keeps its default placement instead of
        // failing.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public interface LiveMoreListener {
        void onMoreModeSelected(LiveMoreMode mode);
    }
}
