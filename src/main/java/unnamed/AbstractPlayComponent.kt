/*
 * Defines a base live-play page whose players are all TrafficStatComponent instances, so
 * getStatComponents can gather their traffic counters from playerViews; it adds no component view
 * and fixes the display type to UNITY.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.component.base.view.ComponentPlayView

abstract class AbstractPlayComponent(fragment: Fragment) : LivePlayPage(fragment) {

    private var enabled = false

    var bytesIn = 0L
    var bytesOut = 0L

    /** The traffic counters of the players this page has made. */
    fun getStatComponents(): List<TrafficStatComponent> = playerViews.values.filterIsInstance<TrafficStatComponent>()

    /**
     * Returns the private enabled flag, which starts false and is not assigned anywhere in this
     * class.
     */
    final override fun isMultiWindowEnabled(): Boolean = enabled

    final override val displayType: DisplayType get() = DisplayType.UNITY

    final override fun createPlayer(controller: LivePlayController, playerId: Boolean): LivePlayerPresenter {
        return TrafficStatComponent(controller)
    }

    final override fun createComponentView(parent: LivePlayView): ComponentPlayView<Any>? {
        return null
    }
}
