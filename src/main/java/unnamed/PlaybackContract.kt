/*
 * Pairs a presenter with a view for playback events and account results; every callback has an
 * empty default except onLoginError and onLoginSuccess, which implementers must supply.
 */
package unnamed

interface PlaybackContract {
    interface Presenter : BaseContract.Presenter

    interface View2 : BaseContract.View2<BaseContract.Presenter> {
        fun onSeek(position: Int) {}
        fun onPlayStarted() {}
        fun onPlayStopped() {}
        fun onSpeedChanged(speed: Int) {}
        // login results, as LoginPresenter reports them
        fun onLoginError(code: Int)
        fun onLoginSuccess()
        fun onLoginWarning(code: Int) {}
        fun onLoginCancelled() {}
        fun onResetPasswordError(code: Int) {}
        fun onResetPasswordSuccess() {}
    }
}
