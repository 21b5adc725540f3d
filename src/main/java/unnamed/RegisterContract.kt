/*
 * Declares the registration flow between view and presenter. The presenter sends and verifies
 * verification codes, checks an account against an area, registers, and sets passwords. The view
 * answers with a waiting dialog, a countdown, progress, messages, errors and success callbacks.
 * Progress, error and message kinds are passed as int codes.
 */
package unnamed

import com.hikvision.hikconnect.account.register.base.RegisterBean
import com.videogo.pre.http.bean.user.GetVercodeResp

interface RegisterContract {

    /**
     * 注册业务契约视图层接口
     *
     */


    interface View : BaseContract.View2<Presenter> {
        fun showWaitingDialog()
        fun dismissWaitingDialog()
        fun showVercode(resp: GetVercodeResp)
        fun showProgress(packageType: Int)
        fun onRegisterSuccess()
        fun showCountdown(count: Int)
        fun onLoginSuccess()
        fun showError(packageType: Int)
        fun onRetry()
        fun showMessage(packageType: Int)
    }

    interface Presenter : BaseContract.Presenter {
        // 账号注册
        fun register(model: RegisterBean)

        // 获取验证码
        fun sendVercode(account: String?)
        fun verifyVercode(account: String?, vercode: String?)
        fun registerAccount(
            account: String?, repeatPassword: String?, password: String?
        )

        fun setPassword(
            account: String?, alias: String?, passwordAgain: String?, vercode: String?
        )

        fun checkAccount(account: String?, areaId: String?)

    }
}
