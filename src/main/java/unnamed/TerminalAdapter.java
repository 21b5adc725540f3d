/*
 * Backs a list view with one plain text row per terminal, reading items live, so each redraw shows
 * what the list holds then.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.videogo.pre.model.weakUser.WeakCameraUser;

import java.util.List;

/**
 * The terminals bound to a device as guests, one row each with the terminal's name. items is the
 * caller's list: it refills it and calls notifyDataSetChanged.
 */
public class TerminalAdapter extends BaseAdapter {

    private final Context context;
    public final List<WeakCameraUser> items;

    public TerminalAdapter(Context context, List<WeakCameraUser> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public WeakCameraUser getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id names a row, not a terminal, and can change when the
        // list is refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Padding is set only on new rows, since a recycled TextView already has it; 16 dp scales
        // with density, giving 48 px at density 3.0.
        if (convertView == null) {
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
        }
        view.setText(getItem(position).getTerminalName());
        return view;
    }
}
