/*
 * Feeds a paged grid of live-play windows from a camera list in which null entries are empty
 * windows. It keeps one selected camera and its index, re-selecting on page change or deletion and
 * reporting through onSelectionChanged and a relayout. Play views get a controller when bound and
 * stop playback when detached; page tracking exists only while attached to a LivePlayLayout.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.base.page.LivePlayLayout
import com.hikvision.hikconnect.liveplay.base.page.WindowMode
import com.videogo.util.LogUtil

open class LivePlayAdapter(context: Context) : LivePlayLayout.Adapter<BaseViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    private val context = context

    companion object {
        private val TAG = LivePlayAdapter::class.simpleName

        // 播放控制器
        val playControllers = HashMap<CameraInfoHolder?, LivePlayController?>()
    }

    /**
     * Null entries are empty windows; pages are consecutive blocks of windowCount positions.
     */
    val cameras = mutableListOf<CameraInfoHolder?>()

    /**
     * Currently selected camera; changes go through [setSelectedCamera].
     */
    internal var selectedCamera: CameraInfoHolder? = null

    /**
     * Index of selectedCamera in cameras, or -1; setSelectedCamera leaves it alone, so each caller
     * sets it afterwards.
     */
    internal var selectedIndex = -1

    var onSelectionChanged: ((
        before: CameraInfoHolder?,
        current: CameraInfoHolder?
    ) -> Unit)? = null

    init {
        setHasStableIds(true)
    }

    // Selects the first non-null camera on the shown page
    private fun onLayoutChanged(pageIndex: Int) {
        // Scans one page, e.g. windowCount 4 and page 2 give positions 8 until 12; cameras must be
        // at least that long or the lookup throws.
        val start = layout!!.windowCount * pageIndex
        val end = (pageIndex + 1) * layout!!.windowCount
        for (i in start until end) {
            val item = cameras[i] ?: continue
            setSelectedCamera(item)
            selectedIndex = i
            return
        }
        setSelectedCamera(null)
        selectedIndex = -1
    }

    /**
     * Kept in one field so add and remove receive the same function reference.
     */
    private val layoutListener = ::onLayoutChanged

    internal var layout: LivePlayLayout? = null

    var windowMode: WindowMode = WindowMode.ONE

    /**
     * 清洗数列
     *
     * @param cleanup 是否要清除空元素？
     * 如果为 true，将会清除所有空元素(null的CameraInfoHolder)
     * 之后（非 DYNAMIC 模式下）补齐空元素到界面窗口数的整数倍
     */
    fun normalizeCameras(cleanup: Boolean) {
        if (cleanup) {
            cameras.removeAll(NullCameraFilter)
        }
        if (windowMode == WindowMode.DYNAMIC) {
            return
        }
        // With 4 windows and 6 cameras remain is 2 and two nulls are added; an empty list gets one
        // full page of nulls.
        val remain = cameras.size % windowMode.windowCount
        if (remain > 0 || cameras.size == 0) {
            for (i in 0 until windowMode.windowCount - remain) {
                cameras.add(null)
            }
        }
    }

    private fun setSelectedCamera(newCamera: CameraInfoHolder?) {
        if (selectedCamera == newCamera) {
            return
        }
        val lastCamera = selectedCamera
        selectedCamera = newCamera
        onSelectionChanged?.invoke(lastCamera, newCamera)
        layout?.requestLayout()
    }

    override fun getItemCount() = cameras.size

    override fun getItemViewType(position: Int): Int {
        val data = cameras[position]
        // 0 is an empty slot, 1 a local camera, 2 any other; onClick treats types above 0 as
        // cameras.
        return if (data == null) 0 else if (data.isLocal) 1 else 2
    }

    /**
     * Empty slots get -(position + 1): position 0 gives -1, position 3 gives -4, so no two empty
     * slots share an id.
     */
    override fun getItemId(position: Int): Long = cameras[position]?.id ?: -(position.toLong() + 1)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder: PlayViewHolder
        if (viewType == 0) {
            val view = inflater.inflate(R.layout.live_fill_view, parent, false)
            holder = PlayViewHolder(view)
        } else {
            holder = PlayViewHolder(LivePlayView(context))
        }
        LogUtil.log(TAG, "onCreateViewHolder holder:$holder")
        return holder
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        bindPlayHolder(holder as PlayViewHolder)
    }

    /**
     * Runs on every attach: small mode for any mode but ONE, active only when the view shows the
     * selected camera.
     */
    open fun bindPlayHolder(holder: PlayViewHolder) {
        LogUtil.log(TAG, "onViewAttachedToWindow holder:$holder pos:${holder.layoutPosition}")
        when (val view = holder.view) {
            is LivePlayView -> {
                view.smallMode = windowMode != WindowMode.ONE
                view.active = view.deviceCameraInfo == selectedCamera
            }
            else -> {}
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        holder as PlayViewHolder
        LogUtil.log(TAG, "onViewDetachedFromWindow holder:$holder pos:${holder.layoutPosition}")
        when (val view = holder.view) {
            is LivePlayView -> {
               // Playback stops on detach; the controller stays on the view.
               view.playController?.stopPlay()
            }
            else -> {}
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder as PlayViewHolder
        LogUtil.log(TAG, "onBindViewHolder holder:$holder pos:$position")

        when (val view = holder.view) {
            is LivePlayView -> {
                // A view keeps its controller across rebinds; only a view without one takes the
                // camera's stored controller or a new one.
                if (view.playController == null) {
                    // 在onBind的时候获取PlayController
                    val camera = cameras[position]
                    val controller = playControllers.remove(camera) ?: LivePlayControllerImpl(view)
                    view.playController = controller
                }
                view.deviceCameraInfo = cameras[position]

            }
            else -> {}
        }
    }

    override fun onItemSwap(fromPos: Int, toPos: Int) {
        val fromItem = cameras[fromPos]
        cameras[fromPos] = cameras[toPos]
        cameras[toPos] = fromItem
        // The same object moves, so only the selected index needs to follow it.
        if (selectedIndex == fromPos) {
            selectedIndex = toPos
        } else if (selectedIndex == toPos) {
            selectedIndex = fromPos
        }
    }

    override fun onItemDelete(pos: Int) {
        val deleted = cameras[pos]
        // The slot is nulled, not removed, so positions and pages stay put. Example: 4 windows on
        // page 1 with 5 selected and deleted: 6 and 7 are tried, then 4.
        cameras[pos] = null
        if (deleted == selectedCamera) {
            // 如果删除的是已选定摄像头，则顺序选择下一个非Null值
            val start = selectedIndex + 1
            val end = (layout!!.pageIndex + 1) * layout!!.windowCount
            for (i in start until end) {
                val item = cameras[i] ?: continue
                setSelectedCamera(item)
                selectedIndex = i
                return
            }
            // 如果当前页后面都为null，则从当前页开头向前选择
            for (i in layout!!.pageIndex * layout!!.windowCount until selectedIndex) {
                val item = cameras[i] ?: continue
                setSelectedCamera(item)
                selectedIndex = i
                return
            }
            setSelectedCamera(null)
            selectedIndex = -1
        }
    }

    /**
     * Empty filler slots can never be dragged.
     */
    override fun canDrag(holder: BaseViewHolder): Boolean {
        return isPlayHolder(holder as PlayViewHolder)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Only a LivePlayLayout is kept as layout; code using layout!! depends on this attachment.
        when (recyclerView) {
            is LivePlayLayout -> {
                layout = recyclerView
                recyclerView.addPageChangeListener(layoutListener)
            }
            else -> {}
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        when (recyclerView) {
            is LivePlayLayout -> {
                layout = null
                recyclerView.removePageChangeListener(layoutListener)
            }
            else -> {}
        }
    }

    open fun isPlayHolder(holder: PlayViewHolder) = holder.view is LivePlayView

    override fun isHighlighted(position: Int): Boolean {
        // Single-window mode never highlights; otherwise slots holding the selected camera do.
        return windowMode != WindowMode.ONE
                && selectedCamera != null
                && cameras[position] == selectedCamera
    }

    inner class PlayViewHolder(val view: View) : BaseViewHolder(view), View.OnClickListener {

        private val container: View

        init {
            container = view
            view.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // Filler slots ignore clicks; a camera click selects it and records its position.
            if (itemViewType > 0) {
                setSelectedCamera(cameras[layoutPosition])
                selectedIndex = layoutPosition
            }
        }

    }

    /**
     * Predicate for removeAll that matches null entries.
     */
    private object NullCameraFilter : (CameraInfoHolder?) -> Boolean {
        override fun invoke(p1: CameraInfoHolder?) = p1 == null
    }
}
