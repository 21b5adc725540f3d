/*
 * Base registration screen that acts as the RegisterContract view for a RegisterContract
 * presenter. Its companion holds shared string keys and length settings. The PHONE value is also
 * the account-type tag that RegisterBean.getAccount and RegisterPresenter.register compare against
 * to pick phone-style accounts, so changing its text changes that branching.
 */
package com.hikvision.hikconnect.account.register.base

import com.videogo.app.BaseActivity
import com.videogo.pre.http.bean.user.GetVercodeResp
import unnamed.RegisterContract

open class RegisterBaseActivity(): BaseActivity<RegisterContract.Presenter>(), RegisterContract.View {
    companion object {
        @JvmStatic
        protected val registerBeanKey = "KEY_REGISTER_BEAN"
        @JvmStatic
        protected val verCodeKey = "KEY_VER_CODE"
        @JvmStatic
        val phoneKey = "PHONE"
        @JvmStatic
        val emailKey = "EMAIL"
        @JvmStatic
        protected val fuzzyContactKey = "KEY_FUZZY_CONTACT"
        /**
         * These live in the companion, so they are mutable values shared by every instance rather
         * than settings of a single activity.
         */
        var codeLength = 6
        var passwordLength = 16
    }

    override fun showProgress(errorCode: Int) {
        TODO("not implemented")
    }

    override fun showVercode(resp: GetVercodeResp) {
        TODO("not implemented")
    }

    override fun showMessage(errorCode: Int) {
        TODO("not implemented")
    }

    override fun onRetry(): Unit {
        TODO("not implemented")
    }

    override fun showCountdown(errorCode: Int) {
        TODO("not implemented")
    }

    override fun onRegisterSuccess(): Unit {
        TODO("not implemented")
    }

    override fun showError(errorCode: Int) {
        TODO("not implemented")
    }

    override fun onLoginSuccess(): Unit {
        TODO("not implemented")
    }
}
