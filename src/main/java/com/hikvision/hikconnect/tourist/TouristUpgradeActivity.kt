/*
 * Runs a form that registers the user's phone number or email, verification code and password,
 * then reports success with upgraded_success and returns RESULT_OK. onCreate installs a
 * TouristUpgradePresenter, loads the default area asynchronously into areaItem and wires the
 * listeners. Every edit in the four inputs recomputes the button states through
 * updateButtonStates. Those states depend on the shared flags phoneMode and countingDown. The
 * get-code button asks the presenter for a code, and the complete button validates locally before
 * submitting. The presenter answers through showErrorCode, showProgress, hideLoading (which starts
 * a 60-second countdown) and onRegisterSuccess.
 */
package com.hikvision.hikconnect.tourist

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.account.area.AreaSelectionActivity
import com.hikvision.hikconnect.account.register.base.TouristUpgradePresenter
import com.videogo.app.BaseActivity
import com.videogo.restful.bean.resp.AreaItem
import com.videogo.util.ValidateUtil
import com.videogo.widget.BottomLineTextView
import com.videogo.widget.MultiEditTextLayout
import com.videogo.widget.TitleBar
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import unnamed.AppConfig
import unnamed.AreaRepository
import unnamed.RegModeContract.RegModePresenter
import unnamed.RegModeContract.RegModeView
import rx.Subscriber

/**
 * The activity is its own TextWatcher, so one instance watches all four input layouts and every
 * edit ends in updateButtonStates.
 */
class TouristUpgradeActivity : BaseActivity<RegModePresenter>(), RegModeView, TextWatcher {

