package be.quanovik.accesscontrol;

import android.graphics.ImageDecoder;

import java.io.ByteArrayInputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/**
 * The host's part of an ImageDecoder reading a file (an ImageView shown a file's Uri), which Robolectric's
 * decoder doesn't take (it takes streams, not file descriptors): the file's bytes go to it as a stream.
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false)
public class ShadowHostImageDecoder extends ShadowImageDecoder {

    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
            ImageDecoder.Source source) throws IOException {
        // The stream is the descriptor's owner's to close.
        byte[] bytes = new FileInputStream(fd).readAllBytes();
        return nCreate(new ByteArrayInputStream(bytes), new byte[8192], preferAnimation, source);
    }
}
