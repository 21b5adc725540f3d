/*
 * Binds a camera list to channel rows, either as read-only rows or as editable name fields. Which
 * one is chosen by editMode, fixed at construction. Read-only rows show status, battery, cover and
 * a hide/show toggle. In edit mode each EditText has one CameraNameWatcher, which strips banned
 * characters and records each channel's typed name in nameMap; rebinding reads those names back.
 * Icon clicks go to the optional ChannelActionListener. Covers come from the memory cache, then a
 * disk file, then a default image.
 */
package unnamed

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.cameralist.DiskFileImageLoader
import com.videogo.camera.CameraInfoEx
import com.videogo.cameralist.CaptureImageCache
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import com.videogo.util.Utils
import com.videogo.widget.BatteryView

import java.io.File
import java.util.regex.Pattern

class ChannelListAdapter(context: Context, deviceInfoEx: DeviceInfoEx?, isEdit: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var editMode = false
    private var cameras: List<CameraInfoEx> = ArrayList()
    private var deviceInfo: DeviceInfoEx? = null
    private var context: Context? = null
    /**
     * Maps a channel number to its edited name and is filled by CameraNameWatcher; an empty string
     * means the field was cleared, and binding then falls back to the camera's own name.
     */
    var nameMap = HashMap<Int, String>()

    init {
        this.deviceInfo = deviceInfoEx
        this.editMode = isEdit
        this.context = context
    }

    /**
     * Replaces the whole list, and notifyDataSetChanged redraws every row.
     */
    fun setCameras(cameras: List<CameraInfoEx>) {
        this.cameras = cameras
        notifyDataSetChanged()
    }

    var listener: ChannelActionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates with the context given at construction rather than the parent's, and all rows
        // share one layout and view type.
        val view = LayoutInflater.from(context).inflate(R.layout.multi_channel_item, parent, false)
        return ChannelViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as ChannelViewHolder
        val cameraInfo = cameras.get(position)
        if (editMode) { // 编辑模式
            // The watcher is kept in the EditText's tag, so a recycled row reuses it instead of
            // adding another listener on every bind.
            var watcher = holder.nameEdit!!.tag
            if (watcher == null || watcher !is CameraNameWatcher) {
                watcher = CameraNameWatcher(holder.nameEdit!!, cameraInfo)
                holder.nameEdit!!.addTextChangedListener(watcher)
                holder.nameEdit!!.tag = watcher
            }
            // The watcher is retargeted before the setText below because setText fires it, and it
            // then stores the shown text in nameMap under this row's channel.
            watcher.camera = cameraInfo
            holder.statusView!!.visibility = View.GONE
            holder.batteryView!!.visibility = View.GONE
            holder.arrowView!!.visibility = View.GONE
            holder.hideShowView!!.visibility = View.GONE
            holder.nameView!!.visibility = View.GONE
            holder.nameEdit!!.visibility = View.VISIBLE
            // If channel 2 was cleared, nameMap holds "" and the field shows the camera name
            // again; otherwise the typed name survives scrolling.
            val newName = nameMap.get(cameraInfo.getChannelNo())
            if (newName == null || newName.length == 0) {
                holder.nameEdit!!.setText(cameraInfo.getCameraName())
            } else {
                holder.nameEdit!!.setText(newName)
            }
        } else {
            holder.nameEdit!!.visibility = View.GONE
            holder.nameView!!.text = cameraInfo.getCameraName()
            // Only the W2S model shows the settings arrow and the battery level, and the arrow
            // reports onChannelSetting to the listener.
            if (deviceInfo != null && deviceInfo!!.getDeviceModel() == DeviceModel.W2S) {
                holder.arrowView!!.visibility = (View.VISIBLE)
                holder.batteryView!!.setPrecent(cameraInfo.getBatteryPercent())
                holder.arrowView!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (listener != null)
                            listener!!.onChannelSetting(cameraInfo)
                    }
                })
            } else {
                holder.arrowView!!.visibility = (View.GONE)
                holder.batteryView!!.visibility = (View.GONE)
            }
            val pInfo = cameraInfo.getDeviceChannelInfo()
            // Signal status 2 shows a not-linked text, with a separate string for HIKDVR devices,
            // and hides the battery and the hide/show toggle.
            if (pInfo != null && pInfo.getSignalStatus() == 2) {
                holder.statusView!!.visibility = (View.VISIBLE)
                holder.batteryView!!.visibility = (View.GONE)
                holder.hideShowView!!.visibility = (View.GONE)
                if ("HIKDVR" == deviceInfo?.getDeviceType()) {
                    holder.statusView!!.setText(R.string.device_setting_hikdvr_state_unuse)
                } else {
                    holder.statusView!!.setText(R.string.not_link)
                }
            } else {
                // Online channels show the battery only on W2S, and offline channels show the
                // offline text instead.
                if (cameraInfo.isOnline()) {
                    if (deviceInfo != null && deviceInfo!!.getDeviceModel() == DeviceModel.W2S) {
                        holder.batteryView!!.visibility = (View.VISIBLE)
                    } else {
                        holder.batteryView!!.visibility = (View.GONE)
                    }
                    holder.statusView!!.visibility = (View.GONE)
                } else {
                    holder.statusView!!.setText(R.string.offline_text)
                    holder.statusView!!.visibility = (View.VISIBLE)
                    holder.batteryView!!.visibility = (View.GONE)
                }
                holder.hideShowView!!.visibility = (View.VISIBLE)
                // The icon reflects isShown; the click only reports to the listener and does not
                // change the icon itself.
                if (cameraInfo.isShown()) {
                    holder.hideShowView!!.setBackgroundResource(R.drawable.show_2x)
                } else {
                    holder.hideShowView!!.setBackgroundResource(R.drawable.hidden_2x)
                }
                holder.hideShowView!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (listener != null)
                            listener!!.onChannelHide(cameraInfo)
                    }
                })
            }
        }
        val coverView = holder.coverView
        // A cover is set only when deviceInfo is present: first the memory cache, then the cover
        // file on disk, else the default image.
        if (cameraInfo != null && deviceInfo != null) {
            val bitmap = CaptureImageCache.getCoverCache(cameraInfo)
            if (bitmap != null) {
                coverView!!.setImageBitmap(bitmap)
            } else {
                coverView!!.setTag(cameraInfo)
                val coverPath = CoverCacheHelper.getCoverPath(cameraInfo)
                val cover = File(coverPath)
                if (cover.exists() && cover.isFile) {
                    DiskFileImageLoader.getInstance().loadImage(coverView, CoverCacheHelper.getCoverPath(cameraInfo))
                } else {
                    coverView.setImageResource(R.drawable.my_cover)
                }
            }
        }
    }

    /**
     * Receives clicks from the settings arrow and the hide/show toggle, passing the row's camera.
     */
    interface ChannelActionListener {
        fun onChannelSetting(cameraInfo: CameraInfoEx)
        fun onChannelHide(cameraInfo: CameraInfoEx)
    }

    /**
     * Inner so that it can write to the adapter's nameMap and use its context for the toast;
     * camera is reassigned on each bind.
     */
    inner class CameraNameWatcher(private val editText: EditText, var camera: CameraInfoEx?) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val editable = s.toString()
            val str = editable as CharSequence
            if (str.length > 0) {
                // Matches any text that contains at least one of \ / : * ? " < > | ' % &.
                val p = Pattern
                    .compile("^.*[\\\\/:\\*\\?\"<>\\|'%&]+.*$")
                val m = p.matcher(str)
                // Removes every banned character wherever it appears: "a<bc" becomes "abc".
                // setText re-enters this method, which then finds none.
                if (m.matches()) {
                    val subSting = editable.replace(Regex("[\\\\/:\\*\\?\"<>\\|'%&]"), "")
                    editText.setText(subSting)
                    editText.setSelection(editText.text.toString().length)
                    Utils.showToast(
                        context, R.string.camera_name_contain_illegel_word
                    )
                    // Returns without saving; the cleaned text is stored when setText re-enters
                    // this method.
                    return
                }
                nameMap.put(camera!!.getChannelNo(), s.toString())
            } else {
                // A cleared field stores "", which onBindViewHolder treats as no edit.
                nameMap.put(camera!!.getChannelNo(), "")
            }
        }

        override fun afterTextChanged(s: Editable) {}
    }

    override fun getItemCount(): Int {
        return cameras.size
    }

    /**
     * Looks up each child view once, when the holder is created.
     */
    class ChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameView: TextView? = null
        var coverView: ImageView? = null
        var statusView: TextView? = null
        var batteryView: BatteryView? = null
        var arrowView: ImageView? = null
        var hideShowView: ImageView? = null
        var nameEdit: EditText? = null

        init {
            nameView = itemView
                .findViewById<View>(R.id.camera_name_tv) as TextView?
            coverView = itemView.findViewById<View>(R.id.channel_bg) as ImageView?
            statusView = itemView.findViewById<View>(R.id.status_tv) as TextView?
            batteryView = itemView
                .findViewById<View>(R.id.battery_view) as BatteryView?
            arrowView = itemView
                .findViewById<View>(R.id.right_arrow) as ImageView?
            hideShowView = itemView.findViewById<View>(
                R.id.hide_show_channel_iv
            ) as ImageView
            nameEdit = itemView
                .findViewById<View>(R.id.camera_name_et) as EditText?
        }
    }
}
