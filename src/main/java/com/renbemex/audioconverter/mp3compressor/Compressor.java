package com.renbemex.audioconverter.mp3compressor;

import android.app.Activity;

/**
 * Holds the screen that compresses; the FFmpeg runs themselves are started by that screen.
 */
public class Compressor {
    private final Activity activity;

    /**
     * The screen is kept in a final field for this object's whole life.
     */
    public Compressor(Activity activity) {
        this.activity = activity;
    }
}
