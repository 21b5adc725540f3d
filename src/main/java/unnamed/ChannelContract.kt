package unnamed

/**
 * Extends the playback view with onStart5 and an index change callback.
 */
interface ChannelContract {
    interface View2 : PlaybackContract.View2 {
        fun onStart5()
        fun onIndexChanged(androverRefresh: Int)
    }

    /**
     * The start screen: the domain lookup reports through the request and index callbacks, and
     * the login with stored credentials reports as domain ready or domain error.
     */
    interface View : PlaybackContract.View2 {
        fun onDomainError(i: Int)
        fun onDomainReady()
        fun onProgress(i: Int)
        fun onIndexChanged(errCode: Int)
        fun onDomainLoaded()
        fun onLoadComplete()
        fun onRequestStart()
        fun onRequestEnd()

        override fun onLoginError(code: Int) = onDomainError(code)

        override fun onLoginSuccess() = onDomainReady()
    }

    interface Presenter : BaseContract.Presenter
}
