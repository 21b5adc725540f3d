/*
 * Drives one live stream for a LivePlayView. startPlay checks that the device is online, builds a
 * RealPlayManager and passes it to realPlayerHelper. The player reports back through PlayHandler
 * on the main looper, which moves playStatus to LOADING or PLAYING and tells stateListeners, or
 * offers unknown messages to plugins. The controller also listens to the view's TextureView, so
 * the current SurfaceTexture is handed to the player and to surfaceListeners whenever it appears
 * or goes away. The password is read only inside startPlay, so setPassword must come first to take
 * effect.
 */
package unnamed

import android.app.Application
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.TextureView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import be.quanovik.accesscontrol.live.PlayStatus
import com.videogo.piccache.EzvizImageCache
import com.videogo.piccache.base.Strategy
import com.videogo.realplay.RealPlayerHelper
import com.videogo.util.LogUtil
import com.videogo.util.Utils
import java.io.File
import java.lang.ref.WeakReference
import kotlin.reflect.KClass

class LivePlayControllerImpl(livePlayView: LivePlayView) : LivePlayController, TextureView.SurfaceTextureListener {
    private var playView: LivePlayView
    private var password: String? = null
    /**
     * Goes to LOADING in startPlay, to LOADING or PLAYING through handler messages, and back to
     * STOP only in stopPlay.
     */
    override var playStatus: PlayStatus = PlayStatus.STOP
        private set
    private var autoPlayEnable = true
    private val context = LocalInfo.getInstance().context

    /**
     * Created on first use and bound to the main looper, so player messages are handled on the UI
     * thread.
     */
    override val handler: Handler by lazy { PlayHandler(this) }
    private val realPlayerHelper by lazy {
        RealPlayerHelper.getInstance(context as Application)
    }

    private val plugins = ArrayList<LivePlayerPresenter>()
    private val stateListeners = ArrayList<PlayStateListener>()
    private val surfaceListeners = ArrayList<SurfaceChangeListener>()

    override var player: RealPlayManager? = null
        private set
    private var surface: SurfaceTexture? = null

    /**
     * The view's texture may still be null here; the listener registered below supplies it later
     * through onSurfaceTextureAvailable.
     */
    init {
        this.playView = livePlayView
        setSurfaceTexture(this.playView.playView.surfaceTexture)
        this.playView.playView.surfaceTextureListener = this
    }

    /**
     * All three must hold. A view in float mode never autoplays, whatever the two flags say.
     */
    override val isAutoPlay: Boolean
        get() = !playView.floatMode && autoPlayEnable && LocalInfo.getInstance().isAutoLogin

    override val isPlaying: Boolean
        get() = playStatus == PlayStatus.PLAYING

    override val isActive: Boolean
        get() = playStatus == PlayStatus.PLAYING || playStatus == PlayStatus.LOADING

    override val sessionId: String?
        get() = player?.getPlayInfo()

    /**
     * Writes the flag into both the local field and LocalInfo's isAutoLogin, because isAutoPlay
     * reads both; a running player also gets the new sound state at once.
     */
    override fun setAudioEnabled(enabled: Boolean) {
        autoPlayEnable = enabled
        LocalInfo.getInstance().isAutoLogin = enabled
        player?.let {
            it.setSoundEnabled(enabled)
            if (enabled) {
                it.isBuffering
            } else {
                it.isRecording
            }
        }
    }

    override fun setPlayView(livePlayView: LivePlayView) {
        // Returns early for the view already bound, so the surface and listener are not set up
        // again.
        if (playView == livePlayView) {
            return
        }
        playView = livePlayView
        setSurfaceTexture(playView.playView.surfaceTexture)
        playView.playView.surfaceTextureListener = this
    }

    override fun setPassword(password: String) {
        this.password = password
    }

    override val surfaceTexture: SurfaceTexture?
        get() = surface

    override val playViewCallback: BaseContract.View2<Any>
        get() = playView

    override val cameraInfo: CameraInfoHolder?
        get() = playView?.deviceCameraInfo

