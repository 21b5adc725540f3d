/*
 * Runs the second login attempt, which needs a verification code, for the account and password
 * passed in by LoginActivity. On opening, it fetches a code image for the account on the io
 * scheduler and shows a progress bar while loading. Tapping the image area fetches a new image.
 * The login button sends the stored credentials plus the typed code through LoginPresenter. After
 * a failed attempt the image is reloaded, except for one error code that closes the screen
 * instead.
 */
package be.quanovik.accesscontrol.account.login

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import be.quanovik.accesscontrol.common.BaseNikoActivity
import be.quanovik.accesscontrol.main.MainActivity
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.ConnectionDetector
import com.videogo.util.Utils
import kotlinx.android.synthetic.main.verify_code_activity.*
import rx.schedulers.Schedulers
import unnamed.ActivityStack
import rx.android.schedulers.AndroidSchedulers
import unnamed.BaseContract
import unnamed.CloudFileClient
import rx.Observable
import unnamed.PlaybackContract
import unnamed.R
import rx.Subscriber

/**带验证码登录*/
class VerifyCodeActivity : BaseNikoActivity<BaseContract.Presenter>(), PlaybackContract.View2 {
    lateinit var mPresenter : LoginPresenter
    /**
     * Both credentials are read from intent extras in initViews and become an empty string when an
     * extra is absent.
     */
    private lateinit var mAccount: String

    private lateinit var mPassword: String

    companion object {
        // 账号
        fun getAccount(activity: VerifyCodeActivity): String {
            return activity.mAccount
        }

        // 密码
        fun getPassword(activity: VerifyCodeActivity): String {
            return activity.mPassword
        }

        /**
         * Lets the click listener trigger the private loadVerifyCode.
         */
        fun reloadVerifyCode(activity: VerifyCodeActivity) {
            activity.loadVerifyCode()
        }
    }

    override fun getLayoutId(): Int = R.layout.verify_code_activity

    override fun initViews(bundle: Bundle?) {
        mPresenter = LoginPresenter(this)
        mAccount = intent.getStringExtra("KEY_ACCOUNT") ?: ""
        mPassword = intent.getStringExtra("KEY_PASSWORD") ?: ""
    }

    override fun initData(bundle: Bundle?) {
        loadVerifyCode()
    }

    override fun setupListeners() {
        login_tv.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mPresenter.login(getAccount(this@VerifyCodeActivity),
                    getPassword(this@VerifyCodeActivity), code_et.getText().toString())
            }
        })

        verify_code_layout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                reloadVerifyCode(this@VerifyCodeActivity)
            }
        })
    }

    // 读取【验证码的图片】
    private fun loadVerifyCode() {
        // Without a network, only a toast is shown, and the bar and image view keep their current
        // visibility.
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            showToast(R.string.load_image_fail_network_exception)
            return
        }
        // The progress bar replaces the image until a terminal event swaps them back.
        verify_code_bar.setVisibility(View.VISIBLE)
        verify_code_iv.setVisibility(View.GONE)
        val observable = Observable.create(object : Observable.OnSubscribe<Any?> {
            override fun call(subscriber: Subscriber<in Any?>) {
                // This runs on the io thread. The client is initialized and the image is fetched
                // for the account on every load.
                CloudFileClient.init()
                val drawable = CloudFileClient.getVerifyCodeImage(
                    getAccount(this@VerifyCodeActivity))
                // A null image is turned into an error, so the subscriber shows the failure toast.
                if (drawable != null)
                    subscriber.onNext(drawable)
                else
                    subscriber.onError(VideoGoNetSDKException())
                subscriber.onCompleted()
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        observable.subscribe(object : Subscriber<Any?>() {
                override fun onCompleted() {
                    verify_code_bar.setVisibility(View.GONE)
                    verify_code_iv.setVisibility(View.VISIBLE)
                }

                override fun onError(e1: Throwable?) {
                    verify_code_bar.setVisibility(View.GONE)
                    verify_code_iv.setVisibility(View.VISIBLE)
                    showToast(R.string.load_image_fail)
                }

                override fun onNext(t: Any?) {
                    // The cast holds because the source above emits only a non-null Drawable.
                    val drawable = t as Drawable
                    verify_code_iv.setImageDrawable(drawable)
                }

            })
    }

    // 登录错误
    override fun onLoginError(code: Int) {
        when (code) {
            99999 -> showToast(R.string.login_fail_server_exception)
            99991 -> showToast(R.string.login_fail_network_exception)
            101014 -> {
                showToastMessage(getString(R.string.login_password_error))
                // For this code the screen closes and returns before the reload below.
                finish()
                return
            }
            101013, 101072 -> showToastMessage(
                getString(R.string.account_no_exit_hint)
            )
            101073 -> showToastMessage(
                getString(R.string.accurate_country_hint)
            )
            101016 -> showToastMessage(
                getString(R.string.login_fail_user_freeze)
            )
            101011 -> showToastMessage(
                getString(R.string.kVerifyCodeError)
            )
            else -> Utils.showToast(this, R.string.login_fail, code)
        }
        // Every error path except the one that finishes fetches a new image, so a fresh image is
        // shown before the next attempt.
        loadVerifyCode()
    }

    // 登录成功
    override fun onLoginSuccess() {
        ActivityStack.getInstance().finishAll()
        openActivityDirect(MainActivity::class.java)
    }

    /**
     * Left empty because this screen only calls login, so no reset request from it reaches these
     * callbacks.
     */
    override fun onResetPasswordError(code: Int) {
    }

    override fun onResetPasswordSuccess() {
    }
}
