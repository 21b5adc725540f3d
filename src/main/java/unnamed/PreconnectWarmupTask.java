/*
 * Clears the device's daily key off the caller's thread unless the player has stopped. prepare
 * schedules it when a mode-3 play skips the NetSDK login.
 */
package unnamed;

final class PreconnectWarmupTask
  implements Runnable
{
  final RealPlayer realPlayer;

  PreconnectWarmupTask(RealPlayer paramRealPlayer)
  {
    this.realPlayer = paramRealPlayer;
  }

  @Override
  public final void run() {
    if ((this.realPlayer.deviceInfo == null) || (this.realPlayer.stopped)) return;
    this.realPlayer.deviceInfo.clearDailyKey();
  }
}
