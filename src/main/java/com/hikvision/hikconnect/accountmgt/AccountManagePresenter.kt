/*
 * Presenter for the account screen that keeps its view but adds nothing beyond BasePresenter.
 */
package com.hikvision.hikconnect.accountmgt

import com.videogo.app.BasePresenter
import unnamed.EmptyContract

class AccountManagePresenter(private val view: EmptyContract.EmptyContractView<AccountManagePresenter>)
    : BasePresenter(), EmptyContract.EmptyContractPresenter {

}
