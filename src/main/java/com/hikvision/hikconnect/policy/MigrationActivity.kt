/*
 * Hosts a two-page pager, agreement first and statement second, that the back key cannot leave;
 * only the close button finishes it. Pages move forward when a page calls goToNextPage. The login
 * name and password from the starting intent are kept on the activity.
 */
package com.hikvision.hikconnect.policy

import android.os.Bundle
import android.widget.Button
import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.R
import com.videogo.app.BaseActivity
import com.videogo.widget.CustomViewPager
import unnamed.BaseContract
import unnamed.FragmentPagerListAdapter

class MigrationActivity : BaseActivity<BaseContract.Presenter>() {

    private lateinit var agreementFragment: AgreementFragment
    private lateinit var statementFragment: StatementFragment

    private val fragments = mutableListOf<Fragment>()

    private val pagerAdapter = FragmentPagerListAdapter(supportFragmentManager, fragments)

    lateinit var username: String
    lateinit var password: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.migration_activity)

        // Missing extras become empty strings, so both lateinit properties are set once onCreate
        // has run.
        username = intent.getStringExtra(usernameKey) ?: ""
        password = intent.getStringExtra(passwordKey) ?: ""

        agreementFragment = AgreementFragment()
        statementFragment = StatementFragment()

        fragments.add(agreementFragment)
        fragments.add(statementFragment)

        findViewById<CustomViewPager>(R.id.view_pager).apply {
            setScrollable(false)
            adapter = pagerAdapter
            // A limit of 2 keeps both pages created next to the current one.
            offscreenPageLimit = 2
        }

        findViewById<Button>(R.id.close_btn).setOnClickListener { finish() }
    }

    override fun onBackPressed() {}

    fun goToNextPage() {
        // From page 0 with two pages, 0 < 2, so the pager moves to page 1.
        if (findViewById<CustomViewPager>(R.id.view_pager).currentItem < pagerAdapter.count) {
            findViewById<CustomViewPager>(R.id.view_pager).currentItem += 1
        }
    }

    companion object {
        @JvmField
        var usernameKey = "KEY_USERNAME"
        @JvmField
        var passwordKey = "KEY_PASSWORD"
    }
}
