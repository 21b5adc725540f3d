/*
 * Base for third-party account sign-in services, holding the provider type and a Context.
 * OAuthType lists each provider with its key, bind bit and UI resource IDs, and maps a key string
 * back to a type. It also checks whether the current user is bound by testing the provider's bit
 * against CloudFileClient's boundTypes mask.
 */
package com.hikvision.hikconnect.open.common;

import android.content.Context;
import android.text.TextUtils;

import com.hikvision.hikconnect.R;

import unnamed.CloudFileClient;

/**
 * 第三方授权账号登录服务 基类
 */
public abstract class OpenService {
    
    public enum OAuthType {
        
        /**
         * Bind values are distinct single bits, 32 and 16, so both fit in one mask. Neither entry
         * passes an unbound prompt, so that ID is 0.
         */
        FACEBOOK("Facebook", 32, R.string.facebook_account, R.drawable.facebook_img),
        GOOGLE("Google", 16, R.string.google_account, R.drawable.google_img);
        
        /** type. **/
        private String key;
        /** 绑定识别标识. **/
        private int bindType;
        /** 文案的资源ID. **/
        private int textResId;
        /** 图片ID. **/
        private int bindDrawableResId;
        /** 未绑定提示的资源ID. **/
        private int unboundPromptResId;
        
        /**
         * Delegates with 0 as the unbound prompt resource ID.
         */
        private OAuthType(String key, int bindType, int textResId, int bindDrawableResId) {
            this(key, bindType, textResId, bindDrawableResId, 0);
        }
        
        private OAuthType(String key, int bindType, int textResId, int bindDrawableResId, int unboundPromptResId) {
            this.key = key;
            this.bindType = bindType;
            this.textResId = textResId;
            this.bindDrawableResId = bindDrawableResId;
            this.unboundPromptResId = unboundPromptResId;
        }
        
        public final String getKey() {
            return key;
        }
        
        public final int getTextResId() {
            return textResId;
        }
        
        public final int getBindDrawableResId() {
            return bindDrawableResId;
        }
        
        public final int getUnboundPromptResId() {
            return unboundPromptResId;
        }
        
        public final int getBindType() {
            return bindType;
        }
        
        /**
         * 根据key获取授权类型.
         *
         * @param key
         *            绑定类型key
         * @return 授权类型.
         */
        public static OAuthType getOAuthType(String key) {
            // A null or empty key gives null. Matching is exact and case-sensitive: "Google"
            // returns GOOGLE, "google" returns null.
            if (TextUtils.isEmpty(key)) {
                return null;
            }
            OAuthType[] oAuthTypes = OAuthType.values();
            for (OAuthType type : oAuthTypes) {
                if (key.equals(type.getKey())) {
                    return type;
                }
            }
            return null;
        }
        
        /**
         * 该用户是否绑定.
         *
         * @return true 绑定过，不需绑定
         */
        public final boolean isBoundUser() {
            // Example: boundTypes 48 marks both providers bound, while 16 marks only GOOGLE.
            int boundTypes = CloudFileClient.getInstance().boundTypes;
            return (boundTypes & bindType) != 0;
        }
    }
    
    /** 上下文. **/
    private Context context;
    /** 账号开放平台. **/
    private OAuthType authType;
    
    protected OpenService(OAuthType authType, Context context) {
        this.authType = authType;
        this.context = context;
    }
    
}
