/*
 * Binds deviceList to rows that each hold an icon, a name and a password field. Rows are recycled
 * through a ViewHolder whose single PasswordWatcher is pointed at the row's current device on
 * every bind. The owner assigns deviceList and keyboardShown directly and then calls
 * notifyDataSetChanged. getView uses focusedPosition, which a touch on a field records, to choose
 * the row that takes focus again.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows of devices whose password is asked for: each row's field writes the device's
 * inputPassword, null while the field is empty. While the soft keyboard is shown the row being
 * typed in keeps the focus when the list redraws.
 */
public class DeviceInputPwdAdapter extends BaseAdapter {
    private final Context context;
    public List<DeviceInfoEx> deviceList;
    public boolean keyboardShown;
    public final ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * -1 matches no position, since positions start at 0, so no row takes focus until a field has
     * been touched.
     */
    private int focusedPosition = -1;

    public DeviceInputPwdAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows, so the owner may assign deviceList later.
        return deviceList == null ? 0 : deviceList.size();
    }

    @Override
    public DeviceInfoEx getItem(int position) {
        return deviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.device_input_pwd_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DeviceInfoEx device = getItem(position);
        // setText below fires afterTextChanged; without detaching first, a recycled row would
        // write the new device's password into the device it showed before.
        holder.watcher.device = null;
        holder.iconView.setImageResource(device.getDeviceIcon(device.isOnline()));
        holder.nameView.setText(device.getName());
        // A null password shows as an empty field, and the watcher turns an empty field back into
        // null, so an untouched device keeps null.
        holder.pwdEdit.setText(device.inputPassword == null ? "" : device.inputPassword);
        // Attached only after the text is set, so only the user's typing reaches this device.
        holder.watcher.device = device;
        holder.pwdEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The row is recorded on release, and false is returned so the EditText still
                    // handles the touch and takes focus itself.
                    focusedPosition = position;
                }
                return false;
            }
        });
        // For example, with the keyboard shown and row 2 touched, a redraw focuses row 2 with the
        // cursor at the end of its text. Every other row clears focus, so a recycled view cannot
        // keep the focus of the position it showed before.
        if (keyboardShown && position == focusedPosition) {
            holder.pwdEdit.requestFocus();
            holder.pwdEdit.setSelection(holder.pwdEdit.getText().length());
        } else {
            holder.pwdEdit.clearFocus();
        }
        return convertView;
    }

    private static final class PasswordWatcher implements TextWatcher {
        DeviceInfoEx device;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (device != null) {
                device.inputPassword = s.length() == 0 ? null : s.toString();
            }
        }
    }

    private static final class ViewHolder {
        final ImageView iconView;
        final TextView nameView;
        final EditText pwdEdit;
        /**
         * Each holder owns one watcher, added once in the constructor, so binding a row again does
         * not stack listeners on the field.
         */
        final PasswordWatcher watcher = new PasswordWatcher();

        ViewHolder(View view) {
            iconView = (ImageView) view.findViewById(R.id.device_icon_iv);
            nameView = (TextView) view.findViewById(R.id.device_name_tv);
            pwdEdit = (EditText) view.findViewById(R.id.device_pwd_et);
            pwdEdit.addTextChangedListener(watcher);
        }
    }
}
