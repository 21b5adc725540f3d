/*
 * Asks the NetSDK for a key frame on the current direct stream. Stream type 1 uses
 * NET_DVR_MakeKeyFrame and type 2 uses NET_DVR_MakeKeyFrameSub.
 */
package unnamed;

final class KeyFrameRequestTask
  implements Runnable
{
  final RealPlayer realPlayer;

  KeyFrameRequestTask(RealPlayer paramRealPlayer)
  {
    this.realPlayer = paramRealPlayer;
  }

  @Override
  public final void run() {
    // Relay play leaves directParam null, so no request is made then. Any stream type other than 1
    // or 2 also sends nothing.
    if ((this.realPlayer.directParam == null) || (this.realPlayer.stopped)) return;
    if (this.realPlayer.directParam.iStreamType == 1) {
      this.realPlayer.playerContext.netSdk.NET_DVR_MakeKeyFrame(this.realPlayer.directParam.iNetSDKUserId, this.realPlayer.directParam.iChannelNumber);
    }
    else if (this.realPlayer.directParam.iStreamType == 2)
      this.realPlayer.playerContext.netSdk.NET_DVR_MakeKeyFrameSub(this.realPlayer.directParam.iNetSDKUserId, this.realPlayer.directParam.iChannelNumber);
  }
}
