package unnamed;

import android.view.View;

import com.videogo.device.IDeviceInfo;

/**
 * Supplies children for device groups and binds device and channel rows into holders that
 * CameraListAdapter2 creates.
 */
public interface CameraItemBinder {
    int getChildCount(IDeviceInfo o);

    Object getChild(IDeviceInfo o, int childPosition);

    void bindGroupView(View convertView, IDeviceInfo local, int groupPosition, boolean isExpanded, CameraListAdapter2.ViewHolder holder);

    void bindChildView(CameraListAdapter2.ViewHolder childHolder, DeviceState channel, IDeviceInfo local, int childPosition);

    void setActionListener(CameraListAdapter2.ActionListener l);

}
