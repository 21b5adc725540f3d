package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.hikvision.hikconnect.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Alarm time plans: days are the indexes 0 (Monday) to 6 (Sunday) joined by commas ("0,2,6"), times are
 * "HH:mm" within one day ("24:00" ends it).
 */
public class TimePlanHelper {

    private static final int[] DAY_NAMES = {R.string.monday, R.string.tuesday, R.string.wednesday,
            R.string.thursday, R.string.friday, R.string.saturday, R.string.sunday};

    private final Context context;

    public TimePlanHelper(Context context) {
        this.context = context;
    }

    /** Day indexes of a day list; parts that are no day index are left out. */
    public static int[] parseDays(String days) {
        List<Integer> parsed = new ArrayList<>();
        if (!TextUtils.isEmpty(days)) {
            for (String part : days.split(",")) {
                try {
                    int day = Integer.parseInt(part.trim());
                    if (day >= 0 && day < DAY_NAMES.length) {
                        parsed.add(day);
                    }
                } catch (NumberFormatException e) {
                    // not a day index
                }
            }
        }
        int[] result = new int[parsed.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = parsed.get(i);
        }
        return result;
    }

    /** True when time comes strictly before other on the same day. */
    public static boolean isBefore(String time, String other) {
        return minutes(time) < minutes(other);
    }

    /** True when time comes strictly after other on the same day. */
    public static boolean isAfter(String time, String other) {
        return minutes(time) > minutes(other);
    }

    private static int minutes(String time) {
        String[] parts = time.trim().split(":");
        int hours = Integer.parseInt(parts[0]);
        int minutes = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        return hours * 60 + minutes;
    }

    /** The day names of a day list, or "every day" when it holds all seven. */
    public String getDateText(String days) {
        int[] dayIndexes = parseDays(days);
        boolean[] chosen = new boolean[DAY_NAMES.length];
        int count = 0;
        for (int day : dayIndexes) {
            if (!chosen[day]) {
                chosen[day] = true;
                count++;
            }
        }
        if (count == DAY_NAMES.length) {
            return context.getString(R.string.everyday);
        }
        StringBuilder text = new StringBuilder();
        for (int day = 0; day < DAY_NAMES.length; day++) {
            if (chosen[day]) {
                if (text.length() > 0) {
                    text.append(",");
                }
                text.append(context.getString(DAY_NAMES[day]));
            }
        }
        return text.toString();
    }
}
