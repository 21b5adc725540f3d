/*
 * Mutable holder for one string, set at construction and writable later.
 */
package unnamed;

public final class TextHolder {
    public String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
