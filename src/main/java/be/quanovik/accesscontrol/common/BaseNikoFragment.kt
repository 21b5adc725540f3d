/*
 * Base for fragments that keeps one inflated root view across view recreations and runs the same
 * kind of hook sequence as the activity base. onCreateView calls beforeCreateView, inflates
 * getLayoutId once and reuses that view afterwards; onActivityCreated then runs initViews,
 * setupListeners and loadData. The host activity is held from onAttach to onDetach for goBack.
 */
package be.quanovik.accesscontrol.common

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.videogo.app.BaseFragment

abstract class BaseNikoFragment<T> : BaseFragment<T>() {
    private var rootView: View? = null
    private var hostActivity: AppCompatActivity? = null

    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        beforeCreateView()

        if (rootView == null) {
            // Inflated with no parent, so layout params from a container are not applied to the
            // root.
            rootView = layoutInflater?.inflate(getLayoutId(), null)
        } else {
            // Detach the cached view from its previous parent before reusing it
            (rootView?.parent as? ViewGroup)?.removeView(rootView)
        }

        return rootView
    }

    open fun beforeCreateView() {}

    open fun initViews() {}

    open fun setupListeners() {}

    open fun loadData() {}

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initViews()
        setupListeners()
        loadData()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AppCompatActivity) {
            hostActivity = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so goBack does nothing once the fragment is detached.
        hostActivity = null
    }

    fun goBack(v: View) {
        hostActivity?.finish()
    }
}
