package unnamed;

import android.view.View;

import com.videogo.device.IDeviceInfo;

/**
 * Supplies children for device groups and binds device and channel rows into holders that
 * CameraExpandableListAdapter creates.
 */
public interface CameraItemBinder {
    int getChildCount(IDeviceInfo o);

    Object getChild(IDeviceInfo o, int childPosition);

    void bindGroupView(View convertView, IDeviceInfo local, int groupPosition, boolean isExpanded, CameraExpandableListAdapter.ViewHolder holder);

    void bindChildView(CameraExpandableListAdapter.ViewHolder childHolder, DeviceState channel, IDeviceInfo local, int childPosition);

    void setActionListener(CameraExpandableListAdapter.ActionListener l);

}
