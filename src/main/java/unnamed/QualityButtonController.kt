/*
 * Exposes a quality button as a ControlViewBinder. View creation and refresh are delegated to a
 * QualityButtonPresenter, and bindView runs its handleClick whatever view or camera is passed.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton

import androidx.fragment.app.Fragment

class QualityButtonController(fragment: Fragment) : SingleQualityStrategy(fragment), ControlViewBinder<View> {
    private val presenter = QualityButtonPresenter(this)

    override fun createView(context: Context): View = presenter.createView(context) as ImageButton

    override fun bindView(view: View, info: CameraInfoHolder?) {
        presenter.handleClick()
    }

    override fun refresh() {
        presenter.refresh()
    }
}
