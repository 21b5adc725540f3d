/*
 * Builds a localized description of an alarm's extended info from a key-value map, where the
 * "type" entry picks the format and the labels come from the given Context's string resources.
 */
package com.videogo.alarm;

import android.content.Context;

import java.util.HashMap;

import com.hikvision.hikconnect.R;

/**
 * @ClassName: AlarmExpandInfoUtils
 * @Description: 告警拓展信息
 */
public class AlarmExpandInfoUtils {

    /**
     * 解析 "{"type":"1000","name":"张三","relative":"妻子"}"
     * 于 调用者自行判断是否为空
     */
    public static String describeExpandInfo(Context context, HashMap<String, String> map) {
        // The map and its "type" entry must be non-null, because switching on a null String throws
        // NullPointerException. Any type other than "1000" or "1004" matches no case and returns
        // null.
        String type = map.get("type");
        String desc = null;
        //{"type":"1000","name":"张三","relative":"妻子"}
        switch (type) {
            case "1000":
                desc = context.getResources().getString(R.string.suspect_person) + ":" +
                        map.get("name") + "，" +
                        context.getResources().getString(R.string.suspect_relative) + ":" +
                        map.get("relative") + "%";
                break;
            case "1004":
                desc = context.getResources().getString(R.string.target_type) + ":";
                String targetType = map.get("targetType");
                // A missing targetType is mapped to the empty string so the switch cannot throw,
                // and it then lands in default, giving the same unknown-user label as "0".
                switch (targetType == null ? "" : targetType) {
                    case "0":
                        desc += context.getResources().getString(R.string.unkonwn_user);
                        break;
                    case "1":
                        desc += context.getResources().getString(R.string.person);
                        break;
                    case "2":
                        desc += context.getResources().getString(R.string.car);
                        break;
                    default:
                        desc += context.getResources().getString(R.string.unkonwn_user);
                        break;
                }
                break;
        }
        return desc;
    }
}
