/*
 * Drives a fisheye renderer from one player's state. Orientation and display mode go to the
 * renderer taken from the display provider. Orientation 0 also shows the page camera with ratio 1,
 * while leaving 0 hides it and restores 0.75. onAttached registers a play-state listener and a
 * surface listener, and release removes both, so the two calls must be paired. Playing and
 * stopping become onPortraitEntered and onPortraitExited, which repeat the camera handling and
 * notify FisheyeCallback listeners.
 */
package unnamed

import android.graphics.SurfaceTexture
import android.os.Message
import com.hikvision.hikconnect.liveplay.base.page.WindowMode

class FisheyePresenter : LivePlayerPresenter, FisheyeCallback, SurfaceChangeListener {
    constructor(playerManager: LivePlayController) : super(playerManager) {

    }

    /**
     * Null when there is no player or it has no fec player; every caller then skips the renderer
     * call.
     */
    protected fun getRenderer(): PlayerListener? = displayProvider?.fecPlayer

    /**
     * 0xFFFFFFFF.toInt() is -1, the value setOrientation treats as stopped.
     */
    var currentOrientation = 0xFFFFFFFF.toInt()
    var displayMode = 3
        private set

    /** The fisheye views can be used while the live view plays. */
    val isAvailable: Boolean
        get() = isLiveOpened()

    /**
     * Example: going from 0 to 2 hides the camera and sets ratio 0.75, then sends onPlayerInfo(2,
     * 3) with the default display mode. Passing the current value again does nothing.
     */
    fun setOrientation(orientation: Int) {
        if (currentOrientation != orientation) {
            if (currentOrientation == 0) {
                page?.hideCamera(liveState)
                page?.windowMode?.ratio = 0.75f
            }

            currentOrientation = orientation
            // -1 stops the renderer and returns before onPlayerInfo, so the display mode is not
            // sent again.
            if (orientation == -1) {
                getRenderer()?.onPlayStop()
                return
            }

            // The camera is shown here only while playing; otherwise onPortraitEntered shows it
            // once playback reaches playing.
            if (orientation == 0 && playerManager.isPlaying) {
                page?.showCamera(liveState)
                page?.windowMode?.ratio = 1f
            }

            getRenderer()?.onPlayerInfo(currentOrientation, displayMode)
        }
    }

    fun setDisplayMode(displayMode: Int) {
        if (this.displayMode != displayMode) {
            this.displayMode = displayMode
            getRenderer()?.onPlayerInfo(currentOrientation, this.displayMode)
        }
    }

    override fun onAttached() {
        super.onAttached()
        setCallback(object : PlayStateListener {
            override fun onPlayStart() {
                getRenderer()?.onSurfaceTextureReady(0, playerManager.surfaceTexture)
            }

            override fun onPlaying() {
                onPortraitEntered()
            }

            override fun onPlayStop() {
                onPortraitExited()
            }

            override fun onError(error: Int) {}

            override fun onProgress(progress: Int) {}

            override fun onAudioChanged(on: Boolean) {}
        })
        playerManager.addSurfaceListener(this)
    }

    override fun release() {
        super.release()
        playerManager.removeSurfaceListener(this)
    }

    override fun handleMessage(what: Int, message: Message): Boolean = false

    fun onSurfaceAvailable(channel: Int, surface: SurfaceTexture?) {
        getRenderer()?.onSurfaceTextureReady(channel, surface)
        // A null surface on channel 0 is first forwarded as is, then replaced by the controller's
        // own texture.
        if (channel == 0 && surface == null) {
            getRenderer()?.onSurfaceTextureReady(0, playerManager.surfaceTexture)
        }
    }

    override fun onSurfaceChanged(oldSurface: SurfaceTexture?, newSurface: SurfaceTexture?) {
        // A null liveState counts as unsupported, and the change is then ignored. Otherwise the
        // old surface is cleared before the new one is set.
        if (liveState?.isSupported() == true) {
            if (oldSurface != null) getRenderer()?.onSurfaceTextureReady(0, null)
            getRenderer()?.onSurfaceTextureReady(0, newSurface)
        }
    }

    override fun onPortraitEntered() {
        if (currentOrientation == 0) {
            page?.showCamera(liveState)
            page?.windowMode?.ratio = 1f
        }
        getRenderer()?.onPlayerInfo(currentOrientation, displayMode)
        callbacks.forEach { (it as FisheyeCallback).onPortraitEntered() }
    }

    override fun onPortraitExited() {
        if (currentOrientation == 0) {
            page?.hideCamera(liveState)
            page?.windowMode?.ratio = 0.75f
        }
        callbacks.forEach { (it as FisheyeCallback).onPortraitExited() }
    }
}
