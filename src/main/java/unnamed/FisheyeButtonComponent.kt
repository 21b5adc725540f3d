/*
 * Makes a fisheye page that is also a control button, forwarding view creation, refresh and clicks
 * to a FisheyeButtonBinder bound to this page.
 */
package unnamed

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.liveplay.main.component.fisheye.page.MainFisheyePortraitFragment

/**
 * 鱼眼
 */
class FisheyeButtonComponent(fragment: Fragment) : FisheyePage(fragment),
    ControlViewBinder<View> {

    private val fisheyeController = FisheyeButtonBinder(this)

    final override fun createView(context: Context): View {
        return fisheyeController.createView(context)
    }

    /**
     * Returns a new MainFisheyePortraitFragment on each call.
     */
    final override fun createPortraitComponent(): ComponentPage = MainFisheyePortraitFragment()

    final override fun refresh() {
        fisheyeController.refresh()
    }

    /**
     * Clicks skip the binder's two-argument bindView but reach the same onFisheyeClick.
     */
    final override fun bindView(view: View, camera: CameraInfoHolder?) {
        fisheyeController.onFisheyeClick()
    }
}
