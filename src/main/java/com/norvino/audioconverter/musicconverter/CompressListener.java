package com.norvino.audioconverter.musicconverter;

/**
 * Callback contract for a compression run: one success or failure message, with progress messages
 * reported along the way.
 */
public interface CompressListener {
    /**
     * @param message info
     */
    void onExecSuccess(String message);

    /**
     * @param message error info
     */
    void onExecFail(String message);

    /**
     * @param message progress info
     */
    void onExecProgress(String message);
}
