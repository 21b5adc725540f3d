package unnamed;

import android.content.Context;
import android.net.Uri;

import com.videogo.universalimageloader.core.download.ImageDownloader;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Image downloader of the image loader: opens http and https addresses, local files and content
 * URIs.
 */
public final class ImageDownloaderImpl implements ImageDownloader {
    /**
     * Set again on each connection, including every redirect hop.
     */
    private static final int CONNECT_TIMEOUT = 5 * 1000;
    private static final int READ_TIMEOUT = 20 * 1000;
    private static final int MAX_REDIRECTS = 5;

    private final Context context;

    public ImageDownloaderImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public InputStream getStream(String imageUri, Object extra) throws IOException {
        if (imageUri == null) {
            throw new IOException("no image address");
        }
        if (imageUri.startsWith("http://") || imageUri.startsWith("https://")) {
            return getStreamFromNetwork(imageUri);
        }
        if (imageUri.startsWith("file://")) {
            return new BufferedInputStream(new FileInputStream(imageUri.substring("file://".length())));
        }
        if (imageUri.startsWith("content://")) {
            // The resolver may return null instead of throwing; that case is turned into an
            // IOException.
            InputStream stream = context.getContentResolver().openInputStream(Uri.parse(imageUri));
            if (stream == null) {
                throw new IOException("no content for " + imageUri);
            }
            return stream;
        }
        if (imageUri.startsWith("/")) {
            return new BufferedInputStream(new FileInputStream(imageUri));
        }
        throw new IOException("unsupported image address " + imageUri);
    }

    private InputStream getStreamFromNetwork(String imageUri) throws IOException {
        HttpURLConnection connection = open(imageUri);
        // Redirects between http and https are followed by hand, HttpURLConnection does not.
        for (int i = 0; i < MAX_REDIRECTS && connection.getResponseCode() / 100 == 3; i++) {
            String location = connection.getHeaderField("Location");
            connection.disconnect();
            if (location == null) {
                break;
            }
            connection = open(location);
        }
        // Any code other than 200 fails, including other 2xx codes and a 3xx still left after five
        // hops.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            int code = connection.getResponseCode();
            connection.disconnect();
            throw new IOException("image request failed with " + code + ": " + imageUri);
        }
        return new BufferedInputStream(connection.getInputStream());
    }

    private static HttpURLConnection open(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        return connection;
    }
}
