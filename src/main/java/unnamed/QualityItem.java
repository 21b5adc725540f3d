package unnamed;

import com.elvoro.iVMS.ui.control.liveview.quality.QualityGroupInfo;

/**
 * One choice in the picture quality list: its group (stream, resolution, frame rate or bit rate), the
 * device's index for it, the name shown and whether it is the current one.
 */
public class QualityItem {

    public final QualityGroupInfo.QualityGroupTypeEnum type;
    public final int index;
    public final String name;
    public boolean selected;

    public QualityItem(QualityGroupInfo.QualityGroupTypeEnum type, int index, String name) {
        this.type = type;
        this.index = index;
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }
}
