/*
 * Decides whether a device model string is supported by looking only at its second dash-separated
 * segment.
 */
package com.hikvision.hikconnect.devicelist;

import android.text.TextUtils;

public class DeviceUtil
{

	/**
	 * 功能：产品型号是否为支持的型号
	 * 注意：型号的第2段里面含有"F","A"、“C2mini”，该型号不支持
	 * 不含这三个字母的型号支持
	 * 
	 * @param deviceModel 产品型号，例如：DS-3TL40-F-4-A021-B-B-C
	 */
	public static boolean isSupportedModel(String deviceModel){
	    if(TextUtils.isEmpty(deviceModel)){
	        return false;
	    }
	    
	    String[] segments = deviceModel.split("-");
	    if(segments == null || segments.length < 3){
	        return false;
	    }
	    
	    // Case-sensitive. For DS-3TL40-F-4-A021-B-B-C the checked segment is 3TL40, so the result
	    // is true despite the later F.
	    return !segments[1].contains("F") 
	           && !segments[1].contains("A") 
	           && !segments[1].contains("C2mini");
	}
}
