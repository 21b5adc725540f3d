package unnamed;

import android.view.View;

/** A source that plays a recorded file instead of a live stream. */
public class FilePlaySource extends StreamSource {
    public final String filePath;

    public FilePlaySource(View view, boolean hardDecode, SecretKeyInfo secretKeyInfo, StorageInfo storageInfo, String filePath) {
        super(view, hardDecode, secretKeyInfo, storageInfo);
        this.filePath = filePath;
    }
}
