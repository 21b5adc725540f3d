package unnamed;

import com.ezviz.ezvizlog.HCEvent;
import com.google.gson.annotations.SerializedName;

/**
 * Logged under the event name app_api_call for one server request: its address and method, how
 * long it took, the HTTP status (-1 when the request failed) and the result code of the body.
 */
public final class ApiCallLog extends HCEvent {
    @SerializedName("url")
    public String url;
    @SerializedName("m")
    public String method;
    @SerializedName("ct")
    public int costTime;
    @SerializedName("rc")
    public int httpCode;
    @SerializedName("brc")
    public int resultCode;

    public ApiCallLog(String url, String method) {
        super("app_api_call");
        this.url = url;
        this.method = method;
    }

    /** A request that failed before an answer came. */
    public ApiCallLog(String url, String method, byte failed) {
        this(url, method);
        this.httpCode = -1;
    }
}
