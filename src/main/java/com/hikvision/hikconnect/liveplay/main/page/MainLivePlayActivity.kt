/*
 * Hosts the main live-play screen. It reads a camera list and a favorite flag from the launching
 * intent and hands them to a MainLivePlayFragment added to root_layout. When destroyed, it posts a
 * RefreshChannelListViewEvent so listeners can refresh their channel lists.
 */
package com.hikvision.hikconnect.liveplay.main.page

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.videogo.app.BaseActivity
import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.camera.SimpleDeviceCameraPair
import org.greenrobot.eventbus.EventBus
import unnamed.R

@Route(path = "/liveplay/main")
class MainLivePlayActivity : BaseActivity<Any>() {

    private var cameraPairs: ArrayList<SimpleDeviceCameraPair>? = null

    private var supportFavorite = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_live_play_activity)
        cameraPairs = intent.getParcelableArrayListExtra("deviceCameras")
        supportFavorite = intent.getBooleanExtra("supportFavorite", true)

        // Add the fragment only on first creation; after recreation the fragment manager restores
        // the existing one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.root_layout, MainLivePlayFragment.newInstance(cameraPairs, supportFavorite))
                .commit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().post(RefreshChannelListViewEvent(1))
    }
}
