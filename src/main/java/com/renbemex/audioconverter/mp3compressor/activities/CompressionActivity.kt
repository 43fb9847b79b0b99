/*
 * Compresses audio with FFmpeg at a bitrate the user picks, either one file or a batch. Each
 * result goes into a CompressedAudio folder under the app's external files directory, and then the
 * saved-audio screen opens. onCreate reads the mode and inputs from the intent extras. The bitrate
 * buttons set the shared COMPRESS_BITRATE. The compress button then calls compressAudio directly
 * or through startCompressMultiFiles. createAppDirectory must run before each compressAudio call,
 * because it sets the currentOutputAudioPath that the FFmpeg command writes to. In batch mode, the
 * FFmpeg callback calls startCompressMultiFiles again, and count advances through the list.
 */
package com.renbemex.audioconverter.mp3compressor.activities

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.arthenica.mobileffmpeg.FFmpeg
import com.renbemex.audioconverter.mp3compressor.Compressor
import com.renbemex.audioconverter.mp3compressor.R
import com.renbemex.audioconverter.mp3compressor.Util
import com.renbemex.audioconverter.mp3compressor.databinding.ActivityCompressionBinding
import com.renbemex.audioconverter.mp3compressor.files.hideView
import com.renbemex.audioconverter.mp3compressor.files.showView
import com.vincent.filepicker.filter.entity.AudioFile
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class CompressionActivity : AppCompatActivity(), View.OnClickListener {
    private var binding: ActivityCompressionBinding? = null
    /**
     * Computed on every read, so it always points at temp.mp3 in the app's external files
     * directory. changeFileName copies into it, and a successful run deletes it.
     */
    private val tempFilePath: String get() = File(getExternalFilesDir(null), "temp.mp3").path
    /**
     * Set only in onCreate when option is 1, yet onClick reads it for every option other than 2.
     */
    private lateinit var audioUri: Uri

    var mDrawerTogle: ActionBarDrawerToggle? = null
    /**
     * Batch size from the "total_files" extra, defaulting to 1. startCompressMultiFiles stops once
     * count reaches it.
     */
    var total_files = 0
    var drawerLayout: DrawerLayout? = null
    var btn_256kbps: Button? = null
    var btn_128kbps: Button? = null
    var btn_64kbps: Button? = null
    var btn_48kbps: Button? = null
    var btn_24kbps: Button? = null
    var btn_16kbps: Button? = null
    /**
     * Written by getAudioLength before each run, in whole seconds.
     */
    var audioLengthInSec: Long = 0
    var tv_audio_path: TextView? = null
    var btn_compress_audio: Button? = null
    var btn_defaultvalue: Button? = null
    /**
     * Assigned by compressAudio for each run; until then, reading it throws, which onStop catches.
     */
    private lateinit var dialog: Dialog
    /**
     * Output path for the next FFmpeg run, rebuilt by createAppDirectory for every input file. It
     * stays null until that first call.
     */
    var currentOutputAudioPath: String? = null
    var bundle: Bundle? = null
    /**
     * 1 means a single file from "audio_path", 2 means a batch from the "audio_uri" list. The
     * default is 1 when the extra is absent.
     */
    var option = 0
    var mCompressor: Compressor? = null
    var toolbar: Toolbar? = null
    /**
     * Replaced in batch mode by the parcelable list from the extras, which is null if that key is
     * missing.
     */
    var mInputFilesPathList: ArrayList<AudioFile>? = ArrayList()
    /**
     * Index of the batch file being compressed. It is -1 before the batch starts, so the first
     * pre-increment yields 0.
     */
    private var count = -1
    var percent: Long = 0
    /**
     * Captures in group 1 the run of word characters and colons that follows "time=".
     */
    var pattern: Pattern = Pattern.compile("time=([\\d\\w:]+)")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCompressionBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        bundle = intent.extras
        // With no extras at all, bundle is null and the !! throws. With extras but no key, getInt
        // returns the default of 1.
        option = bundle?.getInt("option", 1)!!
        total_files = bundle?.getInt("total_files", 1)!!

        if (option == 1) {
            audioUri = Uri.parse(bundle?.getString("audio_path"))
            // Single mode computes its one output path here, before any button is pressed.
            createAppDirectory(audioUri.path)
        } else {
            mInputFilesPathList = bundle?.getParcelableArrayList<AudioFile>("audio_uri")
        }
        mCompressor = Compressor(this)
        toolbar = findViewById(R.id.mToolbar)
        drawerLayout = findViewById(R.id.drawerLayout)
        btn_defaultvalue = findViewById(R.id.btn_defaultvalue)
        // The default button starts highlighted, matching the 256 kbps rate set on the next line.
        btn_defaultvalue?.setBackgroundResource(R.drawable.ic_quality_hover)
        COMPRESS_BITRATE = "256"
        btn_256kbps = findViewById(R.id.btn_256kbps)
        btn_128kbps = findViewById(R.id.btn_128kbps)
        btn_64kbps = findViewById(R.id.btn_64kbps)
        btn_48kbps = findViewById(R.id.btn_48kbps)
        btn_24kbps = findViewById(R.id.btn_24kbps)
        btn_16kbps = findViewById(R.id.btn_16kbps)

        tv_audio_path = findViewById(R.id.tv_audio_path)
        btn_compress_audio = findViewById(R.id.btn_compress_audio)
        btn_compress_audio?.setOnClickListener(this)
        btn_defaultvalue?.setOnClickListener(this)
        btn_256kbps?.setOnClickListener(this)
        btn_128kbps?.setOnClickListener(this)
        btn_64kbps?.setOnClickListener(this)
        btn_48kbps?.setOnClickListener(this)
        btn_24kbps?.setOnClickListener(this)
        btn_16kbps?.setOnClickListener(this)
        setSupportActionBar(toolbar)
        initToolbar()
        // Uses READ_MEDIA_AUDIO from API 33 (TIRAMISU) and READ_EXTERNAL_STORAGE below it. Both
        // requests run on every onCreate.
        Util.requestPermission(
            this, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                Manifest.permission.READ_MEDIA_AUDIO
            else
                Manifest.permission.READ_EXTERNAL_STORAGE
        )
        Util.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    private fun initToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Home still falls through to super, so the return value comes from the superclass.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    fun pickAudio() {
        val intent = Intent()
        intent.type = "audio/*"
        intent.action = Intent.ACTION_GET_CONTENT
        // The picker result comes back with request code PICK_AUDIO, 213 unless the companion
        // value is changed.
        startActivityForResult(intent, PICK_AUDIO)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    private fun createAppDirectory(inputFile: String?) {
        // mkdir creates only this last level; its parent is the app's external files directory.
        val appsAudioDir = File(getExternalFilesDir(null)
            .toString() + "/CompressedAudio/")
        if (!appsAudioDir.exists()) {
            appsAudioDir.mkdir()
        }
        var appsAudiotDirPath = appsAudioDir.path
        if (!appsAudiotDirPath.endsWith("/")) {
            appsAudiotDirPath += "/"
        }
        // Seconds since the epoch, so two outputs from the same input made in different seconds
        // get different names.
        val currentTimeSeconds = System.currentTimeMillis() / 1000
        val tempFile = File(inputFile.toString())
        // Drops the last four characters, e.g. "song.mp3" becomes "song". A name shorter than four
        // characters makes substring throw.
        val tempFileName = tempFile.name.substring(0, tempFile.name.length - 4)
        val actualName = "$tempFileName-$currentTimeSeconds"
        // For input "song.mp3" at S seconds, the first candidate is song-S.mp3.
        var file = File(appsAudioDir, "$actualName.mp3")
        if (file.exists()) {
            file.mkdirs()
        }
        // Append a number until the output name is free
        var count = 1
        // If song-S.mp3 exists, this tries song-S1.mp3, then song-S2.mp3, and so on until a name
        // is free.
        while (file.exists()) {
            file = File(appsAudioDir, "$actualName$count.mp3")
            count++
        }
        // trim removes leading and trailing characters whose code is at or below a space.
        currentOutputAudioPath = file.absolutePath.trim { it <= ' ' }
    }

    override fun onClick(v: View) {
        // Every bitrate case gives its own button the hover drawable and all six others the select
        // drawable, so one button appears chosen. The string it stores becomes e.g. "128k" in the
        // FFmpeg -ab argument.
        when (v.id) {
            R.id.btn_defaultvalue -> {
                btn_defaultvalue!!.setBackgroundResource(R.drawable.ic_quality_hover)
                btn_256kbps!!.setBackgroundResource(R.drawable.ic_quality_select)
                btn_128kbps!!.setBackgroundResource(R.drawable.ic_quality_select)
                btn_64kbps!!.setBackgroundResource(R.drawable.ic_quality_select)
                btn_48kbps!!.setBackgroundResource(R.drawable.ic_quality_select)
                btn_24kbps!!.setBackgroundResource(R.drawable.ic_quality_select)
                btn_16kbps!!.setBackgroundResource(R.drawable.ic_quality_select)
                // The default button picks the same 256 kbps rate as btn_256kbps, which onCreate
                // also sets while it shows this button selected.
                COMPRESS_BITRATE = "256"
            }
            R.id.btn_256kbps -> {
                btn_defaultvalue!!.setBackgroundResource(R.drawable.ic_quality_select)
                btn_256kbps!!.setBackgroundResource(R.drawable.ic_quality_hover)
                btn_128kbps!!.setBackgroundResource(R.drawable.ic_quality_select)
                btn_64kbps!!.setBackgroundResource(R.drawable.ic_quality_select)
                btn_48kbps!!.setBackgroundResource(R.drawable.ic_quality_select)
                btn_24kbps!!.setBackgroundResource(R.drawable.ic_quality_select)
                btn_16kbps!!.setBackgroundResource(R.drawable.ic_quality_select)
                COMPRESS_BITRATE = "256"
            }
            R.id.btn_128kbps -> {
                btn_defaultvalue!!.setBackgroundResource(R.drawable.ic_quality_select)
                btn_256kbps!!.setBackgroundResource(R.drawable.ic_quality_select)
                btn_128kbps!!.setBackgroundResource(R.drawable.ic_quality_hover)
                btn_64kbps!!.setBackgroundResource(R.drawable.ic_quality_select)
                btn_48kbps!!.setBackgroundResource(R.drawable.ic_quality_select)
                btn_24kbps!!.setBackgroundResource(R.drawable.ic_quality_select)
                btn_16kbps!!.setBackgroundResource(R.drawable.ic_quality_select)
                COMPRESS_BITRATE = "128"
            }
            R.id.btn_64kbps -> {
                btn_defaultvalue!!.setBackgroundResource(R.drawable.ic_quality_select)
                btn_256kbps!!.setBackgroundResource(R.drawable.ic_quality_select)
                btn_128kbps!!.setBackgroundResource(R.drawable.ic_quality_select)
                btn_64kbps!!.setBackgroundResource(R.drawable.ic_quality_hover)
                btn_48kbps!!.setBackgroundResource(R.drawable.ic_quality_select)
                btn_24kbps!!.setBackgroundResource(R.drawable.ic_quality_select)
                btn_16kbps!!.setBackgroundResource(R.drawable.ic_quality_select)
                COMPRESS_BITRATE = "64"
            }
            R.id.btn_48kbps -> {
                btn_defaultvalue!!.setBackgroundResource(R.drawable.ic_quality_select)
                btn_256kbps!!.setBackgroundResource(R.drawable.ic_quality_select)
                btn_128kbps!!.setBackgroundResource(R.drawable.ic_quality_select)
                btn_64kbps!!.setBackgroundResource(R.drawable.ic_quality_select)
                btn_48kbps!!.setBackgroundResource(R.drawable.ic_quality_hover)
                btn_24kbps!!.setBackgroundResource(R.drawable.ic_quality_select)
                btn_16kbps!!.setBackgroundResource(R.drawable.ic_quality_select)
                COMPRESS_BITRATE = "48"
            }
            R.id.btn_24kbps -> {
                btn_defaultvalue!!.setBackgroundResource(R.drawable.ic_quality_select)
                btn_256kbps!!.setBackgroundResource(R.drawable.ic_quality_select)
                btn_128kbps!!.setBackgroundResource(R.drawable.ic_quality_select)
                btn_64kbps!!.setBackgroundResource(R.drawable.ic_quality_select)
                btn_48kbps!!.setBackgroundResource(R.drawable.ic_quality_select)
                btn_24kbps!!.setBackgroundResource(R.drawable.ic_quality_hover)
                btn_16kbps!!.setBackgroundResource(R.drawable.ic_quality_select)
                COMPRESS_BITRATE = "24"
            }
            R.id.btn_16kbps -> {
                btn_defaultvalue!!.setBackgroundResource(R.drawable.ic_quality_select)
                btn_256kbps!!.setBackgroundResource(R.drawable.ic_quality_select)
                btn_128kbps!!.setBackgroundResource(R.drawable.ic_quality_select)
                btn_64kbps!!.setBackgroundResource(R.drawable.ic_quality_select)
                btn_48kbps!!.setBackgroundResource(R.drawable.ic_quality_select)
                btn_24kbps!!.setBackgroundResource(R.drawable.ic_quality_select)
                btn_16kbps!!.setBackgroundResource(R.drawable.ic_quality_hover)
                COMPRESS_BITRATE = "16"
            }

            R.id.btn_compress_audio -> {
                // option 2 runs the list. Any other value compresses audioUri, passing its full
                // string form as FFmpeg's input.
                if (option == 2) {
                    startCompressMultiFiles()
                } else {
                    Log.e("path_", audioUri.path.toString())
                    compressAudio(audioUri.toString())
                }
            }
            R.id.btn_select_single_audio -> pickAudio()
        }
    }

    /**
     * Called once to start the batch and again when each FFmpeg run ends. count starts at -1, so
     * the first call runs index 0, and the batch finishes when count reaches total_files. With
     * total_files = 3, indexes 0, 1 and 2 are run and the fourth call opens the saved screen.
     */
    private fun startCompressMultiFiles() {
        // Pre-increment, so the comparison uses the new index. With total_files = 1, the first
        // call runs index 0 and the second finishes.
        if (++count == total_files) {
            Toast.makeText(this,
                "Successfully Compressed",
                Toast.LENGTH_SHORT).show()
            gotoSavedScreen()
        } else {
            Log.e("path_", mInputFilesPathList!![count].path)
            // Each batch file gets its own fresh output path before its run is posted.
            createAppDirectory(mInputFilesPathList!![count].path)
            // postAtTime takes an uptime timestamp, so 1000 means a moment long past and the
            // callback runs on the next loop pass. The next file is started from compressAudio's
            // callback, once this file's FFmpeg run has ended.
            Handler(Looper.myLooper()!!).postAtTime({
                compressAudio(mInputFilesPathList!![count].path)
                Log.e("list",
                    "list: selected = $count/$total_files path: " + mInputFilesPathList!![count].path)
            }, 1000)
        }
    }

    private fun changeFileName(audiofile: String) {
        // Creates temp.mp3 if absent, then copies the given file into it through copyFile.
        var tempFile = File(tempFilePath)
        if (!tempFile.exists()) {
            try {
                tempFile.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        copyFile(audiofile, tempFile.path)
        Log.e("**temp", tempFile.toString() + "")
    }

    private fun compressAudio(audiofile: String) {
        // Shared flag on the companion object, set at the start of every run.
        inprocess = true
        // For 128 kbps this yields -i <input> -ab 128k -preset ultrafast <output> -hide_banner.
        val command = arrayOf(
            "-i",
            audiofile,
            "-ab",
            "${COMPRESS_BITRATE}k",
            "-preset",
            "ultrafast",
            currentOutputAudioPath,
            "-hide_banner"
        )

        // Execute the FFmpeg command
        if (TextUtils.isEmpty(command.toString())) {
            Toast.makeText(this, getString(R.string.compree_please_input_command), Toast.LENGTH_SHORT)
                .show()
            return
        } else {
            // Any file already at the output path is deleted first, so the run writes it anew.
            val outputFile = File(currentOutputAudioPath.toString())
            if (outputFile.exists()) {
                outputFile.delete()
            }
            // Must finish before the dialog appears, since it runs on this thread and prepares a
            // MediaPlayer for the input.
            getAudioLength(audiofile)
            dialog = showProgressDialog()
            // The lambda reads the dialog field when it fires, not when it is posted. In a batch,
            // it therefore updates the dialog of whichever run is current 30 seconds later and
            // reveals its cancel button.
            Handler(Looper.getMainLooper()).postDelayed({
                dialog.findViewById<AppCompatTextView>(R.id.tvMessage).text =
                    "Compressing, Please wait\nThis might take a bit longer due to file size. Please be patient!"
                val dialogDismissBtn = dialog.findViewById<View>(R.id.dialogDismissBtn)
                showView(dialogDismissBtn)
            }, 30000) // 30 seconds in milliseconds

            // The callback runs when FFmpeg finishes. In batch mode it then starts the next file,
            // so one run and one dialog are shown at a time.
            FFmpeg.executeAsync(command) { executionId, returnCode ->
                if (returnCode == 0) {
                    Log.i("FFMPEG", "Compressed Successfully!")
                    // Only single-file mode moves on from here. Batch mode moves on below, through
                    // startCompressMultiFiles.
                    if (option == 1) {
                        Toast.makeText(this, "Compressed Successfully!", Toast.LENGTH_SHORT)
                            .show()
                        gotoSavedScreen()
                    }
                    // In single mode gotoSavedScreen has already called finish, so isFinishing is
                    // true and the dismiss is skipped here; onStop dismisses the dialog instead.
                    if (dialog.isShowing && !isFinishing) {
                        dialog.dismiss()
                    }
                    // The temp.mp3 copy is removed after each successful run.
                    val file = File(tempFilePath)
                    if (file.exists()) {
                        file.delete()
                    }
                } else if (returnCode == 255) {
                    // Reached after the cancel button, which has already dismissed the dialog and
                    // finished the activity.
                    Toast.makeText(this, "Compression cancelled by user!", Toast.LENGTH_SHORT)
                        .show()
                } else {
                    // outputFile holds the output path taken before the run starts.
                    val errorMessage = "Compression failed for ${outputFile.name}"
                    Log.i("FFMPEG", errorMessage)
                    Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show()
                    // A failed batch file does not stop the batch; the code below still advances
                    // to the next index.
                    dialog.dismiss()
                }
                // A cancelled run has closed the screen, so the batch stops there.
                if (option == 2 && returnCode != 255) {
                    startCompressMultiFiles()
                }
            }
        }
    }

    private fun showProgressDialog(): Dialog {
        // A new dialog is built for every run, and compressAudio stores it in the dialog field.
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.custom_progress_dialog)
        dialog.setTitle("Title...")
        // Back and outside touches cannot close it. The only exit is the dismiss button, which
        // cancels FFmpeg and closes this screen.
        dialog.setCancelable(false)
        dialog.findViewById<AppCompatTextView>(R.id.tvMessage).text =
            "Compressing, Please wait"
        dialog.findViewById<AppCompatButton>(R.id.dialogDismissBtn)
            .setOnClickListener {
                dialog.dismiss()
                FFmpeg.cancel()
                Toast.makeText(this@CompressionActivity, "Cancelled!", Toast.LENGTH_SHORT)
                    .show()
                finish()
            }
        val dialogDismissBtn = dialog.findViewById<View>(R.id.dialogDismissBtn)
        // Hidden at first; the 30-second callback in compressAudio reveals it.
        hideView(dialogDismissBtn)
        // Skipped when the activity is already finishing, so the dialog is not shown for a closing
        // screen.
        if (!dialog.isShowing && !isFinishing) {
            dialog.show()
        }
        return dialog
    }

    private fun gotoSavedScreen() {
        val intent = Intent(this, SavedAudiosActivity::class.java)
        startActivity(intent)
        // Finishing here keeps back navigation from returning to this screen after compression.
        finish()
    }

    override fun onStop() {
        // If no run ever started, dialog is uninitialized and reading it throws
        // UninitializedPropertyAccessException, which the catch absorbs.
        try {
            dialog.dismiss()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        super.onStop()
    }

    private fun copyFile(src: String, dst: String) {
        Log.e("thios_", """
     $src
     $dst
     """.trimIndent())
        try {
            val in1 = FileInputStream(File(src))
            // Opened in append mode (true), so new bytes go after any content the destination
            // already holds.
            val out = FileOutputStream(File(dst), true)

            // Transfer bytes from in to out
            val buf = ByteArray(512)
            var len: Int
            // The also block stores each read count in len before the comparison, so a 1300-byte
            // file is written as 512, 512, then 276 bytes.
            while (in1.read(buf).also { len = it } > 0) {
                Log.e("thios_", buf.toString())
                out.write(buf, 0, len)
            }
            in1.close()
            out.close()
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("thios_", e.toString())
        }
    }

    private fun getAudioLength(audioPath: String) {
        Log.e("play_", audioPath)
        // MediaPlayer.create returns null when the source cannot be prepared. In that case
        // audioLengthInSec keeps its earlier value.
        val mpHolder = MediaPlayer.create(this, Uri.parse(audioPath))
        if (mpHolder != null) {
            val duration = mpHolder.duration // duration in milliseconds
            Log.d("duration", "" + duration)
            // toSeconds truncates, so 125900 ms gives 125 seconds.
            audioLengthInSec = TimeUnit.MILLISECONDS.toSeconds(duration.toLong())
            mpHolder.release()
        }
    }

    companion object {
        /**
         * Companion values are shared by every instance of this activity. onCreate and the default
         * button reset COMPRESS_BITRATE to "256".
         */
        var inprocess = false
        var PICK_AUDIO = 213
        var COMPRESS_BITRATE = "256"
    }
}
