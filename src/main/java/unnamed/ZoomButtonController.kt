/*
 * Exposes a zoom button as a ControlViewBinder. Creation and refresh go to a ZoomButtonPresenter,
 * and bindView cycles the zoom scale of the given camera's player.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton

import androidx.fragment.app.Fragment

class ZoomButtonController(fragment: Fragment) : ZoomPlayComponent(fragment), ControlViewBinder<View> {
    private val presenter = ZoomButtonPresenter(this)

    override fun createView(context: Context): View = presenter.createView(context) as ImageButton

    override fun bindView(view: View, info: CameraInfoHolder?) {
        presenter.cycleZoom(info)
    }

    override fun refresh() {
        presenter.refresh()
    }
}
