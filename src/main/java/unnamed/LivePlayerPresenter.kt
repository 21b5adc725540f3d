/*
 * Base for one player's presenter. It holds the LivePlayController and exposes its camera info,
 * message view and player. It keeps at most one play-state listener registered on the controller
 * and collects ComponentCallbacks that subclasses notify. Subclasses register their listener in
 * onAttached through setCallback, and release unregisters it.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.os.Message
import com.videogo.realplay.RealPlayerHelper

abstract class LivePlayerPresenter {
    protected val context: Context = LocalInfo.getInstance().context

    /**
     * The helper is fetched on the first use of realPlayerHelper2.
     */
    private val realPlayerHelperLazy = lazy {
        RealPlayerHelper.getInstance(context.applicationContext as Application)
    }

    protected val realPlayerHelper2: RealPlayerHelper
        get() = realPlayerHelperLazy.value

    var page: LivePlayPresenter? = null

    private var currentCallback: PlayStateListener? = null
    /**
     * add allows duplicates, which then receive each event twice; remove drops only the first
     * match.
     */
    protected val callbacks = mutableListOf<ComponentCallback>()

    constructor(playerManager : LivePlayController) {
        this.playerManager = playerManager
    }

    abstract fun handleMessage(what: Int, message: Message): Boolean

    open fun onAttached() {
    }

    protected val liveState: CameraInfoHolder? get() = playerManager.cameraInfo

    protected val messageSource: BaseContract.View2<Any> get() = playerManager.playViewCallback

    protected val displayProvider: RealPlayManager? get() = playerManager.player

    protected fun setCallback(callback: PlayStateListener?) {
        // Passing the current listener again does nothing; null only removes the old one.
        if (currentCallback != callback) {
            currentCallback?.let {
                playerManager.removeStateListener(it)
            }

            callback?.let {
                playerManager.addStateListener(it)
            }

            currentCallback = callback
        }
    }

    val playerManager : LivePlayController

    fun isLiveOpened(): Boolean = playerManager.isPlaying

    fun isRecordingActive(): Boolean = playerManager.isActive

    fun addCallback(callback: ComponentCallback) {
        callbacks.add(callback)
    }

    fun removeCallback(callback: ComponentCallback) {
        callbacks.remove(callback)
    }

    open fun release() {
        setCallback(null)
    }
}
