/*
 * Holds a window's zoom scale and broadcasts zoom events to every registered callback. The setters
 * notify callbacks before storing the new scale, so callbacks still read the old zoomScale. A
 * PlayStateListener installed on attach turns playing into zoom start and play stop into zoom end.
 */
package unnamed

import android.os.Message

open class ZoomController(
    controller: LivePlayController
) : LivePlayerPresenter(controller),
    ZoomControllerCallback {

    /**
     * A JVM field, so Java callers read and write it directly. resetZoom sets it back to its
     * initial value of 1.
     */
    @JvmField
    var zoomScale = 1F

    fun setZoomScale(zoomScale: Float) {
        onZoomChanged(zoomScale)
        this.zoomScale = zoomScale
    }

    /**
     * All three values are passed to callbacks unchanged; only zoomValue is stored.
     */
    fun setZoomAt(zoomScale: Float, oldScale: Float, newScale: Float) {
        onZoomMoved(zoomScale, oldScale, newScale)
        this.zoomScale = zoomScale
    }

    // Zoom follows playback: only a playing window can be zoomed
    fun isZoomEnabled(): Boolean = isLiveOpened()

    fun resetZoom() {
        onZoomReset()
        zoomScale = 1F
    }

    override fun onAttached() {
        super.onAttached()
        setCallback(object : PlayStateListener {
            override fun onPlaying() {
                onZoomStart()
            }

            override fun onPlayStop() {
                onZoomEnd()
            }

            override fun onPlayStart() {
            }

            override fun onProgress(percentage: Int) {
            }

            override fun onAudioChanged(isAudioEnabled: Boolean) {
            }

            override fun onError(errorCode: Int) {
            }
        })
    }

    final override fun onZoomStart() {
        // Each callback is cast to ZoomControllerCallback, so a registered callback of any other
        // type makes these broadcasts throw.
        for (callback in callbacks) {
            (callback as ZoomControllerCallback).onZoomStart()
        }
    }

    final override fun onZoomEnd() {
        for (callback in callbacks) {
            (callback as ZoomControllerCallback).onZoomEnd()
        }
    }

    final override fun onZoomChanged(zoomValue: Float) {
        for (callback in callbacks) {
            (callback as ZoomControllerCallback).onZoomChanged(zoomValue)
        }
    }

    final override fun onZoomMoved(zoomValue: Float, oldScale: Float, newScale: Float) {
        for (callback in callbacks) {
            (callback as ZoomControllerCallback).onZoomMoved(zoomValue, oldScale, newScale)
        }
    }

    final override fun onZoomReset() {
        for (callback in callbacks) {
            (callback as ZoomControllerCallback).onZoomReset()
        }
    }

    /**
     * Returns false for every message, so no message is handled here.
     */
    final override fun handleMessage(what: Int, message: Message): Boolean {
        return false
    }
}
