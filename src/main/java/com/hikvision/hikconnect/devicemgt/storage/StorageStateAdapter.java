/*
 * Lists a device's local storage, one row per character of its disk status string, where each
 * character codes that disk's state. Each row shows a hard-disk or SD-card label chosen by device
 * model, a state text, and an arrow and icon when the row is clickable. Clicks pass the row
 * position to a DiskClickListener that the activity assigns. With an empty status string, a single
 * placeholder row reports no card.
 */
package com.hikvision.hikconnect.devicemgt.storage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;

public final class StorageStateAdapter extends RecyclerView.Adapter {

    private DeviceInfoEx deviceInfo;

    /**
     * True for DVR, NVR and SCP models, which are labelled as hard disks; every other model is
     * labelled as an SD card.
     */
    private boolean isDvrOrNvr;

    /**
     * Set by the owner after construction; clicks are ignored while it is null.
     */
    DiskClickListener listener;

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.disk_image)
        ImageView diskImageIv;
        @BindView(R.id.disk)
        TextView diskNameTv;
        @BindView(R.id.disk_state)
        TextView diskStateTv;
        @BindView(R.id.disk_state_icon)
        ImageView diskStatusIconTv;
        @BindView(R.id.disk_arrow)
        ImageView diskArrowIv;
        @BindView(R.id.disk_layout)
        ViewGroup diskLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    interface DiskClickListener {
        void onDiskClick(int i);
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            if (listener != null) {
                // The position comes from the tag set on diskLayout in onBindViewHolder.
                listener.onDiskClick((Integer) v.getTag());
            }
        }
    };
    private Context context;

    StorageStateAdapter(Context context, DeviceInfoEx deviceInfo) {
        this.context = context;
        this.deviceInfo = deviceInfo;
        // deviceInfo must be non-null here, because its model is read immediately.
        DeviceModel devModel = this.deviceInfo.getDeviceModel();
        isDvrOrNvr = devModel == DeviceModel.DVR
                || devModel == DeviceModel.NVR || devModel == DeviceModel.SCP;
    }

    @Override
    public final int getItemCount() {
        // One row per status character, so "093" gives three rows; an empty string still gives one
        // row, so the list is never empty.
        int diskCount = deviceInfo.getDiskStatus().length();
        return diskCount == 0 ? 1 : diskCount;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(
                LayoutInflater.from(context)
                        .inflate(R.layout.storage_disk_status_item, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        int offset = position;
        String diskStatus = deviceInfo.getDiskStatus();
        // 无磁盘时仍显示一项，此时没有可截取的状态字符
        String status = diskStatus.length() == 0 ? "" : diskStatus.substring(offset, offset + 1);
        // Storing the position as a tag lets the single shared itemClickListener tell the rows
        // apart.
        vh.diskLayout.setTag(position);
        if (isDvrOrNvr) {
            vh.diskImageIv.setImageResource(R.drawable.device_hard_discs);
            vh.diskNameTv.setText(R.string.harddisk);
        } else {
            vh.diskImageIv.setImageResource(R.drawable.device_sd);
            vh.diskNameTv.setText(R.string.sdcard);
        }

        // Trace for "093": row 0 is "0", normal and clickable, with the arrow but no state icon.
        // Row 1 is "9", no card, and not clickable. Row 2 is "3", formatting, clickable, with both
        // arrow and icon.
        if (deviceInfo.getDiskStatus().length() == 0) {
            vh.diskStateTv.setText(
                    isDvrOrNvr ? R.string.storage_no_sdcard : R.string.storage_sdcard_unmounted);
            updateDiskItemState(vh, false);
        } else if ("1".equals(status)) {
            vh.diskStateTv.setText(R.string.storage_error);
            updateDiskItemState(vh, true);
        } else if ("2".equals(status)) {
            vh.diskStateTv.setText(R.string.storage_unformatted);
            updateDiskItemState(vh, true);
        } else if ("3".equals(status)) {
            vh.diskStateTv.setText(R.string.storage_fomatting);
            updateDiskItemState(vh, true);
        } else if ("9".equals(status)) {
            vh.diskStateTv.setText(
                    isDvrOrNvr ? R.string.storage_no_sdcard : R.string.storage_sdcard_unmounted);
            updateDiskItemState(vh, false);
        } else if ("0".equals(status)) {
            vh.diskStateTv.setText(R.string.status_normal);
            vh.diskLayout.setOnClickListener(itemClickListener);
            vh.diskArrowIv.setVisibility(View.VISIBLE);
            vh.diskStatusIconTv.setVisibility(View.GONE);
        }
        // A support_related_device value of 4 disables every row after its state text is set,
        // whatever the row's status.
        if (deviceInfo.getSupportValue("support_related_device") == 4)
            updateDiskItemState(vh, false);
    }

    /**
     * true makes the row clickable and shows both the arrow and the state icon; false removes the
     * listener and hides both.
     */
    private void updateDiskItemState(ViewHolder vh, boolean b) {
        vh.diskLayout.setOnClickListener(b ? itemClickListener : null);
        vh.diskArrowIv.setVisibility(b ? View.VISIBLE : View.GONE);
        vh.diskStatusIconTv.setVisibility(b ? View.VISIBLE : View.GONE);
    }
}
