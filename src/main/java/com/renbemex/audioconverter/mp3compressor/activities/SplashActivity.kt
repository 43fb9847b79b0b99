package com.renbemex.audioconverter.mp3compressor.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.renbemex.audioconverter.mp3compressor.databinding.ActivitySplashBinding
import com.renbemex.audioconverter.mp3compressor.files.isNetworkAvailable

class SplashActivity : AppCompatActivity() {

    private var binding: ActivitySplashBinding? = null

    private var splashTimeOut: Long = 0
    private val handler = Handler(Looper.getMainLooper())
    var isPaused = false

    var TAG = "RemoteConfig"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        FirebaseAnalytics.getInstance(this)

        isNetworkAvailable(this)
        // The splash stays up for 2000 ms before the main screen opens.
        splashTimeOut = 2000
        startHandler(splashTimeOut)
    }

    private fun startHandler(duration: Long) {
        // Posting to the main looper runs gotoMainScreen on the UI thread, whether or not the
        // activity is paused. onDestroy removes the post, so a recreated splash opens the main
        // screen once.
        handler.postDelayed({ gotoMainScreen() }, duration)
    }

    private fun gotoMainScreen() {
        val i = Intent(baseContext, MainActivity::class.java)
        startActivity(i)
        // The splash is finished so that Back from the main screen does not return here.
        finish()
    }

    /**
     * The delayed post already owns the exit, so Back is swallowed rather than finishing early.
     */
    override fun onBackPressed() {
        // Back is ignored on the splash screen
    }

    override fun onPause() {
        super.onPause()
        Log.e(TAG, "onPause: ")
    }

    override fun onResume() {
        super.onResume()
        Log.e(TAG, "onResume: ")
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
