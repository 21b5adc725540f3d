/*
 * Holds one local file's name, path, type, last-modified time, display texts and selected flag for
 * the upload screen, plus the UploadFile task attached while it uploads. The getters and setters
 * only store and return values; nothing is derived or checked.
 */
package com.hikvision.hikconnect.fileupdate.entity;

import com.hikvision.hikconnect.fileupdate.util.UploadFile;

/**
 * A local file offered for upload, as listed and selected on the upload screen.
 */
public class FileInfo {

    private String name;

    private String path;

    private int type;

    /**
     * Stored as the caller passes it; nothing here converts it into displayDate.
     */
    private long lastModify;

    /**
     * Kept preformatted and set apart from lastModify, and this class has no getter for it.
     */
    private String displayDate;

    private String displaySize;

    /**
     * A plain flag toggled by the screen; changing it does not start or stop uploadFile.
     */
    private boolean selected;

    /** The upload task of this file while one runs. */
    public UploadFile uploadFile;

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getLastModify() {
        return lastModify;
    }

    public void setLastModify(long lastModify) {
        this.lastModify = lastModify;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public void setDisplaySize(String displaySize) {
        this.displaySize = displaySize;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
