/*
 * Portrait fragment that inflates sample_portrait_layout and caches findViewById results by id in
 * a lazily created map. onDestroyView clears the map, so a recreated layout is searched afresh.
 * onClick has no behaviour.
 */
package com.hikvision.hikconnect.liveplay.component.sample.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.liveplay.component.base.page.ComponentFragment
import com.hikvision.hikconnect.R

open class SamplePortraitFragment : ComponentFragment<Any>(), View.OnClickListener {
    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(R.layout.sample_portrait_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Hits come from the map. Misses search getView() and are stored, and a null match is searched
     * again on the next call. When the fragment has no view yet, null is returned and nothing is
     * cached.
     */
    final override fun findCachedView(i: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!!.get(Integer.valueOf(i))
        if (view == null) {
            val view2: View = getView() ?: return null
            view = view2.findViewById<View>(i)
            viewCache!!.put(Integer.valueOf(i), view)
        }
        return view
    }

    final override fun clearViewCache() {
        viewCache?.clear()
    }

    public override fun onClick(v: View?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
