/*
 * Handles a missing-surface error by waiting for a valid surface and then restarting playback. If
 * no surface appears, it reports the original error code.
 */
package unnamed;

final class SurfaceWaitRetryTask
  implements Runnable
{
  final RealPlayer realPlayer;
  final int errorCode;

  SurfaceWaitRetryTask(RealPlayer paramRealPlayer, int paramInt)
  {
    this.realPlayer = paramRealPlayer; this.errorCode = paramInt;
  }

  @Override
  public final void run() {
    this.realPlayer.waitForSurface();

    // A stop during the wait ends the task without reporting anything.
    if (this.realPlayer.stopped) return;
    if (!this.realPlayer.isFecEnabled()) {
      this.realPlayer.notifyPlayFail(this.errorCode);
      return;
    }

    this.realPlayer.restartPlay();
  }
}
