package com.videogo.pre.biz.user

import com.videogo.pre.model.qrcode.QRDeviceShare
import rx.Observable

/**
 * desc 用户信息
 */
interface IUserInfoBiz {

    /**
     * 获取临时用户ID
     */
    fun getTempUserId(): Observable<QRDeviceShare>

}
