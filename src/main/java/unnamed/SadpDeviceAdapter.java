/*
 * ListView adapter over SADP devices. Each row shows the IPv4 address, the type after a localized
 * label, and a status line. Rows are recycled through a holder stored as the view tag. The status
 * reads as added when CameraListUtils finds the device already added, and otherwise as activated
 * or non-activated with a matching color.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.CameraListUtils;
import com.elvoro.iVMS.entity.SADPDevice;

import java.util.List;

/**
 * <p>设备列表</p>
 */
public final class SadpDeviceAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Kept by reference, so the caller's later changes show after notifyDataSetChanged.
	 */
	private List<SADPDevice> devices;

	/**
	 * <p>构造方法</p>
	 */
	public SadpDeviceAdapter(Context context, List<SADPDevice> devices) {
		
		this.context = context;
		this.devices = devices;
	}
	
	@Override
	public final int getCount() {
		
		return devices.size();
	}

	@Override
	public final Object getItem(int position) {
		
		return getDevice(position);
	}

	@Override
	public final long getItemId(int position) {
		
		// The position serves as the id, so ids shift when items are inserted or removed.
		return position;
	}

	/**
	 * <p>获取设备</p>
	 */
	private SADPDevice getDevice(int position) {
		
		return devices.get(position);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		DeviceItemHolder holder;
		if (convertView == null) {
			holder = new DeviceItemHolder();
			// attachToRoot is false because the list adds the row itself, while parent still
			// supplies layout params.
			convertView = LayoutInflater.from(context).inflate(R.layout.sadp_device_list_item, parent, false);
			
			holder.ipView = (TextView) convertView.findViewById(R.id.devicemanager_device_ip);
			holder.typeView = (TextView) convertView.findViewById(R.id.devicemanager_device_type);
			holder.stateView = (TextView) convertView.findViewById(R.id.devicemanager_activate_state);
			convertView.setTag(holder);
		} else {
			holder = (DeviceItemHolder) convertView.getTag();
		}

		SADPDevice device = getDevice(position);
		holder.ipView.setText(device.getIpv4Address());
		// Built as label, colon, space, type.
		holder.typeView.setText(String.format("%s: %s", context.getResources().getString(R.string.kDeviceType), device.deviceType));
		// The added state wins over the activation flag, which is only checked for devices not yet
		// added.
		if (CameraListUtils.isDeviceAdded(device)) {
		    holder.stateView.setText(context.getResources().getString(R.string.local_device_actived_has_added));
		    holder.stateView.setTextColor(context.getResources().getColor(R.color.acivated_text_color));
		} else {
			if (device.activated) {
				holder.stateView.setText(context.getResources().getString(R.string.kActivated));
	            holder.stateView.setTextColor(context.getResources().getColor(R.color.acivated_text_color));
			} else {
				holder.stateView.setText(context.getResources().getString(R.string.kNonactivated));
	            holder.stateView.setTextColor(context.getResources().getColor(R.color.nonacivate_text_color));
			}
		}
		return convertView;
	}

	/**
	 * Caches the three lookups so recycled rows skip findViewById.
	 */
	final class DeviceItemHolder {
		TextView ipView;
		TextView typeView;
		TextView stateView;
	}
}
