/*
 * Rows are built in code, without a layout resource, and a recycled row is read back by child
 * position. The configs list is held by reference, so a toggle changes the caller's own
 * OutputAlarmConfig objects before the listener sees them.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.elvoro.iVMS.entity.LocalDevice.OutputAlarmConfig;
import com.hikvision.hikconnect.R;

import java.util.List;

/**
 * 本地设备的报警输出列表：每行一个输出和它的开关。拨动开关先改写该输出的 enabled，再交给 listener 下发
 */
public class AlarmOutputAdapter extends BaseAdapter {

    public interface Listener {
        void onToggle(OutputAlarmConfig data);
    }

    private final Context context;
    private final List<OutputAlarmConfig> configs;
    private final Listener listener;

    public AlarmOutputAdapter(Context context, List<OutputAlarmConfig> configs, Listener listener) {
        this.context = context;
        this.configs = configs;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return configs == null ? 0 : configs.size();
    }

    @Override
    public Object getItem(int position) {
        return configs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        TextView nameTv;
        Switch toggle;
        if (convertView == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // 12 dp in pixels: a density of 2.0 gives 24 px on each side.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            nameTv = new TextView(context);
            // Width 0 with weight 1 gives the name all the spare width, pushing the switch to the
            // right end.
            row.addView(nameTv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            toggle = new Switch(context);
            row.addView(toggle);
        } else {
            // Relies on the child order set above: index 0 is the name, index 1 the switch.
            row = (LinearLayout) convertView;
            nameTv = (TextView) row.getChildAt(0);
            toggle = (Switch) row.getChildAt(1);
        }
        final OutputAlarmConfig config = configs.get(position);
        nameTv.setText(context.getString(R.string.kAlarmOutput) + " " + config.outputNo);
        // Clearing the listener first keeps setChecked on a recycled row from firing the previous
        // row's listener and writing its state into another config.
        toggle.setOnCheckedChangeListener(null);
        toggle.setChecked(config.enabled);
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                config.enabled = isChecked;
                if (listener != null) {
                    listener.onToggle(config);
                }
                // Redraws the rows so every switch shows its config's enabled again, including any
                // change the listener made.
                notifyDataSetChanged();
            }
        });
        return row;
    }
}
