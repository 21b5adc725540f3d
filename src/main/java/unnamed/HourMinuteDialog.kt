/*
 * Wraps a TimePicker set to the 24-hour clock and seeded with the given hour and minute in an
 * AlertDialog. The confirm button reads the picker back and hands the values to the Builder's
 * listener, and the cancel button only closes the dialog.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import com.hikvision.hikconnect.R

/**
 * A dialog to pick an hour and a minute (24-hour clock); confirming hands them to the listener as
 * [hour, minute].
 */
class HourMinuteDialog {

    interface OnTimeSelectedListener {
        fun onTimeSet(time: IntArray)
    }

    class Builder(private val activity: Activity?) {
        private var listener: OnTimeSelectedListener? = null

        /**
         * The listener is read only when confirm is pressed, so one set after create() is still
         * used.
         */
        fun setOnTimeSelectedListener(listener: OnTimeSelectedListener?): Builder {
            this.listener = listener
            return this
        }

        fun create(hourOfDay: Int, minute: Int, title: String?): Dialog {
            // The Builder must hold an activity: with null, !! throws NullPointerException before
            // any view is built.
            val context = activity!!
            val picker = TimePicker(context)
            picker.setIs24HourView(true)
            picker.hour = hourOfDay
            picker.minute = minute
            return AlertDialog.Builder(context)
                    .setTitle(title)
                    .setView(picker)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.confirm) { _, _ ->
                        listener?.onTimeSet(intArrayOf(picker.hour, picker.minute))
                    }
                    .create()
        }
    }
}
