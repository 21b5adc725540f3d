/*
 * Drives a single play/pause button for the selected camera's player. It shows pause while that
 * player plays and toggles playback on click.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.hikvision.hikconnect.liveplay.base.page.WindowMode

class PlayPauseButtonBinder(private val presenter: LivePlayPresenter) :
    BaseControlViewBinder<View>(presenter),
    PlayButtonControllerCallback {

    init {
        // As the primary callback it refreshes on play or pause events from the selected player
        // only.
        setCallback(this)
    }

    override fun createButton(context: Context): View {
        return ImageButton(context).apply {
            setBackgroundDrawable(null)
        }
    }

    override fun bindView(view: View, camera: CameraInfoHolder?, mode: WindowMode) {
        val button = view as ImageButton
        // With no camera the button shows the play icon and is disabled. The window mode is not
        // used.
        if (camera == null) {
            button.setImageResource(R.drawable.play_button_selector)
            button.isEnabled = false
        } else {
            val p = presenter.findPlayer(camera) as PlayButtonController?
            val playing = p != null && p.isPlaying()
            // The button is enabled even when no player is found for the camera; in that case the
            // icon shows play.
            button.isEnabled = true
            button.setImageResource(
                if (playing) {
                    R.drawable.pause_button_selector
                } else {
                    R.drawable.play_button_selector
                }
            )
        }
    }

    override fun bindView(view: View, camera: CameraInfoHolder?) {
        onPlayPauseClick(camera)
    }

    fun onPlayPauseClick(camera: CameraInfoHolder?) {
        val p = presenter.findPlayer(camera) as PlayButtonController?
        when {
            // If no player is found the click does nothing. Otherwise a playing player is paused
            // and a stopped one is played.
            p == null || p.isPlaying() -> {
                p?.pause()
            }
            else -> {
                p.play()
            }
        }
    }

    override fun onPlay() {
        refresh()
    }

    override fun onPause() {
        refresh()
    }
}
