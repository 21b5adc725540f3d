package unnamed;

import android.content.Context;

import com.videogo.device.DeviceInfoEx;
import com.videogo.remoteplayback.RemoteListUtil;
import com.videogo.universalimageloader.core.DisplayImageOptions;
import com.videogo.universalimageloader.core.download.DecryptException;
import com.videogo.universalimageloader.core.download.DecryptFileInfo;
import com.videogo.universalimageloader.core.download.ImageDownloader;
import com.videogo.util.MD5Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Image downloader for pictures a device encrypted: an address in the decrypt scheme ("decrypt://"
 * and a local file) is read and decrypted, other addresses are fetched as ImageDownloaderImpl does
 * and decrypted when the options ask for it. The key is the key of the device named in the
 * DecryptFileInfo whose checksum (MD5 twice) matches; the picture is AES (ECB, PKCS5 padding)
 * under the MD5 of that key. No matching key or a wrong one throws DecryptException.
 */
public final class DecryptImageDownloader implements ImageDownloader {

    private final ImageDownloaderImpl plainDownloader;

    public DecryptImageDownloader(Context context) {
        plainDownloader = new ImageDownloaderImpl(context);
    }

    @Override
    public InputStream getStream(String imageUri, Object extra) throws IOException {
        boolean decryptScheme = Scheme.ofUri(imageUri) == Scheme.DECRYPT;
        String uri = decryptScheme ? Scheme.DECRYPT.crop(imageUri) : imageUri;
        InputStream stream = plainDownloader.getStream(uri, extra);
        boolean needDecrypt = decryptScheme
                || (extra instanceof DisplayImageOptions && ((DisplayImageOptions) extra).isNeedDecrypt());
        if (!needDecrypt) {
            return stream;
        }
        try {
            return new ByteArrayInputStream(decrypt(readAll(stream), fileInfo(extra)));
        } finally {
            stream.close();
        }
    }

    private static DecryptFileInfo fileInfo(Object extra) {
        if (extra instanceof DisplayImageOptions) {
            extra = ((DisplayImageOptions) extra).getExtraForDownloader();
        }
        return extra instanceof DecryptFileInfo ? (DecryptFileInfo) extra : null;
    }

    private static byte[] decrypt(byte[] data, DecryptFileInfo info) throws DecryptException {
        if (info == null) {
            throw new DecryptException("no device to decrypt with");
        }
        DeviceInfoEx device = DeviceManager.getInstance().getDeviceBySerial(info.getDeviceSerial());
        String key = RemoteListUtil.findDeviceKey(device, info.getChecksum());
        if (key == null) {
            throw new DecryptException("no key of " + info.getDeviceSerial() + " matches the picture");
        }
        try {
            byte[] aesKey = hexToBytes(MD5Util.md5(key));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new DecryptException("picture of " + info.getDeviceSerial() + " does not decrypt: " + e.getMessage());
        }
    }

    private static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static byte[] readAll(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = stream.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
