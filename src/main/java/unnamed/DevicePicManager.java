/*
 * Singleton that chooses the thread pool used for device pictures. Devices whose model or
 * manufacturer string matches get a dedicated single-thread pool, and all others get the default
 * pool. The choice is stored in pendingFlag on the LocalInfo instance.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.videogo.universalimageloader.core.ImageLoader;
import com.videogo.util.ThreadManager;

import java.util.ArrayList;
import java.util.List;

public final class DevicePicManager {
    private static DevicePicManager instance;

    private LocalInfo deviceConfig;
    private AppManager connectionHelper;
    private List<String> pendingTasks = null;
    private final ThreadManager.ThreadPool threadPool;

    private ImageLoader imageLoader;
    private final boolean useSeparatePool=false;

    private DevicePicManager() {
        this.deviceConfig = LocalInfo.getInstance();
        this.connectionHelper = AppManager.getInstance();
        // 华为、OPPO机型使用独立的线程池加载图片
        if (deviceConfig.pendingFlag == null) {
            String brand = Build.MODEL;
            String manufacturer = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(brand) &&
                    brand.startsWith("HUAWEI")) {
                deviceConfig.pendingFlag = Boolean.TRUE;
            } else if(!TextUtils.isEmpty(manufacturer) && manufacturer.contains("OPPO")){
                deviceConfig.pendingFlag = Boolean.TRUE;
            }else{
                deviceConfig.pendingFlag = Boolean.FALSE;
            }
        }
        // pendingFlag is unboxed here. It cannot be null, because the block above sets it whenever
        // it was null, and once set, later instances skip the brand checks.
        threadPool = deviceConfig.pendingFlag ?ThreadManager.getSinglePool("DevicePicManager"):ThreadManager.getDefaultPool();
        imageLoader = ImageLoader.getInstance();
        pendingTasks = new ArrayList<String>();
    }

    public static synchronized DevicePicManager getInstance() {
        if (instance == null) {
            instance = new DevicePicManager();
        }
        return instance;
    }



}
