/*
 * Holds per-user secrets and cache entries as EncryptedPreferenceValue objects, each given a key
 * name, a lambda that supplies the current user ID and an encryption level. The lambdas make each
 * entry depend on CommonVariables.userId, so that value must be set before these keys are useful.
 */
package com.videogo.data.variable

import com.videogo.data.sharedpreference.EncryptType
import unnamed.EncryptedPreferenceValue

/**
 * Four keys are stored with ofSecurity and EncryptType.USER_LEVEL; deviceLoginName instead uses
 * ofLocalEncrypted.
 */
class UserVariables {

    /**
     * Every key below reads CommonVariables.userId on each access, so it follows the user signed in
     * at that time.
     */
    companion object {

        /**
         * Unlike the other keys here, this cache passes EncryptType.NO_ENCRYPT.
         */
        @JvmField
        val vtduCache: EncryptedPreferenceValue<String, String> = EncryptedPreferenceValue.Factory.ofSecurity(
            "VTDU_CACHE", { CommonVariables.userId.value }, EncryptType.NO_ENCRYPT
        )

        // 安全模式密码
        @JvmField
        val deviceSafeModePwd: EncryptedPreferenceValue<String, String> = EncryptedPreferenceValue.Factory.ofSecurity(
            "DEVICE_SAFE_MODE_PWD", { CommonVariables.userId.value }, EncryptType.USER_LEVEL
        )

        // 设备验证码
        @JvmField
        val deviceVerifyCode: EncryptedPreferenceValue<String, String> = EncryptedPreferenceValue.Factory.ofSecurity(
            "DEVICE_VERIFY_CODE", { CommonVariables.userId.value }, EncryptType.USER_LEVEL
        )

        // 设备登录名
        @JvmField
        val deviceLoginName: EncryptedPreferenceValue<String, String> = EncryptedPreferenceValue.Factory.ofLocalEncrypted(
            "DEVICE_LOGIN_NAME", { CommonVariables.userId.value }, EncryptType.USER_LEVEL
        )

        // 设备登录密码
        @JvmField
        val deviceLoginPassword: EncryptedPreferenceValue<String, String> =
            EncryptedPreferenceValue.Factory.ofSecurity(
                "DEVICE_LOGIN_PASSWORD",
                { CommonVariables.userId.value }, EncryptType.USER_LEVEL)

    }

}
