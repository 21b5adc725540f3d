package be.quanovik.accesscontrol.setting.locks.bind

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import be.quanovik.accesscontrol.common.BaseNikoActivity

import com.videogo.util.Utils

import unnamed.AppResources2
import unnamed.BaseContract
import unnamed.LocalInfo

class LocksBindInfoActivity : BaseNikoActivity<BaseContract.Presenter>() {

    /**
     * Used when KEY_TYPE is absent.
     */
    private var type = VIDEO_INTERCOM//默认为可视对讲指引

    companion object {

        const val VIDEO_INTERCOM = 1

    }

    override fun getLayoutId(): Int = AppResources2.LayoutIds.locks_bind_info_activity

    override fun initViews(savedInstanceState: Bundle?) {
        if (intent.hasExtra("KEY_TYPE")) {
            // Any value other than VIDEO_INTERCOM selects the controller guide below.
            type = intent.getIntExtra("KEY_TYPE", VIDEO_INTERCOM)
        }
    }

    override fun initData(bundle: Bundle?) {
        // Image height follows a 272:283 width-to-height ratio
        val height = (LocalInfo.getInstance().startIndex - Utils.a(this, 80f)) * 283 / 272

        // Worked example: a difference of 544 gives 544 * 283 / 272 = 566. Multiplying first
        // leaves integer truncation to the last step. As a minimum height, it lets the images grow
        // taller but not shorter.
        know<ImageView>(AppResources2.IdResources.info_1_iv).minimumHeight = height
        know<ImageView>(AppResources2.IdResources.info_2_iv).minimumHeight = height

        if (type == VIDEO_INTERCOM) {
            know<TextView>(AppResources2.IdResources.title_tv).setText(AppResources2.StringIds.lock_bind_video_title)
            know<TextView>(AppResources2.IdResources.info_tv).setText(AppResources2.StringIds.lock_bind_video_info)
            know<ImageView>(AppResources2.IdResources.info_1_iv).setImageResource(AppResources2.DrawableIds.door_locks_details_info_video_unit_a)
            know<ImageView>(AppResources2.IdResources.info_2_iv).setImageResource(AppResources2.DrawableIds.door_locks_details_info_video_unit_b)
        } else {
            know<TextView>(AppResources2.IdResources.title_tv).setText(AppResources2.StringIds.lock_bind_controller_title)
            know<TextView>(AppResources2.IdResources.info_tv).setText(AppResources2.StringIds.lock_bind_controller_info)
            know<ImageView>(AppResources2.IdResources.info_1_iv).setImageResource(AppResources2.DrawableIds.door_locks_details_info_controller_a)
            know<ImageView>(AppResources2.IdResources.info_2_iv).setImageResource(AppResources2.DrawableIds.door_locks_details_info_controller_b)
        }
    }
}
