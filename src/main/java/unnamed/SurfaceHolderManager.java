package unnamed;

import android.util.SparseArray;
import android.view.SurfaceHolder;

import com.elvoro.iVMS.business.play.command.PCCmd;

import org.MediaPlayer.PlayM4.Player;

/**
 * The surfaces a local live view shows its picture on: the window's own surface, or, with a fisheye
 * correction (modes 0 to 2), the surfaces bound by index. mountType is the fisheye mount type of the
 * channel, 3 while none is known.
 */
public class SurfaceHolderManager {

    public final SurfaceProvider viewHolder;
    public final SurfacePlayer surfacePlayer;
    public int mountType = 3;

    private final SparseArray<SurfaceHolder> holders = new SparseArray<>();

    public SurfaceHolderManager(SurfaceProvider viewHolder, SurfacePlayer surfacePlayer) {
        this.viewHolder = viewHolder;
        this.surfacePlayer = surfacePlayer;
    }

    public void setSurfaceHolder(int index, SurfaceHolder holder) {
        holders.put(index, holder);
    }

    /** Drops the surfaces bound by index; the picture goes back to the window's surface at the next layout. */
    public void resetSurfaces() {
        holders.clear();
    }

    /** Shows the picture for the fisheye correction correctMode (0 to 2), or plainly for any other value. */
    public void updateLayout(int placeMode, int correctMode) {
        PCCmd cmd = surfacePlayer.getCommand(viewHolder.getSurfaceView());
        if (cmd == null) {
            return;
        }
        cmd.fishEyeMode = correctMode >= 0 && correctMode <= 2 && holders.size() > 0;
        if (cmd.port == -1) {
            return;
        }
        Player player = Player.getInstance();
        if (!cmd.fishEyeMode) {
            player.setVideoWindow(cmd.port, 0, viewHolder.getSurfaceView().getHolder());
            return;
        }
        for (int i = 0; i < holders.size(); i++) {
            player.setVideoWindow(cmd.port, holders.keyAt(i), holders.valueAt(i));
        }
    }
}
