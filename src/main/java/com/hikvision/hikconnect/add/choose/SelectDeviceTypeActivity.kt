/*
 * Shows the list from AddDeviceType.getDeviceTypeList in a grid and starts the add flow for the
 * tapped type. The activity keeps its own list and copies the same items into the adapter, so a
 * click position indexes the activity's list directly. A click stores the type in
 * ActivationSession and then routes it. W2S goes to the connection-mode chooser and types that
 * support Wi-Fi go to the reset hint screen. All others record connect type 1 and go straight to
 * wired confirmation.
 */
package com.hikvision.hikconnect.add.choose

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.hikconnect.add.netconnect.WiredConnectConfirmActivity
import com.hikvision.hikconnect.add.reset.ResetDeviceHintActivity
import com.videogo.app.BaseActivity
import com.videogo.app.BasePresenter
import com.videogo.devicemgt.AddDeviceType
import kotlinx.android.synthetic.main.activity_select_device_type.*
import unnamed.ActivationSession
import com.hikvision.hikconnect.R

class SelectDeviceTypeActivity : BaseActivity<BasePresenter>(), AdapterView.OnItemClickListener {
    /**
     * Caches one grid cell's icon and label views; it is stored in the cell's tag so recycled
     * cells skip findViewById.
     */
    class ViewHolder {
        var icon: ImageView? = null
        var label: TextView? = null
    }

    private class DeviceTypeAdapter(private val context: Context) : BaseAdapter() {
        /**
         * Filled by onCreate; getCount, getItem and getView all dereference it with !!.
         */
        internal var deviceTypes: MutableList<AddDeviceType>? = ArrayList()

        override fun getCount(): Int {
            return deviceTypes!!.size
        }

        override fun getItem(i: Int): Any {
            return deviceTypes!![i]
        }

        /**
         * The item id is simply the position.
         */
        override fun getItemId(i: Int): Long {
            return i.toLong()
        }

        override fun getView(i: Int, convertView: View?, parent: ViewGroup?): View {
            var convertView = convertView
            val holder: ViewHolder
            // A new cell is inflated only when no recycled view is passed in; otherwise the holder
            // comes back from the tag.
            if (convertView == null) {
                holder = ViewHolder()
                convertView = LayoutInflater.from(context).inflate(R.layout.device_type_item, null)
                holder.icon = convertView!!.findViewById<ImageView>(R.id.device_image_iv)
                holder.label = convertView.findViewById<TextView>(R.id.device_name_tv)
                convertView.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
            }
            val type = deviceTypes!![i]
            holder.icon!!.setBackgroundResource(type.smallDeviceImage)
            holder.label!!.setText(type.deviceTypeName)
            return convertView
        }
    }

    /**
     * Kept alongside the adapter's copy; after onCreate both hold the same items in the same
     * order, so grid positions line up.
     */
    private var deviceTypes: List<AddDeviceType> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_select_device_type)
        title_bar.addBackButton()
        title_bar.setTitle(R.string.title_select_device_type)
        deviceTypes = AddDeviceType.getDeviceTypeList()
        val adapter = DeviceTypeAdapter(this@SelectDeviceTypeActivity)
        device_type_gv.adapter = adapter

        // Clearing before addAll leaves the adapter holding exactly the activity's list, with no
        // duplicates.
        adapter.deviceTypes!!.clear()
        adapter.deviceTypes!!.addAll(this.deviceTypes)

        // The adapter was attached while empty, so the grid must be told to redraw with the filled
        // list.
        adapter.notifyDataSetChanged()

        device_type_gv.onItemClickListener = this@SelectDeviceTypeActivity
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val type = deviceTypes[position]

        val session = ActivationSession.getInstance()
        session.setAddDeviceType(type)

        // W2S is checked first, so it reaches the chooser whatever its isSupportWifi value.
        if (type == AddDeviceType.W2S) {
            openActivity(DeviceModelChooseActivity::class.java)
        } else if (type.isSupportWifi) {
            openActivity(ResetDeviceHintActivity::class.java)
        } else {
            val session = ActivationSession.getInstance()
            // Types without Wi-Fi skip the mode choice, so the wired connect type is recorded here
            // instead.
            session.setConnectType(1)
            openActivity(WiredConnectConfirmActivity::class.java)
        }

    }
}
