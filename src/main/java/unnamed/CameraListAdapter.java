/*
 * Feeds a list view with one row per camera, showing its name, a cover image or an offline label
 * depending on whether the camera's device is online, and a check icon when the camera is a key in
 * the selection map. Rows are recycled through a holder stored in each view's tag. The constructor
 * stores the camera list and selection map by reference, so changes made to them elsewhere show up
 * on the next redraw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;

import java.util.LinkedHashMap;
import java.util.List;

public final class CameraListAdapter extends BaseAdapter {

    private Context context;
    private List<CameraInfoEx> cameras;
    /**
     * Only its keys are read here: a row shows the check icon when its camera is a key. The map
     * has no null check, so it must be set before any row is drawn.
     */
    private LinkedHashMap<CameraInfoEx, CameraInfoEx> selectedCameras;

    /**
     * Leaves every field null; getCount then reports 0 rows, so a list bound to it shows nothing.
     */
    public CameraListAdapter() {
    }

    public CameraListAdapter(Context context, List<CameraInfoEx> cameras,
            LinkedHashMap<CameraInfoEx, CameraInfoEx> selectedCameras) {
        this.context = context;
        this.cameras = cameras;
        this.selectedCameras = selectedCameras;
    }
    
    @Override
    public final int getCount() {
        // A null list counts as empty rather than failing.
        if (cameras == null)        {
            return 0;
        }
        return cameras.size();
    }

    @Override
    public final Object getItem(int position) {
        return cameras.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so an id follows the row slot and not the camera when
        // the list changes order.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are inflated and looked up only for a new row; a recycled row reuses the
        // holder saved in its tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.select_full_device_adapter, null);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.image_view);
            holder.nameText  = (TextView) convertView.findViewById(R.id.camera_name_tv);
            holder.offlineText  = (TextView) convertView.findViewById(R.id.camera_offline_tv);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.selected_camera);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CameraInfoEx cameraInfo = cameras.get(position);
        DeviceInfoEx deviceInfo = null;
        // The device is looked up by the camera's serial; a null camera leaves it null, which
        // takes the offline branch below.
        if (cameraInfo != null) {
            deviceInfo = DeviceManager.getInstance().getDeviceBySerial(cameraInfo.getDeviceSerial());
        }
        if (cameraInfo != null) {
            holder.nameText.setText(cameraInfo.getCameraName());
        } else {
            holder.nameText.setText("");
        }
        if (deviceInfo != null && deviceInfo.isOnline() == true) {
            holder.coverImage.setVisibility(View.VISIBLE);
            holder.offlineText.setVisibility(View.GONE);
            CoverCacheHelper.init();
            // The cached cover is used when present, otherwise the default cover drawable is
            // shown.
            Bitmap bitmap = CoverCacheHelper.getCover(cameraInfo);
            if (bitmap != null) {
                holder.coverImage.setImageBitmap(bitmap);
            } else {
                holder.coverImage.setImageResource(R.drawable.my_cover);
            }
        } else {
        	// Every branch sets both visibilities, because a recycled row may still carry the
        	// other state from the camera it showed before.
        	holder.coverImage.setVisibility(View.GONE);
            holder.offlineText.setVisibility(View.VISIBLE);
        }
        if (selectedCameras.containsKey(cameraInfo)) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout is the same
            // whether the camera is selected or not.
            holder.selectedIcon.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    final class ViewHolder {
        ImageView coverImage;
        TextView nameText;
        TextView offlineText;
        ImageView selectedIcon;
    }
}
