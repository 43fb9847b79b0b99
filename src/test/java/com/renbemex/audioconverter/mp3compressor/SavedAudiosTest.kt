/*
 * Checks the saved-audios screen against the CompressedAudio folder that compression writes to.
 * The screen asks for audio read permission before listing, orders the list, opens a tapped file
 * through a content Uri, and shows an image when there is nothing to list. Permission is granted
 * on the shadow application, and where the screen has already asked, the grant result is fed back
 * by hand.
 */
package com.renbemex.audioconverter.mp3compressor

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renbemex.audioconverter.mp3compressor.activities.SavedAudiosActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SavedAudiosTest {

    private val app = RuntimeEnvironment.getApplication()
    private val saved = File(app.getExternalFilesDir(null), "CompressedAudio")

    private fun grantRead() = shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)

    @Test
    fun asksForReadThenListsCompressedFilesAndOpensOneInAPlayer() {
        saved.mkdirs()
        File(saved, "song-1.mp3").writeText("audio")
        val activity = Robolectric.buildActivity(SavedAudiosActivity::class.java).setup().get()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.READ_MEDIA_AUDIO, request.requestedPermissions.single())
        val list = activity.findViewById<RecyclerView>(R.id.rv_storedItems)
        // Until the read permission is granted, the list has no adapter at all.
        assertNull(list.adapter)

        grantRead()
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Runs pending main-thread work before the adapter is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, list.adapter!!.itemCount)
        shadowOf(activity).clearNextStartedActivities()
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val play = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, play.action)
        assertEquals("audio/*", play.type)
        // The file is shared through a provider whose authority is the package name plus
        // .provider, not as a file Uri.
        assertEquals("${app.packageName}.provider", play.data!!.authority)
        assertTrue(play.data.toString().endsWith("/song-1.mp3"))

        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theLastListedFileComesFirstAndTheOthersKeepTheirOrder() {
        saved.mkdirs()
        listOf("a.mp3", "b.mp3", "c.mp3").forEach { File(saved, it).writeText("audio") }
        grantRead()
        val activity = Robolectric.buildActivity(SavedAudiosActivity::class.java).setup().get()
        // listFiles order is not fixed, so the expected order is built from it: a listing of a, b,
        // c gives c, a, b.
        val listed = saved.listFiles()!!.map { it.name }
        assertEquals(listOf(listed.last()) + listed.dropLast(1), activity.savedList!!.map { it.title })
        // Paths are compared as a set, since their order follows the titles.
        assertEquals(saved.listFiles()!!.map { it.path }.toSet(), activity.savedList!!.map { it.localPath }.toSet())
    }

    @Test
    fun noCompressedFileShowsTheNoFileImage() {
        // Nothing is written to the folder in this test.
        grantRead()
        val activity = Robolectric.buildActivity(SavedAudiosActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.iv_nofilefound).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rv_storedItems).visibility)
    }
}
