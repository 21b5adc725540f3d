package unnamed;

import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

/**
 * Where a player shows a stream and how: the view (a SurfaceView or a TextureView), hard or soft
 * decoding, the stream's key and the folder for the files the player writes.
 */
public class StreamSource {

    /** The folder under which the player keeps the files it writes. */
    public static class StorageInfo {
        public final String directory;

        public StorageInfo(String directory) {
            this.directory = directory;
        }
    }

    public final View view;
    public boolean hardDecode;
    private final SecretKeyInfo secretKeyInfo;
    private final StorageInfo storageInfo;

    public StreamSource(View view, boolean hardDecode, SecretKeyInfo secretKeyInfo, StorageInfo storageInfo) {
        this.view = view;
        this.hardDecode = hardDecode;
        this.secretKeyInfo = secretKeyInfo;
        this.storageInfo = storageInfo;
    }

    /** The surface the player draws on: the SurfaceView's holder or the TextureView's texture (null before it exists). */
    public Object getWindow() {
        if (view instanceof SurfaceView) {
            return ((SurfaceView) view).getHolder();
        } else if (view instanceof TextureView) {
            return ((TextureView) view).getSurfaceTexture();
        }
        return null;
    }

    public SecretKeyInfo getSecretKeyInfo() {
        return secretKeyInfo;
    }

    public StorageInfo getStorageInfo() {
        return storageInfo;
    }
}
