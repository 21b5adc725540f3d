/*
 * Holds app-wide settings as PreferenceValue objects in a companion object, each built by a
 * factory from a key name, a value type and a default value. The factory chosen (ofLocal,
 * ofLocalEncrypted, ofSecurity or ofMemory) decides how each value is kept, and the credential
 * keys also pass EncryptType.SYSTEM_LEVEL. Defaults are computed once, when the companion object
 * first initializes, so derived defaults reflect that moment. UserVariables reads userId from here
 * to scope its per-user keys.
 */
package com.videogo.data.variable

import com.videogo.data.sharedpreference.EncryptType
import unnamed.AppConfig
import unnamed.LocalInfo
import unnamed.PreferenceValue
import java.util.UUID

/**
 * desc 公共变量
 */
class CommonVariables {

    companion object {
        /**
         * The default is a new random UUID string made at initialization, so the default itself
         * differs on every process start.
         */
        @JvmField
        val appUuid: PreferenceValue<String> = PreferenceValue.Factory.ofLocal(
            "APP_UUID",
            String::class.java, UUID.randomUUID()
            .toString()
        )

        /**
         * The default is the clock time when the companion object initializes, not when the value
         * is first read.
         */
        @JvmField
        val appTimestamp: PreferenceValue<Long> = PreferenceValue.Factory.ofLocal(
            "APP_TIMESTAMP",
            Long::class.java, System.currentTimeMillis()
        )

        @JvmField
        val terminalBindEnable: PreferenceValue<Boolean> = PreferenceValue.Factory.ofMemory(
            "TERMINAL_BIND_ENABLE",
            Boolean::class.java, false
        )

        @JvmField
        val supportTourist: PreferenceValue<Boolean> = PreferenceValue.Factory.ofMemory(
            "SUPPORT_TOURIST",
            Boolean::class.java, false
        )

        @JvmField
        val lastLoginMode: PreferenceValue<Int> =
            PreferenceValue.Factory.ofLocal("LAST_LOGIN_MODE", Int::class.java, 0)

        /**
         * The default is copied from AppConfig.userId.value once at initialization, so later
         * changes to AppConfig do not change this default.
         */
        @JvmField
        val userId: PreferenceValue<String> = PreferenceValue.Factory.ofLocalEncrypted("USER_ID",
            String::class.java, AppConfig.userId.value, EncryptType.SYSTEM_LEVEL)

        @JvmField
        val notifyCloseTimePoint: PreferenceValue<Long> = PreferenceValue.Factory.ofLocal(
            "NOTIFY_CLOSE_TIME_POINT", Long::class.java, 0L
        )

        // 用户登录名
        @JvmField
        val userLoginName: PreferenceValue<String> = PreferenceValue.Factory.ofLocalEncrypted(
            "USER_LOGIN_NAME",
            String::class.java, LocalInfo.getInstance().userName, EncryptType.SYSTEM_LEVEL
        )

        /**
         * Kept through ofSecurity with an empty-string default, the same setup as the guest
         * password below.
         */
        @JvmField
        val userLoginPassword: PreferenceValue<String> = PreferenceValue.Factory.ofSecurity(
            "USER_LOGIN_PASSWORD",
            String::class.java, "", EncryptType.SYSTEM_LEVEL
        )

        // 游客密码
        @JvmField
        val guestLoginPassword: PreferenceValue<String> = PreferenceValue.Factory.ofSecurity(
            "GUEST_LOGIN_PASSWORD",
            String::class.java, "", EncryptType.SYSTEM_LEVEL
        )

        /**
         * The default is the negation of AppConfig.floatingLivePlayShown: if that flag reads true
         * at initialization, this defaults to false.
         */
        @JvmField
        val firstFloatingLivePlay: PreferenceValue<Boolean> = PreferenceValue.Factory.ofLocal(
            "FIRST_FLOATING_LIVE_PLAY", Boolean::class.java, !AppConfig.floatingLivePlayShown.value
        )

        /**
         * Unlike the other ofSecurity keys, the default passed here is null rather than an empty
         * string.
         */
        @JvmField
        val sessionId: PreferenceValue<String> = PreferenceValue.Factory.ofSecurity(
            "SESSION_ID",
            String::class.java, null, EncryptType.SYSTEM_LEVEL
        )

        @JvmField
        val supportAppUnbindDevice: PreferenceValue<Boolean> = PreferenceValue.Factory.ofMemory(
            "SUPPORT_APP_UNBIND_DEVICE",
            Boolean::class.java, true
        )

        // 保存音量
        @JvmField
        val volumeIncoming: PreferenceValue<String> = PreferenceValue.Factory.ofLocal(
            "VOLUME_INCOMING", String::class.java, ""
        )
        @JvmField
        val interceptHangupSwitch: PreferenceValue<Boolean> = PreferenceValue.Factory.ofMemory(
            "INTERCEPT_HANGUP_SWITCH", Boolean::class.java, false
        )
        // 是否在对讲中 true 是 false不是
        @JvmField
        val isTalking: PreferenceValue<Boolean> = PreferenceValue.Factory.ofMemory(
            "IS_TALKING", Boolean::class.java, false
        )
        // 直属设备与通话设备信息对比
        @JvmField
        val interceptNotSameDevice: PreferenceValue<String> = PreferenceValue.Factory.ofMemory(
            "INTERCEPT_NOT_SAME_DEVICE", String::class.java, ""
        )
        // 铃声响起后，切换播放界面至后台
        @JvmField
        val ringLiveplayIntoBackground: PreferenceValue<Boolean> = PreferenceValue.Factory.ofMemory(
            "RING_LIVEPLAY_INTO_BACKGROUND", Boolean::class.java, false
        )

        @JvmStatic
        val checkBoxDataSaver: PreferenceValue<Boolean> = PreferenceValue.Factory.ofLocal(
            "CHECK_BOX_DATA_SAVER", Boolean::class.java, true
        )

        @JvmStatic
        val checkBoxNotification: PreferenceValue<Boolean> = PreferenceValue.Factory.ofLocal(
            "CHECK_BOX_NOTIFICATION", Boolean::class.java, true
        )

        @JvmStatic
        val checkBoxDeepSleep: PreferenceValue<Boolean> = PreferenceValue.Factory.ofLocal(
            "CHECK_BOX_DEEP_SLEEP", Boolean::class.java, true
        )

    }

}
