/*
 * Makes a live-play presenter whose windows each get a ZoomController player and a ZoomPlayView.
 * Multi-window is always enabled and the display type is fixed to UNITY.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.component.zoom.view.ZoomPlayView

open class ZoomPlayComponent(fragment: Fragment) : LivePlayPresenter(fragment) {

    private val enabled = true

    final override fun isMultiWindowEnabled(): Boolean = enabled

    final override val displayType: DisplayType get() = DisplayType.UNITY

    /**
     * The playerId flag is ignored, so every window gets the same kind of player.
     */
    final override fun createPlayer(controller: LivePlayController, playerId: Boolean): LivePlayerPresenter {
        return ZoomController(controller)
    }

    final override fun createComponentView(parent: LivePlayView): ComponentPlayView<Any>? {
        return ZoomPlayView(parent)
    }
}
