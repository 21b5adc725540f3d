package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * The context of an activity, for code that reads its resources and configuration.
 */
public final class ActivityContext {
    public final Context context;

    public ActivityContext(Activity activity) {
        this.context = activity;
    }
}
