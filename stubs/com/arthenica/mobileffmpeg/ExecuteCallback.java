// Stand-in for the mobile-ffmpeg library (see FFmpeg): told the end of one run.
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
