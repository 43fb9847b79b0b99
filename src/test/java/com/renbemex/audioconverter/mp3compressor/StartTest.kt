/*
 * Robolectric tests of the app's opening screen, timed by advancing the main looper's clock with
 * idleFor. The first test starts whatever activity the manifest's launch intent names and requires
 * it to start MainActivity between 1900 and 2000 ms, then finish itself. The second test presses
 * back on SplashActivity and expects it to stay open and still hand off after 2 s.
 */
package com.renbemex.audioconverter.mp3compressor

import android.app.Activity
import android.os.Looper
import com.renbemex.audioconverter.mp3compressor.activities.MainActivity
import com.renbemex.audioconverter.mp3compressor.activities.SplashActivity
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
import java.time.Duration

/** The start: the launcher activity opens the main screen after 2 s. Run alone, it is the app's start. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherSplashOpensMainScreenAfterTwoSeconds() {
        val app = RuntimeEnvironment.getApplication()
        // The !! fails the test at once if the manifest names no launcher activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val splashClass = Class.forName(intent.component!!.className) as Class<Activity>
        val splash = Robolectric.buildActivity(splashClass, intent).setup().get()
        println("Started ${splashClass.simpleName} from the manifest's launcher intent")

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        // peek leaves any started intent queued, so the read after the next 100 ms would still
        // find it.
        assertNull(shadowOf(splash).peekNextStartedActivity())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        // The intent the splash sent must be enough to bring MainActivity up without it finishing.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        assertFalse(main.isFinishing)
        println("After 2 s: ${main.javaClass.simpleName} is open")
    }

    @Test
    fun backIsIgnoredOnTheSplash() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        splash.onBackPressed()
        assertFalse(splash.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(MainActivity::class.java.name,
            shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
