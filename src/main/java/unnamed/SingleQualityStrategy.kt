/*
 * Page strategy for single-window display that adds portrait and landscape quality fragments and
 * creates the quality controller. The three flags start false and are never assigned here, so the
 * portrait, landscape and multi-window checks all return false. Each check reads its own flag:
 * playing, paused or muted.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.component.quality.page.QualityLandscapeFragment
import com.hikvision.hikconnect.liveplay.component.quality.page.QualityPortraitFragment

open class SingleQualityStrategy(fragment: Fragment) : LivePlayPage(fragment) {
  final override val displayType: DisplayType = DisplayType.SINGLE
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

  final override fun createPlayer(
    controller: LivePlayController,
    isLocal: Boolean
  ): LivePlayerPresenter {
    // Local cameras get ChannelQualityController, which switches channel streams. Other cameras
    // get VideoLevelController, which sends a video level through realPlayerHelper2.
    return if (isLocal) ChannelQualityController(controller) else VideoLevelController(controller)
  }

  final override fun createComponentView(view: LivePlayView): ComponentPlayView<Any>? {
    return null
  }

  final override fun createPortraitComponent(): ComponentPage {
      return QualityPortraitFragment()
  }

  final override fun createLandscapeComponent(): ComponentPage {
      return QualityLandscapeFragment()
  }
}
