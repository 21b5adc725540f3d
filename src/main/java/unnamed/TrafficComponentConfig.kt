/*
 * Configures the traffic component with a TrafficPortraitFragment and a TrafficLandscapeFragment.
 * Both orientations are enabled, and each auto-hides after 3 seconds.
 */
package unnamed

import androidx.fragment.app.Fragment

import com.hikvision.hikconnect.liveplay.main.component.traffic.page.TrafficLandscapeFragment
import com.hikvision.hikconnect.liveplay.main.component.traffic.page.TrafficPortraitFragment

class TrafficComponentConfig(fragment: Fragment) : AbstractPlayComponent(fragment) {
    /**
     * These are fixed constants, and each is returned unchanged by its matching override, so
     * editing one affects only that answer.
     */
    private val portraitEnabled = true
    private val landscapeEnabled = true
    /**
     * Unlike the title and window-mode configs, this one also sets a portrait delay and portrait
     * auto-hide.
     */
    private val portraitDelaySeconds = 3
    private val portraitAutoHide = true
    private val landscapeDelaySeconds = 3
    private val landscapeAutoHide = true

    override fun isPortraitEnabled() = portraitEnabled
    override fun isLandscapeEnabled() = landscapeEnabled
    override fun getPortraitDelaySeconds() = portraitDelaySeconds
    override fun isPortraitAutoHide() = portraitAutoHide
    override fun getLandscapeDelaySeconds() = landscapeDelaySeconds
    override fun isLandscapeAutoHide() = landscapeAutoHide

    override fun createPortraitComponent(): ComponentPage {
        return TrafficPortraitFragment()
    }

    override fun createLandscapeComponent(): ComponentPage? {
        return TrafficLandscapeFragment()
    }
}
