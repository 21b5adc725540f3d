/*
 * Supplies the live-play toolbar button that flips the hosting LivePlayFragment between one-window
 * and four-window layouts. createView builds the button and keeps it so refresh can mark it
 * selected while the layout is not single; a click goes through bindView, which toggles the mode
 * and then refreshes. The component creates no player and no component view of its own.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.hikvision.hikconnect.liveplay.base.page.WindowMode
import com.hikvision.hikconnect.liveplay.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.component.base.view.ComponentPlayView

/**
 * 分屏切换按钮：单画面与四画面之间切换
 */
class WindowModeButtonComponent(fragment: Fragment) : LivePlayPresenter(fragment),
    ControlViewBinder<View> {

    private var button: ImageButton? = null

    final override fun createView(context: Context): View {
        return ImageButton(context).apply {
            setImageResource(android.R.drawable.ic_dialog_dialer)
            setBackgroundDrawable(null)
            setOnClickListener { bindView(it, null) }
        }.also { button = it }
    }

    final override fun refresh() {
        // Before createView the field is null and this does nothing; the fragment must be a
        // LivePlayFragment or the cast throws.
        button?.isSelected = (fragment as LivePlayFragment<*>).windowMode != WindowMode.ONE
    }

    final override fun bindView(view: View, camera: CameraInfoHolder?) {
        val parent = fragment as LivePlayFragment<*>
        // Any mode other than ONE, not only FOUR, switches back to ONE.
        parent.windowMode = if (parent.windowMode == WindowMode.ONE) WindowMode.FOUR else WindowMode.ONE
        refresh()
    }

    override fun isMultiWindowEnabled(): Boolean = true

    final override val displayType: DisplayType get() = DisplayType.UNITY

    override fun createPlayer(controller: LivePlayController, smallMode: Boolean): LivePlayerPresenter? {
        return null
    }

    final override fun createComponentView(container: LivePlayView): ComponentPlayView<Any>? {
        return null
    }
}
