/*
 * Keeps presenter components in step with the selected camera and with each LivePlayView shown by
 * a wrapped list adapter. Setting selectedCamera pushes the new holder to every component and
 * shows or hides it there. ComponentAdapter forwards every adapter call to its delegate. On bind
 * or attach it also gives each component an overlay view and a player plugin for the LivePlayView,
 * cached in that component's componentViews and playerViews maps keyed by the view. Detach removes
 * those entries, detaches the overlay and releases the player, so the next bind rebuilds them.
 */
package unnamed

import android.content.res.Configuration
import android.view.ViewGroup
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.base.page.LivePlayComponentLayout
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.hikvision.hikconnect.liveplay.base.page.LivePlayLayout
import com.hikvision.hikconnect.liveplay.base.page.WindowMode

open class LivePlayComponentManager(private val fragment: LivePlayFragment<*>) {

    val components: ArrayList<LivePlayPresenter> = ArrayList()
    var layout: LivePlayComponentLayout? = null

    open var selectedCamera: CameraInfoHolder? = null
        set(camera) {
            // The comparison uses CameraInfoHolder.equals, so assigning a distinct holder for the
            // same device and camera width changes nothing and notifies no component.
            if (field == camera) return
            field = camera
            if (components.isNotEmpty()) {
                // Each component first receives the new selection, read back through the open
                // getter, then shows or hides it according to its own isCameraVisible.
                components.forEach { page ->
                    page.setSelectedCamera(selectedCamera)
                    if (page.isCameraVisible(camera)) {
                        page.showCamera(camera)
                    } else {
                        page.hideCamera(camera)
                    }
                }
            }
        }

    var isActive = true

    init {
        // Only LivePlayPage components whose auto-hide flag is set for the current orientation are
        // touched: a visible one is dismissed and a hidden one is updated for the orientation. For
        // example, in portrait a visible page with isPortraitAutoHide true is dismissed, whatever
        // its landscape flag.
        fragment.addPendingAction {
            if (components.isNotEmpty()) components.forEach { component ->
                if (component is LivePlayPage) {
                    if (fragment.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && component.isLandscapeAutoHide() ||
                        fragment.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE && component.isPortraitAutoHide()
                    ) {
                        if (component.visible) {
                            component.dismissComponents()
                        } else {
                            component.updateForOrientation()
                        }
                    }
                }
            }
        }
    }

    /**
     * This base version only seeds the component with the current selection and the fragment's
     * window mode; the components list is left as it is.
     */
    open fun addComponent(component: LivePlayPresenter) {
        component.setSelectedCamera(selectedCamera)
        component.windowMode = fragment.windowMode
    }

    open fun applyWindowMode(mode: WindowMode) {
        components.forEach { it.windowMode = mode }
    }

