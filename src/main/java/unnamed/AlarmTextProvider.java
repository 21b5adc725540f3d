package unnamed;

import android.app.Activity;

import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.bean.resp.DefencePlanInfo;
import com.videogo.restful.bean.resp.TimePlanInfo;
import com.videogo.restful.bean.resp.WeekPlan;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Texts of the alarm schedule of the device the screen shows (its intent's device serial): when the
 * schedule next turns the alarm on or off, as "HH:mm" for today or "weekday HH:mm" later in the
 * week. Null when the device has no enabled schedule or no such time.
 */
public class AlarmTextProvider {

    private final Activity activity;

    public AlarmTextProvider(Activity activity) {
        this.activity = activity;
    }

    public String getOpenTimeText() {
        return nextTimeText(true);
    }

    public String getCloseTimeText() {
        return nextTimeText(false);
    }

    private String nextTimeText(boolean begin) {
        DefencePlanInfo plan = currentPlan();
        if (plan == null || plan.getEnable() != 1 || plan.getWeekPlans() == null) {
            return null;
        }
        Calendar now = Calendar.getInstance();
        // WeekPlan counts Monday as 0; Calendar counts Sunday as 1.
        int today = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        String nowTime = String.format(Locale.US, "%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        for (int offset = 0; offset <= 7; offset++) {
            int weekDay = (today + offset) % 7;
            WeekPlan weekPlan = findDay(plan.getWeekPlans(), weekDay);
            if (weekPlan == null || weekPlan.getTimePlan() == null) {
                continue;
            }
            String earliest = null;
            for (TimePlanInfo period : weekPlan.getTimePlan()) {
                String time = begin ? period.getBeginTime() : period.getEndTime();
                if (time == null || (offset == 0 && time.compareTo(nowTime) <= 0)) {
                    continue;
                }
                if (earliest == null || time.compareTo(earliest) < 0) {
                    earliest = time;
                }
            }
            if (earliest != null) {
                return offset == 0 ? earliest : weekPlan.getWeekDayStr(activity) + " " + earliest;
            }
        }
        return null;
    }

    private static WeekPlan findDay(List<WeekPlan> weekPlans, int weekDay) {
        for (WeekPlan weekPlan : weekPlans) {
            if (weekPlan.getWeekDay() == weekDay) {
                return weekPlan;
            }
        }
        return null;
    }

    private DefencePlanInfo currentPlan() {
        String serial = activity.getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        DeviceInfoEx deviceInfo = serial == null ? null : DeviceManager.getInstance().getDeviceBySerial(serial);
        return deviceInfo == null ? null : deviceInfo.defencePlanInfo;
    }
}
