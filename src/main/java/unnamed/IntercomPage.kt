/*
 * Sets up a live-play page for intercom. Players are IntercomController instances, each
 * orientation gets its own fragment, and the page registers itself as the controller's callback.
 * Components appear when obtainTransaction is called on the page and are dismissed when talking
 * starts or stops; connect and disconnect change nothing. The delays are left at their default of
 * zero, so no auto-hide timer runs and components stay until dismissed.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.component.intercom.page.IntercomLandscapeFragment
import com.hikvision.hikconnect.liveplay.component.intercom.page.IntercomPortraitFragment

open class IntercomPage(fragment: Fragment) : LivePlayPage(fragment), IntercomControllerCallback {
    init {
        setPlayerCallback(this)
    }

    override fun isPortraitEnabled(): Boolean = false
    override fun isLandscapeEnabled(): Boolean = false
    override fun isMultiWindowEnabled(): Boolean = false
    override val displayType: DisplayType get() = DisplayType.MULTIPLE

    override fun createPlayer(playerManager: LivePlayController,type : Boolean): LivePlayerPresenter =
        IntercomController(playerManager)

    override fun createPortraitComponent(): ComponentPage = IntercomPortraitFragment()

    override fun createLandscapeComponent(): ComponentPage = IntercomLandscapeFragment()

    override fun createComponentView(view: LivePlayView): ComponentPlayView<Any>? = null

    /**
     * This is the controller callback, not LivePlayPage's private helper of the same name, which
     * cannot be overridden.
     */
    override fun obtainTransaction() {
        updateForOrientation()
    }

    override fun notifyConnected() {}

    override fun notifyTalking() {
        dismissComponents()
    }

    override fun notifyStopped() {
        dismissComponents()
    }

    override fun notifyDisconnected() {}
}
