/*
 * Keeps its own copy of the camera list and binds each row to one camera by position. setCameras
 * and setType both replace state and call notifyDataSetChanged, so the whole list redraws. Every
 * row inflates the same channel layout, whatever view type is reported.
 */
package com.hikvision.hikconnect.devicemgt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.hikconnect.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Channels of a device shared with the user: each row shows the channel name and whether it is
 * online. setType sets the row type that getItemViewType reports.
 */
public class ShareSettingMultiChanelsInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * May be null; each camera's own online flag then decides its state alone.
     */
    private final DeviceInfoEx deviceInfo;
    /**
     * The adapter's own list: setCameras copies entries in, so later changes to the caller's list
     * do not show until the next setCameras.
     */
    private final List<CameraInfoEx> cameras = new ArrayList<CameraInfoEx>();
    private int type;

    public ShareSettingMultiChanelsInfoAdapter(Context context, DeviceInfoEx deviceInfo) {
        this.context = context;
        this.deviceInfo = deviceInfo;
    }

    /**
     * Passing null clears the list, leaving zero rows.
     */
    public void setCameras(List<CameraInfoEx> cameras) {
        this.cameras.clear();
        if (cameras != null) {
            this.cameras.addAll(cameras);
        }
        notifyDataSetChanged();
    }

    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same type: the one last passed to setType, or 0 before any call.
        return type;
    }

    @Override
    public int getItemCount() {
        return cameras.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not read, so every holder gets this same layout.
        View view = LayoutInflater.from(context).inflate(R.layout.share_setting_channel_item, parent, false);
        return new ChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChannelViewHolder viewHolder = (ChannelViewHolder) holder;
        CameraInfoEx camera = cameras.get(position);
        viewHolder.nameTv.setText(camera.getCameraName());
        // A channel reads online only when both it and its device are online; for example, an
        // online camera on an offline device shows offline.
        boolean online = camera.isOnline() && (deviceInfo == null || deviceInfo.isOnline());
        viewHolder.stateTv.setText(online ? R.string.online : R.string.offline);
    }

    static class ChannelViewHolder extends RecyclerView.ViewHolder {
        final TextView nameTv;
        final TextView stateTv;

        ChannelViewHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.channel_name_tv);
            stateTv = (TextView) itemView.findViewById(R.id.channel_state_tv);
        }
    }
}
