package unnamed

/**
 * State of the running app that lives only as long as the process.
 */
class AppStateVariables {

    companion object {
        /** 0 not logged in, 1 account login, 3 tourist login. */
        @JvmField
        val currentLoginMode: PreferenceValue<Int> = PreferenceValue.Factory.ofMemory("CURRENT_LOGIN_MODE", Int::class.java, 0)
    }
}
