/*
 * Drives a zoom button that is enabled only when the camera's ZoomController allows zoom in mode
 * ONE; each click advances that controller's zoom scale. The presenter registers itself as the
 * zoom callback, refreshing on zoom start and zoom end while ignoring changes, resets and moves.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton

import com.ezviz.ezvizlog.EzvizLog
import com.hikvision.hikconnect.liveplay.base.page.WindowMode

class ZoomButtonPresenter(private val host: LivePlayPresenter) : BaseControlViewBinder<View>(host), ZoomControllerCallback {
    init {
        setCallback(this)
    }

    override fun bindView(view: View, info: CameraInfoHolder?) {
        cycleZoom(info)
    }

    override fun createButton(context: Context): View {
        val button = ImageButton(context)
        button.setImageResource(R.drawable.zoom_button_selector)
        button.background = null
        return button
    }

    override fun bindView(view: View, info: CameraInfoHolder?, mode: WindowMode) {
        val button = view as ImageButton
        val player = if (info == null) null else host.findPlayer(info) as ZoomController?
        button.isEnabled = (info != null && player != null && player.isZoomEnabled() && mode == WindowMode.ONE)
    }

    // Steps the zoom scale 2x -> 4x -> 8x and back to 1x
    fun cycleZoom(info: CameraInfoHolder?) {
        EzvizLog.log(AppUserActionEvent(110020))
        // If no controller is found, only the log entry happens.
        val player = host.findPlayer(info) as ZoomController?
        if (player != null) {
            // The checks test ranges, not exact steps: a scale of exactly 8 goes to 1, anything in
            // [4, 8) goes to 8, anything in [2, 4) goes to 4, and anything else, including 1 or a
            // value above 8, goes to 2. For example, 3.0 becomes 4.0 and 9.0 becomes 2.0.
            if (player.zoomScale == 8.0f) {
                player.setZoomScale(1.0f)
            } else if (player.zoomScale < 8.0f && player.zoomScale >= 4.0f) {
                player.setZoomScale(8.0f)
            } else if (player.zoomScale < 4.0f && player.zoomScale >= 2.0f) {
                player.setZoomScale(4.0f)
            } else {
                player.setZoomScale(2.0f)
            }
        }
    }

    override fun onZoomStart() {
        refresh()
    }

    override fun onZoomEnd() {
        refresh()
    }

    override fun onZoomChanged(depth: Float) {}
    override fun onZoomReset() {}
    override fun onZoomMoved(offsetX: Float, offsetY: Float, depth: Float) {}
}
