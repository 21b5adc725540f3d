package com.hikvision.hikconnect.cameralist.channellistfragment.item.base;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;

/**
 * Row of a text line between groups: its name and the red mark on its left.
 */
public class LineViewHolder {
    @BindView(R.id.line_name_tv)
    public TextView lineNameTv;
    @BindView(R.id.line_left_view)
    public View lineRedView;

    public LineViewHolder(View view) {
        ButterKnife.bind(this, view);
    }
}
