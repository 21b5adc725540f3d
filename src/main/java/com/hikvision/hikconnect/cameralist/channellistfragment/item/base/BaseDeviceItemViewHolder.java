package com.hikvision.hikconnect.cameralist.channellistfragment.item.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hikvision.hikconnect.R;

/**
 * Views shared by device rows and channel rows. Subclasses call ButterKnife.bind, whose binding
 * fills these fields too.
 */
public class BaseDeviceItemViewHolder {
    @BindView(R.id.device_image_iv)
    public ImageView deviceImageIv;
    @BindView(R.id.name_tv)
    public TextView nameTv;
    @BindView(R.id.share_hint)
    public TextView shareHintTv;
    @BindView(R.id.expand_iv)
    public ImageView expandIv;
    @BindView(R.id.camera_list_item)
    public LinearLayout cameraListItemLayout;

    public final View itemView;

    public BaseDeviceItemViewHolder(View itemView) {
        this.itemView = itemView;
    }
}
