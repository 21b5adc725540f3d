/*
 * Adds a Ptz button to the play strategy. View creation and refresh go to a PtzButtonPresenter,
 * and a click runs its handleClick, ignoring the view and camera passed in. The portrait component
 * is a MainPtzPortraitFragment.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton

import androidx.fragment.app.Fragment

import com.hikvision.hikconnect.liveplay.main.component.ptz.page.MainPtzPortraitFragment

class PtzButtonController(fragment: Fragment) : PtzPlayStrategy(fragment), ControlViewBinder<View> {

    private val presenter = PtzButtonPresenter(this)

    override fun createView(context: Context): View = presenter.createView(context) as ImageButton

    override fun createPortraitComponent(): ComponentPage {
        return MainPtzPortraitFragment()
    }

    override fun bindView(view: View, info: CameraInfoHolder?) {
        presenter.handleClick()
    }

    override fun refresh() {
        presenter.refresh()
    }
}
