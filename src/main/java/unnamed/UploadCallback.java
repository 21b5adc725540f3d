package unnamed;

/**
 * Receiver of an upload file's progress; set on the file with setUploadLisenter.
 */
public interface UploadCallback {
}
