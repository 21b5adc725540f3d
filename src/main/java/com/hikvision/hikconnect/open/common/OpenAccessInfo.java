/*
 * Parcelable holder for a third-party sign-in result: auth type, token, user id, session, expiry,
 * region and profile fields. writeToParcel and the Parcel constructor must keep the same order,
 * with expireTime written as a long between uid and sessionId, and CREATOR rebuilds instances
 * through that constructor.
 */
package com.hikvision.hikconnect.open.common;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenAccessInfo implements Parcelable {
	/**
	 * 认证方式
	 */
	public String authType;
	/**
	 * 访问Token
	 */
    public String accessToken;
	/**
	 * 用户UID
	 */
	public String uid;
	/**
	 * 平台session
	 */
	public String sessionId;
	/**
	 * access_token有效期
	 */
	long expireTime;
	/**
	 * 所允许访问的所在区域服务器地址.
	 */
	public String region;
	/**
	 * 用户昵称与头像地址
	 */
	public String nickName;
	public String avatarUrl;

	public OpenAccessInfo(String authType) {
		this.authType = authType;
	}
	
	protected OpenAccessInfo(Parcel in) {
		authType = in.readString();
		accessToken = in.readString();
		uid = in.readString();
		// Read as a long in the same slot where writeToParcel writes it; any change in order
		// shifts every later field.
		expireTime = in.readLong();
		sessionId = in.readString();
		region = in.readString();
		nickName = in.readString();
		avatarUrl = in.readString();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(authType);
		dest.writeString(accessToken);
		dest.writeString(uid);
		dest.writeLong(expireTime);
		dest.writeString(sessionId);
		dest.writeString(region);
		dest.writeString(nickName);
		dest.writeString(avatarUrl);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<OpenAccessInfo> CREATOR = new Creator<OpenAccessInfo>() {
		@Override
		public OpenAccessInfo createFromParcel(Parcel in) {
			return new OpenAccessInfo(in);
		}

		@Override
		public OpenAccessInfo[] newArray(int size) {
			return new OpenAccessInfo[size];
		}
	};
}
