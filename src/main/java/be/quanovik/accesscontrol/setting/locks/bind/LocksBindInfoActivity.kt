/*
 * Shows a two-picture guide for binding a lock, with text and images for either a video intercom
 * or a controller. initViews takes the kind from the "KEY_TYPE" int extra, and initData reads it
 * to fill the title, the info text and both images. Both images get the same minimum height,
 * worked out from LocalInfo's startIndex.
 */
package be.quanovik.accesscontrol.setting.locks.bind

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import be.quanovik.accesscontrol.common.BaseNikoActivity

import com.videogo.util.Utils

import com.hikvision.hikconnect.R
import unnamed.BaseContract
import unnamed.LocalInfo

class LocksBindInfoActivity : BaseNikoActivity<BaseContract.Presenter>() {

    /**
     * Stays 1 when the launching intent has no "KEY_TYPE" extra.
     */
    private var type = VIDEO_INTERCOM//默认为可视对讲指引

    companion object {

        /**
         * This is the only named type, and any other value picks the controller guide.
         */
        const val VIDEO_INTERCOM = 1

    }

    override fun getLayoutId(): Int = R.layout.locks_bind_info_activity

    override fun initViews(savedInstanceState: Bundle?) {
        if (intent.hasExtra("KEY_TYPE")) {
            type = intent.getIntExtra("KEY_TYPE", VIDEO_INTERCOM)
        }
    }

    override fun initData(bundle: Bundle?) {
        // Image height follows a 272:283 width-to-height ratio
        val height = (LocalInfo.getInstance().startIndex - Utils.dip2px(this, 80f)) * 283 / 272

        // Both images get the same height so they line up. For example, a difference of 840 px
        // gives 840 * 283 / 272, about 874 px.
        findViewById<ImageView>(R.id.info_1_iv).minimumHeight = height
        findViewById<ImageView>(R.id.info_2_iv).minimumHeight = height

        // Any type other than 1, including unknown values, falls to the controller branch.
        if (type == VIDEO_INTERCOM) {
            findViewById<TextView>(R.id.title_tv).setText(R.string.lock_bind_video_title)
            findViewById<TextView>(R.id.info_tv).setText(R.string.lock_bind_video_info)
            findViewById<ImageView>(R.id.info_1_iv).setImageResource(R.drawable.door_locks_details_info_video_unit_a)
            findViewById<ImageView>(R.id.info_2_iv).setImageResource(R.drawable.door_locks_details_info_video_unit_b)
        } else {
            findViewById<TextView>(R.id.title_tv).setText(R.string.lock_bind_controller_title)
            findViewById<TextView>(R.id.info_tv).setText(R.string.lock_bind_controller_info)
            findViewById<ImageView>(R.id.info_1_iv).setImageResource(R.drawable.door_locks_details_info_controller_a)
            findViewById<ImageView>(R.id.info_2_iv).setImageResource(R.drawable.door_locks_details_info_controller_b)
        }
    }
}
