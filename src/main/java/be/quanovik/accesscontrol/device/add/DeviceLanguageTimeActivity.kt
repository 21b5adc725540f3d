/*
 * Lets the user pick a language and time zone for a device in the add flow and writes both to it.
 * The values shown first are read from another device already in DeviceManager's list if there is
 * one, and otherwise from this device. With more than one device, the spinners are hidden and the
 * values appear as text instead. Pressing Next writes the time zone first and then the language,
 * merging both outcomes into one Boolean. All network work runs through
 * DeviceLanguageTimePresenter.subscribe, and onSuccess picks the next screen based on the device
 * count.
 */
package be.quanovik.accesscontrol.device.add

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import be.quanovik.accesscontrol.common.BaseNikoActivity
import be.quanovik.accesscontrol.constant.LanguageConstant
import com.videogo.device.DeviceInfoEx
import kotlin.jvm.internal.Ref
import rx.Observable
import rx.functions.Func1
import rx.schedulers.Schedulers
import com.hikvision.hikconnect.R
import unnamed.BaseContract
import unnamed.DeviceManager
import unnamed.LanguageTimeContract
import unnamed.NikoDeviceRepository
import unnamed.TimeZoneManager
import rx.android.schedulers.AndroidSchedulers

/**
 * 设置设备时区和语言
 */
class DeviceLanguageTimeActivity : BaseNikoActivity<BaseContract.Presenter>(), LanguageTimeContract.View2{

    /**
     * The list is read once when the activity is constructed. Its size decides both the layout
     * mode in initData and the next screen in onSuccess.
     */
    private var deviceList: List<DeviceInfoEx>
    private lateinit var deviceInfo: DeviceInfoEx
    private val languageTimePresenter: DeviceLanguageTimePresenter
    /**
     * This is the device whose settings loadData reads. It is null only until initViews runs.
     */
    private var alreadyDeviceInfo: DeviceInfoEx?

    init {
        deviceList = DeviceManager.getInstance().deviceList
        alreadyDeviceInfo = null
        languageTimePresenter = DeviceLanguageTimePresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.device_language_time_activity
    }

    override fun initViews(savedInstanceState: Bundle?) {
        val deviceId = intent.getStringExtra("KEY_DEVICE_ID")
        //已添加的其他设备
        alreadyDeviceInfo = deviceList.firstOrNull { it.deviceID != deviceId }
        // first throws NoSuchElementException if no device has the ID from the intent, so the
        // device must already be in the list.
        deviceInfo = deviceList.first { it.deviceID == deviceId }
        // When this device is the only one in the list, its own settings are read instead, which
        // keeps the !! in loadData from failing.
        if (alreadyDeviceInfo == null) {
            alreadyDeviceInfo = deviceInfo
        }

    }

