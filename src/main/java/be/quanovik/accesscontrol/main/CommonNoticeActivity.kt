/*
 * Shows a notice screen whose subclasses supply the title and body string resources and handle two
 * buttons. initData fills the two text views, and setupListeners wires the settings button and the
 * cancel image button so each passes the checkbox's current state to its abstract handler. Every
 * view lookup goes through findCachedView, which fills a map keyed by view id.
 */
package be.quanovik.accesscontrol.main

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import be.quanovik.accesscontrol.common.BaseNikoActivity
import com.hikvision.hikconnect.R
import unnamed.BaseContract

abstract class CommonNoticeActivity : BaseNikoActivity<BaseContract.Presenter>() {

    /**
     * Created on the first lookup, so it stays null until a view is requested.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_common_notice
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        (findCachedView(R.id.notice_title_tv) as AppCompatTextView).setText(getTitleRes())
        (findCachedView(R.id.notice_content_tv) as AppCompatTextView).setText(getContentRes())
    }

    override fun setupListeners() {
        super.setupListeners()
        val goSettingBtn = findCachedView(R.id.go_setting_btn) as AppCompatButton
        goSettingBtn.setOnClickListener {
            // The checkbox is read when the button is clicked, not during setup, so the handler
            // sees the state the user left it in.
            val checkBox = findCachedView(R.id.check_box) as AppCompatCheckBox
            onGoSettingClicked(checkBox.isChecked)
        }

        val cancelBtn = findCachedView(R.id.cancel_btn) as AppCompatImageButton
        cancelBtn.setOnClickListener {
            val checkBox = findCachedView(R.id.check_box) as AppCompatCheckBox
            onCancelClicked(checkBox.isChecked)
        }
    }

    // Looks up a view by id, remembering the result for later calls
    open fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A null result is stored but still counts as a miss, so findViewById runs again on the
        // next call for that id.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    @StringRes
    abstract fun getTitleRes(): Int

    @StringRes
    abstract fun getContentRes(): Int

    abstract fun onGoSettingClicked(isChecked: Boolean)

    abstract fun onCancelClicked(isChecked: Boolean)
}
