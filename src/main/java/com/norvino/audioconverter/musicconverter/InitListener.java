package com.norvino.audioconverter.musicconverter;

/**
 * Callback for the result of initialisation.
 */
public interface InitListener {
    /**
     * Called once loading finishes without error; failures go to onLoadFail instead.
     */
    void onLoadSuccess();

    /**
     * @param message error info
     */
    void onLoadFail(String message);
}
