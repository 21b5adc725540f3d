/*
 * Reloads a camera's device record on its own thread after certain play failures: it refreshes the
 * camera info by serial through CameraMgtCtrl, reads the matching device from DeviceManager and,
 * when one is found, stores it as the controller's playTarget. Nothing happens when the controller
 * has no camera or the serial is empty. Network and extra errors are only printed, leaving the old
 * device record in place.
 */
package unnamed;

import android.text.TextUtils;

import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.ExtraException;
import com.videogo.restful.exception.VideoGoNetSDKException;

final class DeviceRefreshTask extends Thread {
    final RealPlayController controller;

    DeviceRefreshTask(RealPlayController ctrl) {
        super();
        this.controller = ctrl;
    }

    @Override
    public final void run() {
        if(this.controller.getCameraInfo() == null || (TextUtils.isEmpty(this.controller.getCameraInfo().getDeviceSerial()))) {
        }
        else {
            try {
                CameraMgtCtrl.refreshCameraInfo(this.controller.getCameraInfo().getDeviceSerial());
                DeviceInfoEx device = DeviceManager.getInstance().getDeviceBySerial(this.controller.getCameraInfo().getDeviceSerial());
                if(device != null) {
                    this.controller.playTarget  = device;
                    return;
                }

                return;
            }
            catch(VideoGoNetSDKException e) {
                e.printStackTrace();
                return;
            }
            catch (ExtraException e) {
                e.printStackTrace();
            }
        }

    }
}
