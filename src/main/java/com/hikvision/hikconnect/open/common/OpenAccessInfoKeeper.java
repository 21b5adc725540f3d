/*
 * Loads a saved OpenAccessInfo from a SharedPreferences file named per account. A null context, an
 * empty account or a missing token yields null. Otherwise type, uid, token and expiry are filled,
 * and session, region and profile fields stay null.
 */
package com.hikvision.hikconnect.open.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 账号开放平台认证信息 授权的access_token信息 Access_token（令牌）信息的存储帮助类
 */
public class OpenAccessInfoKeeper {
	/** 认证类型 key. **/
	private static final String AUTH_TYPE = "auth_type";
	/** 用户UID key. **/
	private static final String UID = "uid";
	/** access_token key. **/
	private static final String ACCESS_TOKEN = "access_token";
	/** access_token过期时间 key. **/
	private static final String EXPIRES_TIME = "expire_time";

	/**
	 * 取得帐号开放平台认证token信息.
	 *
	 * @param context
	 *            Context对象
	 * @param account
	 *            账号标识
	 * @return 认证token实体
	 */
	public static OpenAccessInfo loadAccessInfo(Context context, String account) {
		if (context == null || TextUtils.isEmpty(account)) {
			return null;
		}
		// File name is the prefix plus the account, e.g. account "abc" reads "VIDEOGO_OPEN_abc".
		SharedPreferences pref = context.getSharedPreferences("VIDEOGO_OPEN_" + account, Context.MODE_APPEND);
		if (TextUtils.isEmpty(pref.getString(ACCESS_TOKEN, null))) {
			return null;
		}
		
		OpenAccessInfo token = new OpenAccessInfo(pref.getString(AUTH_TYPE, null));
		token.uid = pref.getString(UID, null);
		token.accessToken = pref.getString(ACCESS_TOKEN, null);
		// Expiry defaults to 0 when absent.
		token.expireTime = pref.getLong(EXPIRES_TIME, 0L);
		return token;
	}
}
