package unnamed;

import com.ezviz.ezdatasource.DataRequest;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;

/**
 * Server requests about a camera's live view.
 */
public final class CameraRepository {

    private CameraRepository() {
    }

    /** Asks the server to let the camera's live view go on past its play limit. */
    public static DataRequest<Void, VideoGoNetSDKException> requestContinuePlay(final String deviceSerial, final int channelNo) {
        return new DataRequest<Void, VideoGoNetSDKException>() {
            @Override
            public Void remote() throws VideoGoNetSDKException {
                RetrofitFactory.getDefaultRetrofit().create(DeviceApi.class).continuePlay(deviceSerial, channelNo).executeBody();
                return null;
            }
        };
    }
}