    /**
     * Does nothing for the same texture. Otherwise the player is detached from the old surface and
     * given the new one, then every surface listener gets the old and new values, either of which
     * may be null.
     */
    private fun setSurfaceTexture(surfaceTexture: SurfaceTexture?) {
        if (surface == surfaceTexture) {
            return
        }
        if (surface != null) {
            player?.setPlaySurface(null as SurfaceTexture?)
        }
        player?.setPlaySurface(surfaceTexture)
        val oldSurface = surface
        surface = surfaceTexture
        surfaceListeners.forEach {
            it.onSurfaceChanged(oldSurface, surfaceTexture)
        }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
        setSurfaceTexture(surface)
    }

    /**
     * Clears the surface only if the destroyed texture is the current one. A texture from a view
     * that was swapped out then cannot wipe the surface of the new view. Returning true lets the
     * TextureView release the texture.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
        if (surface == this.surface) {
            setSurfaceTexture(null)
        }
        return true
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {}

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {}

    override fun startPlay() {
        // Does nothing while a stream is loading or already playing, so repeated calls do not
        // build a second player.
        if (playStatus != PlayStatus.LOADING && playStatus != PlayStatus.PLAYING) {
            // Local devices are checked through deviceInfo.isOnline, others through
            // cameraInfo.isOnline; when this check fails, playStatus is left unchanged.
            if (playView.deviceCameraInfo == null
                || !if (playView.deviceCameraInfo!!.isLocal) playView.deviceCameraInfo!!.deviceInfo.isOnline
                else playView.deviceCameraInfo!!.cameraInfo.isOnline) {
                //设备信息为空或不可播放时，发送 103 错误消息，由 PlayHandler 分发给监听者
                handler.obtainMessage(103, 102003, 0).sendToTarget()
            } else {
                // Set before the player is built, so any call made during setup hits the guard
                // above.
                playStatus = PlayStatus.LOADING
                // Stays 0 when credentials are missing. When both userName and password are
                // present it becomes 2 for a local device and 3 otherwise.
                var connectType = 0
                // Shows a still image while the stream loads.
                playView.setPlayCover(getCoverBitmap())
                if (!TextUtils.isEmpty(playView.deviceCameraInfo?.deviceInfo?.userName)
                    && !TextUtils.isEmpty(playView.deviceCameraInfo?.deviceInfo?.password)
                ) {
                    connectType = if (playView.deviceCameraInfo!!.isLocal) {
                        2
                    } else {
                        3
                    }
                } else {
                    if (!playView.deviceCameraInfo!!.isLocal) {
                        Utils.reportOperation(playView.deviceCameraInfo?.device, 0, 1)
                    }
                }
                // A new player is built on every start; stopPlay releases it and sets it back to
                // null.
                player =
                    RealPlayManager(context, connectType, playView.deviceCameraInfo!!.isSupported())
                player?.setHandler(handler)
                player?.setSpeed(playView.getWindowCount())
                player?.setDeviceInfo(
                    playView.deviceCameraInfo!!.camera,
                    playView.deviceCameraInfo!!.device
                )
                // May still be null; setSurfaceTexture attaches the surface once the view supplies
                // one.
                player?.setPlaySurface(surface)
                player?.setSoundEnabled(isAutoPlay)

                if (isAutoPlay) {
                    player?.isBuffering
                } else {
                    player?.isRecording
                }
                // password is null if setPassword was never called.
                realPlayerHelper.startRealPlay(player, password, false)

                // onPlayStart fires right away; onPlaying follows later, when the handler receives
                // message 102 or 139.
                stateListeners.forEach {
                    it.onPlayStart()
                }
            }
        }
    }

    override fun stopPlay() {
        // Stopping twice does nothing, so onPlayStop reaches listeners once per start.
        if (playStatus == PlayStatus.STOP) {
            return
        }
        playStatus = PlayStatus.STOP
        // The cover is taken while the player still exists, so getCoverBitmap can use the path
        // that goes through the player.
        playView?.setPlayCover(getCoverBitmap())
        if (player != null) {
            this.realPlayerHelper.stopRealPlay(player!!)
            this.player = null
        }
        stateListeners.forEach {
            it.onPlayStop()
        }
    }

    /**
     * Without a player it loads the cached image for the camera. With a player, it creates a file
     * at the camera's cache-key path and passes that path to the player's openPlaybackFile. On
     * failure the file is deleted and the image is loaded with the MEMORY strategy; on success it
     * is loaded with DISK. Both paths need the view's deviceCameraInfo to be set.
     */
    override fun getCoverBitmap(): Bitmap? {
        return if (player == null) {
            EzvizImageCache.getLoader(context).load(playView.deviceCameraInfo!!.cameraInfo as ImageSource).getBitmap()
        } else {
            EzvizImageCache.getLoader(context)
            val originUrl = CoverCacheKeys.getCacheKey(playView.deviceCameraInfo!!.cameraInfo as ImageSource)
            val tempFile = File(originUrl)
            tempFile.createNewFile()
            val openSuc = player?.openPlaybackFile(tempFile.path)
            if (openSuc != true) {
                tempFile.delete()
            }
            EzvizImageCache.getLoader(context).load(playView.deviceCameraInfo!!.cameraInfo as ImageSource)
                .setStrategy(if (openSuc != true) Strategy.MEMORY else Strategy.DISK).getBitmap()
        }
    }

