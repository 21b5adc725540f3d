/*
 * Play view whose findCachedView builds an id-to-view map lazily. On a miss it searches this
 * view's own hierarchy. The map is never cleared, so entries live as long as the view.
 */
package com.hikvision.hikconnect.liveplay.component.sample.view

import android.view.View
import com.hikvision.hikconnect.liveplay.component.base.view.ComponentPlayView

open class SamplePlayView protected constructor() : ComponentPlayView<Any>(null) {
    private var viewCache: HashMap<Int, View?>? = null

    final override fun findCachedView(i: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!!.get(Integer.valueOf(i))
        if (view == null) {
            view = findViewById<View>(i)
            viewCache!!.put(Integer.valueOf(i), view)
        }
        return view
    }
}
