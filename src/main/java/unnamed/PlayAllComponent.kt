/*
 * Makes a live-play presenter that is also the play-all control. Its players are
 * PlayButtonController instances, which PlayAllButtonBinder casts to. View creation, refresh and
 * clicks are forwarded to that binder.
 */
package unnamed

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.component.base.view.ComponentPlayView

/**
 * 全部播放/暂停
 */
class PlayAllComponent(fragment: Fragment) : LivePlayPresenter(fragment),
    ControlViewBinder<View> {

    private var playAllActive = false
    private val playAllController = PlayAllButtonBinder(this)

    final override fun createView(context: Context): View {
        return playAllController.createView(context)
    }

    final override fun refresh() {
        playAllController.refresh()
    }

    final override fun bindView(view: View, camera: CameraInfoHolder?) {
        playAllController.onPlayAllClick()
    }

    /**
     * Returns playAllActive, which starts false and is not assigned anywhere in this class.
     */
    override fun isMultiWindowEnabled(): Boolean = playAllActive

    final override val displayType: DisplayType get() = DisplayType.UNITY

    override fun createPlayer(controller: LivePlayController, playerId: Boolean): LivePlayerPresenter {
        return PlayButtonController(controller)
    }

    /**
     * Returns null, so no component view is made for any play view.
     */
    final override fun createComponentView(parent: LivePlayView): ComponentPlayView<Any>? {
        return null
    }
}
