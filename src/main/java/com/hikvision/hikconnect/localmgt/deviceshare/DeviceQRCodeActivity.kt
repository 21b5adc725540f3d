/*
 * Screen that shows a QR code for sharing a device, backed by DeviceQRCodePresenter. onCreate
 * binds the layout and presenter and then asks the presenter to load the share value. The
 * presenter answers through showMessage, which reveals the content layout and hands the value back
 * to the presenter to encode. The finished bitmap arrives in showQrCode. showProgress swaps to the
 * retry layout, a retry click reloads, and hideProgress closes the screen.
 */
package com.hikvision.hikconnect.localmgt.deviceshare

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import butterknife.ButterKnife
import butterknife.OnClick
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.R
import com.videogo.app.BaseActivity
import com.videogo.widget.TitleBar
import kotlinx.android.synthetic.main.activity_device_qrcode.*
import unnamed.DeviceQRCodeContract

@Route(path = "/localmgt/device/share")
class DeviceQRCodeActivity : BaseActivity<DeviceQRCodePresenter>(), DeviceQRCodeContract.View2<DeviceQRCodePresenter> {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        setContentView(R.layout.activity_device_qrcode)
        ButterKnife.bind(this)
        // The presenter must be set before the presenter()?.loadQrCode call below, or that call
        // would do nothing.
        setPresenter(DeviceQRCodePresenter(this))
        title_bar.addBackButton()
        title_bar.setTitle(R.string.my_qrcode)
        presenter()?.loadQrCode()
    }

    @OnClick
    fun onClickRetryView(view: View) {
        retry_layout.visibility = View.GONE
        // Both layouts stay hidden until the presenter answers, so neither old content nor the
        // retry prompt shows during the reload.
        content_layout.visibility = View.GONE
        presenter()?.loadQrCode()
    }

    override fun showQrCode(bitmap: Bitmap) {
        qr_image?.setImageBitmap(bitmap)
    }

    override fun hideProgress() {
        finish()
    }

    override fun showMessage(uQr: String?) {
        retry_layout.visibility = View.GONE
        content_layout.visibility = View.VISIBLE
        presenter()?.showQrCode(uQr)
    }

    override fun showProgress() {
        retry_layout.visibility = View.VISIBLE
        content_layout.visibility = View.GONE
    }
}
