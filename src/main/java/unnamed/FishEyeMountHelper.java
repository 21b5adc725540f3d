package unnamed;

import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;

/** Tells the fisheye mount type of a local device's channel; 3 means no usable mount type. */
public interface FishEyeMountHelper {

    int getMountType(LocalDevice device, LocalChannel channel);
}
