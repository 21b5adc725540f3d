/*
 * Turns player start and stop events into onPlay and onPause calls on every registered callback.
 * It also exposes play, pause and isPlaying through the player manager. The listener is installed
 * in onAttached, so no events are relayed before attachment.
 */
package unnamed

import android.os.Message

class PlayButtonController(controller: LivePlayController) : LivePlayerPresenter(controller), PlayButtonControllerCallback {
    override fun onPlay() {
        // Each callback is cast to PlayButtonControllerCallback, and one of any other type throws
        // ClassCastException.
        for (callback in callbacks) {
            (callback as PlayButtonControllerCallback).onPlay()
        }
    }

    override fun onPause() {
        for (callback in callbacks) {
            (callback as PlayButtonControllerCallback).onPause()
        }
    }

    override fun onAttached() {
        super.onAttached()
        setCallback(object : PlayStateListener {
            override fun onPlayStart() {
                onPlay()
            }

            override fun onPlayStop() {
                onPause()
            }

            override fun onProgress(progress: Int) {
            }

            override fun onAudioChanged(audioOn: Boolean) {
            }

            override fun onPlaying() {
            }

            override fun onError(errorCode: Int) {
            }
        })
    }

    fun isPlaying(): Boolean = isLiveOpened()

    fun play() {
        playerManager.startPlay()
    }

    fun pause() {
        playerManager.stopPlay()
    }

    /**
     * Returns false for every message and handles none of them.
     */
    override fun handleMessage(what: Int, message: Message): Boolean {
        return false
    }
}
