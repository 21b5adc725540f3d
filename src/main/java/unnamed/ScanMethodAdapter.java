/*
 * List adapter for the device-adding menu, showing one ScanMethod a row by its name. The list is
 * held as given, not copied, so changes to it show after notifyDataSetChanged. A null list counts
 * as empty.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvoro.iVMS.ui.control.devices.ScanMethod;

import java.util.List;

/**
 * The ways of adding a device offered in the add menu, one name a row.
 */
public class ScanMethodAdapter extends BaseAdapter {

    private final Context context;
    private final List<ScanMethod> scanMethods;

    public ScanMethodAdapter(Context context, List<ScanMethod> scanMethods) {
        this.context = context;
        this.scanMethods = scanMethods;
    }

    /** The method at position, or null outside the list. */
    public ScanMethod getScanMethod(int position) {
        if (scanMethods == null || position < 0 || position >= scanMethods.size()) {
            return null;
        }
        return scanMethods.get(position);
    }

    @Override
    public int getCount() {
        return scanMethods == null ? 0 : scanMethods.size();
    }

    @Override
    public Object getItem(int position) {
        return getScanMethod(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable id, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because every row comes from simple_list_item_1, whose root view is a
        // TextView.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        // Unguarded, unlike getScanMethod: the list view asks only for positions below getCount,
        // which is 0 for a null list.
        row.setText(scanMethods.get(position).name);
        return row;
    }
}
