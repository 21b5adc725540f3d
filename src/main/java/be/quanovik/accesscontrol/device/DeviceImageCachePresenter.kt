/*
 * Loads a cached camera thumbnail off the main thread and hands it to the view. loadImage looks up
 * the camera by serial and channel and asks EzvizImageCache for its bitmap on an IO thread. It
 * delivers the result on the main thread, where a bitmap is shown in the given ImageView and any
 * error clears that ImageView instead.
 */
package be.quanovik.accesscontrol.device

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.videogo.app.BasePresenter
import com.videogo.camera.CameraInfoEx
import com.videogo.piccache.EzvizImageCache
import com.videogo.restful.exception.VideoGoNetSDKException
import rx.schedulers.Schedulers
import rx.android.schedulers.AndroidSchedulers
import unnamed.CameraInfoManager
import unnamed.ImageContract
import unnamed.ImageSource
import rx.Observable
import rx.Subscriber

class DeviceImageCachePresenter(private val view: ImageContract.View2) : BasePresenter(), ImageContract.Presenter {

    fun loadImage(deviceSerial: String, channelNo: Int, imageView: ImageView) {
        val subscription = Observable.create(Observable.OnSubscribe<Bitmap> { subscriber ->

            val cameraInfo: CameraInfoEx? = CameraInfoManager.getInstance().getCameraInfo(deviceSerial,
                channelNo)
            if (cameraInfo == null) {
                subscriber.onError(null)
            } else {

                // The view is cast to Context and the camera info to ImageSource, so the view
                // passed to the constructor must also be a Context, or the cast throws.
                val bitmap = EzvizImageCache.getInstance(view as Context).load(cameraInfo as ImageSource).getBitmap()
                if (bitmap != null) {
                    subscriber.onNext(bitmap)
                } else {
                    subscriber.onError(VideoGoNetSDKException())
                }
            }
            subscriber.onCompleted()
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        subscription.subscribe(object : Subscriber<Bitmap>() {
            override fun onCompleted() {}

            override fun onError(e: Throwable?) {
                view.clearImage(imageView)
            }

            override fun onNext(bitmap: Bitmap) {
                view.showImage(bitmap, imageView)
            }
        })
    }
}
