package unnamed;

import android.content.Context;

import com.hikvision.hikconnect.open.common.OpenService;
import com.videogo.restful.exception.VideoGoNetSDKException;

/**
 * Facebook account service for binding a device. The Facebook sign-in SDK is not part of this build, so no
 * Facebook authorisation can be obtained and binding is refused with an error.
 */
public final class FacebookOAuthService extends OpenService implements OAuthBinder {
    public FacebookOAuthService(Context context) {
        super(OAuthType.FACEBOOK, context);
    }

    @Override
    public boolean bind() throws VideoGoNetSDKException {
        throw new VideoGoNetSDKException("Facebook sign-in is not available", 99999);
    }
}
