/*
 * Hosts a grid of TextureViews and reports each one's surface to the FisheyePresenter by its child
 * index as it becomes available or is destroyed. Hiding the view withdraws every surface from the
 * presenter and releases the textures, so nothing renders into them while hidden.
 */
package com.hikvision.hikconnect.liveplay.component.fisheye.view

import android.graphics.SurfaceTexture
import android.view.TextureView
import androidx.gridlayout.widget.GridLayout
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.component.base.view.ComponentPlayView
import com.videogo.util.LogUtil
import unnamed.FisheyePresenter
import com.hikvision.hikconnect.R

internal open class FisheyePlayView(livePlayView: LivePlayView) : ComponentPlayView<Any>(livePlayView) {
    init {
        setContentView(R.layout.fisheye_play_view)
        // Index i is captured per listener, so each callback reports the grid position of its own
        // TextureView. Every child must be a TextureView or the cast fails.
        for (i in 0 until findViewById<GridLayout>(R.id.content_layout).getChildCount()) {
            (findViewById<GridLayout>(R.id.content_layout).getChildAt(i) as TextureView)
                    .setSurfaceTextureListener(object : TextureView.SurfaceTextureListener {
                        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                            LogUtil.debugLog(TAG, "onSurfaceTextureAvailable index=$i")
                            fisheyeController?.onSurfaceAvailable(i, surface)
                        }

                        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                        }

                        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                            LogUtil.debugLog(TAG, "onSurfaceTextureDestroyed index=$i")
                            // A null surface tells the presenter the slot is gone. Returning true
                            // lets the TextureView release the SurfaceTexture itself.
                            fisheyeController?.onSurfaceAvailable(i, null)
                            return true
                        }

                        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
                    })
        }
    }


    protected val fisheyeController: FisheyePresenter?
        get() = controller as FisheyePresenter?

    final override fun onHide() {
        // Each slot is detached from the presenter before its texture is released, and the final
        // modifier keeps subclasses from replacing this teardown.
        super.onHide()
        for (i in 0 until findViewById<GridLayout>(R.id.content_layout).getChildCount()) {
            LogUtil.debugLog(TAG, "onHide index=$i")
            fisheyeController?.onSurfaceAvailable(i, null)
            (findViewById<GridLayout>(R.id.content_layout).getChildAt(i) as TextureView).surfaceTexture?.release()
        }
    }

    companion object {
        private val TAG = FisheyePlayView::class.simpleName
    }

}
