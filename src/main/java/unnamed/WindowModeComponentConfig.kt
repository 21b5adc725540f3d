/*
 * Configures the window-mode component with a WindowModePortraitFragment and a
 * WindowModeLandscapeFragment. Both orientations are enabled, multi-window is off, the display
 * type is UNITY, and landscape auto-hides after 3 seconds. Setting windowMode stores the value in
 * the superclass and then asks whichever of the portrait and landscape components exists to update
 * its selection. No player or component view is created.
 */
package unnamed

import androidx.fragment.app.Fragment

import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.base.page.WindowMode
import com.hikvision.hikconnect.liveplay.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.main.component.windowmode.page.WindowModeFragment
import com.hikvision.hikconnect.liveplay.main.component.windowmode.page.WindowModeLandscapeFragment
import com.hikvision.hikconnect.liveplay.main.component.windowmode.page.WindowModePortraitFragment

class WindowModeComponentConfig(fragment: Fragment) : LivePlayPage(fragment) {
    private val portraitEnabled = true
    private val landscapeEnabled = true
    private val multiWindowEnabled = false
    override val displayType = DisplayType.UNITY
    private val landscapeDelaySeconds = 3
    private val landscapeAutoHide = true

    override fun createPortraitComponent(): ComponentPage {
        return WindowModePortraitFragment()
    }

    override fun createLandscapeComponent(): ComponentPage? {
        return WindowModeLandscapeFragment()
    }

    override fun isPortraitEnabled() = portraitEnabled
    override fun isLandscapeEnabled() = landscapeEnabled
    override fun isMultiWindowEnabled() = multiWindowEnabled
    override fun getLandscapeDelaySeconds() = landscapeDelaySeconds
    override fun isLandscapeAutoHide() = landscapeAutoHide

    override var windowMode: WindowMode
        get() = super.windowMode

        set(windowMode) {
        // The mode is stored before the components are told, so any read of windowMode during
        // updateSelection returns the new value. Each component is cast to WindowModeFragment, and
        // a null component is skipped by the safe call.
        super.windowMode = windowMode
        (portraitComponent as WindowModeFragment?)?.updateSelection()
        (landscapeComponent as WindowModeFragment?)?.updateSelection()
    }

    override fun createPlayer(controller: LivePlayController, mainAccess: Boolean): LivePlayerPresenter? {
        return null
    }

    override fun createComponentView(view: LivePlayView): ComponentPlayView<Any>? {
        return null
    }
}
