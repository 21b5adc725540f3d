/*
 * Binds a string array to TextViews inflated from common_name_item and marks one row as chosen.
 * Each bind compares the row with selectedPosition to set its selected state and its colour: blue
 * when chosen, black otherwise. A tap stores the row's position, redraws every row, then calls the
 * listener. selectedPosition and listener are public fields that the host sets directly; a change
 * to selectedPosition shows on the next redraw.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hikvision.hikconnect.R;

/**
 * Grid of common names to pick one from: the entry at selectedPosition (-1 none) is drawn as
 * selected, and a tap reports its position to the listener.
 */
public class CommonNameAdapter extends BaseAdapter {

    public interface OnSelectListener {
        void onSelect(int position);
    }

    private final Context context;
    private final String[] names;
    public int selectedPosition = -1;
    public OnSelectListener listener;

    public CommonNameAdapter(Context context, String[] names) {
        this.context = context;
        // A null array becomes an empty one, so getCount returns 0 and getView is never called.
        this.names = names == null ? new String[0] : names;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            // The view is inflated with parent but not attached (false), because the adapter view
            // adds it itself; the cast needs the layout's root to be a TextView.
            view = (TextView) LayoutInflater.from(context).inflate(R.layout.common_name_item, parent, false);
        }
        view.setText(names[position]);
        boolean selected = position == selectedPosition;
        view.setSelected(selected);
        view.setTextColor(context.getResources().getColor(selected ? R.color.blue : R.color.text_black));
        // The listener is set again on every bind because a recycled view may now show a different
        // position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // The redraw also clears the old row: after a tap on row 3 while row 1 was chosen,
                // row 1 is drawn black and row 3 blue.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onSelect(position);
                }
            }
        });
        return view;
    }
}
