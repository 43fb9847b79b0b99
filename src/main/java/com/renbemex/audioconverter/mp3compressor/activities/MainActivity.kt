/*
 * Drives a screen with two buttons, a toolbar and a drawer. onCreate inflates the layout, then
 * findViews looks up views by id, makes this activity their click listener and requests read and
 * write permissions through Util. Button clicks and options-menu items open other activities, open
 * a privacy page or exit the task. Every onStart asks the Play update service whether an update
 * exists and, if one does, shows a dialog linking to the store. Back presses open an exit bottom
 * sheet instead of closing the activity.
 */
package com.renbemex.audioconverter.mp3compressor.activities

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.UpdateAvailability
import com.renbemex.audioconverter.mp3compressor.R
import com.renbemex.audioconverter.mp3compressor.Util
import com.renbemex.audioconverter.mp3compressor.databinding.ActivityMainBinding
import com.renbemex.audioconverter.mp3compressor.databinding.BottomSheetExitBinding

class MainActivity : AppCompatActivity(),View.OnClickListener {

    val mTAG : String = "MainActivity"
    var toolbar: Toolbar ?=null
    var mDrawerTogle: ActionBarDrawerToggle?=null
    var drawerLayout : DrawerLayout? = null
    private var btn_select_file : Button? = null




    /**
     * Resources.getSystem() gives the system-wide display metrics, not ones adjusted for this
     * activity's configuration.
     */
    private fun getScreenHeight(): Int {
        return Resources.getSystem().displayMetrics.heightPixels
    }

    private fun getScreenWidth(): Int {
        return Resources.getSystem().displayMetrics.widthPixels
    }

    private var layoutBanner: LinearLayout?=null
    private var btn_outputFolder : Button? = null
    /**
     * Assigned in onCreate before setContentView. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityMainBinding



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must run after setContentView, or every findViewById lookup returns null and the safe
        // calls silently skip the listeners.
        findViews()
        Log.e(mTAG, "onCreate: height = " + getScreenHeight())
        Log.e(mTAG, "onCreate: width = " + getScreenWidth())
    }


    private fun findViews() {
        toolbar = findViewById(R.id.mToolbar)
        layoutBanner = findViewById(R.id.layout_banner)
        btn_outputFolder = findViewById(R.id.btn_outputfolder)
        btn_select_file = findViewById(R.id.btn_select_file)
        btn_select_file?.setOnClickListener(this)
        btn_outputFolder?.setOnClickListener(this)
        drawerLayout = findViewById(R.id.drawerLayout)
        setSupportActionBar(toolbar)
        initToolbar()
        // API 33 and above ask for READ_MEDIA_AUDIO, and older levels ask for
        // READ_EXTERNAL_STORAGE. For example, an API 29 device takes the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Util.requestPermission(
                this,
                Manifest.permission.READ_MEDIA_AUDIO
            )
        }
        else {
            Util.requestPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
        // Requested on every API level, after the read permission.
        Util.requestPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    private fun initToolbar() {
        setSupportActionBar(toolbar)
    }

    /**
     * Whichever branch runs, the value returned comes from the superclass call at the end. In the
     * else case the superclass is called twice.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_about_us -> {
                startActivity(Intent(this , AboutusActivity :: class.java))
            }

            R.id.nav_compressed_audios -> {
                startActivity(Intent(this , SavedAudiosActivity::class.java))
            }


            R.id.nav_exit -> {
                // Finishes this activity and every activity below it in the task that shares its
                // affinity.
                finishAffinity()
            }

            R.id.nav_privacy_policy -> {
                // The URL comes from a string resource and is opened by whatever app handles
                // ACTION_VIEW for it.
                val privacyPolicy = resources.getString(R.string.privacy_policy_url)
                val privacyPolicyIntent = Intent(Intent.ACTION_VIEW)
                privacyPolicyIntent.data = Uri.parse(privacyPolicy)
                startActivity(privacyPolicyIntent)
            }

            else -> {
                super.onOptionsItemSelected(item)
            }

        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_main_drawer, menu)
        // Returning true makes the inflated menu visible.
        return true
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {

    }

    override fun onClick(view: View) {
        // Views are matched by identity against the stored button references, so any other view
        // falls through both branches and does nothing.
        if(view ==btn_select_file)
        {
            val intent = Intent(this , SelectionActivity::class.java)
            // setFlags replaces all existing flags, so CLEAR_TASK has to be added after it, not
            // before.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        }

        else if (view ==btn_outputFolder)
        {
            // Ignores clicks less than 1000 ms apart. For example, with the last accepted click at
            // 5000 ms, a click at 5600 ms is dropped, and a click at 6200 ms passes and becomes
            // the new stamp.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return
            }
            mLastClickTime = SystemClock.elapsedRealtime()
            startActivity(Intent(this , SavedAudiosActivity ::class.java))
        }
    }

    /**
     * Starts at 0, so the first click passes once the device has been up for more than a second.
     * Only the output-folder button uses it.
     */
    private var mLastClickTime: Long = 0 // to save button from consecutive clicks


    override fun onStart() {
        super.onStart()
        // Runs on every start, so the update dialog can reappear each time the activity returns to
        // the foreground.
        checkForAppUpdateNewVersion()
    }

    /**
     * Creates a new manager on each call. The query is asynchronous, and only a success listener
     * is attached, so a failed query does nothing. Only UPDATE_AVAILABLE shows the dialog.
     */
    private fun checkForAppUpdateNewVersion() {
        val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(this)

        // Returns a task that you use to check for an update.
        val appUpdateInfoTask: Task<AppUpdateInfo> = appUpdateManager.appUpdateInfo

        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            val availability = appUpdateInfo.updateAvailability()

            if (availability == UpdateAvailability.UPDATE_AVAILABLE) {
                // Initialize the builder
                val alertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(ContextThemeWrapper(this, R.style.Theme_Dialog))
                alertDialogBuilder.setTitle("Update App")
                // Back presses and outside touches cannot dismiss the dialog, and Update is its
                // only button.
                alertDialogBuilder.setCancelable(false)
                alertDialogBuilder.setIcon(R.drawable.app_icon)
                val appName: String = this.applicationInfo.loadLabel(this.packageManager).toString()
                Log.i("TAG", "app name: $appName")
                alertDialogBuilder
                    .setMessage("$appName recommends that you update to the latest version for a seamless & enhanced performance of the app.") // Set the action buttons

                    .setPositiveButton("Update") { dialog, id ->
                        try {
                            // Tries the market scheme first. If no installed app handles it, the
                            // catch opens the store's web page instead.
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=$packageName")
                                )
                            )
                        } catch (anfe: ActivityNotFoundException) {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                                )
                            )
                        }
                    }

                // Create and show the AlertDialog
                alertDialogBuilder.show()
            }
        }
    }

    override fun onBackPressed() {
       // super is not called, so Back never finishes the activity directly.
       triggerBottomSheetDialog()
    }

    private fun triggerBottomSheetDialog() {
        // Builds a new sheet on each back press. Only a click on layoutExit ends the task, and
        // dismissing the sheet leaves the app open.
        val dialog = BottomSheetDialog(this , R.style.BottomSheetStyle)
        // This local binding shadows the activity's binding field.
        val binding = BottomSheetExitBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)
        dialog.show()
        binding.layoutExit.setOnClickListener {
            finishAffinity()
        }

    }

}
