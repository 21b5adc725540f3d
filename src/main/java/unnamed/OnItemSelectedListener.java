package unnamed;

/**
 * Told which item a wheel has settled on.
 */
public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
