/*
 * getItem lays positions out as row 0 for the title, then the related devices, then the cameras,
 * then the peripherals, in that order. getView fills plain TextView rows built by newRow and sets
 * the click handler per row. setDefenceMode changes only the detector labels and redraws the list.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.PeripheralInfo;

import java.util.List;

/**
 * What is associated with a device that has no video of its own: a title row whose tap asks to add
 * one, then the related devices, the cameras and the peripherals (detectors). The lists are the
 * caller's, so a change there shows after notifyDataSetChanged. With the device armed at home
 * (defence mode 8), a detector that does not guard at home is marked so.
 */
public class DeviceListAdapter extends BaseAdapter {

    public interface OnAddClickListener {
        void onAddClick();
    }

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ITEM = 1;
    private static final int DEFENCE_AT_HOME = 8;

    private final Context context;
    private final List<CameraInfoEx> cameras;
    private final List<DeviceInfoEx> relatedDevices;
    private final List<PeripheralInfo> peripherals;
    /**
     * Taken from the device's getDefence() when the adapter is built; after that it changes only
     * through setDefenceMode.
     */
    private int defenceMode;

    public OnAddClickListener onAddClickListener;

    public DeviceListAdapter(Context context, DeviceInfoEx deviceInfo, List<CameraInfoEx> cameras,
                             List<DeviceInfoEx> relatedDevices, List<PeripheralInfo> peripherals) {
        this.context = context;
        this.cameras = cameras;
        this.relatedDevices = relatedDevices;
        this.peripherals = peripherals;
        this.defenceMode = deviceInfo.getDefence();
    }

    public void setDefenceMode(int defenceMode) {
        this.defenceMode = defenceMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One title row plus the sizes of all three lists, read on every call, so none of the
        // lists may be null.
        return 1 + relatedDevices.size() + cameras.size() + peripherals.size();
    }

    /** The title row is null; the others are the DeviceInfoEx, CameraInfoEx or PeripheralInfo shown. */
    @Override
    public Object getItem(int position) {
        // Worked example with 2 related devices, 3 cameras and 1 peripheral, so 7 rows: position 4
        // gives index 3, which is not below 2, and 3 - 2 = 1 is below 3, so camera 1 is returned.
        // Position 6 gives 5, then 3, then 0, which is peripheral 0.
        int index = position - 1;
        if (index < 0) {
            return null;
        }
        if (index < relatedDevices.size()) {
            return relatedDevices.get(index);
        }
        index -= relatedDevices.size();
        if (index < cameras.size()) {
            return cameras.get(index);
        }
        index -= cameras.size();
        // There is no bounds check here, so a position at or past getCount makes the list throw.
        return peripherals.get(index);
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
        return position == 0 ? TYPE_TITLE : TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both row types are TextViews, so a view that showed the title can come back as an item
        // row and the reverse, which is why click state is set on every bind.
        TextView view = convertView instanceof TextView ? (TextView) convertView : newRow();
        if (position == 0) {
            view.setText(R.string.add_camera_to_device);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAddClickListener != null) {
                        onAddClickListener.onAddClick();
                    }
                }
            });
            return view;
        }
        // setOnClickListener makes the view clickable even when given null, so clickable is turned
        // off afterwards to stop an item row that was once the title from reacting to taps.
        view.setOnClickListener(null);
        view.setClickable(false);
        Object item = getItem(position);
        if (item instanceof DeviceInfoEx) {
            view.setText(((DeviceInfoEx) item).getName());
        } else if (item instanceof CameraInfoEx) {
            view.setText(((CameraInfoEx) item).getCameraName());
        } else {
            PeripheralInfo peripheral = (PeripheralInfo) item;
            // A detector without its own name falls back to defaultName.
            String name = peripheral.name != null ? peripheral.name : peripheral.defaultName;
            // The label changes only when both conditions hold: the device is armed at home and
            // the detector's homeDefence flag is false. The name then goes into the formatted
            // string.
            if (defenceMode == DEFENCE_AT_HOME && !peripheral.homeDefence) {
                name = context.getString(R.string.detector_not_at_home, name);
            }
            view.setText(name);
        }
        return view;
    }

    private TextView newRow() {
        TextView view = new TextView(context);
        // Converts 16 dp to pixels; for example, a density of 2.0 gives 32 px on each side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER_VERTICAL);
        return view;
    }
}
