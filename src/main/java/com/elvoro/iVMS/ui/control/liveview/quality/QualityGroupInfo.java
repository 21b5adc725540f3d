package com.elvoro.iVMS.ui.control.liveview.quality;

import java.util.List;

import unnamed.QualityItem;

/**
 * One group of the custom quality list (stream, resolution, frame rate or bitrate): its title, the
 * name of the selected value and the values to choose from.
 */
public class QualityGroupInfo {

    public enum QualityGroupTypeEnum {
        STREAM,
        RESOLUTION,
        FRAMERATE,
        BITRATE
    }

    public final String groupName;

    public String selectedName;

    public final QualityGroupTypeEnum type;

    public final List<QualityItem> items;

    public QualityGroupInfo(String groupName, String selectedName, QualityGroupTypeEnum type, List<QualityItem> items) {
        this.groupName = groupName;
        this.selectedName = selectedName;
        this.type = type;
        this.items = items;
    }

    /** The group's title. */
    public String getGroupName() {
        return groupName;
    }

    /** The name of the selected value. */
    public String getSelectedName() {
        return selectedName;
    }

    /** The values of the group. */
    public List<QualityItem> getItems() {
        return items;
    }
}
