package com.videogo.universalimageloader.core.download;

import java.io.IOException;

/**
 * Thrown by a downloader when an encrypted image can't be decrypted with the key it has.
 */
public class DecryptException extends IOException {
    public DecryptException(String message) {
        super(message);
    }
}
