/*
 * Collects a phone number or email address for a new account, asks the presenter for a
 * verification code, and on success opens RegisterVerificationCodeActivity with the entered
 * contact. registerType decides which input layout is shown and which branch every handler takes,
 * and mAreaItem supplies the dialling code for phone registration. mAreaItem is filled
 * asynchronously from the stored area id in onCreate, or later from AreaSelectionActivity's
 * result. The button listeners are small nested classes that call back into the activity's private
 * members. showProgress turns error codes into messages, and showVercode packs the request details
 * for the next screen.
 */
package com.hikvision.hikconnect.account.register

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.inputmethod.InputMethodManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.account.area.AreaSelectionActivity
import com.hikvision.hikconnect.account.register.base.RegisterBaseActivity
import com.hikvision.hikconnect.account.register.base.RegisterBean
import com.hikvision.hikconnect.account.register.base.RegisterPresenter
import com.videogo.pre.http.bean.user.GetVercodeResp
import com.videogo.restful.bean.resp.AreaItem

import kotlinx.android.synthetic.main.register_account_activity.*

import androidx.appcompat.app.AlertDialog
import unnamed.AppConfig
import unnamed.AreaRepository
import com.hikvision.hikconnect.R
import unnamed.RegisterContract
import rx.Subscriber

/*
* 注册账号 输入手机号码的activity
* */
@Route(path = "/account/register")
class RegisterAccountActivity : RegisterBaseActivity() {
    /**
     * Holds phoneKey or emailKey; every branch tests only for phoneKey, so any other value is
     * handled as email.
     */
    private lateinit var registerType: String

    /**
     * Left uninitialized until an area arrives, so GetCodeClickListener checks isInitialized
     * before reading it.
     */
    private lateinit var mAreaItem: AreaItem

    /**
     * Runs before onCreate, so phone registration is the starting mode.
     */
    init {
        registerType = RegisterBaseActivity.Companion.phoneKey
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.register_account_activity)
        presenter = RegisterPresenter(this)
        val areaId = AppConfig.areaIdHolder.get()
        // The lookup's failure path is ignored by AreaItemSubscriber, so the area label can stay
        // empty and mAreaItem unset.
        AreaRepository.findAreaById(this, areaId)!!
                .subscribe(AreaItemSubscriber(this))
        title_bar.addBackButton(TitleBackClickListener(this))
        updateRegisterTypeView(RegisterBaseActivity.Companion.phoneKey)

        // Both inputs are linked here; updateRegisterTypeView links the visible one again on each
        // switch.
        phone_et_layout.setRelationView(get_ver_code_btn)
        email_et_layout.setRelationView(get_ver_code_btn)

