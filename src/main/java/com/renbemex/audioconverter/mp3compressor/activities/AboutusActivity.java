/*
 * Shows an about screen; the activity only inflates its layout and adds no behaviour of its own.
 */
package com.renbemex.audioconverter.mp3compressor.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renbemex.audioconverter.mp3compressor.R;

public class AboutusActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
    }
}
