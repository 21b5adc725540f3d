package unnamed

/**
 * Tourist (guest) login: the presenter registers or logs in the tourist account, the view reports the
 * outcome.
 */
interface TouristLoginContract {
    interface View<T> : BaseContract.View2<T> {
        fun onLoginSuccess()
        fun showLoginError(errorCode: Int)
    }

    interface Presenter : BaseContract.Presenter {
        fun onLogin()
    }
}
