package com.videogo.restful.bean.resp;

/**
 * Whether statistics are gathered (gather 1).
 */
public class StatReportConfigInfo {
    private int gather;

    public int getGather() {
        return gather;
    }
}
