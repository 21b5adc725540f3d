/*
 * Shows the signed-in user's name, email and phone, reading the user once from UserInfoManager in
 * onCreate. A missing user is passed to handleSessionException and setup stops there. Otherwise
 * the screen finishes unless CallModeUtil reports mode 4. In mode 4 the email and phone rows are
 * hidden, although their text is still filled in.
 */
package com.hikvision.hikconnect.accountmgt

import android.os.Bundle
import android.view.View
import com.hikvision.hikconnect.R
import com.videogo.accountmgt.UserInfo
import com.videogo.app.BaseActivity
import kotlinx.android.synthetic.main.account_manage_layout.*
import unnamed.CallModeUtil
import unnamed.EmptyContract
import unnamed.UserInfoManager

class AccountManageActivity : BaseActivity<AccountManagePresenter>(), EmptyContract.EmptyContractView<AccountManagePresenter> {

    /**
     * Holds the user read in onCreate; a null value here means there is no session.
     */
    private var userInfo: UserInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_manage_layout)
        // The presenter is created before any view setup, so it is available even when onCreate
        // returns early.
        presenter = AccountManagePresenter(this)
        title_bar.setTitle(R.string.account_mgt_txt)
        title_bar.addBackButton()
        userInfo = UserInfoManager.getInstance().userInfo
        if (userInfo == null) {
            handleSessionException()
            return
        }
        // Any mode other than 4 closes the screen; mode 4 hides the email and phone rows
        if (CallModeUtil.getCallMode() != 4) {
            // finish() only schedules the close, so the code below still runs and fills the text
            // views.
            finish()
        } else {
            layout_email.visibility = View.GONE
            layout_telphone.visibility = View.GONE
        }
        if (userInfo != null) {
            failed_load_cover.visibility = View.GONE
            tv_user_name.text = userInfo!!.userName
            tv_email_value.text = userInfo!!.email
            tv_telphone.text = userInfo!!.phone
        } else {
            failed_load_cover.visibility = View.VISIBLE
        }
    }
}
