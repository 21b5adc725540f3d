/*
 * Fixes a start-up order for activities: onCreate sets the layout from getLayoutId, then runs
 * initViews, initData, setupListeners and loadData in turn.
 */
package be.quanovik.accesscontrol.common

import android.os.Bundle
import android.view.View
import com.videogo.app.BaseActivity

abstract class BaseNikoActivity<T> : BaseActivity<T>() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initViews(savedInstanceState)
        initData(savedInstanceState)
        setupListeners()
        loadData()
    }

    abstract fun getLayoutId(): Int

    open fun initViews(savedInstanceState: Bundle?) {}

    open fun initData(savedInstanceState: Bundle?) {}

    open fun setupListeners() {}

    open fun loadData() {}

    /**
     * Takes a View so it fits a click-handler signature; the view is ignored.
     */
    fun goBack(v: View) {
        finish()
    }
}
