/*
 * Shows and hides orientation-specific component pages over a live-play fragment.
 * updateForOrientation swaps in the component for the current orientation, creating it through the
 * subclass factories, and may schedule dismissComponents after a delay set by the subclass.
 * dismissComponents removes both components. Every add and remove goes through obtainTransaction,
 * which batches operations into one static FragmentTransaction shared by all pages.
 * TransactionFlushTask commits that transaction when the handler runs it.
 */
package unnamed

import android.content.res.Configuration
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.hikvision.hikconnect.liveplay.component.base.page.ComponentDialog
import com.hikvision.hikconnect.liveplay.component.base.page.ComponentFragment
import com.videogo.util.LogUtil

abstract class LivePlayPage : LivePlayPresenter {
    /**
     * Holds the component most recently added for its orientation; null once it is detached or if
     * it was never created.
     */
    protected var portraitComponent: ComponentPage? = null
    protected var landscapeComponent: ComponentPage? = null
    var visible = false
        private set
    /**
     * The pending auto-hide Runnable; it is cancelled before each reschedule, so this page queues
     * at most one dismissal.
     */
    private var hideTask: Runnable? = null

    constructor(fragment: Fragment) : super(fragment)

    companion object {
        private val TAG2 = LivePlayPage::class.java.simpleName

        // Shared by every page instance, so operations issued by several pages of the same host in
        // the same handler pass end up in one commit.
        private var sharedTransaction: FragmentTransaction? = null
        private var sharedManager: FragmentManager? = null
    }

    // Commits the shared transaction if it holds any operations, then drops it.
    private object TransactionFlushTask : Runnable {
        override fun run() {
            // An empty transaction is dropped without a commit. commitAllowingStateLoss avoids the
            // exception a plain commit throws once the host's state is saved.
            val hasPending = sharedTransaction?.isEmpty == false
            if (hasPending) sharedTransaction?.commitAllowingStateLoss()
            sharedTransaction = null
            sharedManager = null
        }
    }

    fun updateForOrientation() {
        visible = true
        val orientation = fragment.resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the portrait component is removed, and a landscape one is created only
            // if none exists, so repeated calls reuse it.
            this.portraitComponent?.let {
                detachComponent(it)
                this.portraitComponent = null
            }

            if (landscapeComponent == null) {
                landscapeComponent = createLandscapeComponent()
                landscapeComponent?.let {
                    it.setLandscapeMode(true)
                    it.bindPage(this)
                    attachComponent(it)
                }
            }

            // Each call restarts the timer; for example, CapturePage's 4 seconds posts
            // dismissComponents 4000 ms from now.
            hideTask?.let { handler.removeCallbacks(it) }
            val landscape = landscapeComponent
            // No timer is set when the factory returned null or the delay is zero or less.
            if (landscape != null && getLandscapeDelaySeconds() > 0) {
                val runnable = Runnable { dismissComponents() }
                hideTask = runnable
                handler.postDelayed(runnable, getLandscapeDelaySeconds() * 1000L)
            }
        } else {
            // Portrait and any other orientation value, such as undefined, take this branch.
            val landscape = landscapeComponent
            if (landscape != null) {
                detachComponent(landscape)
                landscapeComponent = null
            }

            if (portraitComponent == null) {
                portraitComponent = createPortraitComponent()
                portraitComponent?.let {
                    it.setLandscapeMode(false)
                    it.bindPage(this)
                    attachComponent(it)
                }
            }

            hideTask?.let { handler.removeCallbacks(it) }
            val portrait = portraitComponent
            if (portrait != null && getPortraitDelaySeconds() > 0) {
                val runnable = Runnable { dismissComponents() }
                hideTask = runnable
                handler.postDelayed(runnable, getPortraitDelaySeconds() * 1000L)
            }
        }
    }

    fun dismissComponents() {
        visible = false
        hideTask?.let {
            handler.removeCallbacks(it)
            hideTask = null
        }
        portraitComponent?.let {
            detachComponent(it)
            portraitComponent = null
        }
        landscapeComponent?.let {
            detachComponent(it)
            landscapeComponent = null
        }
    }

    private fun attachComponent(component: ComponentPage) {
        // Fragments go into the component layout container, and dialogs are added without a
        // container under their class name. Any other ComponentPage is not attached at all,
        // although the caller still stores it.
        val frag = component as? ComponentFragment<*>
        if (frag != null) {
            obtainTransaction()?.add(R.id.live_play_component_layout, frag as Fragment)
        } else {
            val dialog = component as? ComponentDialog<*>
            if (dialog != null) {
                obtainTransaction()?.add(dialog as Fragment, dialog::class.java.simpleName)
            }
        }
    }

    private fun detachComponent(component: ComponentPage) {
        // The component must be a Fragment or the cast throws; a null transaction drops the
        // removal.
        obtainTransaction()?.remove(component as Fragment)
    }

    // Operations issued during one message loop pass share a transaction that is committed afterwards.
    private fun obtainTransaction(): FragmentTransaction? {
        try {
            val manager = fragment.childFragmentManager
            // A pending transaction from another FragmentManager is committed at once, so each
            // transaction holds operations for only one manager.
            if (sharedTransaction != null && sharedManager !== manager) TransactionFlushTask.run()
            if (sharedTransaction == null) {
                sharedTransaction = manager.beginTransaction()
                sharedManager = manager
                // Posted once per new transaction, so all operations issued before the handler
                // runs it are committed together.
                handler.post(TransactionFlushTask)
            }
        } catch (e: Exception) {
            LogUtil.debugLog(TAG2, e)
            return null
        }
        return sharedTransaction
    }

    abstract fun isPortraitEnabled(): Boolean
    abstract fun isLandscapeEnabled(): Boolean

    abstract fun createPortraitComponent(): ComponentPage
    /**
     * Null means there is no landscape component; updateForOrientation then attaches nothing and
     * sets no timer.
     */
    abstract fun createLandscapeComponent(): ComponentPage?

    open fun getPortraitDelaySeconds(): Int = 0
    open fun isPortraitAutoHide(): Boolean = false
    /**
     * Both delays default to 0, which turns off auto-hide; positive values are seconds and are
     * multiplied by 1000 for postDelayed.
     */
    open fun getLandscapeDelaySeconds(): Int = 0
    open fun isLandscapeAutoHide(): Boolean = false
}
