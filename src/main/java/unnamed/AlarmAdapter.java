/*
 * Adapts a list of CameraInfoEx to rows of alarm_notification_item. getView inflates a row or
 * reuses one, fills in the camera name and switch image, and sets a fresh click listener on the
 * switch. The list is kept by reference, so changes to it show only after the caller notifies the
 * list view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.camera.CameraInfoEx;

import java.util.List;

/**
 * Channels of a device with their alarm defence switch (on when defence is 1). A tap on a switch
 * goes to the callback with the row position in the view's tag.
 */
public class AlarmAdapter extends BaseAdapter {

    public interface Callback {
        void switchDefenceAlarm(View view);
    }

    private final Context context;
    private final List<CameraInfoEx> cameras;
    private final Callback callback;

    public AlarmAdapter(Context context, List<CameraInfoEx> cameras, Callback callback) {
        this.context = context;
        this.cameras = cameras;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return cameras == null ? 0 : cameras.size();
    }

    @Override
    public Object getItem(int position) {
        return cameras.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an id follows the row's place, not the camera.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.alarm_notification_item, parent, false);
        }
        CameraInfoEx camera = cameras.get(position);
        ((TextView) view.findViewById(R.id.alarm_camera_name_tv)).setText(camera.getCameraName());
        ImageButton switchButton = (ImageButton) view.findViewById(R.id.alarm_switch_btn);
        // Any defence value other than 1, such as 0 or 2, shows the off image.
        switchButton.setImageResource(camera.getDefence() == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);
        // The tag is set on every bind because a reused row's button still carries the position of
        // the row it showed before.
        switchButton.setTag(Integer.valueOf(position));
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.switchDefenceAlarm(v);
                }
            }
        });
        return view;
    }
}
