/*
 * Holds one eagerly created instance whose public fields carry area and client details. loadAreaId
 * fills areaId from AppConfig.areaIdSetting and falls back to 0 when the setting is 0 or reading
 * it throws.
 */
package unnamed;

import com.videogo.util.LogUtil;

public final class AreaIdCache {
    private static AreaIdCache instance = new AreaIdCache();

    private AreaIdCache() {
    }

    public static AreaIdCache getInstance() {
        return instance;
    }
    public   int areaId;
    public   String areaDomain;
    public   String areaName;
    public   String areaCode;
    public   String areaUrl;
    public   String areaTag;
    public   String osVersion;
    public   String appVersion;
    public   String clientType;
    public   String networkType;
    public   String channel;

    public final int loadAreaId() {
        try {
            // The setting is read twice, once for the test and once for the store. Any exception,
            // such as a null value meeting intValue(), ends in the catch and leaves areaId at 0.
            if (AppConfig.areaIdSetting.get().intValue() != 0) {
                areaId = AppConfig.areaIdSetting.get().intValue();
                LogUtil.debugLog("areaId", "没有异常从gloable取值");
            } else {
                areaId = 0;
                LogUtil.debugLog("areaId", "没有异常取零");
            }

        } catch (Exception e) {
            areaId = 0;
            LogUtil.debugLog("areaId", "异常了");
        }
        return areaId;
    }
}
