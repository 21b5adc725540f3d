/*
 * Bottom panel for fisheye playback that lets the user pick a mount type (ceiling or wall) and a
 * view mode. Each choice goes to the FisheyePresenter and is mirrored in the selected state of the
 * buttons. The initial state is read from the presenter when the view is created, falling back to
 * ceiling and fisheye when there is no presenter. A mount change can force a view change: wall
 * mount hides the 180 panorama button and drops a 180 selection back to fisheye. The panel also
 * puts the parent into single-window mode and slides in and out from the bottom.
 */
package com.hikvision.hikconnect.liveplay.component.fisheye.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import com.hikvision.hikconnect.liveplay.base.page.WindowMode
import com.hikvision.hikconnect.liveplay.component.base.page.ComponentFragment
import com.videogo.widget.JustifyLinearLayout
import unnamed.FisheyePresenter
import com.hikvision.hikconnect.R

internal open class FisheyePortraitFragment : ComponentFragment<Any>(), View.OnClickListener {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fisheye_portrait_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //默认吸顶安装
        val displayMode = (presenter as FisheyePresenter?)?.displayMode ?: 3
        updatePlaceButtons(displayMode)

        //默认鱼眼模式
        val currentOrientation = (presenter as FisheyePresenter?)?.currentOrientation ?: -1
        updateViewButtons(currentOrientation)

        requireView().findViewById<ImageButton>(R.id.close_button).setOnClickListener(this)
        requireView().findViewById<ImageButton>(R.id.place_ceiling_button).setOnClickListener(this)
        requireView().findViewById<ImageButton>(R.id.place_wall_button).setOnClickListener(this)
        requireView().findViewById<ImageButton>(R.id.fisheye_button).setOnClickListener(this)
        requireView().findViewById<ImageButton>(R.id.panorama360_button).setOnClickListener(this)
        requireView().findViewById<ImageButton>(R.id.panorama180_button).setOnClickListener(this)
        requireView().findViewById<ImageButton>(R.id.ptz_button).setOnClickListener(this)

        //设置为单模式
        livePlayParent?.windowMode = WindowMode.ONE
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (enter) {
            AnimationUtils.loadAnimation(
                    activity, R.anim.slide_in_bottom
            )
        } else {
            AnimationUtils.loadAnimation(
                    activity, R.anim.slide_out_bottom
            )
        }
    }


    /**
     * The presenter is updated first, then the buttons. With no presenter, only the buttons
     * change.
     */
    private fun setPlaceMode(mode: Int) {
        (presenter as FisheyePresenter?)?.setDisplayMode(mode)
        updatePlaceButtons(mode)
    }

    private fun setViewMode(orientation: Int) {
        (presenter as FisheyePresenter?)?.setOrientation(orientation)
        updateViewButtons(orientation)

    }

    //安装方式：3 吸顶，1 壁装
    private fun updatePlaceButtons(mode: Int) {
        requireView().findViewById<ImageButton>(R.id.place_ceiling_button).setSelected(mode == 3)
        requireView().findViewById<ImageButton>(R.id.place_wall_button).setSelected(mode == 1)
        // The 180 panorama option is offered only for ceiling mount. requestLayout makes the
        // justify layout re-space the remaining buttons once it is gone.
        requireView().findViewById<ImageButton>(R.id.panorama180_button).visibility = if (mode == 3) View.VISIBLE else View.GONE
        requireView().findViewById<JustifyLinearLayout>(R.id.correct_layout).requestLayout()
        //壁装且当前为180全景时，切回鱼眼模式
        if (mode == 1) {
            // Example: on wall mount (1) with orientation 1 (180 panorama), setViewMode(-1)
            // switches the presenter and the buttons to fisheye. This reads the presenter's value,
            // so it is skipped when there is no presenter.
            if ((presenter as FisheyePresenter?)?.currentOrientation == 1) {
                setViewMode(-1)
            }
        }
    }

    //显示模式：-1 鱼眼，2 360全景，1 180全景，0 PTZ
    private fun updateViewButtons(orientation: Int) {
        // Exactly one button is selected for each of the values -1, 2, 1 and 0. Any other value
        // leaves all four unselected.
        requireView().findViewById<ImageButton>(R.id.fisheye_button).setSelected(orientation == -1)
        requireView().findViewById<ImageButton>(R.id.panorama360_button).setSelected(orientation == 2)
        requireView().findViewById<ImageButton>(R.id.panorama180_button).setSelected(orientation == 1)
        requireView().findViewById<ImageButton>(R.id.ptz_button).setSelected(orientation == 0)

    }


    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.close_button) {
            // Close hands off to release() and changes no mode.
            release()
        } else if (id == R.id.place_ceiling_button) {
            setPlaceMode(3)
        } else if (id == R.id.place_wall_button) {
            setPlaceMode(1)
        } else if (id == R.id.fisheye_button) {
            setViewMode(-1)
        } else if (id == R.id.panorama360_button) {
            setViewMode(2)
        } else if (id == R.id.panorama180_button) {
            setViewMode(1)
        } else if (id == R.id.ptz_button) {
            setViewMode(0)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
