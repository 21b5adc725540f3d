/*
 * Exposes a sound button as a ControlViewBinder. Creation and refresh go to a
 * SoundButtonPresenter, and bindView toggles sound for the given camera on the clicked button.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton

import androidx.fragment.app.Fragment

class SoundButtonController(fragment: Fragment) : MultipleSoundStrategy(fragment), ControlViewBinder<View> {
    private val presenter = SoundButtonPresenter(this)

    override fun createView(context: Context): View = presenter.createView(context) as ImageButton

    override fun bindView(view: View, info: CameraInfoHolder?) {
        presenter.toggleSound(view as ImageButton, info)
    }

    override fun refresh() {
        presenter.refresh()
    }
}
