package unnamed

import com.videogo.pre.http.bean.user.GetVercodeResp

interface VerifyCodeContract {
    interface Presenter : BaseContract.Presenter {
        fun requestVerifyCode(phone: String)
        fun verify(phone: String, code: String, extra: String)
    }

    /**
     * Unlike most contracts here, the view is bound to this contract's own Presenter.
     */
    interface View2 : BaseContract.View2<Presenter> {
        fun onVerifyCodeReceived(resp: GetVercodeResp)
        fun onError(errorCode: Int)
        fun onCountdown(seconds: Int)
        fun onVerifyCodeError()
    }
}
