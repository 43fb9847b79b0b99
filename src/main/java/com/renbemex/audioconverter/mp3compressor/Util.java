/*
 * Asks the system for one named runtime permission, but only when the activity does not already
 * hold it, using request code 0.
 */
package com.renbemex.audioconverter.mp3compressor;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class Util {


    public static void requestPermission(Activity a,String key){

        if (ContextCompat.checkSelfPermission(a,
              key)
                != PackageManager.PERMISSION_GRANTED) {

            // Permission is not granted
            ActivityCompat.requestPermissions(a,
                    new String[]{key},
                    0);


        }

    }

}
