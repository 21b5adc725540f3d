package unnamed

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CalendarView
import android.widget.PopupWindow
import java.util.Calendar
import java.util.Date

/**
 * A calendar in a popup at the bottom of the anchor's window, opened on a date; a picked date goes
 * to the date listener, the dismissal to the dismiss listener. No date after maxDate (today when
 * null) can be picked.
 */
class DatePickerPopup(activity: Activity?, anchor: View?, height: Int, date: Date, maxDate: Date?) {

    interface OnDismissListener {
        fun resetWindowAlpha()
    }

    interface OnDateSelectedListener {
        fun onDateSelected(window: PopupWindow?, date: Date)
    }

    private var popupWindow: PopupWindow? = null
    private var dateSelectedListener: OnDateSelectedListener? = null
    private var dismissListener: OnDismissListener? = null

    init {
        if (activity != null && anchor != null) {
            val calendarView = CalendarView(activity)
            calendarView.maxDate = (maxDate ?: Date()).time
            calendarView.date = date.time
            val window = PopupWindow(calendarView, ViewGroup.LayoutParams.MATCH_PARENT, height, true)
            window.isOutsideTouchable = true
            calendarView.setOnDateChangeListener { _, year, month, dayOfMonth ->
                val picked = Calendar.getInstance()
                picked.time = date
                picked.set(year, month, dayOfMonth)
                dateSelectedListener?.onDateSelected(popupWindow, picked.time)
            }
            window.setOnDismissListener { dismissListener?.resetWindowAlpha() }
            popupWindow = window
            window.showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
        }
    }

    fun setOnDateSelectedListener(listener: OnDateSelectedListener?) {
        dateSelectedListener = listener
    }

    fun setOnDismissListener(listener: OnDismissListener?) {
        dismissListener = listener
    }

    fun getPopupWindow(): PopupWindow? = popupWindow
}
