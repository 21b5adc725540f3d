/*
 * Produces MD5 digests as 32-character lower-case hex strings, either of a string's UTF-8 bytes or
 * of a file's content read in 8 KB chunks. md5 is the core that getMD5, getMD5String and md5Salt
 * call. getFileMD5 uses the private hex helper, which encodes in the same way.
 */
package com.videogo.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/** MD5 digests as lower-case hex strings. */
public class MD5Util {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            // A fresh MessageDigest is made on each call, so concurrent callers never share digest
            // state.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
            char[] out = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                // Writes the high nibble, then the low nibble, of each byte. The & 0xf drops sign
                // extension: byte 0xAB (-85) gives 'a' then 'b'.
                out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
                out[i * 2 + 1] = HEX[bytes[i] & 0xf];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a digest that every Java platform must provide, so this path is not expected
            // to run.
            throw new IllegalStateException(e);
        }
    }

    /** MD5 of the content of file, null when it cannot be read. */
    public static String getFileMD5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            return hex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // A close failure is only logged and does not change the result computed
                    // above.
                    LogUtil.d("MD5Util", "close", e);
                }
            }
        }
    }

    private static String hex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }

    public static String getMD5(String text) {
        return md5(text);
    }

    public static String getMD5String(String text) {
        return md5(text);
    }

    /** MD5 of text behind a random salt, so equal texts give different digests. */
    public static String md5Salt(String text) {
        // Eight random bytes become 16 hex characters placed in front of text, so the same text
        // hashes differently on each call.
        byte[] salt = new byte[8];
        new SecureRandom().nextBytes(salt);
        StringBuilder sb = new StringBuilder();
        for (byte b : salt) {
            sb.append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
        }
        return md5(sb.append(text).toString());
    }
}
