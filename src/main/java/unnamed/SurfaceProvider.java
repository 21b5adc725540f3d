/*
 * Declares one accessor that returns an implementer's SurfaceView.
 */
package unnamed;

import android.view.SurfaceView;

public interface SurfaceProvider {

	SurfaceView getSurfaceView();
}
