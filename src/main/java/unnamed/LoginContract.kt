/*
 * Declares two login contracts. LoginView, bound to a BasePresenter, shows a username, saves an
 * encrypted password with its encryption type, and shows a captcha bitmap. View handles the
 * waiting dialog, success with LoginInfo, and integer error codes.
 */
package unnamed

import android.graphics.Bitmap

import com.elvoro.iVMS.base.constant.LocalConfigConstant
import com.videogo.app.BasePresenter
import com.videogo.pre.model.user.LoginInfo

interface LoginContract {
    interface LoginView<T: BasePresenter> : BaseContract.View2<T> {
        fun showUsername(userName: String?)
        fun saveEncryptedPassword(userName: String?, password: String?, encryptionType: LocalConfigConstant.PASSWORD_ENCRYPTION_TYPE_INDEX?)
        fun onLoginSuccess()
        fun showCaptcha(bitmap: Bitmap?)
    }

    interface LoginPresenter2 : BaseContract.Presenter {
    }

    interface View : BaseContract.View {
        fun showWaitingDialog()
        fun dismissWaitingDialog()
        fun onLoginSuccess(info: LoginInfo?)
        fun handleError(errorCode: Int)
    }

    interface Presenter : BaseContract.Presenter

}
