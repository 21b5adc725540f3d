package unnamed;

/** A rectangle in coordinates of the view, where the whole picture is 0 to 1 on both axes. */
public class NormalizedRect {
    public float left;
    public float top;
    public float right;
    public float bottom;

    public NormalizedRect(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float getWidth() {
        return right - left;
    }
}
