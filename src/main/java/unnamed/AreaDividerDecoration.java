package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * Divider line between the rows of a vertical area or disk list.
 */
public final class AreaDividerDecoration extends DividerItemDecoration {
    public AreaDividerDecoration(Context context) {
        super(context, VERTICAL);
    }
}
