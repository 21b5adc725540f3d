/*
 * Builds and shows, from its constructor, a calendar popup for picking a day to play back. The
 * calendar is capped at the current time and starts on selectedDate. Each day tapped is turned
 * into a local-midnight Date and passed, with the popup, to dateChangedListener. Closing the popup
 * in any way reaches dismissListener. Both listeners are public fields, read only when their event
 * fires, so a caller can set them after construction.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.util.Calendar;
import java.util.Date;

/**
 * The calendar of the playback screen: shows the selected day below the anchor, allows no day after
 * today, and hands the day picked (at 00:00:00) to dateChangedListener; dismissListener hears when
 * the calendar closes. searchParam names the channel; the plain calendar marks no recording days,
 * so it is not read.
 */
public class PlayBackSearchDatePop {

    public interface DateChangedListener {
        void onDateChanged(PopupWindow popupWindow, Date date);
    }

    public interface DismissListener {
        void onPopupDismiss();
    }

    public PopupWindow popupWindow;
    public DateChangedListener dateChangedListener;
    public DismissListener dismissListener;
    public PlayBackSearchDatePop(Activity activity, RelativeLayout rootLayout, View anchorView, Date selectedDate,
                                 Object searchParam) {
        CalendarView calendarView = new CalendarView(activity);
        calendarView.setBackgroundColor(Color.WHITE);
        // The cap is the moment of construction, so a popup left open past midnight still refuses
        // the new day.
        calendarView.setMaxDate(System.currentTimeMillis());
        if (selectedDate != null) {
            // No animation, and the date is centred in view. With null the calendar opens on its
            // own default day.
            calendarView.setDate(selectedDate.getTime(), false, true);
        }
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                if (dateChangedListener != null) {
                    Calendar day = Calendar.getInstance();
                    // clear() zeroes the milliseconds, which set() leaves alone, so two picks of
                    // the same day give equal Dates. month stays 0-based, as both APIs use it: 5
                    // March arrives as month 2.
                    day.clear();
                    day.set(year, month, dayOfMonth, 0, 0, 0);
                    dateChangedListener.onDateChanged(popupWindow, day.getTime());
                }
            }
        });
        popupWindow = new PopupWindow(calendarView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is needed for outside touches to dismiss the window; transparent
        // keeps only the calendar visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onPopupDismiss();
                }
            }
        });
        if (anchorView != null) {
            popupWindow.showAsDropDown(anchorView);
        } else {
            // With no anchor the calendar is centred over rootLayout instead of dropping below a
            // view.
            popupWindow.showAtLocation(rootLayout, android.view.Gravity.CENTER, 0, 0);
        }
    }
}
