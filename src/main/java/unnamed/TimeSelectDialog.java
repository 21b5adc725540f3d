package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.hikvision.hikconnect.R;

/**
 * A dialog that picks a time of day (hour and minute) and hands it to its listener as {hour, minute}.
 */
public class TimeSelectDialog {

    public interface OnTimeSelectListener {
        void onTimeSelect(int[] numArray);
    }

    public static class Builder {
        private final Context context;
        private OnTimeSelectListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnTimeSelectListener(OnTimeSelectListener listener) {
            this.listener = listener;
            return this;
        }

        /** A dialog that opens at hour:minute. */
        public Dialog create(int hour, int minute, String title) {
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.HORIZONTAL);
            content.setGravity(Gravity.CENTER);
            final NumberPicker hourPicker = picker(23, hour);
            final NumberPicker minutePicker = picker(59, minute);
            content.addView(hourPicker);
            content.addView(minutePicker);
            return new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setView(content)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) {
                                listener.onTimeSelect(new int[]{hourPicker.getValue(), minutePicker.getValue()});
                            }
                        }
                    })
                    .create();
        }

        private NumberPicker picker(int max, int value) {
            NumberPicker picker = new NumberPicker(context);
            picker.setMinValue(0);
            picker.setMaxValue(max);
            picker.setValue(Math.max(0, Math.min(max, value)));
            picker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int v) {
                    return String.format(java.util.Locale.US, "%02d", v);
                }
            });
            return picker;
        }
    }
}