    override fun addStateListener(listener: PlayStateListener) {
        stateListeners.add(listener);
    }

    override fun removeStateListener(listener: PlayStateListener) {
        stateListeners.remove(listener);
    }

    override fun addPlugin(listener: LivePlayerPresenter) {
        plugins.add(listener)
    }

    override fun removePlugin(listener: LivePlayerPresenter) {
        plugins.remove(listener)
    }

    override fun <T : LivePlayerPresenter> findPlugin(clazz: KClass<T>): T? {
        // Matches the exact runtime class only, so a subclass of clazz is not found; if several
        // match, the first one added wins.
        return plugins.firstOrNull { it::class == clazz } as? T
    }

    override fun addSurfaceListener(listener: SurfaceChangeListener) {
        surfaceListeners.add(listener)
    }

    override fun removeSurfaceListener(listener: SurfaceChangeListener) {
        surfaceListeners.remove(listener)
    }

    companion object {
        private val TAG = LivePlayView::class.java.simpleName
    }

    /**
     * Holds the controller weakly, so pending messages do not keep it alive; once it has been
     * collected, messages are dropped.
     */
    private class PlayHandler(playerPresenter: LivePlayControllerImpl) : Handler(Looper.getMainLooper()) {
        private val weakRef = WeakReference<LivePlayControllerImpl>(playerPresenter)
        override fun handleMessage(msg: Message) {
            val presenter = weakRef.get()
            presenter?.run {
                LogUtil.debugLog(TAG, "handleMessage ${msg.what}")
                when (msg.what) {
                    102, 139 ->
                    {
                        playStatus = PlayStatus.PLAYING
                        stateListeners.forEach {
                            it.onPlaying()
                        }
                    }
                    103 ->
                    {
                        stateListeners.forEach {
                            it.onError(msg.arg1)
                        }
                    }
                    // Tells listeners the stream stopped but leaves playStatus and player as they
                    // are.
                    134 ->
                    {
                        stateListeners.forEach {
                            it.onPlayStop()
                        }
                    }
                    111 ->
                    {
                        stateListeners.forEach {
                            it.onAudioChanged(true)
                        }
                    }
                    112 -> stateListeners.forEach {
                        it.onAudioChanged(false)
                    }
                    // Messages 124, 125 and 126 keep the status at LOADING and report 25, 50 and
                    // 75 percent progress.
                    124 ->
                    {
                        playStatus = PlayStatus.LOADING
                        stateListeners.forEach {
                            it.onProgress(25)
                        }

                    }
                    125 -> //到50%提前设置
                    {
                        playStatus = PlayStatus.LOADING
                        // Passes both window counts from the view to the player before the stream
                        // reaches PLAYING.
                        player?.setPlayMode(playView.getWindowCount(), playView.getPlayWindowCount())
                        stateListeners.forEach {
                            it.onProgress(50)
                        }
                    }
                    126 ->
                    {
                        playStatus = PlayStatus.LOADING
                        stateListeners.forEach {
                            it.onProgress(75)
                        }
                    }
                    else -> {
                        //交给插件处理，直到某个插件处理成功
                        plugins.forEach {
                            if (it.handleMessage(msg.what, msg)) {
                                // return@run leaves the whole handler block, so later plugins
                                // never see a message that was handled; a message no plugin
                                // handles is dropped.
                                return@run
                            }
                        }
                    }
                }
            }
        }
    }
}
