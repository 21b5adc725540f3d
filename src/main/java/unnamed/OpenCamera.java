/*
 * Holds a camera's id, facing and orientation. toString renders id 1 with orientation 90 as
 * "Camera #1 : ", then the facing, a comma and 90.
 */
package unnamed;

import com.videogo.scan.camera.open.CameraFacing;

public final class OpenCamera
{
  private int cameraId;
  private CameraFacing facing;
  private int orientation;

  @Override
  public final String toString() {
    CameraFacing facing = this.facing;
    int cid = this.cameraId;
    int orientation = this.orientation;
    StringBuilder sb = new StringBuilder();
    sb.append("Camera #");
    sb.append(cid);
    sb.append(" : ");
    sb.append(facing);
    sb.append(",");
    sb.append(orientation);
    return sb.toString();
  }
}
