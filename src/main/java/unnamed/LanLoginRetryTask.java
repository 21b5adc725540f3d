/*
 * Retries the NetSDK login for the current channel on a pool thread. It then either restarts
 * playback with the new user id, or marks the device LAN-unreachable and reports the failure.
 * loginMode and userIdAcquired are updated the same way prepare updates them.
 */
package unnamed;

import com.videogo.exception.HCNetSDKException;
import com.videogo.util.Utils;

final class LanLoginRetryTask
  implements Runnable
{
  final RealPlayer realPlayer;

  LanLoginRetryTask(RealPlayer paramRealPlayer)
  {
    this.realPlayer = paramRealPlayer;
  }

  @Override
  public final void run() {
    if ((this.realPlayer.deviceInfo == null) || (this.realPlayer.cameraInfo == null) || (this.realPlayer.stopped)) return;

    this.realPlayer.deviceInfo.setLoginId(-1);
    int i = -1;
    // 330000 is the code reported when login returns -1 without throwing, or when the player or
    // directParam is gone by the time login finishes.
    int j = 330000;
    try {
      int iOldNetSDKUserId = this.realPlayer.deviceInfo.aG;
      i = this.realPlayer.deviceInfo.loginForPlay(this.realPlayer.cameraInfo.getChannelNo());
      // loginMode becomes 2 when login hands back the same id that aG held before, 0 when the id
      // is new, and 1 after an exception.
      this.realPlayer.loginMode = ((iOldNetSDKUserId == i) ? 2 : 0);
      this.realPlayer.userIdAcquired = true;
    } catch (HCNetSDKException localHCNetSDKException) {
      localHCNetSDKException.printStackTrace();
      j = localHCNetSDKException.getErrorCode();
      this.realPlayer.loginMode = 1;
      Utils.reportOperation(this.realPlayer.deviceInfo, j, this.realPlayer.loginMode);
    }
    if ((i != -1) && (this.realPlayer.mediaPlayer != null) && (this.realPlayer.directParam != null)) {
      this.realPlayer.directParam.iNetSDKUserId = i;
      this.realPlayer.restartPlay();
    } else {
      this.realPlayer.deviceInfo.setLanReachable(false);
      this.realPlayer.notifyPlayFail(j);
    }
  }
}
