/*
 * Sets up a live-play page for picture capture. Every player is a CapturePresenter,
 * CaptureFragment serves both orientations, and the page registers itself as the player callback.
 * A successful capture shows the fragment for the current orientation again, and LivePlayPage
 * hides it after four seconds.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.component.capture.page.CaptureFragment

open class CapturePage(fragment: Fragment) : LivePlayPage(fragment), CaptureCallback {
    init {
        setPlayerCallback(this)
    }

    override fun isPortraitEnabled(): Boolean = false
    override fun isLandscapeEnabled(): Boolean = false
    override fun isMultiWindowEnabled(): Boolean = false
    override val displayType: DisplayType get() = DisplayType.MULTIPLE

    /**
     * Read by updateForOrientation: 4 posts dismissComponents 4000 ms after the component is
     * shown.
     */
    override fun getPortraitDelaySeconds(): Int = 4
    override fun getLandscapeDelaySeconds(): Int = 4

    override fun createPlayer(playerManager: LivePlayController, type: Boolean): LivePlayerPresenter {
        return CapturePresenter(playerManager)
    }

    /**
     * No component play view is placed over the player for capture.
     */
    override fun createComponentView(view: LivePlayView): ComponentPlayView<Any>? = null

    override fun createPortraitComponent(): ComponentPage = CaptureFragment()
    override fun createLandscapeComponent(): ComponentPage = CaptureFragment()

    override fun onCaptureReady() {
    }

    override fun onCaptureStopped() {
    }

    override fun onCaptureSuccess(path: String) {
        updateForOrientation()
    }

    override fun onCaptureFailed() {
    }
}
