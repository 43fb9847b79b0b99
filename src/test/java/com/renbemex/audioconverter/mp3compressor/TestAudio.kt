package com.renbemex.audioconverter.mp3compressor

import android.os.Looper
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Makes a one-second MP3 with the host's ffmpeg. */
fun makeAudio(file: File): File {
    file.parentFile!!.mkdirs()
    val process = ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-y", "-f", "lavfi",
        "-i", "sine=frequency=440:duration=1", "-ab", "192k", file.path).inheritIO().start()
    // A nonzero exit, or no ffmpeg on the PATH, fails the test.
    assertEquals(0, process.waitFor())
    return file
}

/** The audio bitrate of a file in kbit/s, read by the host's ffprobe. */
fun bitrateKbps(file: File): Int {
    val process = ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "a:0",
        "-show_entries", "stream=bit_rate", "-of", "default=nw=1:nk=1", file.path).start()
    val out = process.inputStream.bufferedReader().readText().trim()
    process.waitFor()
    // ffprobe reports bit/s, so 192000 becomes 192; empty or "N/A" output throws.
    return out.toInt() / 1000
}

/** Runs the main looper until the condition holds, while background work (ffmpeg) goes on. */
fun waitOnMain(condition: () -> Boolean) {
    // 1500 rounds of 20 ms give the 30 s limit.
    repeat(1500) {
        // Runs the callbacks that the ffmpeg threads post to the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(20)
    }
    throw AssertionError("condition not met within 30 s")
}
