/*
 * Contract for a controller that runs one live stream. It starts and stops play, reports status,
 * follows a view's drawing surface, and passes events on to state listeners, surface listeners and
 * plugins.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.os.Handler
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import be.quanovik.accesscontrol.live.PlayStatus
import kotlin.reflect.KClass

interface LivePlayController {
    val playStatus: PlayStatus
    val player: RealPlayManager?
    val isAutoPlay: Boolean
    val isPlaying: Boolean
    val isActive: Boolean
    val sessionId: String?
    val surfaceTexture: SurfaceTexture?
    val playViewCallback: BaseContract.View2<Any>
    val cameraInfo: CameraInfoHolder?
    val handler: Handler

    fun startPlay()
    fun stopPlay()
    fun setPlayView(livePlayView: LivePlayView)
    fun setAudioEnabled(enabled: Boolean)
    fun setPassword(password: String)
    fun getCoverBitmap(): Bitmap?
    fun addStateListener(listener: PlayStateListener)
    fun removeStateListener(listener: PlayStateListener)
    fun addPlugin(listener: LivePlayerPresenter)
    fun removePlugin(listener: LivePlayerPresenter)
    /**
     * Returns the registered plugin whose class is clazz, or null when none matches.
     */
    fun <T : LivePlayerPresenter> findPlugin(clazz: KClass<T>): T?
    fun addSurfaceListener(listener: SurfaceChangeListener)
    fun removeSurfaceListener(listener: SurfaceChangeListener)
}
