/*
 * Lets the user rename the first one or two online devices and preview their cameras. The two name
 * fields are filled from those devices, and each device's first-camera thumbnail is loaded through
 * the image cache presenter. Tapping a thumbnail opens the live player for that camera. Saving
 * checks the network and the fields, then sends one rename request per device, zipped into one
 * result when there are two. The requests run on the io scheduler and deliver on the main thread.
 * On success, showEmpty copies the new names into the device objects and closes the screen; on
 * failure, onIndexChanged shows a toast with the code.
 */
package be.quanovik.accesscontrol.setting.system.name

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import be.quanovik.accesscontrol.common.BaseNikoActivity
import be.quanovik.accesscontrol.device.DeviceImageCachePresenter
import be.quanovik.accesscontrol.live.LivePlayerActivity
import com.videogo.camera.CameraInfoEx
import com.videogo.camera.SimpleDeviceCameraPair
import com.videogo.device.DeviceInfoEx
import com.videogo.util.ConnectionDetector
import rx.schedulers.Schedulers
import com.hikvision.hikconnect.R
import rx.android.schedulers.AndroidSchedulers
import unnamed.BaseContract
import unnamed.DeviceManager
import unnamed.ImageContract
import rx.Observable
import unnamed.ProgressContract

class SettingsSystemUnitNamesActivity: BaseNikoActivity<BaseContract.Presenter>(), ImageContract.View2, ProgressContract.View2 {


    /**
     * Called by the image presenter once a thumbnail is loaded; it sets the view visible again
     * because clearImage hides it with GONE.
     */
    override fun showImage(bitmap: Bitmap, image: ImageView) {
        image.visibility = View.VISIBLE
        image.setImageBitmap(bitmap)
    }

    /**
     * This hides the view rather than clearing its bitmap, so the old image stays and reappears
     * the next time showImage runs.
     */
    override fun clearImage(v: ImageView) {
        v.visibility = View.GONE
    }

    /**
     * Taken once at construction from the online devices. Only indices 0 and 1 are ever used, so a
     * third online device is never shown or renamed.
     */
    private var devices: List<DeviceInfoEx>
    private val namePresenter: DeviceSettingsNamePresenter
    private val imagePresenter: DeviceImageCachePresenter

    override fun getLayoutId(): Int {
        return R.layout.settings_unit_names_activity
    }

    /**
     * Runs when the activity object is built, before any lifecycle call; both presenters receive
     * this activity as their view.
     */
    init {
        devices = DeviceManager.getInstance().onlineDevices
        namePresenter = DeviceSettingsNamePresenter(this)
        imagePresenter = DeviceImageCachePresenter(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // With no online device there is nothing to show or rename, so the screen closes straight
        // away.
        if (devices.isEmpty()) {
            finish()
            return
        }
        val etName1 = findViewById<EditText>(R.id.device_name_et_1)
        etName1.setText(devices[0].name)
        // With exactly one device the second field keeps its layout text; its row is hidden in
        // onResume.
        if (devices.size > 1) {
            val etName2 = findViewById<EditText>(R.id.device_name_et_2)
            etName2.setText(devices[1].name)
        }
    }

    override fun setupListeners() {
        findViewById<TextView>(R.id.save_tv).setOnClickListener {
            saveNames(this)
        }

        // The extra key carries a SimpleDeviceCameraPair of the first camera's device id and
        // camera number, which the live player reads to pick the channel.
        findViewById<FrameLayout>(R.id.device_img_layout_1).setOnClickListener {
            val cameraInfoEx: CameraInfoEx = devices[0].cameraList[0]
            val deviceSerial = cameraInfoEx.deviceId
            val cameraNo = cameraInfoEx.cameraNo
            val channelInfo = SimpleDeviceCameraPair(deviceSerial, cameraNo)
            val intent = Intent(this, LivePlayerActivity::class.java)
            intent.putExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELINFO", channelInfo)
            startActivity(intent)
        }

        findViewById<FrameLayout>(R.id.device_img_layout_2).setOnClickListener {
            val cameraInfoEx: CameraInfoEx = devices[1].cameraList[0]
            val deviceSerial = cameraInfoEx.deviceId
            val cameraNo = cameraInfoEx.cameraNo
            val channelInfo = SimpleDeviceCameraPair(deviceSerial, cameraNo)
            val intent = Intent(this, LivePlayerActivity::class.java)
            intent.putExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELINFO", channelInfo)
            startActivity(intent)
        }
    }

    /**
     * Runs on every return to the screen, for example back from the live player, so thumbnails are
     * requested again; the second row's visibility is also decided here.
     */
    override fun onResume() {
        super.onResume()
        imagePresenter.loadImage(devices[0].deviceID, devices[0].cameraList[0].cameraNo,
                findViewById(R.id.device_img_1))
        if (devices.size > 1) {
            imagePresenter.loadImage(devices[1].deviceID, devices[1].cameraList[0].cameraNo, findViewById(R.id.device_img_2))
            findViewById<LinearLayout>(R.id.device_layout_2).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.device_layout_2).visibility = View.GONE
        }
    }

