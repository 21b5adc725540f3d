/*
 * Shared base for the registration screens. Each subclass acts as the VerifyCodeContract.View2 for
 * its own RegisterPresenter. The companion object holds the extra keys and limits the screens
 * share, such as the keys RegisterVerificationTipActivity uses to read its bean and contact.
 */
package be.quanovik.accesscontrol.account.register.base

import android.os.Bundle
import android.os.PersistableBundle
import be.quanovik.accesscontrol.common.BaseNikoActivity
import com.videogo.pre.http.bean.user.GetVercodeResp
import unnamed.VerifyCodeContract

abstract  class RegisterBaseActivity : BaseNikoActivity<VerifyCodeContract.Presenter>(),
    VerifyCodeContract.View2 {

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        // The presenter is created only after super.onCreate, with this activity as its view, so
        // presenter callbacks come back to this subclass.
        setPresenter(RegisterPresenter(this))
    }

    override fun showError(errorCode: Int) {
        TODO("not implemented")
    }

    override fun onVercodeSuccess(resp: GetVercodeResp) {
        TODO("not implemented")
    }

    override fun showRegisterError(errorCode: Int) {
        TODO("not implemented")
    }

    override fun onRegisterSuccess() {
        TODO("not implemented")
    }

    companion object {
        @JvmStatic
        var registerBeanKey = "KEY_REGISTER_BEAN"

        private val keyVerCode = "KEY_VER_CODE"

        @JvmStatic
        var fuzzyContactKey = "KEY_FUZZY_CONTACT"

        @JvmField
        var requestCode = 1001

        private var vercodeLength = 6

        private val maxInputLength = 16

        // the shortest password the register and reset screens accept
        @JvmField
        var passwordLength = 6
    }
}
