/*
 * Drives the selection screen under Robolectric through a single pick with the system content
 * chooser and a list pick with the picker library's AudioPickActivity. It also checks the continue
 * button that hands the choice to the compression screen. Picker results are fed back with
 * receiveResult, using the intent the screen started, so the screen's own result handling runs.
 * The extras checked here (audio_path with option 1, or audio_uri with option 2 and total_files)
 * match the ones CompressionTest starts its screen with.
 */
package com.renbemex.audioconverter.mp3compressor

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.renbemex.audioconverter.mp3compressor.activities.CompressionActivity
import com.renbemex.audioconverter.mp3compressor.activities.SelectionActivity
import com.vincent.filepicker.activity.AudioPickActivity
import com.vincent.filepicker.filter.entity.AudioFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SelectionTest {

    private fun startSelection(): SelectionActivity {
        // The tap guard is static, and Robolectric's clock starts again at 100 ms in each test:
        // the guard starts from 0 as in a new process, and the clock moves past its first second.
        SelectionActivity::class.java.getDeclaredField("mLastClickTime")
            .apply { isAccessible = true }.setLong(null, 0)
        // One second past the reset guard, so the first tap of each test is accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // setup runs the whole start, so the screen is resumed and its buttons can be tapped.
        return Robolectric.buildActivity(SelectionActivity::class.java).setup().get()
    }

    /** Taps the list picker's button and hands back these files as its result. */
    private fun returnListPick(selection: SelectionActivity, files: ArrayList<AudioFile>) {
        selection.findViewById<View>(R.id.btn_select_multi_audio).performClick()
        val pick = shadowOf(selection).nextStartedActivityForResult
        // The result carries the files under ResultPickAudio, the key the picker itself uses.
        shadowOf(selection).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("ResultPickAudio", files))
    }

    @Test
    fun pickOneAudioShowsItsPathAndContinueOpensCompression() {
        val selection = startSelection()
        val continueButton = selection.findViewById<View>(R.id.btn_continue)
        // Continue stays hidden until something is picked.
        assertEquals(View.GONE, continueButton.visibility)

        selection.findViewById<View>(R.id.btn_select_single_audio).performClick()
        val pick = shadowOf(selection).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        assertEquals("audio/*", pick.intent.type)

        val song = File(Environment.getExternalStorageDirectory(), "Music/song.mp3")
        shadowOf(selection).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().setData(Uri.fromFile(song)))
        // For a file Uri, the shown path is the file's own path.
        assertEquals(song.path, selection.findViewById<TextView>(R.id.tv_audio_path).text.toString())
        assertEquals(View.VISIBLE, selection.findViewById<View>(R.id.tv_instruction).visibility)
        assertEquals(View.VISIBLE, continueButton.visibility)

        continueButton.performClick()
        val compress = shadowOf(selection).nextStartedActivity
        assertEquals(CompressionActivity::class.java.name, compress.component!!.className)
        assertEquals(song.path, compress.getStringExtra("audio_path"))
        // Option 1 marks a single file passed by its path.
        assertEquals(1, compress.getIntExtra("option", 0))
    }

    @Test
    fun pickSeveralAudiosThroughTheListPickerAndContinue() {
        val dir = File(Environment.getExternalStorageDirectory(), "Music")
        val first = makeAudio(File(dir, "a.mp3"))
        val second = makeAudio(File(dir, "b.mp3"))
        // A non-audio file in the same folder is left out of the picker's list, so the list holds
        // two entries.
        File(dir, "notes.txt").writeText("not audio")
        val selection = startSelection()

        selection.findViewById<View>(R.id.btn_select_multi_audio).performClick()
        val pick = shadowOf(selection).nextStartedActivityForResult
        assertEquals(AudioPickActivity::class.java.name, pick.intent.component!!.className)
        // The picker is started with request code 768 and a limit of 9 files.
        assertEquals(768, pick.requestCode)
        assertEquals(9, pick.intent.getIntExtra("MaxNumber", 0))

        // The picker runs with the screen's own intent, so the choice made below comes back in the
        // picker's own result format.
        val picker = Robolectric.buildActivity(AudioPickActivity::class.java, pick.intent).setup().get()
        val list = picker.findViewById<ListView>(android.R.id.list)
        assertEquals(2, list.adapter.count)
        shadowOf(list).performItemClick(0)
        shadowOf(list).performItemClick(1)
        // button1 confirms the picked items and sets the picker's result.
        picker.findViewById<View>(android.R.id.button1).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)

        shadowOf(selection).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        selection.findViewById<View>(R.id.btn_continue).performClick()
        val compress = shadowOf(selection).nextStartedActivity
        assertEquals(CompressionActivity::class.java.name, compress.component!!.className)
        assertEquals(2, compress.getIntExtra("option", 0))
        assertEquals(2, compress.getIntExtra("total_files", 0))
        // Files arrive in the order they were picked.
        assertEquals(listOf(first.path, second.path),
            compress.getParcelableArrayListExtra<AudioFile>("audio_uri")!!.map { it.path })
    }

    @Test
    fun aCancelledSingleAudioPickAfterAListPickKeepsTheList() {
        val selection = startSelection()
        returnListPick(selection, arrayListOf(AudioFile("/music/a.mp3")))
        selection.findViewById<View>(R.id.btn_select_single_audio).performClick()
        val singlePick = shadowOf(selection).nextStartedActivityForResult
        // A cancelled result carries no data.
        shadowOf(selection).receiveResult(singlePick.intent, Activity.RESULT_CANCELED, null)

        selection.findViewById<View>(R.id.btn_continue).performClick()
        val compress = shadowOf(selection).nextStartedActivity
        // The earlier list stays in place: option 2 and its one file, not option 1.
        assertEquals(2, compress.getIntExtra("option", 0))
        assertEquals(listOf("/music/a.mp3"),
            compress.getParcelableArrayListExtra<AudioFile>("audio_uri")!!.map { it.path })
    }

    @Test
    fun anEmptyListPickAsksForOneFileAndHidesContinue() {
        val selection = startSelection()
        returnListPick(selection, ArrayList())
        // An empty list is refused with a toast and leaves both continue and the instruction
        // hidden.
        assertEquals("Please select at least 1 audio file!", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, selection.findViewById<View>(R.id.btn_continue).visibility)
        assertEquals(View.GONE, selection.findViewById<View>(R.id.tv_instruction).visibility)
    }

    @Test
    fun selectAudioIgnoresASecondTapWithinOneSecond() {
        val selection = startSelection()
        val selectAudio = selection.findViewById<View>(R.id.btn_select_single_audio)
        selectAudio.performClick()
        // Consumes the first pick, so the null check below sees only the second tap.
        shadowOf(selection).nextStartedActivityForResult
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900))
        selectAudio.performClick()
        assertNull(shadowOf(selection).nextStartedActivityForResult)
        // 100 ms more makes the gap exactly one second, which the guard lets through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        selectAudio.performClick()
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(selection).nextStartedActivityForResult.intent.action)
    }
}