    companion object {
        /**
         * Kept in the companion with the activity passed in; as a member of the same class it can
         * still read the private devices and namePresenter.
         */
        private fun saveNames(activity: SettingsSystemUnitNamesActivity) {
            // The network is checked before the fields, so an offline user sees only the offline
            // warning.
            if (!ConnectionDetector.isNetworkAvailable(activity)) {
                activity.showToast(R.string.offline_warn_text)
                return
            }
            val etName1 = activity.findViewById<EditText>(R.id.device_name_et_1)
            // TextUtils.isEmpty rejects only zero-length text, so a name made of spaces passes.
            if (TextUtils.isEmpty(etName1.text)) {
                activity.showToast(R.string.kErrorDeviceNameNull)
                return
            }
            if (activity.devices.size > 1) {
                val etName2 = activity.findViewById<EditText>(R.id.device_name_et_2)
                if (TextUtils.isEmpty(etName2.text)) {
                    activity.showToast(R.string.kErrorDeviceNameNull)
                    return
                }
            }
            // names[i] pairs with devices[i]: the first field renames devices[0] and the second
            // renames devices[1].
            val names = ArrayList<String>()
            val etFirstName = activity.findViewById<EditText>(R.id.device_name_et_1)
            names.add(etFirstName.text.toString())
            if (activity.devices.size > 1) {
                val etName2 = activity.findViewById<EditText>(R.id.device_name_et_2)
                names.add(etName2.text.toString())
            }
            val presenter = activity.namePresenter
            var observable: Observable<Boolean> = DeviceSettingsNamePresenter.setDeviceName(activity.devices[0].deviceID,
                    names[0])
            var observable2: Observable<Boolean>? = null
            if (activity.devices.size > 1 && names.size > 1) {
                val device2 = activity.devices[1]
                observable2 = DeviceSettingsNamePresenter.setDeviceName(device2.deviceID, names[1])
            }
            // zip waits for one value from each request before it emits: true and false gives
            // false, so one failed rename reports the whole save as failed.
            if (observable2 != null) {
                // The save only succeeds when both devices were renamed
                observable = Observable.zip(observable, observable2) { b1, b2 -> b1 && b2 }
            }
            // Loading is shown before subscribing, and the request only starts at subscribe.
            presenter.view.showLoading()
            // The requests run off the main thread, and results come back on it so the observer
            // can touch views.
            observable = observable.subscribeOn(Schedulers.io())
            observable = observable.observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(DeviceSettingsNamePresenter.NameSaveObserver(presenter))
        }
    }

    /**
     * Failure callback: shows the modify-fail toast with the code passed in.
     */
    override fun onIndexChanged(subIndex: Int) {
        showToastWithCount(R.string.detail_modify_fail, subIndex)
    }

    /**
     * Success callback. The field text is read again here and written into the device objects, so
     * they match what was saved before the screen closes.
     */
    override fun showEmpty() {
        showToast(R.string.detail_modify_success)
        val device1 = devices[0]
        val etName1 = findViewById<EditText>(R.id.device_name_et_1)
        device1.setDeviceName(etName1.text.toString())
        if (devices.size > 1) {
            val device2 = devices[1]
            val etName2 = findViewById<EditText>(R.id.device_name_et_2)
            device2.setDeviceName(etName2.text.toString())
        }
        finish()
    }
}
