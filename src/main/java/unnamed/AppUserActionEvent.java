/*
 * Builds an "app_user_action" log event whose action code, source and optional info string
 * serialize under the short JSON keys k, c and info.
 */
package unnamed;

import com.ezviz.ezvizlog.HCEvent;
import com.google.gson.annotations.SerializedName;

public final class AppUserActionEvent extends HCEvent {
    @SerializedName("k")
    public int action;

    /**
     * Neither public constructor sets this, so every event reports source 1 unless a caller
     * changes the field afterwards.
     */
    @SerializedName("c")
    public int source = 1;

    @SerializedName("info")
    public String info;

    private AppUserActionEvent() {
        super("app_user_action");
    }

    public AppUserActionEvent(int action, String info) {
        this();
        this.action = action;
        this.info = info;
    }

    public AppUserActionEvent(int action) {
        this();
        this.action = action;
    }
}
