/*
 * Pairs one device's info with its list of per-camera states and keeps both references as given.
 */
package unnamed;

import com.videogo.device.IDeviceInfo;

import java.util.List;

// 封装设备信息及其对应的列表，用于List的Item
public final class DeviceCameras
{
  public List<DeviceState> cameras;
  public IDeviceInfo deviceInfo;

  public DeviceCameras(List<DeviceState> cameras, IDeviceInfo deviceInfo)
  {
    this.cameras = cameras;
    this.deviceInfo = deviceInfo;
  }
}
