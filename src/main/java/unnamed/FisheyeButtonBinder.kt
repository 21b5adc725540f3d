/*
 * Shows a fisheye button only for cameras that report support. The matching FisheyePresenter's
 * availability decides whether the button is enabled. A click logs the action and asks the page to
 * update for orientation.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.ezviz.ezvizlog.EzvizLog
import com.hikvision.hikconnect.liveplay.base.page.WindowMode

class FisheyeButtonBinder(private val page: LivePlayPage) : BaseControlViewBinder<View>(page), FisheyeCallback {

    init {
        // As the primary callback it refreshes the button when the selected player enters or
        // leaves portrait.
        setCallback(this)
    }

    override fun createButton(context: Context): View {
        return ImageButton(context).apply {
            setImageResource(R.drawable.live_fisheye_selector)
            setBackgroundDrawable(null)
        }
    }

    override fun bindView(view: View, camera: CameraInfoHolder?, mode: WindowMode) {
        val button = view as ImageButton
        if (camera != null && camera.isSupported()) {
            // A missing player, or an isAvailable value other than true, leaves the button visible
            // but disabled.
            button.isEnabled = (page.findPlayer(camera) as FisheyePresenter?)?.isAvailable == true
            button.visibility = View.VISIBLE
        } else {
            button.visibility = View.GONE
        }
    }

    override fun bindView(view: View, camera: CameraInfoHolder?) {
        onFisheyeClick()
    }

    fun onFisheyeClick() {
        EzvizLog.log(AppUserActionEvent(110008))
        page.updateForOrientation()
    }

    override fun onPortraitEntered() {
        refresh()
    }

    override fun onPortraitExited() {
        refresh()
    }
}
