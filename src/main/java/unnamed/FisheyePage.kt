/*
 * Sets up a live-play page for fisheye viewing. Players are FisheyePresenter instances, a
 * FisheyePlayView is placed over each player, and only portrait has a component. Leaving
 * single-window mode pushes orientation -1 into every presenter before the base class applies the
 * new mode.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.base.page.WindowMode
import com.hikvision.hikconnect.liveplay.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.component.fisheye.page.FisheyePortraitFragment
import com.hikvision.hikconnect.liveplay.component.fisheye.view.FisheyePlayView

open class FisheyePage(fragment: Fragment) : LivePlayPage(fragment) {
    override fun isPortraitEnabled(): Boolean = false

    override fun isLandscapeEnabled(): Boolean = false

    override fun isMultiWindowEnabled(): Boolean = false

    override val displayType: DisplayType get() = DisplayType.MULTIPLE

    /**
     * The windowMode setter casts every player to FisheyePresenter and relies on this factory
     * returning that type.
     */
    override fun createPlayer(playerManager: LivePlayController,flag: Boolean): LivePlayerPresenter {
        return FisheyePresenter(playerManager)
    }

    override fun createComponentView(view: LivePlayView): ComponentPlayView<Any>? =
        FisheyePlayView(view)

    override fun createPortraitComponent(): ComponentPage = FisheyePortraitFragment()

    /**
     * Null means updateForOrientation attaches nothing in landscape and schedules no auto-hide.
     */
    override fun createLandscapeComponent(): ComponentPage? = null

    override var windowMode: WindowMode
        get() = super.windowMode
        set(mode) {
            // Leaving single-window mode resets the fisheye orientation of every player.
            if (mode != WindowMode.ONE) {
                for (item in getPlayers<LivePlayerPresenter>()) {
                    ((item as FisheyePresenter)).setOrientation(-1)
                }
            }
            // The orientation reset runs before the base setter, so renderers are stopped before
            // the new mode takes effect.
            super.windowMode = mode
        }
}
