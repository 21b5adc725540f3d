package unnamed;

import android.content.Context;

import com.hikvision.hikconnect.open.common.OpenService;
import com.videogo.restful.exception.VideoGoNetSDKException;

/**
 * Google account service for binding a device. The Google sign-in SDK is not part of this build, so no
 * Google authorisation can be obtained and binding is refused with an error.
 */
public final class GoogleOAuthService extends OpenService implements OAuthBinder {
    public GoogleOAuthService(Context context) {
        super(OAuthType.GOOGLE, context);
    }

    @Override
    public boolean bind() throws VideoGoNetSDKException {
        throw new VideoGoNetSDKException("Google sign-in is not available", 99999);
    }
}
