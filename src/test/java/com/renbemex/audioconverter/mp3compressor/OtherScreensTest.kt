/*
 * Covers the about screen, the index screen and the older splash screen under Robolectric. Text is
 * checked by walking the view tree from the content root, and navigation by reading the intents
 * that each tap or drawer item starts. The splash test creates the screen first to see its
 * animation, then moves it through its lifecycle so it can go on to the main screen.
 */
package com.renbemex.audioconverter.mp3compressor

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.RotateAnimation
import android.widget.TextView
import com.google.android.gms.ads.AdView
import com.google.android.material.navigation.NavigationView
import com.renbemex.audioconverter.mp3compressor.activities.AboutusActivity
import com.renbemex.audioconverter.mp3compressor.activities.IndexActivity
import com.renbemex.audioconverter.mp3compressor.activities.MainActivity
import com.renbemex.audioconverter.mp3compressor.activities.SavedAudiosActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.norvino.audioconverter.musicconverter.activities.SplashActivity as OlderSplashActivity

@RunWith(RobolectricTestRunner::class)
class OtherScreensTest {

    /**
     * Depth-first; buttons are TextViews too, so their labels are included, while any other view
     * adds nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aboutScreenShowsTheAppNameAndText() {
        val about = Robolectric.buildActivity(AboutusActivity::class.java).setup().get()
        val shown = texts(about.findViewById(android.R.id.content))
        assertTrue(shown.contains(about.getString(R.string.app_name)))
        assertTrue(shown.contains(about.getString(R.string.about_text)))
    }

    @Test
    fun indexScreenDrawerAndButtonsOpenTheirScreens() {
        val index = Robolectric.buildActivity(IndexActivity::class.java).setup().get()
        // Drops anything started during setup, so opened() sees only the taps below.
        shadowOf(index).clearNextStartedActivities()
        assertTrue(index.findViewById<View>(R.id.adView) is AdView)
        fun opened() = shadowOf(index).nextStartedActivity

        val drawer = index.findViewById<NavigationView>(R.id.navigationView).menu
        // performIdentifierAction fires the item's selection handling as a drawer tap would,
        // without opening the drawer.
        drawer.performIdentifierAction(R.id.nav_about_us, 0)
        assertEquals(AboutusActivity::class.java.name, opened().component!!.className)
        drawer.performIdentifierAction(R.id.nav_compressed_audios, 0)
        assertEquals(SavedAudiosActivity::class.java.name, opened().component!!.className)
        drawer.performIdentifierAction(R.id.nav_privacy_policy, 0)
        val privacy = opened()
        assertEquals(Intent.ACTION_VIEW, privacy.action)
        assertEquals(Uri.parse(index.getString(R.string.privacy_policy_url)), privacy.data)

        index.findViewById<View>(R.id.btn_select_file).performClick()
        // On this screen the select-file button leads to the main screen, not to selection.
        assertEquals(MainActivity::class.java.name, opened().component!!.className)
        index.findViewById<View>(R.id.btn_outputfolder).performClick()
        assertEquals(SavedAudiosActivity::class.java.name, opened().component!!.className)
    }

    @Test
    fun olderSplashRotatesItsImageThenOpensTheCurrentMainScreen() {
        // Only create has run, so the animation checked below was set during onCreate.
        val controller = Robolectric.buildActivity(OlderSplashActivity::class.java).create()
        val splash = controller.get()
        assertTrue(splash.findViewById<View>(R.id.imageView).animation is RotateAnimation)
        // Robolectric plays the animation through once the screen is shown.
        controller.start().resume().visible()
        // Runs everything due on the main looper, after which the main screen has been started.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MainActivity::class.java.name,
            shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
