package com.hikvision.hikconnect.policy

import android.view.View

/**
 * Agreeing to the statement starts the account transfer.
 */
class AgreeButtonListener(private val fragment: StatementFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        StatementFragment.transfer(fragment)
    }
}
