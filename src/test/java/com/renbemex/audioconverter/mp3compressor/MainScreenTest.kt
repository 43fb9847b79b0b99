/*
 * Runs the main screen under Robolectric and checks its buttons, drawer menu, back handling and
 * the permissions it asks for at start. Started screens are read from the shadow's queue of
 * intents, which nextStartedActivity consumes, so each assertion sees the intent of the tap just
 * before it. The screen's tap guard works on the main looper's clock, so the helpers move that
 * clock before the start, and the guard test moves it between taps.
 */
package com.renbemex.audioconverter.mp3compressor

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.renbemex.audioconverter.mp3compressor.activities.AboutusActivity
import com.renbemex.audioconverter.mp3compressor.activities.MainActivity
import com.renbemex.audioconverter.mp3compressor.activities.SavedAudiosActivity
import com.renbemex.audioconverter.mp3compressor.activities.SelectionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    private fun startMain(): MainActivity {
        // The tap guard measures from 0, so the clock starts past its first second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // setup runs create, start and resume, so the start-time permission request has already
        // been made when this returns.
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** Drops the permission requests that the start made, so the next started screen is a tap's. */
    private fun startMainAfterRequests() = startMain().also { shadowOf(it).clearNextStartedActivities() }

    @Test
    fun buttonsOpenSelectionAndSavedAudiosAndPermissionsAreAsked() {
        val main = startMain()
        // With nothing granted, only the write permission is requested at start.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            shadowOf(main).lastRequestedPermission.requestedPermissions.single())

        main.findViewById<View>(R.id.btn_select_file).performClick()
        assertEquals(SelectionActivity::class.java.name,
            shadowOf(main).nextStartedActivity.component!!.className)
        main.findViewById<View>(R.id.btn_outputfolder).performClick()
        assertEquals(SavedAudiosActivity::class.java.name,
            shadowOf(main).nextStartedActivity.component!!.className)

        // With write granted, the read permission of API 33 and up is the one asked.
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val second = startMain()
        assertEquals(Manifest.permission.READ_MEDIA_AUDIO,
            shadowOf(second).lastRequestedPermission.requestedPermissions.single())
    }

    @Test
    fun outputFolderIgnoresASecondTapWithinOneSecond() {
        val main = startMainAfterRequests()
        val outputFolder = main.findViewById<View>(R.id.btn_outputfolder)
        outputFolder.performClick()
        // Consumes the first tap's intent, so the next check sees only what later taps start.
        shadowOf(main).nextStartedActivity
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900))
        outputFolder.performClick()
        // A second tap 900 ms after the first is ignored.
        assertNull(shadowOf(main).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // This tap lands 1000 ms after the first accepted one, so a gap of exactly one second is
        // let through.
        outputFolder.performClick()
        assertEquals(SavedAudiosActivity::class.java.name,
            shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun menuOpensAboutSavedAudiosPrivacyPolicyAndExits() {
        val main = startMain()
        shadowOf(main).clickMenuItem(R.id.nav_about_us)
        assertEquals(AboutusActivity::class.java.name,
            shadowOf(main).nextStartedActivity.component!!.className)
        shadowOf(main).clickMenuItem(R.id.nav_compressed_audios)
        assertEquals(SavedAudiosActivity::class.java.name,
            shadowOf(main).nextStartedActivity.component!!.className)
        shadowOf(main).clickMenuItem(R.id.nav_privacy_policy)
        val privacy = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, privacy.action)
        assertEquals(Uri.parse(main.getString(R.string.privacy_policy_url)), privacy.data)
        // Opening the privacy link leaves the screen open; only the exit item finishes it.
        assertFalse(main.isFinishing)
        shadowOf(main).clickMenuItem(R.id.nav_exit)
        assertTrue(main.isFinishing)
    }

    @Test
    fun startRunsTheUpdateCheckWhichShowsNoDialogWithoutAStore() {
        startMain()
        // One second on the main looper gives the update check time to run; with no store
        // available it shows no alert dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun backShowsTheExitSheetWhoseExitClosesTheApp() {
        val main = startMain()
        main.onBackPressed()
        // Back opens a bottom sheet, and the screen stays open until the sheet's layoutExit row is
        // tapped.
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertTrue(sheet.isShowing)
        assertFalse(main.isFinishing)
        sheet.findViewById<View>(R.id.layoutExit)!!.performClick()
        assertTrue(main.isFinishing)
    }
}
