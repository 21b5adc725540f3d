/*
 * Base for overlay views shown over a LivePlayView: they inflate a layout into themselves and read
 * camera info from the LivePlayView. Assigning a new controller moves the existing callback from
 * the old presenter to the new one. Hiding the view triggers onHide.
 */
package com.hikvision.hikconnect.liveplay.component.base.view

import android.view.LayoutInflater
import android.view.View
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.videogo.app.BaseLayout
import unnamed.ComponentCallback
import unnamed.CameraInfoHolder
import unnamed.LivePlayerPresenter

abstract class ComponentPlayView<T>(livePlayView: LivePlayView?) : BaseLayout<T>(livePlayView!!.context) {

    protected val livePlayView : LivePlayView = livePlayView!!

    /**
     * Assigning the same presenter again does nothing. The callback is only moved when it was set
     * before the assignment.
     */
    internal open var controller: LivePlayerPresenter? = null
        set(presenter) {
            if (field != presenter) {
                if (callback != null) {
                    //移除老的
                    field?.removeCallback(callback!!)
                    //添加新的
                    presenter?.addCallback(callback!!)
                }
                field = presenter
            }
        }
    protected var callback: ComponentCallback? = null
    protected val deviceCameraInfo: CameraInfoHolder?
        get() = livePlayView.deviceCameraInfo

    protected fun setContentView(layoutId: Int) {
        LayoutInflater.from(context).inflate(layoutId, this)
    }

    /**
     * onHide runs before super.setVisibility, so subclasses still see the old visibility.
     * Repeating the same non-visible value does not fire it again.
     */
    override fun setVisibility(visibility: Int) {
        //变为不可见时，通知隐藏
        if (getVisibility() != visibility && visibility != View.VISIBLE) {
            onHide()
        }
        super.setVisibility(visibility)
    }

    open fun onHide() {
    }

    open fun findCachedView(i: Int): View? = findViewById(i)
}
