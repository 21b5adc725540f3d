/*
 * Makes a capture page that is also a control button by forwarding view creation, refresh and
 * clicks to a CaptureButtonBinder bound to this page.
 */
package unnamed

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment

/**
 * 截图
 */
class CaptureButtonComponent(
	fragment: Fragment
) : CapturePage(fragment), ControlViewBinder<View> {

	private val captureController = CaptureButtonBinder(this)

	final override fun createView(context: Context): View {
		return captureController.createView(context)
	}

	final override fun refresh() {
		captureController.refresh()
	}

	final override fun bindView(view: View, camera: CameraInfoHolder?) {
		captureController.onCaptureClick(camera)
	}
}
