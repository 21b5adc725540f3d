/*
 * Declares verification-code and registration calls on the presenter, and a view bound to this
 * Presenter type that gets a success callback or an error-code callback for each call.
 */
package unnamed

import com.videogo.pre.http.bean.user.GetVercodeResp

interface VerifyCodeContract {
    interface Presenter : BaseContract.Presenter {
        fun requestVerCode(mobile: String)
        fun registerUser(userName: String, password: String, verifyCode: String)
    }

    interface View2 : BaseContract.View2<Presenter> {
        fun showError(errorCode: Int)
        fun onVercodeSuccess(resp: GetVercodeResp)
        fun showRegisterError(errorCode: Int)
        fun onRegisterSuccess()
    }
}