    /**
     * Set either by AreaItemSubscriber from the default area or by onActivityResult from the area
     * picker. The default lookup is asynchronous and may fail, so phone-mode paths check
     * isInitialized before reading it.
     */
    private lateinit var areaItem: AreaItem
    /**
     * True shows the phone row and false the email row. It also decides which identifier field is
     * validated and which presenter call is made. It only changes inside applyInputMode.
     */
    private var phoneMode = true
    /**
     * True while a countdown runs; it forces the get-code button off whatever the inputs hold.
     */
    private var countingDown = false
    /**
     * Keeps the latest countdown executor so onDestroy can cancel its ticks.
     */
    private var countdownExecutor: ScheduledThreadPoolExecutor? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tourist_upgrade_activity)
        // The presenter must be set before any listener below can fire, since every click path
        // dereferences it with !!.
        setPresenter(TouristUpgradePresenter(this))

        //设置区号为默认区号
        val defAreaId = AppConfig.areaId.value
        // Any error is swallowed by AreaItemSubscriber, leaving areaItem uninitialized; phone
        // actions then open the area picker instead.
        AreaRepository.findAreaById(this, defAreaId)!!.subscribe(AreaItemSubscriber(this))

        findViewById<TitleBar>(R.id.title_bar).setupDefault()


        // Sets the initial visibility and button states; with all fields empty, both the complete
        // and get-code buttons start disabled.
        applyInputMode(phoneMode)
        findViewById<BottomLineTextView>(R.id.get_ver_code_btn).setOnClickListener(GetVerCodeListener(this))
        findViewById<BottomLineTextView>(R.id.switch_type_btn).setOnClickListener(SwitchTypeListener(this))
        findViewById<TextView>(R.id.area_code_tv).setOnClickListener(AreaSelectListener(this))

        findViewById<Button>(R.id.complete_btn).setOnClickListener(CompleteListener(this))

        findViewById<MultiEditTextLayout>(R.id.phone_et_layout).setTextWatcher(this)
        findViewById<MultiEditTextLayout>(R.id.email_et_layout).setTextWatcher(this)
        findViewById<MultiEditTextLayout>(R.id.ver_code_et_layout).setTextWatcher(this)
        findViewById<MultiEditTextLayout>(R.id.password_et_layout).setTextWatcher(this)
    }

    /**
     * Moves focus from the field about to be hidden to the one being shown, so focus does not stay
     * on a GONE view. It then swaps row visibility and the switch label.
     */
    private fun applyInputMode(phoneMode: Boolean) {
        this.phoneMode = phoneMode
        if (this.phoneMode) {
            if (findViewById<EditText>(R.id.email_et).isFocused) {
                findViewById<EditText>(R.id.phone_et).requestFocus()
                findViewById<LinearLayout>(R.id.phone_layout).requestLayout()
            }

            findViewById<LinearLayout>(R.id.phone_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.email_layout).visibility = View.GONE
            findViewById<BottomLineTextView>(R.id.switch_type_btn).text = getString(R.string.tourist_use_email)
        } else {
            if (findViewById<EditText>(R.id.phone_et).isFocused) {
                findViewById<EditText>(R.id.email_et).requestFocus()
                findViewById<LinearLayout>(R.id.email_layout).requestLayout()
            }
            findViewById<LinearLayout>(R.id.phone_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.email_layout).visibility = View.VISIBLE
            findViewById<BottomLineTextView>(R.id.switch_type_btn).text = getString(R.string.tourist_use_phone)
        }

        // The button rules depend on the mode. For example, with a phone typed and no email,
        // switching to email mode disables get-code.
        this.updateButtonStates()
    }

    /**
     * Complete is enabled only when the active identifier, the code and the password are all
     * non-empty; the inactive mode's field is ignored. For example, email mode with email and code
     * filled but no password gives disabled.
     */
    private fun updateButtonStates() {
        val phone = findViewById<EditText>(R.id.phone_et).text.toString()
        val email = findViewById<EditText>(R.id.email_et).text.toString()
        val verCode = findViewById<EditText>(R.id.ver_code_et).text.toString()
        val password = findViewById<EditText>(R.id.password_et).text.toString()

        if (phoneMode) {
            findViewById<Button>(R.id.complete_btn).isEnabled = (
                    !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(verCode) && !TextUtils.isEmpty(password)
                    )
        } else {
            findViewById<Button>(R.id.complete_btn).isEnabled = (
                    !TextUtils.isEmpty(email) && !TextUtils.isEmpty(verCode) && !TextUtils.isEmpty(password)
                    )
        }
        // During a countdown the get-code button and its underline stay off even if an identifier
        // is present.
        if (countingDown) {
            findViewById<BottomLineTextView>(R.id.get_ver_code_btn).isEnabled = false
            findViewById<BottomLineTextView>(R.id.get_ver_code_btn).setUnderLineEnable(false)
        } else {

            if (phoneMode) {
                findViewById<BottomLineTextView>(R.id.get_ver_code_btn).isEnabled = !TextUtils.isEmpty(phone)
                findViewById<BottomLineTextView>(R.id.get_ver_code_btn).setUnderLineEnable(!TextUtils.isEmpty(phone))
            } else {
                findViewById<BottomLineTextView>(R.id.get_ver_code_btn).isEnabled = !TextUtils.isEmpty(email)
                findViewById<BottomLineTextView>(R.id.get_ver_code_btn).setUnderLineEnable(!TextUtils.isEmpty(email))
            }
        }
    }

    /**
     * Fires after each edit in any watched input; the other two TextWatcher callbacks are
     * intentionally empty.
     */
    override fun afterTextChanged(s: Editable?) {
        updateButtonStates()
    }

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Maps error codes to toasts, choosing phone or email wording by the current mode. Codes
     * without a case show get_security_code_fail together with the code.
     */
    override fun showErrorCode(errorCode: Int) {
        when (errorCode) {
            101006, 101026 -> {
                if (phoneMode)
                    showToast(R.string.register_phone_used)
                else
                    showToast(R.string.register_email_used)
                // Reapplying the current mode leaves visibility as it is but refreshes focus and
                // button states.
                applyInputMode(phoneMode)
            }

            101009 -> if (phoneMode)
                showToast(R.string.phone_number_not_match_user_name)
            else
                showToast(R.string.email_not_match_user_name)

            101010 -> {
                showToast(R.string.get_security_code_fail)
                applyInputMode(phoneMode)
            }
            101020 ->{
                if (phoneMode)
                    showToast(R.string.register_get_only_once)
                else
                    showToast(R.string.register_email_get_only_once)
                applyInputMode(phoneMode)
            }

            101008 -> {
                if (phoneMode)
                    showToast(R.string.register_phone_illeagel)
                else
                    showToast(R.string.register_email_illeagel)
                applyInputMode(phoneMode)
            }
            101032 -> {
                showToast(R.string.email_info_is_invalidate)
                applyInputMode(phoneMode)
            }
            101021 -> showToast(R.string.register_para_exception)
            101019 -> showToast(R.string.register_user_name_exist)
            101011 -> showToast(R.string.verify_code_incorret)
            else -> showToastWithCount(R.string.get_security_code_fail, errorCode)
        }
    }

    /**
     * Maps codes to toasts, several of them with the code count. Codes without a case show
     * upgraded_failed with the code appended, e.g. code 12345 gives that text followed by 12345.
     */
    override fun showProgress(errorCode: Int) {
        when (errorCode) {
            101011 -> showToastWithCount(R.string.verify_code_incorret, errorCode)
            101012 -> showToastWithCount(R.string.kVerifyCodeBecomeInvalid, errorCode)
            101019 -> showToastWithCount(R.string.register_user_name_exist, errorCode)
            101020 -> {
                if (phoneMode)
                    showToast(R.string.register_get_only_once)
                else
                    showToast(R.string.register_email_get_only_once)
            }
            101008 -> {
                if (phoneMode)
                    showToast(R.string.register_phone_illeagel)
                else
                    showToast(R.string.register_email_illeagel)
            }
            101009 -> {
                if (phoneMode)
                    showToast(R.string.phone_number_not_match_user_name)
                else
                    showToast(R.string.email_not_match_user_name)
            }
            // The wording depends on whether the active field holds only digits, so even in email
            // mode a digits-only entry gets user_phone_not_exist.
            101013 -> {
                if (phoneMode) {
                    if (ValidateUtil.isAllDigits(findViewById<EditText>(R.id.phone_et).text.toString()))
                        showToastWithCount(R.string.user_phone_not_exist, errorCode)
                    else
                        showToastWithCount(R.string.user_name_not_exist, errorCode)
                } else {
                    if (ValidateUtil.isAllDigits(findViewById<EditText>(R.id.email_et).text.toString()))
                        showToastWithCount(R.string.user_phone_not_exist, errorCode)
                    else
                        showToastWithCount(R.string.user_name_not_exist, errorCode)
                }
            }
            101027 -> showToastWithCount(R.string.user_name_is_subaccount, errorCode)
            101021 -> showToastWithCount(R.string.register_para_exception, errorCode)
            99999 -> showToast(R.string.server_exception)
            99991 -> showToast(R.string.update_fail_network_exception)
            else -> showMessage(getString(R.string.upgraded_failed) + errorCode)
        }
    }

    /**
     * shutdownNow cancels the remaining countdown ticks so they stop posting label updates to a
     * destroyed activity.
     */
    override fun onDestroy() {
        countdownExecutor?.shutdownNow()
        super.onDestroy()
    }

    /**
     * RESULT_OK tells the caller the registration went through; finish then also hides the
     * keyboard.
     */
    override fun onRegisterSuccess() {
        showToast(R.string.upgraded_success)
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Every finish path hides the soft keyboard first, using phone_et's window token, so it does
     * not linger after the activity closes.
     */
    override fun finish() {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(findViewById<EditText>(R.id.phone_et).windowToken, 0)

        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result from the single-select picker updates the area; a cancelled pick keeps
        // the previous areaItem or leaves it unset.
        if(requestCode == AreaSelectionActivity.singleSelectRequestCode && resultCode == Activity.RESULT_OK) {
            areaItem = data!!.getSerializableExtra(AreaSelectionActivity.keyCurrentAreaItem) as AreaItem
            // The label reads name(+code), e.g. name X with telephone code 1 shows X(+1).
            findViewById<TextView>(R.id.area_code_tv).text = areaItem.name + "(+" + areaItem.telephoneCode + ")"
        }
    }

    /**
     * Starts the code countdown: it sets countingDown, disables get-code at once, then ticks once
     * a second on one background thread.
     */
    override fun hideLoading() {
        val verCodeLeftTime = 60
        countingDown = true
        updateButtonStates()

        var time = verCodeLeftTime

        val executor = ScheduledThreadPoolExecutor(1)
        countdownExecutor = executor
        // Runs on the executor thread, so every view change is posted with runOnUiThread. The
        // first tick runs immediately and shows 59. The sixtieth tick, about 59 seconds later,
        // brings time to 0.
        val task = object : Runnable {
            override fun run() {
                time -= 1
                runOnUiThread(object : Runnable {
                    override fun run() {
                        findViewById<BottomLineTextView>(R.id.get_ver_code_btn).text = getString(R.string.reacquire) + "(" + time + ")"
                    }
                })

                // At zero the label is reset to kGetVerifyCode after the (0) text, because both
                // posts run in order. countingDown is cleared so get-code re-enables if the
                // identifier is non-empty.
                if (time <= 0) {
                    runOnUiThread(object : Runnable {
                        override fun run() {
                            findViewById<BottomLineTextView>(R.id.get_ver_code_btn).text = getString(R.string.kGetVerifyCode)
                            countingDown = false
                            updateButtonStates()
                        }
                    })
                    // Stops further scheduling; the current run still finishes.
                    executor.shutdown()
                }
            }
        }

        executor.scheduleAtFixedRate(task, 0, 1, TimeUnit.SECONDS)
    }

    /**
     * Validation stops at the first failure with a toast: identifier, then code, then password.
     * The password must be 6 to 16 characters and must not be one repeated character, all digits
     * or all letters. For example, abc12 is too short, aaaaaaa is a repeated character and
     * 12345678 is all digits.
     */
    private fun submitRegister() {
        val phone = findViewById<EditText>(R.id.phone_et).text.toString()
        val email = findViewById<EditText>(R.id.email_et).text.toString()
        val verCode = findViewById<EditText>(R.id.ver_code_et).text.toString()
        val password = findViewById<EditText>(R.id.password_et).text.toString()

        var proceed = false
        if(phoneMode) {
            if(TextUtils.isEmpty(phone))
                showToast(R.string.register_phone_number_is_null)
            else
                proceed = true
        } else {
            if(TextUtils.isEmpty(email))
                showToast(R.string.register_email_is_null)
            else
                proceed = true
        }
        if(proceed) {
            if(TextUtils.isEmpty(verCode)) {
                showToast(R.string.security_code_empty)
                proceed = false
            } else if("" == password) {
                showToast(R.string.password_is_null)
                proceed = false
            } else if(password.length < 6) {
                showToast(R.string.password_too_short)
                proceed = false
            } else if(password.length > 16) {
                showToast(R.string.password_too_long)
                proceed = false
            } else if(ValidateUtil.isSameCharacters(password)) {
                showToast(R.string.password_same_character)
                proceed = false
            } else if(ValidateUtil.isAllDigits(password)) {
                showToast(R.string.pwd_all_digit)
                proceed = false
            } else if(ValidateUtil.isAllLetters(password)) {
                showToast(R.string.pwd_all_letter)
                proceed = false
            }
        }
        if(proceed) {
            val phone = findViewById<EditText>(R.id.phone_et).text.toString()
            val email = findViewById<EditText>(R.id.email_et).text.toString()
            val verCode = findViewById<EditText>(R.id.ver_code_et).text.toString()
            val password = findViewById<EditText>(R.id.password_et).text.toString()

            // With no area yet, phone mode opens the picker instead of submitting; the user must
            // press complete again after choosing.
            if(phoneMode && !::areaItem.isInitialized)
                AreaSelectListener(this).onClick(null)
            else if(phoneMode)
                // Phone mode sends the area's telephone code with the phone; email mode calls
                // registerByIpDomain without any area.
                presenter!!.registerWithPort(areaItem.telephoneCode, phone, password, verCode)
            else
                presenter!!.registerByIpDomain(email, password, verCode)
        }
    }

    /**
     * Holds the activity to reach its private state. Phone mode needs a non-empty phone and an
     * area, otherwise it opens the picker or toasts. Email mode only needs a non-empty address.
     * The countdown is not started here but only when hideLoading is called.
     */
    private class GetVerCodeListener(private val activity: TouristUpgradeActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            if(activity.phoneMode) {
                val phone = activity.findViewById<EditText>(R.id.phone_et).text.toString()
                if(!TextUtils.isEmpty(phone)) {
                    if(!activity::areaItem.isInitialized) {
                        AreaSelectListener(activity).onClick(v)
                        return
                    }
                    val telephoneCode = activity.areaItem.telephoneCode
                    activity.presenter!!.registerByAccount(telephoneCode, phone)
                } else {
                    activity.showToast(R.string.register_phone_number_is_null)
                }
            } else {
                val mail = activity.findViewById<EditText>(R.id.email_et).text.toString()
                if(!TextUtils.isEmpty(mail)) {
                    activity.presenter!!.registerDomain(mail)
                } else {
                    activity.showToast(R.string.register_email_is_null)
                }
            }
        }
    }

    private class SwitchTypeListener(private val activity: TouristUpgradeActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Flips the mode; applyInputMode handles focus, visibility, label and button refresh.
            activity.applyInputMode(!activity.phoneMode)
        }
    }

    /**
     * Passes the request code both as an extra and as the navigation request code, so the picker's
     * result reaches the check in onActivityResult. The view argument is never read, which is why
     * callers may pass null.
     */
    private class AreaSelectListener(private val activity: TouristUpgradeActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance()
                .build("/account/areaSelection")
                .withInt("requestCode", AreaSelectionActivity.singleSelectRequestCode)
                .navigation(activity, AreaSelectionActivity.singleSelectRequestCode)
        }
    }

    private class CompleteListener(private val activity: TouristUpgradeActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.submitRegister()
        }
    }

    /**
     * onNext casts the value to AreaItem, stores it and updates the area label. onCompleted and
     * onError do nothing, so a failed lookup leaves both unset.
     */
    private class AreaItemSubscriber(private val activity: TouristUpgradeActivity) : Subscriber<Any?>() {
        override fun onNext(value: Any?) {
            val item = value as AreaItem?
            activity.areaItem = item!!
            activity.findViewById<TextView>(R.id.area_code_tv).text = activity.areaItem.name + "(+" + activity.areaItem.telephoneCode + ")"
        }
        override fun onCompleted() { }
        override fun onError(e: Throwable?) { }
    }
}
