/*
 * Builds a report record for one device. The constructor fills the @ReportKey-annotated public
 * fields from LocalInfo, AppManager, the Android build release and the current connection, then
 * adds the device's net type when DeviceManager knows the serial. Field initializers run before
 * the constructor body, so clientType stays 378, and dnt0 stays -1 unless it is set here.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.videogo.device.DeviceInfoEx;
import com.videogo.report.ReportInfo;
import com.videogo.util.ConnectionDetector;

public final class DeviceReportInfo extends ReportInfo {
    /**
     * net is 0 only when ConnectionDetector.getConnectionType returns 3, and netType then stays "0".
     */
    public DeviceReportInfo(String serialNo) {
        // LocalInfo supplies the app context for the connection checks, as well as the version
        // name and hardware code.
        LocalInfo localInfo=LocalInfo.getInstance();
        Context context = localInfo.appContext;
        // 设备个数
        cnt = AppManager.getInstance().reportCount;
        // 客户端版本号，字符串
        clnver = localInfo.versionName;
        // 客户端唯一标识，字符串
        clnid = localInfo.getHardwareCode();
        // 系统版本，字符串
        sysver = Build.VERSION.RELEASE;
        // 网络状态，0：无网络；1：有网络
        net = (ConnectionDetector.getConnectionType(context) == 3) ? 0 : 1;
        // 网络类型
        netType = (net != 0) ? ConnectionDetector.getConnectionTypeText(context) : "0";
        // 运营商
        operatorsType = AppManager.getInstance().getOperatorsType(true);
        // An unknown serial leaves dnt0 at its initial -1, so the record still carries that value.
        DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceBySerial(serialNo);
        if(deviceInfo != null) {
            dnt0 = deviceInfo.getNetType();
        }
    }
    // 网络类型
    @ReportKey(value = "netType")
    public String netType = "0";
    // 运营商
    @ReportKey(value = "operatorsType")
    public int operatorsType;
    // 设备个数
    @ReportKey(value = "cnt")
    public int cnt;
    // 客户端版本号，字符串
    @ReportKey(value = "clnver")
    public String clnver;
    // 客户端唯一标识，字符串
    @ReportKey(value = "clnid")
    public String clnid;
    // 系统版本，字符串
    @ReportKey(value = "sysver")
    public String sysver;
    // 网络,0:无网络 1:有网络
    @ReportKey(value = "net")
    public int net;
    // 客户端类型
    @ReportKey(value = "clientType")
    public int clientType = 378;
    /**
     * Set from the device's getNetType(). A value of -1 marks a serial that DeviceManager did not
     * return.
     */
    @ReportKey(value = "dnt0")
    public int dnt0 = -1;
}
