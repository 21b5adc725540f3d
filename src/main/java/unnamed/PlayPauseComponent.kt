/*
 * Makes a live-play presenter that is also the single play/pause control. It creates a
 * PlayButtonController per window for PlayPauseButtonBinder to cast to, and forwards view
 * creation, refresh and clicks to that binder.
 */
package unnamed

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.component.base.view.ComponentPlayView

/**
 * 单张播放/暂停
 */
class PlayPauseComponent(fragment: Fragment) : LivePlayPresenter(fragment),
    ControlViewBinder<View> {

    private var playing = false

    private val playPauseController = PlayPauseButtonBinder(this)

    final override fun createView(context: Context): View {
        return playPauseController.createView(context)
    }

    override fun refresh() {
        playPauseController.refresh()
    }

    override fun bindView(view: View, camera: CameraInfoHolder?) {
        playPauseController.onPlayPauseClick(camera)
    }

    /**
     * Returns playing, which starts false and is not assigned anywhere in this class.
     */
    override fun isMultiWindowEnabled(): Boolean = playing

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
