/*
 * Lists saved favorites as rows that, when tapped, report a device id and a channel number.
 * setItems resolves each FavoriteItem through the local or cloud managers into a LocalDevice,
 * LocalChannel, DeviceInfoEx or CameraInfoEx and skips any that no longer resolve.
 * onBindViewHolder fills the single row type according to that runtime class. Click and long press
 * both send the same id and channel to the optional listener.
 */
package com.hikvision.hikconnect.devicemgt.mangedevice;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.CameraInfoManager;
import unnamed.DeviceManager;
import unnamed.FavoriteItem;
import unnamed.LocalDeviceManagerImpl;

public class FavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "com.hikvision.hikconnect.devicemgt.mangedevice.FavoriteAdapter";

    private final Context context;
    /**
     * Resolved row objects. This list may be shorter than sourceInfos because unresolved favorites
     * are dropped, so a position here need not match the same position there.
     */
    private List<Object> items = new ArrayList<>();
    private List<FavoriteItem> sourceInfos = new ArrayList<>();
    /**
     * Optional; each click path checks it for null.
     */
    OnFavoriteClickListener listener;

    public static class DeviceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.devicemanager_device_icon)
        ImageView deviceIcon;
        @BindView(R.id.devicemanager_put_away_icon)
        ImageView rightArrow;
        @BindView(R.id.devicemanager_device_name)
        TextView deviceName;
        @BindView(R.id.devicemanager_device_info)
        TextView deviceInfo;

        DeviceViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the row's id string, which is a local device id or a cloud serial, and its channel
     * number.
     */
    interface OnFavoriteClickListener {

        void onFavoriteClick(String id, int channelNo);
    }

    /**
     * Rows stay empty until setItems is called.
     */
    public FavoriteAdapter(Context context) {
        this.context = context;
        items.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one row type exists, so viewType is ignored.
        return new DeviceViewHolder(LayoutInflater.from(context).inflate(R.layout.manage_device_listview_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Object item = items.get(position);
        sourceInfos.get(position);
        // Defaults reported when a branch finds nothing: a local device with no channels keeps
        // channel 0, and a cloud device with no cameras also keeps the empty id.
        String effectId = "";
        int channelNo = 0;
        // Single-channel local favorite: the id is the device's id string, and the channel number
        // and info text come from its first channel when it has one.
        if (item instanceof LocalDevice) {
            LocalDevice device = (LocalDevice) item;
            ArrayList<LocalChannel> channels = device.getChannels();
            if (channels.size() > 0) {
                channelNo = channels.get(0).getChannelNo();
            }
            effectId = device.getIdString();
            DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
            deviceViewHolder.deviceIcon.setImageResource(getDeviceIconRes(device));
            deviceViewHolder.deviceInfo.setVisibility(View.VISIBLE);
            deviceViewHolder.deviceName.setText(device.getName());
            deviceViewHolder.rightArrow.setVisibility(View.GONE);
            if (device.getChannels().size() > 0) {
                deviceViewHolder.deviceInfo.setText(device.getChannels().get(0).name);
            }
        } else if (item instanceof LocalChannel) {
            LocalChannel chan = (LocalChannel) item;
            effectId = Long.toString(chan.deviceId);
            channelNo = chan.getChannelNo();
            DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
            // The owning device may no longer be registered. Icon and name come from the device, the
            // info line from the channel.
            LocalDevice device = LocalDeviceManagerImpl.getInstance().getDevice(chan.deviceId);
            deviceViewHolder.deviceIcon.setImageResource(device != null ? getDeviceIconRes(device) : R.drawable.home_ipc_offline);
            deviceViewHolder.deviceInfo.setVisibility(View.VISIBLE);
            deviceViewHolder.deviceName.setText(device != null ? device.getName() : "");
            deviceViewHolder.deviceInfo.setText(chan.getDisplayName());
            deviceViewHolder.rightArrow.setVisibility(View.GONE);
        } else if (item instanceof DeviceInfoEx) {
            DeviceInfoEx deviceInfo = (DeviceInfoEx) item;
            // getCameraInfoList must not return null; the serial and the first camera's channel
            // are taken only when a camera exists.
            List<CameraInfoEx> cams = deviceInfo.getCameraInfoList();
            if (cams.size() > 0) {
                channelNo = cams.get(0).getChannelNo();
                effectId = deviceInfo.getDeviceSerial();
            }
            DeviceViewHolder vh = (DeviceViewHolder) holder;
            vh.deviceIcon.setImageResource(deviceInfo.getIconResId(deviceInfo.isOnline()));
            vh.deviceName.setText(deviceInfo.getName());
            if (deviceInfo.isFromShare() && !TextUtils.isEmpty(deviceInfo.sharerName)) {
                vh.deviceInfo.setVisibility(View.VISIBLE);
                vh.deviceInfo.setText(context.getResources().getText(R.string.message_come_from_tip) + deviceInfo.sharerName);
            } else {
                if (deviceInfo.sharing) {
                    vh.deviceInfo.setText(R.string.sharing);
                    vh.deviceInfo.setVisibility(View.VISIBLE);
                } else {
                    vh.deviceInfo.setVisibility(View.GONE);
                }
            }
            vh.rightArrow.setVisibility(View.GONE);
        } else if (item instanceof CameraInfoEx) {
            CameraInfoEx cam = (CameraInfoEx) item;
            channelNo = cam.getChannelNo();
            effectId = cam.getDeviceSerial();
            DeviceViewHolder vh = (DeviceViewHolder) holder;
            vh.deviceIcon.setImageResource(cam.isOnline() ? R.drawable.channel_online : R.drawable.channel_offline);
            vh.deviceName.setText(cam.getName());

            // The parent device is looked up by serial to show who shared it. If the device is
            // missing or not from a share, the camera's own sharing flag decides the label.
            DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceBySerial(cam.getDeviceSerial());
            if (deviceInfo != null && deviceInfo.isFromShare() && !TextUtils.isEmpty(deviceInfo.sharerName)) {
                vh.deviceInfo.setVisibility(View.VISIBLE);
                vh.deviceInfo.setText(context.getResources().getText(R.string.message_come_from_tip) + deviceInfo.sharerName);
            } else {
                if (cam.isSharing()) {
                    vh.deviceInfo.setText(R.string.sharing);
                    vh.deviceInfo.setVisibility(View.VISIBLE);
                } else {
                    vh.deviceInfo.setVisibility(View.GONE);
                }
            }
            vh.rightArrow.setVisibility(View.GONE);
        }
        // Copies for the anonymous listeners. Tap and long press report the same pair, and long
        // press returns true so no tap follows it.
        final String finalEffectId = effectId;
        final int finalChannelNo = channelNo;
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener(){

            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.onFavoriteClick(finalEffectId, finalChannelNo);
                }
                return true;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onFavoriteClick(finalEffectId, finalChannelNo);
                }
            }
        });
    }

    /**
     * Picks one of four icons from channel count and online state. For example, an online device
     * with 4 channels gets home_channel, and an offline single-channel one gets home_ipc_offline.
     */
    private static int getDeviceIconRes(LocalDevice localDevice) {
        if (localDevice.getChannelCount() > 1) {      // 本地多通道
            if (localDevice.isDeviceOnline()) {
                return R.drawable.home_channel;
            }
            return R.drawable.home_channel_offline;
        } else {  // 本地单通道
            if (localDevice.isDeviceOnline()) {
                return R.drawable.home_ipc;
            }
            return R.drawable.home_ipc_offline;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the caller's list as sourceInfos and rebuilds items from it. itemType 0 is a local
     * favorite: a device with more than one total channel contributes the channel matching
     * channelType and channelNo, otherwise the device itself. itemType 1 is cloud: a device with
     * more than one camera contributes the camera for that serial and channel, and one with
     * exactly one camera contributes the device. Unresolved entries, cloud devices with no cameras
     * and other itemTypes add no row, so a missing local device plus a single-camera cloud device
     * yields one row.
     */
    public final void setItems(ArrayList<FavoriteItem> sourceInfos) {
        this.sourceInfos = sourceInfos;
        items.clear();
        for (FavoriteItem item : sourceInfos) {
            LogUtil.debugLog(TAG, "item: getDeviceSerial:" + item.resourceName + ",getChannelNo" + item.channelNo + ",getChannelType" + item.channelType
                    + ",getDeviceDBId" + item.deviceId + ",getDeviceType" + item.itemType);
            if (item.itemType == 0) {
                LocalDevice localDevice = LocalDeviceManagerImpl.getInstance().getDevice(item.deviceId);
                if (localDevice != null) {
                    if (localDevice.getTotalChannelCount() > 1) {
                        LocalChannel chan = localDevice.getChannel(item.channelType, item.channelNo);
                        if (chan != null) {
                            items.add(chan);
                        }
                    } else {
                        items.add(localDevice);
                    }
                }
            } else if (item.itemType == 1) {
                DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceBySerial(item.resourceName);
                if (deviceInfo != null && deviceInfo.getCameraCount() > 1) {
                    CameraInfoEx cam = CameraInfoManager.getInstance().getCameraInfo(item.resourceName, item.channelNo);
                    if (cam != null) {
                        items.add(cam);
                    }
                } else if (deviceInfo != null && deviceInfo.getCameraCount() == 1) {
                    items.add(deviceInfo);
                }
            }
        }
        // Redraw only after items is fully rebuilt.
        notifyDataSetChanged();
    }
}
