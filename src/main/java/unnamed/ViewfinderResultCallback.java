package unnamed;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.zijunlin.Zxing.Demo.view.ViewfinderView;

/**
 * Hands the points the decoder thinks may belong to a code to the viewfinder, which draws them.
 */
final class ViewfinderResultCallback implements ResultPointCallback {

    private final ViewfinderView viewfinderView;

    ViewfinderResultCallback(ViewfinderView viewfinderView) {
        this.viewfinderView = viewfinderView;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        viewfinderView.addPossibleResultPoint(point);
    }
}
