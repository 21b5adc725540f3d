package unnamed;

/**
 * Posted when the camera preview size is known, so the capture screen can size its preview view.
 */
public class PreviewSizeEvent {

    public int width;
    public int height;
}
