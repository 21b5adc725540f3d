package unnamed

/**
 * State of the running app, kept in memory for the process.
 */
class AppStateVariables {
    companion object {
        // 当前登录方式: 0 未登录, 1 账号登录, 3 游客登录
        @JvmField
        val currentLoginMode: PreferenceValue<Int> = PreferenceValue.Factory.ofMemory(
            "CURRENT_LOGIN_MODE", Int::class.java, 0
        )
    }
}
