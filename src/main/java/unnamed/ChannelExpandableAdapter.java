/*
 * Builds the rows of an expandable list of devices and channels to pick for live view, on top of
 * BaseItemChannelListAdapter, which supplies the binding and itemListener. Device rows and channel
 * rows share one inflated layout and holder. This class adds the check box state and passes a tap
 * on the check area to the listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.channellistfragment.item.base.BaseDeviceItemViewHolder;
import com.hikvision.hikconnect.cameralist.channellistfragment.item.base.BaseItemChannelListAdapter;
import com.videogo.device.IDeviceInfo;

/**
 * Devices and their channels to pick for live view: each row's check box shows whether it is
 * selected, and a tap on it goes to itemListener as a device or a channel click.
 */
public class ChannelExpandableAdapter extends BaseItemChannelListAdapter {

    public ChannelExpandableAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createHeaderView() {
        // An empty plain View, so the list shows no header; createFooterView does the same for the
        // footer.
        return new View(context);
    }

    @Override
    protected View createFooterView() {
        return new View(context);
    }

    private CheckBoxDeviceViewHolder holderOf(View convertView) {
        return (CheckBoxDeviceViewHolder) convertView.getTag();
    }

    private View inflate() {
        // Inflated with no parent; the holder is stored as the view's tag, where holderOf and the
        // reuse checks read it back.
        View view = LayoutInflater.from(context).inflate(R.layout.camera_list_item_live, null);
        view.setTag(new CheckBoxDeviceViewHolder(view));
        return view;
    }

    @Override
    protected View createDeviceView(View convertView, final IDeviceInfo item, boolean isExpanded) {
        // A recycled view is reused only if its tag holds this adapter's holder; any other view is
        // replaced by a fresh inflate.
        View view = convertView != null && convertView.getTag() instanceof CheckBoxDeviceViewHolder ? convertView : inflate();
        CheckBoxDeviceViewHolder holder = holderOf(view);
        bindDevice(holder, item, isExpanded);
        holder.selectCb.setChecked(item.isSelected());
        // INVISIBLE rather than GONE hides the check area of a device with no channels but keeps
        // its space, so the rows stay aligned.
        holder.selectLayout.setVisibility(getChannelCount(item) > 0 ? View.VISIBLE : View.INVISIBLE);
        // A new listener is set on every bind because rows are recycled. It captures this row's
        // item, so a reused row reports the item it now shows. With a null itemListener a tap does
        // nothing.
        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onDeviceClick(item);
                }
            }
        });
        return view;
    }

    @Override
    protected View createChannelView(View convertView, IDeviceInfo device, final DeviceState channel, int childPosition) {
        View view = convertView != null && convertView.getTag() instanceof CheckBoxDeviceViewHolder ? convertView : inflate();
        CheckBoxDeviceViewHolder holder = holderOf(view);
        bindChannel((BaseDeviceItemViewHolder) holder, channel, device, childPosition);
        // Channel rows always show the check area.
        holder.selectLayout.setVisibility(View.VISIBLE);
        holder.selectCb.setChecked(channel.isSelected());
        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onChannelClick(channel);
                }
            }
        });
        return view;
    }
}
