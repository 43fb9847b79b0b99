package com.renbemex.audioconverter.mp3compressor.classes;

/**
 * One saved audio in the list: its file name and its path.
 */
public class HolderClass {
    /**
     * Both fields stay null until their setters are called.
     */
    private String title;
    private String localPath;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
