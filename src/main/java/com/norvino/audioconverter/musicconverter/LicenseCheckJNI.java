/*
 * Bridges to a native library that checks a license key and returns its numeric result.
 */
package com.norvino.audioconverter.musicconverter;

import android.content.Context;

public class LicenseCheckJNI {

    public native String licenseCheckComplexJNI(String input);
    public native  String licenseCheckSimpleJNI(String input);

    public int licenseCheck(String key, Context context) {
        String ret_str = licenseCheckComplexJNI(key);
        // Integer.decode also accepts hex or octal text and throws NumberFormatException for
        // anything else.
        return Integer.decode(ret_str);
    }


    static {
        System.loadLibrary("license-jni");
    }
}
