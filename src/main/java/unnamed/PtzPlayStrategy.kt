/*
 * Page strategy for multi-window display that offers only a portrait PTZ fragment, with no player,
 * no component view and no landscape component. The three flags start false and are only read, so
 * portrait, landscape and multi-window all report disabled. Each check reads a differently named
 * flag: portrait reads playing, landscape reads paused and multi-window reads muted.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.component.ptz.page.PtzPortraitFragment

open class PtzPlayStrategy(fragment: Fragment) : LivePlayPage(fragment) {
  final override val displayType: DisplayType = DisplayType.MULTIPLE
  private var playing: Boolean = false
  private var paused: Boolean = false
  private var muted: Boolean = false

  final override fun isPortraitEnabled(): Boolean {
    return playing
  }

  final override fun isLandscapeEnabled(): Boolean {
    return paused
  }

  final override fun isMultiWindowEnabled(): Boolean {
    return muted
  }

  override fun createPortraitComponent(): ComponentPage {
    return PtzPortraitFragment()
  }

  /**
   * No player is created, so this page only hosts the PTZ portrait fragment.
   */
  final override fun createPlayer(controller: LivePlayController, isLocal: Boolean): LivePlayerPresenter? {
    return null
  }

  final override fun createComponentView(view: LivePlayView): ComponentPlayView<Any>? {
    return null
  }

  final override fun createLandscapeComponent(): ComponentPage? {
    return null
  }
}
