package com.videogo.restful.bean.resp;

import java.util.List;

/**
 * One page of leave messages of a device.
 */
public class LeavesMsgBySerialInfo {
    private List<LeaveItem> leaveItemList;

    public List<LeaveItem> getLeaveItemList() {
        return leaveItemList;
    }

    public void setLeaveItemList(List<LeaveItem> leaveItemList) {
        this.leaveItemList = leaveItemList;
    }
}
