/*
 * Builds a "client_nat_type" event from the caller's network type, NAT type and error code, and at
 * construction fills in the app version and hardware code from LocalInfo, the current user ID from
 * CommonVariables, and a local timestamp.
 */
package unnamed;

import android.text.format.DateFormat;

import com.ezviz.ezvizlog.HCEvent;
import com.google.gson.annotations.SerializedName;
import com.videogo.data.variable.CommonVariables;

public final class NatTypeReportEvent extends HCEvent {

    /**
     * app版本名
     */
    @SerializedName("v")
    public String appVersion;

    /**
     * 网络类型
     */
    @SerializedName("net_type")
    public int netType;

    /**
     * nat类型
     */
    @SerializedName("nat_type")
    public int natType;

    /**
     * 客户端类型
     */
    @SerializedName("client_type")
    public int clientType;

    /**
     * 错误码
     */
    @SerializedName("error_code")
    public int errorCode;

    /**
     * 用户id
     */
    @SerializedName("uid")
    public String userId;

    /**
     * 手机唯一标识符
     */
    @SerializedName("did")
    public String deviceId;

    /**
     * 日志上报时间
     */
    @SerializedName("report_time")
    public String reportTime;


    public NatTypeReportEvent(int netType, int natType, int rErrorCode) {
        super("client_nat_type");
        LocalInfo localInfo = LocalInfo.getInstance();
        this.appVersion = localInfo.versionName;
        this.netType = netType;
        this.natType = natType;
        // Client type is fixed at 2 for every report; callers cannot set it.
        this.clientType = 2;
        this.errorCode = rErrorCode;
        this.userId = CommonVariables.userId.get();
        this.deviceId = localInfo.getHardwareCode();
        // Android's k pattern counts hours 1 to 24, so half past midnight prints as 24:30:00
        // rather than 00:30:00.
        this.reportTime = DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString();
    }
}
