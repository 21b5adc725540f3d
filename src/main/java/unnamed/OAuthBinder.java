package unnamed;

import com.videogo.restful.exception.VideoGoNetSDKException;

/**
 * A third-party (OAuth) service that can bind the chosen device to its account.
 */
public interface OAuthBinder {

    boolean bind() throws VideoGoNetSDKException;
}