        get_ver_code_btn.setOnClickListener(GetCodeClickListener(this))
        switch_register_type_btn.setOnClickListener(SwitchRegisterTypeClickListener(this))
        area_code_tv.setOnClickListener(AreaClickListener(this))
    }

    /**
     * onCompleted and onError do nothing, so a failed lookup leaves the screen as it was.
     */
    private class AreaItemSubscriber(private val activity: RegisterAccountActivity) : Subscriber<AreaItem>() {
        override fun onCompleted() {

        }

        override fun onError(t: Throwable?) {

        }

        override fun onNext(item: AreaItem?) {
            activity.mAreaItem = item!!
            // Label format is name then dialling code, e.g. name "Spain" and telephoneCode "34"
            // give "Spain(+34)"; onActivityResult builds the same text.
            activity.area_code_tv.text = activity.mAreaItem.name + "(+" + activity.mAreaItem.telephoneCode + ")"
        }
    }

    /**
     * Stores the new mode first, then shows the matching input and swaps the switch button, title
     * and hint texts to describe the other or current mode.
     */
    private fun updateRegisterTypeView(type: String) {
        registerType = type
        if (type == RegisterBaseActivity.Companion.phoneKey) {
            phone_et_layout.setRelationView(get_ver_code_btn)
            register_phone_layout.setVisibility(android.view.View.VISIBLE)
            register_email_layout.setVisibility(android.view.View.GONE)
            switch_register_type_btn.text = getString(R.string.register_email_type)
            title_alert_tv.text = getString(R.string.register_phone_no_txt)
            register_phone_input_tip_tv.text = getString(R.string.register_phone_input_tip)
        } else {
            email_et_layout.setRelationView(get_ver_code_btn)
            register_phone_layout.setVisibility(android.view.View.GONE)
            register_email_layout.setVisibility(android.view.View.VISIBLE)
            switch_register_type_btn.text = getString(R.string.register_phone_type)
            title_alert_tv.text = getString(R.string.register_email_et)
            register_phone_input_tip_tv.text = getString(R.string.register_email_input_tip)
        }
    }

    /**
     * Puts focus back on the active input and sets the caret at its current selection end, so the
     * user can correct the value at once.
     */
    private fun focusPhoneInput() {
        if (registerType == RegisterBaseActivity.Companion.phoneKey) {
            phone_et.requestFocus()
            phone_et.setSelection(phone_et.selectionEnd)
        } else {
            email_et.requestFocus()
            email_et.setSelection(email_et.selectionEnd)
        }
    }

    /**
     * Each known error code picks a message, with phone or email wording by registerType. Codes
     * about the contact itself also refocus the input, while 101009, 101011, 101019 and 101021
     * only show a message. Any other code falls through to showToastWithCount with the code
     * attached.
     */
    override fun showProgress(errorCode: Int) {

        if (errorCode == 101006 || errorCode == 101026) {//手机号已注册//邮箱已注册
            if (registerType == RegisterBaseActivity.Companion.phoneKey) {
                showToast(R.string.register_phone_used)
            } else {
                showToast(R.string.register_email_used)
            }
            focusPhoneInput()
        } else if (errorCode == 101032) {//邮箱合法性检测不通过
            showToast(R.string.email_info_is_invalidate)
            focusPhoneInput()
        } else if (errorCode == 101008) {//手机号不合法 邮箱不合法
            if (registerType == RegisterBaseActivity.Companion.phoneKey) {
                showToast(R.string.register_phone_illeagel)
            } else {
                showToast(R.string.register_email_illeagel)
            }
            focusPhoneInput()

        } else if (errorCode == 101009) {//手机号和帐号不匹配 邮箱和账号不匹配
            if (registerType == RegisterBaseActivity.Companion.phoneKey) {
                showToast(R.string.phone_number_not_match_user_name)
            } else {
                showToast(R.string.email_not_match_user_name)
            }
        } else if (errorCode == 101010) {//获取验证码失败
            showToast(R.string.get_security_code_fail)
            focusPhoneInput()
        } else if (errorCode == 101011) {//验证码错 误
            showToast(R.string.verify_code_incorret)
        } else if (errorCode == 101019) {//该帐号已经存在
            showToast(R.string.register_user_name_exist)
        } else if (errorCode == 101020) {//短信验证码获取次数超过限制//邮箱重试次数超过限制
            if (registerType == RegisterBaseActivity.Companion.phoneKey) {
                showToast(R.string.register_get_only_once)
            } else {
                showToast(R.string.register_email_get_only_once)
            }
            focusPhoneInput()
        } else if (errorCode == 101021) {//参数异常
            showToast(R.string.register_para_exception)
        } else {
            showToastWithCount(R.string.get_security_code_fail, errorCode)
        }
    }

    /**
     * The contact type and fuzzy contact come from the response, but the number or email is read
     * from the input at this moment, not from the value that was sent.
     */
    override fun showVercode(getVercodeResp: GetVercodeResp) {
        val registerBean = RegisterBean()
        registerBean.type = getVercodeResp.contact.type

        val bundle = Bundle()
        bundle.putString(RegisterBaseActivity.Companion.fuzzyContactKey, getVercodeResp.contact.fuzzyContact)
        // The phone branch needs mAreaItem for the country code; the email branch sets only the
        // email.
        if (registerType == RegisterBaseActivity.Companion.phoneKey) {
            registerBean.countryCode = mAreaItem.telephoneCode
            registerBean.phoneNumber = phone_et.getText().toString()
        } else {
            registerBean.email = email_et.getText().toString()
        }
        bundle.putParcelable(RegisterBaseActivity.Companion.registerBeanKey, registerBean)
        openActivityWithExtras(RegisterVerificationCodeActivity::class.java, bundle)

    }

    /**
     * Leaving needs confirmation; cancel only closes the dialog and keeps the screen.
     */
    override fun onBackPressed() {
        AlertDialog.Builder(this)
                .setMessage(R.string.account_confirm_cancel_choose)
                .setPositiveButton(R.string.confirm) { _, _ -> finish() }
                .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                .show()
    }

    /**
     * Every exit through finish hides the keyboard first.
     */
    override fun finish() {
        //用于检索关闭软键盘
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // The window token of phone_et is used even in email mode; both inputs sit in this
        // activity's window.
        imm.hideSoftInputFromWindow(phone_et.windowToken, 0)

        super.finish()
    }

    /**
     * Only a successful single-select result replaces the area; a cancelled picker keeps the
     * previous one.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //选择国家区域
        if (requestCode == AreaSelectionActivity.singleSelectRequestCode && resultCode == Activity.RESULT_OK) {
            // data is asserted non-null, so a RESULT_OK with no intent would throw here.
            mAreaItem = data!!.getSerializableExtra(AreaSelectionActivity.keyCurrentAreaItem) as AreaItem
            area_code_tv.text = mAreaItem.name + "(+" + mAreaItem.telephoneCode + ")"
        }
    }

    /**
     * Sends the title bar's back button through onBackPressed so it shows the same confirmation.
     */
    private class TitleBackClickListener(private val activity: RegisterAccountActivity) : android.view.View.OnClickListener {
        override fun onClick(v: android.view.View?) {
            activity.onBackPressed()
        }
    }

    private class AreaClickListener(private val activity: RegisterAccountActivity) : android.view.View.OnClickListener {
        override fun onClick(v: android.view.View?) {
            val intent = Intent(activity, AreaSelectionActivity::class.java)
            // The request code is passed both as an extra and as the result request code.
            intent.putExtra("requestCode", AreaSelectionActivity.singleSelectRequestCode)
            activity.startActivityForResult(intent, AreaSelectionActivity.singleSelectRequestCode)
        }
    }

    private class SwitchRegisterTypeClickListener(private val activity: RegisterAccountActivity) : android.view.View.OnClickListener {
        override fun onClick(v: android.view.View?) {
            // Flips between the two modes; updateRegisterTypeView does the view changes.
            val type = if (activity.registerType == RegisterBaseActivity.Companion.phoneKey){
                RegisterBaseActivity.Companion.emailKey
            }else{
                RegisterBaseActivity.Companion.phoneKey
            }
            activity.updateRegisterTypeView(type)
        }
    }

    /**
     * An empty input shows a message and sends nothing.
     */
    private class GetCodeClickListener(private val activity: RegisterAccountActivity) : android.view.View.OnClickListener {
        override fun onClick(v: android.view.View?) {
            if (activity.registerType == RegisterBaseActivity.Companion.phoneKey) {
                val phoneNumber = activity.phone_et.getText().toString()
                if (TextUtils.isEmpty(phoneNumber)) {
                    activity.showToast(R.string.register_phone_number_is_null)
                    return
                }
                // If no area has loaded yet, the area picker opens instead of a request, and the
                // user must press the button again after choosing.
                if (!activity::mAreaItem.isInitialized) {
                    activity.area_code_tv.performClick()
                    return
                }
                // Phone mode calls verifyVercode with dialling code and number, e.g. "34" and the
                // typed digits; presenter is set in onCreate, hence the assertion.
                activity.presenter!!.verifyVercode(activity.mAreaItem.telephoneCode, phoneNumber)
            }else {
                val emailStr = activity.email_et.getText().toString()
                if (TextUtils.isEmpty(emailStr)) {
                    activity.showToast(R.string.register_email_is_null)
                    return
                }

                // Email mode calls sendVercode with the address only; no area is needed.
                activity.presenter!!.sendVercode(emailStr)
            }
        }

    }

}
