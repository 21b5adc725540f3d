/*
 * Provides the shared wiring for control buttons that act on a LivePlayPresenter's players. A
 * subclass supplies createButton and bindView. createView keeps the view it makes, so refresh can
 * later rebind it to the presenter's selected camera and window mode. Two callback slots are kept
 * on the players: the primary one follows only the selected player, and the secondary one is put
 * on every player as players are added or removed.
 */
package unnamed

import android.content.Context
import android.view.View
import com.hikvision.hikconnect.liveplay.base.page.WindowMode

abstract class BaseControlViewBinder<T : View>(protected val component: LivePlayPresenter) : ControlViewBinder<T> {

    protected var primaryCallback: ComponentCallback? = null
    protected var secondaryCallback: ComponentCallback? = null

    /**
     * This is registered before any subclass init runs, so a callback that a subclass sets in its
     * init is carried along on later player changes.
     */
    init {
        component.addPlayerChangeListener(object : PlayerChangeListener<LivePlayerPresenter> {
            override fun onPlayerAdded(player: LivePlayerPresenter) {
                secondaryCallback?.let {
                    player.addCallback(it)
                }
            }

            override fun onPlayerRemoved(player: LivePlayerPresenter) {
                secondaryCallback?.let {
                    player.removeCallback(it)
                }
            }

            override fun onPlayerChanged(oldPlayer: LivePlayerPresenter?, newPlayer: LivePlayerPresenter?) {
                if (primaryCallback != null) {
                    oldPlayer?.removeCallback(primaryCallback!!)
                    newPlayer?.addCallback(primaryCallback!!)
                }
            }
        })
    }

    /**
     * Moves the primary callback from the currently selected player to the new one. Calling it
     * again with the same callback does nothing.
     */
    protected fun setCallback(callback: ComponentCallback) {
        if (this.primaryCallback != callback) {
            if (this.primaryCallback != null) {
                component.selectedPlayer?.removeCallback(this.primaryCallback!!)
            }
            this.primaryCallback = callback
            component.selectedPlayer?.addCallback(callback)
        }
    }

    private var view: T? = null

    final override fun createView(context: Context): T {
        val button = createButton(context)
        this.view = button
        button.setTag(R.id.tag_key_flag, component::class)
        return button
    }

    abstract fun createButton(context: Context): T

    abstract fun bindView(view: T, camera: CameraInfoHolder?, mode: WindowMode)

    /**
     * Does nothing until createView has stored a view.
     */
    final override fun refresh() {
        val button = view ?: return
        bindView(button, component.selectedCamera, component.windowMode)
    }
}
