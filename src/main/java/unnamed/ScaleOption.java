/*
 * Pairs an integer value with a display label. SCALES is a package-visible table of float factors.
 */
package unnamed;

public final class ScaleOption {
    public int value;
    public String label;

    static final float[] SCALES = {25f, 1f / 16, 1f / 8, 1f / 4, 1f / 2, 1f, 2f, 4f, 6f, 8f, 10f,
            12f, 16f, 20f, 15f, 18f, 22f, 25f, 30f, 35f, 40f, 45f, 50f, 55f, 60f,
            3f, 5f, 7f, 9f, 100f, 120f, 24f, 48f};
    public ScaleOption(int value, String label) {
        this.value = value;
        this.label = label;
    }
}
