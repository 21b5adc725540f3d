/*
 * Serves as the expandable list adapter for the single-pick screen. Groups are devices or text
 * entries, and a device's children are its channels. Device and channel rows share one layout and
 * view holder, whose selectTv marks rows that are already selected. No header or footer view is
 * created.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.item.liveaddone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.channellistfragment.item.base.BaseDeviceItemViewHolder;
import com.hikvision.hikconnect.cameralist.channellistfragment.item.base.BaseItemChannelListAdapter;
import com.videogo.device.DeviceModel;
import com.videogo.device.IDeviceInfo;

import java.util.List;

import unnamed.DeviceState;
import unnamed.TextHolder;

public final class LiveOneItemListAdapter extends BaseItemChannelListAdapter {

    public LiveOneItemListAdapter(Context context) {
        super(context);
    }

    @Override
    public final void setItems(List<Object> items) {
        // A null list leaves the current items untouched, and a non-null one replaces them;
        // entries of any other type are dropped.
        if(items != null){
            this.items.clear();
            for (Object item : items){
                if(item instanceof TextHolder || item instanceof IDeviceInfo ){
                    this.items.add(item);
                }
            }
        }
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        Object item = getGroup(groupPosition);
        if (item instanceof IDeviceInfo) {
            IDeviceInfo camera = (IDeviceInfo) item;
            // Non-collapsible devices always list their channels. A collapsible device lists them
            // unless it has exactly one channel and is not DOORDSK. For example, a collapsible
            // single-channel device gets 0 children, 4 channels give 4, and DOORDSK with one
            // channel gives 1.
            if ((!camera.isCollapsible()) || ((camera.isCollapsible()) && (camera.getChannelList().size() != 1 || camera.getDeviceModel() == DeviceModel.DOORDSK))) {
                return camera.getChannelList().size();
            }
        }
        return 0;
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        Object item = getGroup(groupPosition);
        if (item instanceof IDeviceInfo) {
            IDeviceInfo camera = (IDeviceInfo) item;
            // Positions past the channel list, and non-device groups, give null.
            if (childPosition < camera.getChannelList().size()) {
                return camera.getChannelList().get(childPosition);
            }
        }
        return null;
    }

    @Override
    public final View createHeaderView() {
        return null;
    }

    @Override
    public final View createFooterView() {
        return null;
    }

    @Override
    public final View createDeviceView(View convertView, IDeviceInfo dmInfo, boolean isExpanded) {
        LiveAddOneDeviceViewHolder viewHolder = null;
        // Recycled rows keep their view holder in the tag, so inflating and binding happen only
        // for new rows.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.camera_list_item_live_addone, null);
            viewHolder = new LiveAddOneDeviceViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (LiveAddOneDeviceViewHolder) convertView.getTag();
        }
        // Must run before the visibility check below, which reads expandIv as bindDevice leaves
        // it.
        super.bindDevice(viewHolder, dmInfo, isExpanded);

        // A device row that can expand hides the mark, leaving the mark to its channel rows;
        // otherwise the device row shows its own selected state.
        if (viewHolder.expandIv.getVisibility() == View.VISIBLE) {
            viewHolder.selectTv.setVisibility(View.GONE);
        } else {
            viewHolder.selectTv.setVisibility(dmInfo.isSelected()?View.VISIBLE:View.GONE);
        }
        return convertView;
    }

    @Override
    public final View createChannelView(View convertView, IDeviceInfo dmInfo, DeviceState channel, int channelPos) {
        LiveAddOneDeviceViewHolder viewHolder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.camera_list_item_live_addone, null);
            viewHolder = new LiveAddOneDeviceViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (LiveAddOneDeviceViewHolder) convertView.getTag();
        }
        // The mark is set after the base binding, so it reflects this channel's selected state on
        // recycled rows too.
        super.bindChannel(viewHolder, channel, dmInfo, channelPos);

        if (channel.isSelected()) {
            viewHolder.selectTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectTv.setVisibility(View.GONE);
        }
        return convertView;
    }

    class LiveAddOneDeviceViewHolder extends BaseDeviceItemViewHolder {
        @BindView(R.id.select_hint_tv)
        TextView selectTv;

        LiveAddOneDeviceViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
