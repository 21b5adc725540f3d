/*
 * Drives a play-all/pause-all button across every player of a presenter. It listens to all players
 * through the secondary callback and recomputes on each refresh whether all of them are playing. A
 * click then uses that cached result to decide whether to play or pause them all.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.hikvision.hikconnect.liveplay.base.page.WindowMode

class PlayAllButtonBinder(private val presenter: LivePlayPresenter) :
    BaseControlViewBinder<View>(presenter),
    PlayButtonControllerCallback {

    private var allPlaying = false

    init {
        // Listen on every player, not only the selected one
        val callback: ComponentCallback = this
        // The base init leaves secondaryCallback null, so this step only attaches to the players
        // that exist now. The base listener attaches it to players added later.
        if (secondaryCallback != callback) {
            if (secondaryCallback != null) {
                for (player in component.getPlayers<LivePlayerPresenter>()) {
                    player.removeCallback(secondaryCallback!!)
                }
            }
            secondaryCallback = callback
            for (player in component.getPlayers<LivePlayerPresenter>()) {
                player.addCallback(callback)
            }
        }
    }

    override fun createButton(context: Context): View {
        return ImageButton(context).apply {
            setBackgroundDrawable(null)
        }
    }

    override fun bindView(view: View, camera: CameraInfoHolder?, mode: WindowMode) {
        val button = view as ImageButton

        // True only if there is at least one player and each one is playing. For example, two of
        // three playing gives false and shows the play-all icon.
        allPlaying = presenter.getPlayers<LivePlayerPresenter>().let {
            it.isNotEmpty() && it.all { p -> (p as PlayButtonController).isPlaying() }
        }

        button.setImageResource(
            if (allPlaying) {
                R.drawable.pause_all_button_selector
            } else {
                R.drawable.play_all_button_selector
            }
        )
        // The button is disabled in WindowMode.ONE, whatever state the players are in.
        button.isEnabled = mode != WindowMode.ONE
    }

    override fun bindView(view: View, camera: CameraInfoHolder?) {
        onPlayAllClick()
    }

    fun onPlayAllClick() {
        val players = presenter.getPlayers<LivePlayerPresenter>()
        // Uses allPlaying from the last bindView, so a click before any refresh plays all players.
        if (allPlaying) {
            players.forEach { (it as PlayButtonController).pause() }
        } else {
            players.forEach { (it as PlayButtonController).play() }
        }
    }

    override fun onPlay() {
        refresh()
    }

    override fun onPause() {
        refresh()
    }
}
