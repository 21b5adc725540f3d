package unnamed;

/**
 * A heading row in the camera list, drawn with the line layout: its text.
 */
public final class GroupHeader {
    public final String text;

    public GroupHeader(String text) {
        this.text = text;
    }
}
