/*
 * Drives the compression screen under Robolectric with inputs made by makeAudio. Each test starts
 * the screen from an intent, taps a bitrate and the compress button, and then waits on the main
 * thread until the saved-audios screen is started or a toast appears. Outputs are checked in the
 * CompressedAudio folder by their name pattern and measured bitrate. The chosen rate lives in a
 * static field of the screen, so the tests also check that a fresh screen resets it.
 */
package com.renbemex.audioconverter.mp3compressor

import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.renbemex.audioconverter.mp3compressor.activities.CompressionActivity
import com.renbemex.audioconverter.mp3compressor.activities.SavedAudiosActivity
import com.vincent.filepicker.filter.entity.AudioFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CompressionTest {

    private val music = File(Environment.getExternalStorageDirectory(), "Music")

    private fun startCompression(extras: Intent.() -> Unit): CompressionActivity {
        val intent = Intent().apply(extras)
        // Drops what the start itself launched, so savedScreenOpened sees only a screen that a tap
        // led to.
        return Robolectric.buildActivity(CompressionActivity::class.java, intent).setup().get()
            .also { shadowOf(it).clearNextStartedActivities() }
    }

    /**
     * Option 1 means one file, given by its path in audio_path. The file need not exist for tests
     * that only look at buttons or output names.
     */
    private fun startSingle(input: File) = startCompression {
        putExtra("audio_path", input.path)
        putExtra("option", 1)
    }

    /**
     * The same folder that SavedAudiosTest lists, under the app's external files directory.
     */
    private fun outputDir(activity: CompressionActivity) =
        File(activity.getExternalFilesDir(null), "CompressedAudio")

    /**
     * Uses peek rather than next, so repeated polling does not consume the started intent.
     */
    private fun savedScreenOpened(activity: CompressionActivity) =
        shadowOf(activity).peekNextStartedActivity()?.component?.className == SavedAudiosActivity::class.java.name

    @Test
    fun compressOneFileAtTheChosenBitrateThenOpenSavedAudios() {
        val input = makeAudio(File(music, "song.mp3"))
        val activity = startSingle(input)
        activity.findViewById<View>(R.id.btn_128kbps).performClick()
        // The 128 button is tapped before compress, so the run uses the rate it set.
        activity.findViewById<View>(R.id.btn_compress_audio).performClick()

        val progress = ShadowDialog.getLatestDialog()
        assertTrue(progress.isShowing)
        assertEquals("Compressing, Please wait", progress.findViewById<TextView>(R.id.tvMessage).text.toString())
        waitOnMain { savedScreenOpened(activity) }

        assertEquals("Compressed Successfully!", ShadowToast.getTextOfLatestToast())
        // Success also finishes the compression screen.
        assertTrue(activity.isFinishing)
        val output = outputDir(activity).listFiles()!!.single()
        // The output is the input's base name, a dash and a number, e.g. song.mp3 gives
        // song-<seconds>.mp3.
        assertTrue(output.name, output.name.matches(Regex("song-\\d+\\.mp3")))
        assertEquals(128, bitrateKbps(output))
    }

    @Test
    fun compressSeveralFilesEachToItsOwnOutputThenOpenSavedAudios() {
        val inputs = listOf(makeAudio(File(music, "first.mp3")), makeAudio(File(music, "second.mp3")))
        val activity = startCompression {
            // Option 2 takes the files as AudioFile parcelables under audio_uri, with their count
            // in total_files.
            putParcelableArrayListExtra("audio_uri", ArrayList(inputs.map { AudioFile(it.path) }))
            putExtra("option", 2)
            putExtra("total_files", 2)
        }
        activity.findViewById<View>(R.id.btn_64kbps).performClick()
        activity.findViewById<View>(R.id.btn_compress_audio).performClick()
        // Advances the main looper by one second, running whatever main-thread work falls due,
        // before polling for the end of both runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitOnMain { savedScreenOpened(activity) }

        // One run after the other: the saved screen opens once both have ended, each dialog closed.
        assertEquals("Successfully Compressed", ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
        val outputs = outputDir(activity).listFiles()!!.sortedBy { it.name }
        assertEquals(2, outputs.size)
        assertTrue(outputs[0].name.matches(Regex("first-\\d+\\.mp3")))
        assertTrue(outputs[1].name.matches(Regex("second-\\d+\\.mp3")))
        outputs.forEach { assertEquals(64, bitrateKbps(it)) }
    }

    @Test
    fun withNoBitrateTappedTheHighlightedDefault256IsUsed() {
        // A 16 kbps tap on an earlier screen must not carry over; the fresh screen below still
        // compresses at 256.
        startSingle(File(music, "song.mp3")).findViewById<View>(R.id.btn_16kbps).performClick()
        val activity = startSingle(makeAudio(File(music, "song.mp3")))
        activity.findViewById<View>(R.id.btn_compress_audio).performClick()
        waitOnMain { savedScreenOpened(activity) }
        assertEquals(256, bitrateKbps(outputDir(activity).listFiles()!!.single()))
    }

    @Test
    fun eachBitrateButtonSetsItsRateAndIsTheOnlyOneHighlighted() {
        val activity = startSingle(File(music, "song.mp3"))
        // The map keeps insertion order, so iterating it reversed taps 16 first and the default
        // button last, and each tap moves the highlight off a different button. Both the default
        // and the 256 buttons set 256.
        val buttons = linkedMapOf(R.id.btn_defaultvalue to "256", R.id.btn_256kbps to "256",
            R.id.btn_128kbps to "128", R.id.btn_64kbps to "64", R.id.btn_48kbps to "48",
            R.id.btn_24kbps to "24", R.id.btn_16kbps to "16")
        fun highlighted() = buttons.keys.filter {
            // createdFromResId tells which drawable resource the background was built from.
            shadowOf(activity.findViewById<View>(it).background).createdFromResId == R.drawable.ic_quality_hover
        }
        assertEquals(listOf(R.id.btn_defaultvalue), highlighted())
        for ((id, rate) in buttons.entries.reversed()) {
            activity.findViewById<View>(id).performClick()
            assertEquals(rate, CompressionActivity.COMPRESS_BITRATE)
            assertEquals(listOf(id), highlighted())
            buttons.keys.minus(id).forEach {
                assertEquals(R.drawable.ic_quality_select,
                    shadowOf(activity.findViewById<View>(it).background).createdFromResId)
            }
        }
    }

    @Test
    fun outputIsNamedAfterTheInputAndSecondsWithACounterWhenTaken() {
        val first = startSingle(File(music, "song.mp3"))
        // The output path is already set once the screen has started, before any tap.
        val name = File(first.currentOutputAudioPath!!)
        assertEquals(outputDir(first), name.parentFile)
        val seconds = Regex("song-(\\d+)\\.mp3").matchEntire(name.name)!!.groupValues[1].toLong()

        (seconds..seconds + 2).forEach { File(outputDir(first), "song-$it.mp3").writeText("taken") }
        val second = startSingle(File(music, "song.mp3"))
        val counted = File(second.currentOutputAudioPath!!).name
        // The counter is appended straight after the seconds digits: with song-50.mp3 taken, the
        // name becomes song-501.mp3.
        assertTrue(counted, (seconds..seconds + 2).any { counted == "song-${it}1.mp3" })
    }

    @Test
    fun aFailedRunNamesTheFileAndStays() {
        // Plain text in an .mp3 file makes the run fail.
        val input = File(music, "broken.mp3").apply { parentFile!!.mkdirs(); writeText("not audio") }
        val activity = startSingle(input)
        activity.findViewById<View>(R.id.btn_compress_audio).performClick()
        waitOnMain { ShadowToast.getTextOfLatestToast()?.startsWith("Compression failed") == true }
        assertTrue(ShadowToast.getTextOfLatestToast(),
            ShadowToast.getTextOfLatestToast().matches(Regex("Compression failed for broken-\\d+\\.mp3")))
        // On failure no other screen is started.
        assertNull(shadowOf(activity).peekNextStartedActivity())
    }

    @Test
    fun theDialogsCancelButtonShowsAfter30SecondsAndCancelsTheRun() {
        // ffmpeg waits on a pipe that nobody writes, so the run lasts until it is cancelled.
        val input = File(music, "stream.mp3").apply { parentFile!!.mkdirs() }
        // mkfifo must be on the host; a nonzero exit means no pipe was made, and the test stops
        // here.
        assertEquals(0, ProcessBuilder("mkfifo", input.path).start().waitFor())
        val activity = startSingle(input)
        activity.findViewById<View>(R.id.btn_compress_audio).performClick()

        val progress = ShadowDialog.getLatestDialog()
        val cancel = progress.findViewById<View>(R.id.dialogDismissBtn)
        // The cancel button stays hidden until 30 seconds of main-looper time have passed.
        assertEquals(View.GONE, cancel.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertEquals(View.VISIBLE, cancel.visibility)

        cancel.performClick()
        assertEquals("Cancelled!", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
        // Cancelling toasts and finishes the screen at once; the second toast comes later, when
        // the run itself ends.
        waitOnMain { ShadowToast.getTextOfLatestToast() == "Compression cancelled by user!" }
    }
}