    override fun initData(savedInstanceState: Bundle?) {
        // For example, with two devices the read-only text views are shown and cleared here, until
        // showLanguageAndTimezone fills them; with one device the spinners are used instead.
        if (deviceList.size > 1) {
            findViewById<TextView>(R.id.language_tv).text = ""
            findViewById<TextView>(R.id.timezone_tv).text = ""
            findViewById<TextView>(R.id.language_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.timezone_tv).visibility = View.VISIBLE
            findViewById<Spinner>(R.id.language_spinner).visibility = View.GONE
            findViewById<Spinner>(R.id.time_zone_spinner).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.language_tv).visibility = View.GONE
            findViewById<TextView>(R.id.timezone_tv).visibility = View.GONE
            findViewById<Spinner>(R.id.language_spinner).visibility = View.VISIBLE
            findViewById<Spinner>(R.id.time_zone_spinner).visibility = View.VISIBLE
        }
        //时区列表
        val zoneAdapter = ArrayAdapter(
                this, R.layout.spinner_textview, resources.getStringArray(
                R.array.time_zone_array)
        )
        findViewById<Spinner>(R.id.time_zone_spinner).adapter = zoneAdapter
        //语言列表
        val adapter = ArrayAdapter(
                this, R.layout.spinner_textview, LanguageConstant.getLangNames()
        )
        findViewById<Spinner>(R.id.language_spinner).adapter = adapter

    }

    override fun setupListeners() {
        //下一步
        findViewById<TextView>(R.id.next_tv).setOnClickListener {
            // The selections are read even from hidden spinners. In multi-device mode,
            // showLanguageAndTimezone set them from the other device, so those values are the ones
            // written.
            val tz = TimeZoneManager.getInstance()
                    .getTimeZoneByDisplayName(findViewById<Spinner>(R.id.time_zone_spinner).selectedItem as String)

            val deviceId = deviceInfo.deviceID
            val observableSetting = NikoDeviceRepository.updateDeviceSetting(deviceId, LanguageConstant.toCmdValue(findViewById<Spinner>(R.id.language_spinner).selectedItem as String))
                    .rxRemote()

            val observableTime = NikoDeviceRepository.updateDeviceConfig(deviceId, tz.tzValue)
                    .rxRemote()
            // This mutable flag starts as false and is handed to both ResponseStatusFilter and
            // SuccessStatusFilter, so the two steps of the chain share one state.
            val result = Ref.BooleanRef()
            result.element = false
            //先设置时区，再设置语言，合并为一个结果
            val observable = observableTime
                    .flatMap(ResponseStatusFilter(result, observableSetting) as Func1<Any?, Observable<*>>)
                    .map(SuccessStatusFilter(result))

            languageTimePresenter.view.showLoading()
            //io线程执行，主线程回调
            languageTimePresenter.subscribe(observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()),
                    BooleanResultSubscriber(languageTimePresenter)
            )
        }
    }

    override fun loadData() {
        // The !! holds only after initViews, which always leaves this non-null by falling back to
        // deviceInfo.
        val deviceId = alreadyDeviceInfo!!.deviceID
        val observableLanguage = NikoDeviceRepository.getDeviceLanguage(deviceId)
                .rxRemote()
        val observableTimezone = NikoDeviceRepository.getDeviceTimezone(deviceId)
                .rxRemote()
        val result = DeviceLanguageTimePresenter.LanguageAndTimezone()
        //先取时区，再取语言，结果写入result
        val observable = observableTimezone
                .flatMap(
                        TimezoneResultMapper(result, observableLanguage) as Func1<Any?, Observable<*>>
                )
                .map(LanguageResultMapper(result))

        languageTimePresenter.view.showLoading()
        //io线程执行，主线程回调
        languageTimePresenter.subscribe(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()),
                LanguageTimeSubscriber(languageTimePresenter)
        )
    }

    override fun showLanguageAndTimezone(result: DeviceLanguageTimePresenter.LanguageAndTimezone) {
        // The spinner index is looked up from the language's command value, while the text view
        // shows that raw value without conversion.
        findViewById<Spinner>(R.id.language_spinner).setSelection(LanguageConstant.indexOfCmdValue(result.language.language))
        findViewById<TextView>(R.id.language_tv).text = result.language.language
        val index = TimeZoneManager.getInstance().getTimeZoneIndex(result.timezone.timezone)
        findViewById<Spinner>(R.id.time_zone_spinner).setSelection(index)
        // When no time zone matches the value, ?. yields null and the text view is left empty.
        findViewById<TextView>(R.id.timezone_tv).text = TimeZoneManager.getInstance().getTimeZoneByValue(result.timezone.timezone)?.disPlayName
    }

    override fun showSaveError(errorCode: Int) {
        showToastWithCount(R.string.operational_fail, errorCode)

    }

    override fun onSuccess() {
        // This uses the same size test as initData: with two or more devices it opens
        // DeviceAddCompleteActivity, and with one or none it opens DeviceAddAnotherActivity.
        if (deviceList.size > 1) {
            openActivityDirect(DeviceAddCompleteActivity::class.java)
        } else {
            openActivityDirect(DeviceAddAnotherActivity::class.java)
        }
    }

    override fun showError(errorCode: Int) {
        showToastWithCount(R.string.detail_modify_fail, errorCode)

    }

    companion object
}
