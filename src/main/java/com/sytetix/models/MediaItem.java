/*
 * Mutable holder with no checks: strings left unset stay null, and fileType defaults to 0, the
 * same value as a .jpg. The media pages keep these objects in static lists such as
 * StatusFragment.statusFiles, which the tests read back by position.
 */
package com.sytetix.models;

/**
 * One file of a media folder: its path, type (0 for ".jpg", 1 otherwise), name and selection.
 */
public class MediaItem {

    String filePath, fileName;
    int fileType;
    boolean selected;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
