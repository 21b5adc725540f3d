/*
 * Keeps its own copy of the items; refresh replaces that copy and the tab. getView builds each row
 * in code as a vertical LinearLayout holding two TextViews. On tab 0 it fills them with the device
 * name and serial, on any other tab with the sub serial and domain. Each item must match the tab's
 * type, since getView casts it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.model.domain.ShareDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices to pick a DDNS device from: on tab 0 the account's own devices (DeviceInfoEx), on tab
 * 1 the devices shared with it (ShareDeviceInfo). refresh swaps the list and the tab.
 */
public class DdnsDeviceListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Items are copied, so changes to the caller's list are not seen until refresh is called
     * again.
     */
    private final List<Object> items = new ArrayList<Object>();
    private int tab;

    public DdnsDeviceListAdapter(Context context, List<?> items, int tab) {
        this.context = context;
        refresh(items, tab);
    }

    /**
     * refresh does not call notifyDataSetChanged; the caller must call it after a refresh on a
     * list already shown. A null list leaves the adapter empty.
     */
    public void refresh(List<?> items, int tab) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        this.tab = tab;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        if (convertView == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            // 12 dp is converted to pixels; at density 2.0 the padding is 24 px on each side.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.addView(new TextView(context));
            row.addView(new TextView(context));
        } else {
            row = (LinearLayout) convertView;
        }
        // Children 0 and 1 are the two TextViews added when the row was made, and recycled rows
        // keep that order.
        TextView nameTv = (TextView) row.getChildAt(0);
        TextView detailTv = (TextView) row.getChildAt(1);
        Object item = items.get(position);
        if (tab == 0) {
            DeviceInfoEx device = (DeviceInfoEx) item;
            nameTv.setText(device.getDeviceName());
            detailTv.setText(device.getDeviceSerial());
        } else {
            // Any tab other than 0 is treated as the shared list.
            ShareDeviceInfo device = (ShareDeviceInfo) item;
            nameTv.setText(device.getSubSerial());
            detailTv.setText(device.getDomain());
        }
        return row;
    }
}
