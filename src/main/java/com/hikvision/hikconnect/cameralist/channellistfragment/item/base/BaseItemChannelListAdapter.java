/*
 * Adapts a flat list of mixed group objects (text headings, devices, a header and a footer) for an
 * expandable list whose children are a device's channels. Group rows are picked by getGroupType.
 * Headings are built here; the other rows come from four abstract factory methods that subclasses
 * implement, which can fill the shared row holder with bindDevice and bindChannel. Child counts
 * and child lookups go through getChannelCount and getChannels, so a subclass that narrows the
 * channel set must override both to keep them in step.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.item.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.videogo.device.DeviceModel;
import com.videogo.device.IDeviceInfo;

import java.util.List;

import unnamed.CameraExpandableListAdapter;
import unnamed.DeviceState;
import unnamed.TextHolder;

public abstract class BaseItemChannelListAdapter extends CameraExpandableListAdapter {

    public BaseItemChannelListAdapter(Context context) {
        super(context);
    }

    /**
     * A null list is ignored and the current items stay in place; otherwise the contents are
     * replaced, not merged.
     */
    @Override
    public void setItems(List<Object> devices) {
        if (devices != null) {
            items.clear();
            items.addAll(devices);
        }
    }

    /**
     * Only device groups have children. For example, a simple device with one channel yields 0, so
     * its row cannot expand; the same device with model DOORDSK yields 1; a four-channel device
     * yields 4; headings, header and footer yield 0.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        Object o = getGroup(groupPosition);
        if (o instanceof IDeviceInfo) {
            IDeviceInfo info = (IDeviceInfo) o;
            // 单通道设备（DOORDSK 除外）不展开通道列表
            if (info.isSimpleDevice() && getChannelCount(info) == 1 && info.getDeviceModel() != DeviceModel.DOORDSK) {
                return 0;
            }
            return getChannelCount(info);
        }
        return 0;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        Object o = getGroup(groupPosition);
        if (o instanceof IDeviceInfo) {
            IDeviceInfo item = (IDeviceInfo) o;
            // Returns null when the device has no channel list, or when the position is at or past
            // getChannelCount; otherwise returns the channel at that index of getChannels.
            if (getChannels(item) == null) {
                return null;
            }
            if (childPosition >= getChannelCount(item)) {
                return null;
            }
            return getChannels(item).get(childPosition);
        }

        return null;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        View view = convertView;
        Object item = getGroup(groupPosition);
        // Type 0 is a heading row backed by a TextHolder, 1 is a device row, and 2 and 3 are the
        // subclass header and footer. Any other type returns convertView unchanged, which is null
        // for a fresh row.
        int groupViewType = getGroupType(groupPosition);
        switch (groupViewType) {
            case 0: {
                TextHolder textHolder = (TextHolder) item;
                LineViewHolder viewHolder;
                // A fresh heading row is inflated without a parent and tagged with its holder, so
                // a recycled view can reuse the holder instead of looking up its children again.
                if (convertView == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.cardlist_line_item, null);
                    viewHolder = new LineViewHolder(view);
                    view.setTag(viewHolder);
                } else {
                    viewHolder = (LineViewHolder) convertView.getTag();
                }
                if (viewHolder != null) {
                    viewHolder.lineNameTv.setText(textHolder.text);
                    viewHolder.lineRedView.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 1:
                view = createDeviceView(convertView, (IDeviceInfo) item, isExpanded);
                break;
            case 2:
                // The header and footer factories receive no convertView, so any view reuse for
                // them is up to the subclass.
                view = createHeaderView();
                break;
            case 3:
                view = createFooterView();
                break;
            default:
                break;
        }

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // The group cast holds because getChildrenCount gives children only to device groups. A
        // null device or channel returns null without calling the subclass.
        IDeviceInfo device = (IDeviceInfo) getGroup(groupPosition);
        DeviceState channel = (DeviceState) getChild(groupPosition, childPosition);
        if (device == null || channel == null) {
            return null;
        }

        return createChannelView(convertView, device, channel, childPosition);
    }

    /**
     * An overridable source of a device's channels: getChild reads from it, while getChildrenCount
     * and bindDevice use getChannelCount instead.
     */
    protected List<DeviceState> getChannels(IDeviceInfo item) {
        return item.getCameraList();
    }

    protected int getChannelCount(IDeviceInfo item) {
        return item.getCameraCount();
    }

    protected abstract View createHeaderView();

    protected abstract View createFooterView();

    protected abstract View createDeviceView(View convertView, IDeviceInfo item, boolean isExpanded);

    protected abstract View createChannelView(View convertView, IDeviceInfo device, DeviceState channel, int childPosition);

    /**
     * Fills a recycled device row, setting each view property on every call so nothing from an
     * earlier device carries over. For example, a non-cloud device with one channel gets an
     * invisible arrow, while a non-simple cloud device with one channel gets a visible one.
     * INVISIBLE keeps the arrow's space, so names stay aligned.
     */
    protected void bindDevice(BaseDeviceItemViewHolder viewHolder, IDeviceInfo item, boolean isExpanded) {
        viewHolder.expandIv.setVisibility(getChannelCount(item) > 1 ? View.VISIBLE : View.INVISIBLE);
        // 云设备 通道数大于0即可展开
        if (item.getGroupType() == IDeviceInfo.GroupTypeEnum.CLOUDDEVICE && !item.isSimpleDevice()) {
            viewHolder.expandIv.setVisibility(getChannelCount(item) > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        // The white background marks device rows; bindChannel paints channel rows with c6 instead.
        viewHolder.cameraListItemLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        viewHolder.nameTv.setText(item.getName());
        viewHolder.nameTv.setTextColor(context.getResources().getColor(item.isOnline() ?
                R.color.text_black : R.color.c5));
        viewHolder.expandIv.setBackgroundResource(isExpanded ? R.drawable.camera_arrow_up : R.drawable.camera_arrow_down);
        viewHolder.deviceImageIv.setBackgroundResource(item.getDeviceIcon(item.isOnline()));
        // The hint is hidden first and then shown by at most two rules in turn. If a device is
        // shared with status 1 and also comes from a message, the message text is applied last and
        // wins.
        viewHolder.shareHintTv.setVisibility(View.GONE);
        if (item.isShared() && item.getShareStatus() == 1) {
            viewHolder.shareHintTv.setText(R.string.sharing);
            viewHolder.shareHintTv.setVisibility(View.VISIBLE);
        }
        //消息链接类型的设备
        if (item.isFromMessage() && !TextUtils.isEmpty(item.getMessageSource())) {
            // The tip string and the source are joined directly, with no separator added.
            String text = context.getResources().getText(R.string.message_come_from_tip) + item.getMessageSource();
            viewHolder.shareHintTv.setText(text);
            viewHolder.shareHintTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Channel rows reuse the device row holder but hide the arrow with GONE, which removes its
     * space.
     */
    protected void bindChannel(BaseDeviceItemViewHolder viewHolder, DeviceState item, IDeviceInfo parentDevice,
                               int childPosition) {
        viewHolder.cameraListItemLayout.setBackgroundColor(context.getResources().getColor(R.color.c6));
        viewHolder.nameTv.setText(item.getName());
        viewHolder.expandIv.setVisibility(View.GONE);
        // A channel shows black text and the plain icon only when its parent device is online and
        // the channel is locked; every other case gets grey text and the offline icon. In both
        // branches, isVisible picks between the channel0 and channel icon variants.
        if (parentDevice.isOnline() && item.isLocked()) {
            viewHolder.nameTv.setTextColor(context.getResources()
                    .getColor(R.color.text_black));
            if (item.isVisible()) {
                viewHolder.deviceImageIv.setBackgroundResource(R.drawable.home_channel0);
            } else {
                viewHolder.deviceImageIv.setBackgroundResource(R.drawable.home_channel);
            }
        } else {
            viewHolder.nameTv.setTextColor(context.getResources().getColor(R.color.c5));
            if (item.isVisible()) {
                viewHolder.deviceImageIv.setBackgroundResource(
                        R.drawable.home_channel0_offline);
            } else {
                viewHolder.deviceImageIv.setBackgroundResource(
                        R.drawable.home_channel_offline);
            }
        }
        // Both branches set the hint's visibility, so a recycled row never keeps a previous
        // channel's hint.
        if (item.isActive()) {
            viewHolder.shareHintTv.setText(R.string.sharing);
            viewHolder.shareHintTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.shareHintTv.setVisibility(View.GONE);
        }
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter and can only be
     * created through an adapter instance.
     */
    public class CheckBoxDeviceViewHolder extends BaseDeviceItemViewHolder {

        @BindView(R.id.select_cb)
        public CheckBox selectCb;

        @BindView(R.id.select_layout)
        public FrameLayout selectLayout;

        public CheckBoxDeviceViewHolder(View itemView) {
            super(itemView);
            // Binds the two selection views onto this holder through ButterKnife.
            ButterKnife.bind(this, itemView);
        }
    }

}
