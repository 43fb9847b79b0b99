/*
 * Lists the audio files in the CompressedAudio folder under the app's external files directory and
 * opens a tapped file in an outside audio player. onCreate binds the views, then calls
 * checkReadPermission. If the read permission is already held, it browses straight to the folder;
 * if not, it requests it, and onRequestPermissionsResult does the browse once the permission is
 * granted. browseTo creates the folder if needed, records it as currentDirectory and passes its
 * listing to fill. fill builds HolderClass entries in savedList and binds them to the
 * RecyclerView, or shows the empty-state image. onItemClick reads the entry's localPath back from
 * savedList and hands the file over through a FileProvider URI.
 */
package com.renbemex.audioconverter.mp3compressor.activities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbemex.audioconverter.mp3compressor.R
import com.renbemex.audioconverter.mp3compressor.classes.HolderClass
import com.renbemex.audioconverter.mp3compressor.classes.RecyclerViewAdapter
import com.renbemex.audioconverter.mp3compressor.databinding.SaveItemsLayoutBinding
import java.io.File
import java.util.Collections

class SavedAudiosActivity : AppCompatActivity(), RecyclerViewAdapter.OnItemClickListener {
    var toolbar: Toolbar? = null
    var drawerLayout: DrawerLayout? = null
    var mDrawerTogle: ActionBarDrawerToggle? = null
    var iv_nofilefound: ImageView? = null
    var rv_storedItems: RecyclerView? = null
    var linearLayoutManager: LinearLayoutManager? = null

    var savedList: ArrayList<HolderClass>? = null
    var mFile: File? = null

    private var binding: SaveItemsLayoutBinding? = null

    /**
     * fill uses the length of this absolute path to cut each file's path down to its name, so it
     * must be set before fill runs.
     */
    private var currentDirectory: File = File("/")

    companion object {
        // The request code passed to requestPermissions, which onRequestPermissionsResult checks
        // to pick out this request's answer.
        var READ_STORAGE_PERMISSION = 123
        private const val LOG_TAG = "ads_old"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SaveItemsLayoutBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        savedList = ArrayList()
        toolbar = findViewById(R.id.mToolbar)
        drawerLayout = findViewById(R.id.drawerLayout)
        iv_nofilefound = findViewById(R.id.iv_nofilefound)
        rv_storedItems = findViewById(R.id.rv_storedItems)
        linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_storedItems!!.setLayoutManager(linearLayoutManager)

        checkReadPermission()

        initToolbar()
    }

    private fun initToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Every item goes through both the home check and the when; the value of the when is
     * discarded, and the method always returns super's result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        when (item.itemId) {
            R.id.nav_about_us -> {
                val intent = Intent(this, AboutusActivity::class.java)
                startActivity(intent)
            }
            R.id.nav_exit -> finishAffinity()
            R.id.nav_privacy_policy -> {
                val privacyPolicy = resources.getString(R.string.privacy_policy_url)
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(privacyPolicy)
                startActivity(i)
            }
            else -> super.onOptionsItemSelected(item)
        }
        return super.onOptionsItemSelected(item)
    }

    fun checkReadPermission() {
        val permission: String
        // API 33 and above read audio through READ_MEDIA_AUDIO, while older versions use
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = Manifest.permission.READ_MEDIA_AUDIO
        } else {
            permission = Manifest.permission.READ_EXTERNAL_STORAGE
        }
        val grant = ActivityCompat.checkSelfPermission(this, permission)
        // When the permission is missing, nothing is listed here; the listing happens later in
        // onRequestPermissionsResult.
        if (grant != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(permission),
                READ_STORAGE_PERMISSION
            )
        } else {
            val path1 = "${this.getExternalFilesDir(null)}/CompressedAudio/"

            mFile = File(path1)
            println(mFile!!.absolutePath)
            browseTo(mFile!!)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == READ_STORAGE_PERMISSION) {
            // grantResults is empty if the request was interrupted, so its size is checked before
            // element 0 is read.
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mFile = File(
                    getExternalFilesDir(null),
                    "CompressedAudio/"
                )
                println(mFile!!.absolutePath)
                browseTo(mFile!!)
            } else {
                Toast.makeText(this, "Permission Denied!", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    private fun browseTo(file: File) {
        // Creating the folder on first use gives an empty listing, so fill shows the empty-state
        // image rather than failing.
        if (!file.exists()) {
            file.mkdirs()
        }
        // If the folder could not be created, nothing is filled and neither view changes
        // visibility.
        if (file.isDirectory) {
            this.currentDirectory = file
            fill(file.listFiles())
        }
    }

    private fun fill(files: Array<File>?) {
        val currentPathStub = currentDirectory.absolutePath

        if (files != null && files.size != 0) {
            try {
                Thread.sleep(10)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            // The +1 skips the separator. For a directory path of length 40, a child whose path
            // ends in "/a.mp3" gets the title "a.mp3".
            val start = currentPathStub.length + 1

            for (file in files) {
                val hc = HolderClass()
                hc.title = file.absolutePath.substring(start)
                hc.localPath = file.path
                this.savedList?.add(hc)
                // Each new entry is swapped with index 0. Adding A, B and C gives [A], then [B,A],
                // then [C,A,B].
                val index: Int = savedList?.size!! - 1
                Collections.swap(savedList!!, index, 0)

                // A new adapter is set on each pass through the loop, and the one set last holds
                // the full list.
                val mNotifyAdapter = RecyclerViewAdapter(this, savedList!!)
                rv_storedItems!!.setAdapter(mNotifyAdapter)
                mNotifyAdapter.setOnItemClickListener(this)
                mNotifyAdapter.notifyDataSetChanged()
            }
        } else {
            rv_storedItems!!.setVisibility(View.GONE)
            iv_nofilefound!!.setVisibility(View.VISIBLE)
        }
    }

    fun isNetworkConnected(): Boolean {
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        // Returns false when there is no active network; otherwise the network must be both
        // connected and available.
        return networkInfo?.isConnected == true && networkInfo.isAvailable==true
    }

    override fun onItemClick(viewHolder: RecyclerViewAdapter.ItemHolder, position: Int) {
        val intent = Intent()
        intent.setAction(Intent.ACTION_VIEW)
        // position indexes savedList, the same list that was given to the adapter.
        val location = savedList!![position].localPath
        val file = File(location)
        // Lets the receiving player read the content URI without holding storage permission
        // itself.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

        intent.setDataAndType(
            FileProvider.getUriForFile(
                this,
                (packageName + ".provider"), file
            ), "audio/*"
        )

        startActivity(intent)
    }

    private fun closeDrawer() {
        // Close the drawer if it is open
        if (drawerLayout!!.isDrawerOpen(GravityCompat.START)) drawerLayout!!.closeDrawer(
            GravityCompat.START
        )
    }

}
