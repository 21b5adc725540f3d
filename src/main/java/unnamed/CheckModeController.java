package unnamed;

/**
 * A message list that switches between browsing and multi-select (check) mode.
 */
public interface CheckModeController {
    void setCheckMode(boolean checkMode);
}
