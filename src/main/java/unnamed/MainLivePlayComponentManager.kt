/*
 * Extends the live-play component manager so that components which are ControlViewBinders get a
 * button in the fragment's operation bar. A click on that button calls bindView with the currently
 * selected camera. Binders are refreshed whenever the selected camera changes or a window mode is
 * applied, which keeps button state in step with the shared selection.
 */
package unnamed

import android.view.View

import com.hikvision.hikconnect.liveplay.base.page.WindowMode
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayFragment

class MainLivePlayComponentManager(private val mainLivePlayFragment: MainLivePlayFragment<*>) : LivePlayComponentManager(mainLivePlayFragment) {

    override var selectedCamera: CameraInfoHolder?
        get() = super.selectedCamera
        set(info) {
        // Setting the same camera again does nothing, so the binders are not refreshed without a
        // real change.
        if (super.selectedCamera != info) {
            super.selectedCamera = info
            for (component in components) {
                if (component is ControlViewBinder<*>) {
                    component.refresh()
                }
            }
        }
    }

    override fun addComponent(component: LivePlayPresenter) {
        super.addComponent(component)
        // Without a context no view can be made, so the component is still registered by super but
        // gets no button.
        if (mainLivePlayFragment.context != null && component is ControlViewBinder<*>) {
            val binder = component as ControlViewBinder<View>
            val view: View = binder.createView(mainLivePlayFragment.context!!)
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    binder.bindView(v, selectedCamera)
                }
            })
            binder.refresh()
            mainLivePlayFragment.operationBar.addView(view)
        }
    }

    override fun applyWindowMode(mode: WindowMode) {
        super.applyWindowMode(mode)
        for (component in components) {
            if (component is ControlViewBinder<*>) {
                component.refresh()
            }
        }
    }
}
