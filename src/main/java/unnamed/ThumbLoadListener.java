package unnamed;

import android.graphics.Bitmap;

/**
 * Receives a thumbnail once it has been made for the file at key; tag is what the requester passed.
 */
public interface ThumbLoadListener {

    void onThumbLoaded(String key, Bitmap bitmap, Object tag);
}
