/*
 * Builds in code the two-layer frame the pickers draw into: a full-screen translucent root and a
 * full-width panel pinned to its bottom, with its height set by its content. The protected fields
 * let subclasses add their views to contentContainer. findViewById looks views up there, and
 * dismiss detaches the whole root from whatever parent it was added to.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Base of the pickers: a dimmed full-screen layer (rootView) with the picker's own views in a panel at
 * its bottom (contentContainer).
 */
public class PickerBaseView {

    protected final Context context;
    protected final ViewGroup rootView;
    protected final ViewGroup contentContainer;

    public PickerBaseView(Context context) {
        this.context = context;
        FrameLayout root = new FrameLayout(context);
        // The colour is ARGB: black at alpha 0x60 of 0xFF, which dims what lies beneath by about
        // 38%.
        root.setBackgroundColor(0x60000000);
        root.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout content = new FrameLayout(context);
        root.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        rootView = root;
        contentContainer = content;
    }

    public View findViewById(int id) {
        // Searches only the bottom panel, not the dimmed root.
        return contentContainer.findViewById(id);
    }

    public void dismiss() {
        // If the root was never attached, or was already removed, the parent is null and nothing
        // happens.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
    }
}
