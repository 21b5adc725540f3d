/*
 * Page strategy for multi-window display that plays through a SoundController and supplies no
 * component view. Multi-window support follows soundOn, which starts false and is never assigned
 * here, so isMultiWindowEnabled returns false.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.component.base.view.ComponentPlayView

open class MultipleSoundStrategy(fragment: Fragment) : LivePlayPresenter(fragment) {
  final override val displayType: DisplayType = DisplayType.MULTIPLE
  private var soundOn: Boolean = false

  final override fun isMultiWindowEnabled(): Boolean {
    return soundOn
  }

  final override fun createPlayer(
    controller: LivePlayController,
    isLocal: Boolean
  ): LivePlayerPresenter {
    // Each player on this page is created as a sound controller, whatever isLocal says.
    return SoundController(controller)
  }

  final override fun createComponentView(view: LivePlayView): ComponentPlayView<Any>? {
    return null
  }
}
