/*
 * Makes an intercom page that is also the talk button, forwarding view creation, refresh and
 * clicks to a TalkButtonBinder bound to this page.
 */
package unnamed

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.liveplay.main.component.intercom.page.MainIntercomPortraitFragment

/**
 * 对讲
 */
class TalkButtonComponent(fragment: Fragment) : IntercomPage(fragment),
    ControlViewBinder<View> {

    private val talkController = TalkButtonBinder(this)

    final override fun createView(context: Context): View {
        return talkController.createView(context)
    }

    /**
     * Returns a new MainIntercomPortraitFragment on each call.
     */
    final override fun createPortraitComponent(): ComponentPage = MainIntercomPortraitFragment()

    final override fun refresh() {
        talkController.refresh()
    }

    /**
     * Clicks go straight to onTalkClick with the given camera.
     */
    final override fun bindView(view: View, camera: CameraInfoHolder?) {
        talkController.onTalkClick(camera)
    }
}
