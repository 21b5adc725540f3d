/*
 * Fetches a temporary user ID from TouristApi and wraps it in a QRDeviceShare whose u field holds
 * that ID.
 */
package com.videogo.pre.biz.user.impl

import com.videogo.pre.biz.user.IUserInfoBiz
import com.videogo.pre.http.api.TouristApi
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.pre.model.qrcode.QRDeviceShare
import rx.Observable

class UserInfoBiz : IUserInfoBiz {

    override fun getTempUserId(): Observable<QRDeviceShare> {
        // A new service is created on each call, and the mapping below runs only when the returned
        // Observable is subscribed.
        val api = RetrofitFactory.getDefaultRetrofit().create(TouristApi::class.java)
        return api.getTempUserId()
            .map { tempUserInfoResp ->
                val qrDeviceShare = QRDeviceShare()
                // Only tempId is copied, and the other fields keep their QRDeviceShare defaults.
                qrDeviceShare.u = tempUserInfoResp.tempId
                qrDeviceShare
            }
    }

}
