/*
 * Registers an empty live-play service with ARouter at its route; init does nothing.
 */
package com.hikvision.hikconnect.liveplay.arouter

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.videogo.arouter.LivePlayService

@Route(path = "/liveplay/service")
class LivePlayServiceImpl : LivePlayService {

    override fun init(context: Context) {}

}
