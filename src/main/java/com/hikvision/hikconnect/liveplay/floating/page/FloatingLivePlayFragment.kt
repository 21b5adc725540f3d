/*
 * Hosts the floating live view by reading the chosen cameras from its arguments and handing them
 * to an embedded LivePlayFragment. That fragment is laid out by FloatingLayoutManager with a
 * FloatModeAdapter, and playback of its current page starts after a short delay. The fragment also
 * registers an action on the embedded fragment that moves the play controllers of visible views
 * into LivePlayAdapter's shared map. That action then opens the full live page with the same
 * cameras and closes this one. The handler carries the delayed tasks and is cleared when the view
 * is destroyed.
 */
package com.hikvision.hikconnect.liveplay.floating.page

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.hikvision.hikconnect.liveplay.base.page.WindowMode
import com.videogo.app.BaseFragment
import com.videogo.data.variable.CommonVariables
import com.videogo.camera.SimpleDeviceCameraPair
import unnamed.FloatModeAdapter
import unnamed.LivePlayAdapter
import com.hikvision.hikconnect.R

class FloatingLivePlayFragment : BaseFragment<Any>(), View.OnClickListener {
    private var livePlayFragment: LivePlayFragment<Any>? = null
    private val handler = Handler()
    /**
     * Cameras shown by this page, at most 256. The same list is passed to the full live page.
     */
    private val cameraPairs = arrayListOf<SimpleDeviceCameraPair>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.floating_live_play_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var cameraList: List<SimpleDeviceCameraPair>? = arguments?.getParcelableArrayList<SimpleDeviceCameraPair>("EXTRA_CAMERA_LIST")
        if (cameraList != null) {
            // A list longer than 256 is cut to its first 256 entries after a toast naming the
            // limit.
            if (cameraList.size > 256) {
                val tips = getString(R.string.float_live_max_tip, 256)
                com.videogo.util.Utils.showToast(context, tips)
                cameraList = cameraList.subList(0, 256)
            }
            cameraPairs.addAll(cameraList)
        }
        requireView().findViewById<ImageView>(R.id.close_button).setOnClickListener(this)
        // 浮窗页面
        val adapter = FloatModeAdapter(context!!)
        // The embedded fragment is looked up from the layout. If it is absent, the setup steps
        // below are skipped through the safe calls.
        livePlayFragment = childFragmentManager.findFragmentById(R.id.live_play_fragment) as LivePlayFragment<Any>?
        livePlayFragment?.apply {
            setupLayout(FloatingLayoutManager(this@FloatingLivePlayFragment.context!!), adapter)
        }
        // 设置自适应
        livePlayFragment?.apply {
            windowMode = WindowMode.DYNAMIC // 切换至动态窗格
        }
        livePlayFragment?.apply {
            setCameraPairs(cameraPairs)
        }
        // Clears LivePlayAdapter's shared map, then copies each visible LivePlayView's controller
        // into it, keyed by camera info. A camera shown twice keeps only the controller copied
        // last.
        livePlayFragment?.addPendingAction {
            val recycler = adapter.layout
            if (recycler != null) {
                LivePlayAdapter.playControllers.clear()
                for (i in 0 until recycler.childCount) {
                    recycler.getChildAt(i)?.let {
                        if (it is LivePlayView && it.deviceCameraInfo != null && it.playController != null) {
                            // 移交播放控制器
                            LivePlayAdapter.playControllers[it.deviceCameraInfo!!] = it.playController!!
                            // Cleared on the view so the view no longer refers to the controller
                            // now held in the map.
                            it.playController = null
                        }
                    }
                }
            }
            ARouter.getInstance()
                    .build("/liveplay/main")
                    .withParcelableArrayList("deviceCameras", cameraPairs)
                    .navigation(context)
            close()
        }

        // 选中数量
        val size = cameraPairs.size
        requireView().findViewById<TextView>(R.id.select_count).text = getString(R.string.selected) + "(" + size + ")"
        // The count is shown only above 16, the most the floating grid lays out.
        requireView().findViewById<TextView>(R.id.select_count).visibility = if (size > 16) View.VISIBLE else View.INVISIBLE

        // 第1次进入页面
        if (CommonVariables.firstFloatingLivePlay.get()!!) {
            // The flag is cleared at once so the prompt appears only on the first visit. It hides
            // again after 3 seconds if the view still exists.
            CommonVariables.firstFloatingLivePlay.set(false)
            requireView().findViewById<TextView>(R.id.floating_first_prompt).visibility = View.VISIBLE
            handler.postDelayed({
                getView()?.findViewById<TextView>(R.id.floating_first_prompt)?.visibility = View.INVISIBLE
            }, 3000)
        }
        // 延迟播放当前页
        handler.postDelayed({
            livePlayFragment?.playCurrentPage()
        }, 50)
    }

    override fun onDestroyView() {
        // Drops the pending prompt-hiding and playback tasks so neither runs after the view is
        // gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onClick(v: View) {
        if (v.id == R.id.close_button) {
            close()
        }
    }

    companion object
}