    inner class ComponentAdapter<VH : BaseViewHolder>(private val delegate: LivePlayLayout.Adapter<VH>) : LivePlayLayout.Adapter<VH>() {

        override fun onBindViewHolder(holder: VH, position: Int) {
            delegate.onBindViewHolder(holder, position)
            // Binding runs here and again on attach; the map lookups below make a repeat call
            // reuse the existing overlay and player instead of creating new ones.
            bindComponents(holder)
        }

        private fun bindComponents(holder: VH) {
            // 绑定组件：
            // LivePlayer Component
            // If holder itemView is LivePlayView then start init components
            if (holder.itemView is LivePlayView) {
                val player = holder.itemView as LivePlayView
                components.forEach { component ->
                    var cp = component.componentViews[player]
                    // createComponentView may return null, in which case nothing is cached and the
                    // next bind asks again.
                    if (cp == null) {
                        cp = component.createComponentView(player)
                        if (cp != null) component.componentViews[player] = cp
                    }
                    cp?.let {
                        // Visibility is recomputed on every bind, and the view is added only when
                        // it has no parent, so rebinding never adds it twice.
                        it.visibility = if (component.isCameraVisible(player.deviceCameraInfo)) View.VISIBLE else View.GONE
                        if (it.parent == null) {
                            player.addView(it)
                        }
                    }
                    var p = component.playerViews[player]
                    if (p == null) {
                        // The LivePlayView must already have playController and deviceCameraInfo
                        // set here; the !! throws NullPointerException otherwise.
                        p = component.createPlayer(player.playController!!, player.deviceCameraInfo!!.isLocal)
                        if (p != null) p.page = component
                        if (p != null) {
                            component.playerViews[player] = p
                            // Listeners hear of the player first. It then becomes the selected
                            // player if this view shows the selected camera, and only after that
                            // is onAttached called and the player registered as a plugin.
                            component.playerListeners.forEach { listener ->
                                listener.onPlayerAdded(p)
                            }
                            if (player.deviceCameraInfo!! == component.selectedCamera) {
                                component.setSelectedPlayer(p)
                            }
                            p.onAttached()
                            player.playController!!.addPlugin(p)
                        }
                    }
                    // Links the overlay to its player; if no player exists, the overlay gets a
                    // null controller.
                    cp?.controller = p
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = delegate.onCreateViewHolder(parent, viewType)

        override fun onFailedToRecycleView(holder: VH) = delegate.onFailedToRecycleView(holder)

        override fun onViewAttachedToWindow(holder: VH) {
            delegate.onViewAttachedToWindow(holder)
            bindComponents(holder)
        }

        /**
         * Reverses the binding. Removing the entries from the maps means the next attach or bind
         * builds fresh views and players.
         */
        override fun onViewDetachedFromWindow(holder: VH) {
            delegate.onViewDetachedFromWindow(holder)
            // 解绑组件：
            // LivePlayer Component
            // If holder itemView is LivePlayView then start release components
            if (holder.itemView is LivePlayView) {
                val player = holder.itemView as LivePlayView
                components.forEach { component ->
                    val cp = component.componentViews.remove(player)
                    if (cp != null) {
                        player.removeView(cp)
                    }
                    val p = component.playerViews.remove(player)
                    if (p != null) {
                        component.playerListeners.forEach { listener ->
                            listener.onPlayerRemoved(p)
                        }
                        // Clears the component's selected player only when this view showed the
                        // selected camera, so a selection held by another view is kept.
                        if (player.deviceCameraInfo == component.selectedCamera) {
                            component.setSelectedPlayer(null)
                        }
                        // The player is released before it is removed from the controller; unlike
                        // binding, a missing controller is tolerated here.
                        p.release()
                        player.playController?.removePlugin(p)
                    }
                    cp?.controller = null
                }
            }
        }

        override fun onViewRecycled(holder: VH) = delegate.onViewRecycled(holder)

        override fun getItemCount() = delegate.itemCount

        override fun getItemId(position: Int) = this@ComponentAdapter.delegate.getItemId(position)

        override fun setHasStableIds(hasStableIds: Boolean) {
            // Sets the flag on both the wrapper and the delegate so that the two agree on stable
            // ids.
            super.setHasStableIds(hasStableIds)
            this@ComponentAdapter.delegate.setHasStableIds(hasStableIds)
        }

        override fun getItemViewType(position: Int) = this@ComponentAdapter.delegate.getItemViewType(position)

        override fun registerAdapterDataObserver(observer: androidx.recyclerview.widget.RecyclerView.AdapterDataObserver) = this@ComponentAdapter.delegate.registerAdapterDataObserver(observer)

        override fun unregisterAdapterDataObserver(observer: androidx.recyclerview.widget.RecyclerView.AdapterDataObserver) = this@ComponentAdapter.delegate.unregisterAdapterDataObserver(observer)

        override fun onAttachedToRecyclerView(recyclerView: androidx.recyclerview.widget.RecyclerView) = this@ComponentAdapter.delegate.onAttachedToRecyclerView(recyclerView)

        override fun onDetachedFromRecyclerView(recyclerView: androidx.recyclerview.widget.RecyclerView) = this@ComponentAdapter.delegate.onDetachedFromRecyclerView(recyclerView)

        override fun onItemSwap(fromPosition: Int, toPosition: Int) = this@ComponentAdapter.delegate.onItemSwap(fromPosition, toPosition)

        override fun onItemDelete(position: Int) = this@ComponentAdapter.delegate.onItemDelete(position)

        override fun canDrag(holder: VH) = this@ComponentAdapter.delegate.canDrag(holder)

        override fun isHighlighted(position: Int): Boolean = this@ComponentAdapter.delegate.isHighlighted(position)

    }
}
