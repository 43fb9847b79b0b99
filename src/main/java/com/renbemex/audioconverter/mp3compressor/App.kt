/*
 * Loads the audio converter library when the application process starts. Success does nothing, and
 * a load failure only prints its stack trace.
 */
package com.renbemex.audioconverter.mp3compressor

import android.app.Application

import cafe.adriel.androidaudioconverter.AndroidAudioConverter
import cafe.adriel.androidaudioconverter.callback.ILoadCallback

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        AndroidAudioConverter.load(this , object : ILoadCallback{
            override fun onSuccess() {

            }

            override fun onFailure(error: Exception) {
               error.printStackTrace()
            }

        }
        )
    }

}
