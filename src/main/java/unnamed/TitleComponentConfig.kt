/*
 * Configures the title component with a TitlePortraitFragment and a TitleLandscapeFragment. Both
 * orientations are enabled, multi-window is disabled, the display type is UNITY, and landscape
 * auto-hides after 3 seconds. The component creates no player and no component view, returning
 * null for both.
 */
package unnamed

import androidx.fragment.app.Fragment

import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.main.component.title.page.TitleLandscapeFragment
import com.hikvision.hikconnect.liveplay.main.component.title.page.TitlePortraitFragment

class TitleComponentConfig(fragment: Fragment) : LivePlayPage(fragment) {
    /**
     * Each of these fixed constants is returned unchanged by its matching override below, so
     * changing a value here changes only that override's answer.
     */
    private val portraitEnabled = true
    private val landscapeEnabled = true
    private val multiWindowEnabled = false
    override val displayType = DisplayType.UNITY
    private val landscapeDelaySeconds = 3
    private val landscapeAutoHide = true

    override fun isPortraitEnabled() = portraitEnabled
    override fun isLandscapeEnabled() = landscapeEnabled
    override fun isMultiWindowEnabled() = multiWindowEnabled
    override fun getLandscapeDelaySeconds() = landscapeDelaySeconds
    override fun isLandscapeAutoHide() = landscapeAutoHide

    override fun createPortraitComponent(): ComponentPage {
        return TitlePortraitFragment()
    }

    override fun createLandscapeComponent(): ComponentPage? {
        return TitleLandscapeFragment()
    }

    override fun createPlayer(controller: LivePlayController, mainAccess: Boolean): LivePlayerPresenter? {
        return null
    }

    override fun createComponentView(view: LivePlayView): ComponentPlayView<Any>? {
        return null
    }
}
