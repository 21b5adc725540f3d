package unnamed;

/**
 * Source of a cover image: the size it is shown at and the index of the channel it shows.
 */
public interface ImageSource {
    int getHeight();

    int getIndex();
}
