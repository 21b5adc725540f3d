package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.videogo.restful.bean.resp.TimePlanInfo;

import java.util.List;

/**
 * The alarm time periods of one day ("begin - end"); in edit mode each row shows whether it is selected.
 */
public class TimePlanAdapter extends BaseAdapter {

    private final Context context;
    public List<TimePlanInfo> timePlans;
    public boolean editMode;

    public TimePlanAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return timePlans == null ? 0 : timePlans.size();
    }

    @Override
    public Object getItem(int position) {
        return timePlans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return editMode ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) convertView;
        if (row == null) {
            row = (CheckedTextView) LayoutInflater.from(context)
                    .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
            if (!editMode) {
                row.setCheckMarkDrawable(null);
            }
        }
        TimePlanInfo plan = timePlans.get(position);
        row.setText(plan.getBeginTime() + " - " + plan.getEndTime());
        row.setChecked(editMode && plan.isSelected());
        return row;
    }
}
