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

    boolean isShared();

    int getBatteryPercent();

    /** The recorder's zero channel: one picture made of its channels. */
    boolean isZeroChannel();

    void setNeedRefreshCover(boolean needRefreshCover);

    /** Channel type of a zero channel (1 analog, 2 IP). */
    int ZERO_CHANNEL_TYPE = 3;
}
