/*
 * Declares the callbacks a player host implements for playback lifecycle and errors, progress,
 * info codes, surface readiness, size changes and raw data, plus a query for the current play
 * state.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import com.ez.player.EZFECMediaPlayer;

public interface PlayerListener {
    int getPlayState();

    void onData(Object obj);

    void onPlayError();

    void onPlayStart();

    void onPlayStop();

    void onPlayerEvent(EZFECMediaPlayer eZFECMediaPlayer, int i);

    void onPlayerInfo(int i, int i2);

    void onProgressChanged(int i, int i2, int i3);

    void onSurfaceReady(int i, SurfaceHolder surfaceHolder);

    void onSurfaceTextureReady(int i, SurfaceTexture surfaceTexture);

    void onVideoSizeChanged(int i, int i2);
}
