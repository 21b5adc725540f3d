/*
 * Tracks which camera and which player presenter are selected across a set of live-play views, and
 * toggles component overlays per camera. Selecting a camera finds the player whose view shows it,
 * moves the single player callback onto that player, and notifies selection and player listeners
 * in that order. Visibility is recorded per camera, or under a null key when the display type is
 * UNITY, and views are looked up by scanning the view-keyed maps.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.base.page.WindowMode
import com.hikvision.hikconnect.liveplay.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.component.base.view.ComponentPlayView
import java.util.function.BiConsumer

abstract class LivePlayPresenter(val fragment: Fragment) {

    companion object {
        private val TAG = LivePlayPresenter::class.simpleName
    }

    var selectedCamera: CameraInfoHolder? = null
        private set

    var selectedPlayer: LivePlayerPresenter? = null
        private set

    /**
     * Attached only to the currently selected player; both setters move it when the player or the
     * callback changes.
     */
    private var playerCallback: ComponentCallback? = null

    val handler = Handler(Looper.getMainLooper())

    /**
     * Visibility per camera; under UNITY the null key holds one flag for every view.
     */
    private val cameraVisible = HashMap<CameraInfoHolder?, Boolean>()

    /**
     * Keyed by the containing view; callers find a camera's entry by scanning for a matching
     * deviceCameraInfo.
     */
    val componentViews = HashMap<LivePlayView, ComponentPlayView<Any>>()

    val playerViews = HashMap<LivePlayView, LivePlayerPresenter>()

    open var windowMode: WindowMode = WindowMode.ONE

    val selectionListeners = mutableListOf<OnCameraSelectedListener>()

    val playerListeners = mutableListOf<PlayerChangeListener<LivePlayerPresenter>>()

    /**
     * Listeners hear the new camera before the player switches; if no view shows the camera, or it
     * is null, the selected player becomes null.
     */
    fun setSelectedCamera(newCamera: CameraInfoHolder?) {
        if (selectedCamera == newCamera) {
            return
        }
        selectedCamera = newCamera
        selectionListeners.forEach { it.onCameraSelected(newCamera) }

        if (newCamera != null) {
            val player = playerViews.entries.find { it.key.deviceCameraInfo == newCamera }?.value
            if (player != null) {
                setSelectedPlayer(player)
                return
            }
        }
        setSelectedPlayer(null)
    }

    /**
     * The callback comes off the old player and onto the new one before listeners receive both
     * players.
     */
    fun setSelectedPlayer(newPlayer: LivePlayerPresenter?) {
        if (selectedPlayer == newPlayer) {
            return
        }
        val oldPlayer = selectedPlayer
        val oldCallback = playerCallback
        if (oldCallback != null) {
            oldPlayer?.removeCallback(oldCallback)
        }
        selectedPlayer = newPlayer
        if (playerCallback != null) {
            selectedPlayer?.addCallback(playerCallback!!)
        }
        playerListeners.forEach { it.onPlayerChanged(oldPlayer, newPlayer) }
    }

    /**
     * Same swap as setSelectedPlayer but for the callback: removed from the selected player, then
     * the new one added.
     */
    protected fun setPlayerCallback(newCallback: ComponentCallback?) {
        if (playerCallback == newCallback) {
            return
        }
        val oldCallback = playerCallback
        if (oldCallback != null) {
            selectedPlayer?.removeCallback(oldCallback)
        }
        playerCallback = newCallback
        if (playerCallback != null) {
            selectedPlayer?.addCallback(playerCallback!!)
        }
    }

    fun <T: LivePlayerPresenter> findPlayer(camera: CameraInfoHolder?): T? {
        return if (camera == null) {
            null
        } else {
            // Returns the first view entry showing the camera; the cast to T is unchecked.
            playerViews.entries.find { it.key.deviceCameraInfo == camera }?.value as T?
        }
    }

    fun <T: LivePlayerPresenter> getPlayers(): Collection<T> {
        // Returns the map's live values view, so later player changes show through it.
        return playerViews.values as MutableCollection<T>
    }

    fun addPlayerChangeListener(listener: PlayerChangeListener<LivePlayerPresenter>) {
        playerListeners += listener
    }

    abstract fun createPlayer(controller: LivePlayController, smallMode: Boolean): LivePlayerPresenter?

    abstract fun createComponentView(container: LivePlayView): ComponentPlayView<Any>?

    abstract fun isMultiWindowEnabled(): Boolean

    abstract val displayType: DisplayType

    fun isCameraVisible(camera: CameraInfoHolder?) : Boolean {
        // SINGLE and MULTIPLE read the camera's own flag, null giving false; UNITY ignores the
        // argument.
        return when (displayType) {
            DisplayType.SINGLE -> {
                if (camera != null) {
                    cameraVisible[camera] ?: false
                } else {
                    false
                }
            }
            DisplayType.MULTIPLE -> {
                if (camera != null) {
                    cameraVisible[camera] ?: false
                } else {
                    false
                }
            }
            DisplayType.UNITY -> {
                cameraVisible[null] ?: false
            }
        }
    }

    /**
     * Show component camera and update visibility state
     */
    fun showCamera(camera: CameraInfoHolder?) {
        // SINGLE clears all flags and shows only views of this camera, hiding the rest; MULTIPLE
        // shows the first matching view and leaves others; UNITY shows every view.
        when (displayType) {
            DisplayType.SINGLE -> {
                cameraVisible.clear()
                componentViews.forEach { container, view ->
                    view.visibility = if (camera != null && camera == container.deviceCameraInfo) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
                if (camera != null) {
                    cameraVisible[camera] = true
                }
            }
            DisplayType.MULTIPLE -> {
                for ((container, view) in componentViews) {
                    if (camera != null && camera == container.deviceCameraInfo) {
                        view.visibility = View.VISIBLE
                        break
                    }
                }
                if (camera != null) {
                    cameraVisible[camera] = true
                }
            }
            DisplayType.UNITY -> {
                componentViews.forEach(ShowAllConsumer)
                cameraVisible[null] = true
            }
        }
    }

    fun hideCamera(camera: CameraInfoHolder?) {
        when (displayType) {
            // Hides only the first view showing the camera and sets its flag false.
            DisplayType.SINGLE, DisplayType.MULTIPLE -> {
                for ((container, view) in componentViews) {
                    if (camera != null && camera == container.deviceCameraInfo) {
                        view.visibility = View.GONE
                        break
                    }
                }
                if (camera != null) {
                    cameraVisible[camera] = false
                }
            }
            DisplayType.UNITY -> {
                componentViews.forEach(HideAllConsumer)
                cameraVisible[null] = false
            }
        }
    }

    /**
     * Passed to HashMap.forEach as a BiConsumer; ignores the key and sets the view visible.
     */
    private object ShowAllConsumer : BiConsumer<Any?, Any?> {
        override fun accept(p1: Any?, p2: Any?) {
            (p2 as ComponentPlayView<*>).visibility = View.VISIBLE
        }
    }

    private object HideAllConsumer : BiConsumer<Any?, Any?> {
        override fun accept(p1: Any?, p2: Any?) {
            (p2 as ComponentPlayView<*>).visibility = View.GONE
        }
    }
}
