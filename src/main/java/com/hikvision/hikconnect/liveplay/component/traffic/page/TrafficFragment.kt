/*
 * Shows stream speed and total traffic, refreshed once a second while the fragment is started.
 * onStart posts message 1 to a main-looper handler, which calls updateTraffic and reposts itself
 * after 1000 ms. onStop removes pending messages, which ends the loop. The handler holds the
 * fragment only weakly, so the loop also stops once the fragment is collected. updateTraffic keeps
 * its counters on the controller cast to TrafficComponent, and subclasses render the resulting
 * strings in showTraffic.
 */
package com.hikvision.hikconnect.liveplay.component.traffic.page

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.view.View
import com.hikvision.hikconnect.liveplay.component.base.page.ComponentFragment
import java.lang.ref.WeakReference
import unnamed.TrafficStatComponent as StatisticsComponent
import unnamed.AbstractPlayComponent as TrafficComponent

abstract class TrafficFragment : ComponentFragment<Any>() {
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Created with the fragment; message code 1 is the only one it acts on.
     */
    private val handler: Handler = TrafficHandler(this)

    abstract fun showTraffic(speed: String, traffic: String)

    override fun onStart() {
        super.onStart()
        handler.sendEmptyMessage(1)
    }

    override fun onStop() {
        super.onStop()
        handler.removeMessages(1)
    }

    override fun findCachedView(i: Int): View? {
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

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private class TrafficHandler(fragment: TrafficFragment) : Handler(Looper.getMainLooper()) {
        private val fragmentRef: WeakReference<TrafficFragment> = WeakReference(fragment)

        override fun handleMessage(msg: Message) {
            val fragment: TrafficFragment? = fragmentRef.get()
            // Messages with another code, or that arrive after the fragment is gone, are dropped
            // without rescheduling.
            if (fragment != null && msg.what == 1) {
                TrafficFragment.Companion.updateTraffic(fragment)
                sendEmptyMessageDelayed(1, 1000L)
            }
        }
    }

    companion object {
        fun updateTraffic(fragment: TrafficFragment) {
            val component: TrafficComponent = fragment.controller as TrafficComponent
            var speed: Float = 0.0f
            // bytesOut holds the time of the previous sample; the first call only records it
            if (component.bytesOut == 0L) {
                component.bytesOut = SystemClock.elapsedRealtime()
            } else {
                val now: Long = SystemClock.elapsedRealtime()
                // Duration is the gap since the previous sample, normally about the 1000 ms
                // handler delay.
                val duration: Long = now - component.bytesOut
                component.bytesOut = now
                var bytes: Long = 0L
                for (statisticsComponent: StatisticsComponent in component.getStatComponents()) {
                    bytes += statisticsComponent.reportTraffic()
                }
                // bytesIn accumulates the total over every sample. The first call adds nothing and
                // shows a speed of 0.
                component.bytesIn = component.bytesIn + bytes
                // Speed is KiB per second: 5120 bytes over 1000 ms give 5120 * 1000 / 1000 / 1024
                // = 5.00 k/s. The long division truncates before the float step.
                speed = ((bytes * 1000 / duration) / 1024.0f).toFloat()
            }
            val totalTx: Long = (fragment.controller as TrafficComponent).bytesIn
            // Totals from 1073741824 bytes (1 GiB) up are shown in GB, smaller ones in MB, so
            // 1572864 bytes display as 1.50 MB.
            val total: String = if (totalTx >= 1073741824) {
                String.format("%.2f GB", totalTx.toDouble() / 1073741824.0)
            } else {
                String.format("%.2f MB ", totalTx.toDouble() / 1048576.0)
            }
            fragment.showTraffic(String.format("%.2f k/s", speed), total)
        }
    }
}
