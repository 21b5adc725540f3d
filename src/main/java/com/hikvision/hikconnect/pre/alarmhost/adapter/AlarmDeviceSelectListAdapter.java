/*
 * Turns an array of DeviceType values into list rows, each showing the kind's name string. The
 * adapter keeps the array reference it was given, so the count and the rows follow that array.
 */
package com.hikvision.hikconnect.pre.alarmhost.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.alarmhost.activity.DeviceType;

/**
 * Rows of the device kinds an alarm host can take; a row's id is its index in deviceTypes.
 */
public class AlarmDeviceSelectListAdapter extends BaseAdapter {

    public final DeviceType[] deviceTypes;

    public AlarmDeviceSelectListAdapter(DeviceType[] deviceTypes) {
        this.deviceTypes = deviceTypes;
    }

    @Override
    public int getCount() {
        return deviceTypes.length;
    }

    @Override
    public Object getItem(int position) {
        return deviceTypes[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to a kind only while deviceTypes
        // keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its text replaced. A new row is inflated without being
        // attached to the parent, because the list attaches it itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.alarm_device_select_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name_tv)).setText(deviceTypes[position].getName());
        return convertView;
    }
}
