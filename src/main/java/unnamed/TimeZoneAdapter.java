package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import be.quanovik.accesscontrol.utils.TimeZoneData;

import java.util.List;

/**
 * Rows of time zone names with a check on the one chosen.
 */
public class TimeZoneAdapter extends BaseAdapter {

    private final Context context;
    private final List<TimeZoneData> timeZones;
    private final int checkedIndex;

    public TimeZoneAdapter(Context context, List<TimeZoneData> timeZones, int checkedIndex) {
        this.context = context;
        this.timeZones = timeZones;
        this.checkedIndex = checkedIndex;
    }

    @Override
    public int getCount() {
        return timeZones == null ? 0 : timeZones.size();
    }

    @Override
    public Object getItem(int position) {
        return timeZones.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) convertView;
        if (row == null) {
            row = (CheckedTextView) LayoutInflater.from(context)
                    .inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        row.setText(timeZones.get(position).getDisPlayName());
        row.setChecked(position == checkedIndex);
        return row;
    }
}
