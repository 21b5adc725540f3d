/*
 * Describes one device upgrade: package info, device, status, retry count, progress and result,
 * with the percent and result code derived from them. clone and copy both make a shallow copy, so
 * copies share the package, device, progress and result objects.
 */
package unnamed;

import com.videogo.device.IDeviceInfo;
import com.videogo.device.update.DeviceUpgradeHelper;
import com.videogo.pre.model.device.update.DeviceUpdatePackageInfo;

public class UpgradeTask implements Cloneable {


    public int retryCount;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }


    /**
     * 升级包信息
     */
    public DeviceUpdatePackageInfo packageInfo;

    /**
     * 设备信息
     */
    public IDeviceInfo deviceInfo;


    public int upgradeStatus;

    /**
     * 升级进度
     */
    UpgradeProgress.ProgressHolder progress;


    /**
     * 升级结果
     */
    DeviceUpgradeHelper.UpgradeResult upgradeResult;

    public final static String TAG = "aob";


    /**
     * 升级进度
     */
    public final int getProgressPercent() {
        if (progress != null && packageInfo != null) {
            // Computed in long arithmetic, then truncated; for example, 512 bytes of a 2048-byte
            // package gives 51200 / 2048 = 25. It is 0 until progress and package info are both
            // set.
            return (int) (progress.counter.bytes * 100 / packageInfo.getPackageSize());
        }
        return 0;
    }

    /**
     * 获取升级结果
     */
    public final int getResultCode() {

        if (upgradeResult != null) {
            return upgradeResult.resultCode;
        }
        return 0;
    }

    /**
     * 复制升级任务
     */
    public final UpgradeTask copy() {

        UpgradeTask newTask = null;

        try {
            //浅复制
            newTask = (UpgradeTask) super.clone();
        } catch (CloneNotSupportedException e) {

        }
        return newTask;
    }

}
