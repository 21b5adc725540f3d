package unnamed;

/**
 * getHeight and getIndex are redeclared from ImageSource.
 */
public interface DeviceState extends ImageSource {
    boolean isOnline();

    boolean isLocked();

    String getName();

    void setMode(boolean mode);

    void setLevel(boolean level);

    @Override
    int getHeight();

    @Override
    int getIndex();

    void setEnabled(boolean enabled);

    int getWidth();

    boolean isVisible();

    boolean isBusy();

    void setBusy(boolean busy);

    int getChannelNo();

    int getChannelType();

    boolean isActive();

    String getSerial();

    int getCount();

    boolean isReady();

    String getCameraName();

    boolean isSelected();

    void setSelected(boolean selected);
}
