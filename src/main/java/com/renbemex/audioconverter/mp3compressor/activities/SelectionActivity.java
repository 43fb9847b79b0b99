/*
 * Lets the user pick either one audio file through the system content picker or several through
 * the library audio picker, shows the choice, and starts CompressionActivity with it when Continue
 * is tapped. Both pickers are started for a result. onActivityResult records which mode answered
 * in flag, stores the pick, and reveals the instruction text and the Continue button. flag then
 * decides which extras onClick sends: a path string for one file, or the parcelable list for
 * several. The mode and the file count also live in static fields, so every instance of this
 * screen shares them and they outlive it.
 */
package com.renbemex.audioconverter.mp3compressor.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.renbemex.audioconverter.mp3compressor.ImageFilePath;
import com.renbemex.audioconverter.mp3compressor.PrefKeys;
import com.renbemex.audioconverter.mp3compressor.R;
import com.renbemex.audioconverter.mp3compressor.databinding.ActivitySelectionBinding;
import com.renbemex.audioconverter.mp3compressor.files.ExtensionsKt;
import com.vincent.filepicker.activity.AudioPickActivity;
import com.vincent.filepicker.filter.entity.AudioFile;

import java.io.File;
import java.util.ArrayList;

public class SelectionActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code for the single-file content picker. The multi-file picker uses the literal 768,
     * and onActivityResult tells the two apart by these codes.
     */
    public static int PICK_AUDIO = 213;
    /**
     * 1 after a single pick and 2 after a multi pick. It is sent to CompressionActivity as the
     * "option" extra.
     */
    public static int mSELECTED_OPTION = 1;
    /**
     * Number of files in the last multi pick, sent as "total_files". A single pick leaves it
     * unchanged.
     */
    public static int mTotalAudios = 1;
    public ArrayList<AudioFile> mselectedAudiosList;
    public ActionBarDrawerToggle mDrawerTogle;
    Button btn_select_single_audio;
    Button btn_select_multi_audio;
    Button btn_continue;
    /**
     * 1 makes Continue send the single path and 2 makes it send the multi list. Any other value
     * makes Continue do nothing.
     */
    int flag;
    Uri mInputfilepath;
    String mOutputfilepath;
    DrawerLayout drawerLayout;
    LinearLayout layout_banner;
    Toolbar toolbar;
    TextView tv_instruction;
    TextView tv_audio_path;
    private ActivitySelectionBinding binding;
    /**
     * Time of the last accepted single-pick tap, in ms since boot. It is static, so the one-second
     * debounce spans instances.
     */
    private static long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySelectionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The list must exist before onResume runs, because onResume reads it.
        mselectedAudiosList = new ArrayList<>();
        toolbar = findViewById(R.id.mToolbar);
        drawerLayout = findViewById(R.id.drawerLayout);

        tv_instruction = findViewById(R.id.tv_instruction);
        tv_audio_path = findViewById(R.id.tv_audio_path);
        btn_continue = findViewById(R.id.btn_continue);

        btn_select_single_audio = findViewById(R.id.btn_select_single_audio);
        btn_select_single_audio.setOnClickListener(this);
        btn_select_multi_audio = findViewById(R.id.btn_select_multi_audio);
        btn_select_multi_audio.setOnClickListener(this);
        btn_continue.setOnClickListener(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryDark)));

        }
        initToolbar();

    }

    public void pickAudio() {
        Intent intent = new Intent();
        intent.setType("audio/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, PICK_AUDIO);
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's up arrow goes through onBackPressed so the selected-once flag gets
            // cleared, and the item is still passed on to super.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks change nothing, so the previous choice and the button state
        // stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PICK_AUDIO) {
                flag=1;
                // ImageFilePath turns the content Uri into a path string, which is then wrapped
                // back into a Uri so Continue can send its toString().
                mInputfilepath = Uri.parse(ImageFilePath.getPath(getApplicationContext(), data.getData()));
                tv_audio_path.setText(String.valueOf(mInputfilepath));
                tv_instruction.setVisibility(View.VISIBLE);
                btn_continue.setVisibility(View.VISIBLE);
                mSELECTED_OPTION = 1;

            } else if (requestCode == 768) {
                flag=2;

                    /* Get selected audios list from the picker result */
                mselectedAudiosList.clear();
                mselectedAudiosList = data.getParcelableArrayListExtra("ResultPickAudio");
                for (AudioFile audioFile : mselectedAudiosList) {
                    Log.e("this_", audioFile.getPath());
                }
                tv_instruction.setVisibility(View.VISIBLE);
                btn_continue.setVisibility(View.VISIBLE);
                // With an empty result the count is 0, and after the toast Continue is hidden
                // again, so no multi selection can be sent.
                mTotalAudios = mselectedAudiosList.size();
                mSELECTED_OPTION = 2;
                if (mselectedAudiosList.size() == 0) {
                    Toast.makeText(SelectionActivity.this, "Please select at least 1 audio file!", Toast.LENGTH_SHORT)
                            .show();
                    ExtensionsKt.hideView(btn_continue);
                    ExtensionsKt.hideView(tv_instruction);
                }



            }

            // Set for any successful result, whichever picker answered.
            PrefKeys.INSTANCE.setFileIsSelectedOnce(true);

        }
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving the screen by back or by the up arrow clears the flag that successful picks set.
        PrefKeys.INSTANCE.setFileIsSelectedOnce(false);
    }

    /**
     * Builds an output path under CompressedAudio on external storage that no file uses yet,
     * creating the folder if needed, and stores it in mOutputfilepath.
     */
    private void createAppDirectory() {
        String root = Environment.getExternalStorageDirectory().getPath(); //get path of external storage.
        if (!root.endsWith("/")) {
            root = root + "/";
        }
        String path = root + "CompressedAudio/"; //compressed audio path creation
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is the current Unix time in seconds. If that file exists, a counter is
        // appended, so for time 1000 the candidates run 1000.mp3, 10001.mp3, 10002.mp3 until one
        // is free.
        long mTime = System.currentTimeMillis() / 1000;  //for naming the audio file
        String name = String.valueOf(mTime);
        File file = new File(path, name + ".mp3"); //converting path to file

        if (file.exists()) {
            file.mkdirs();
        }

        int i = 0;
        while (file.exists()) {
            i++;
            file = new File(path, name + i + ".mp3");
        }
        mOutputfilepath = file.getAbsolutePath(); //out put path for the created audio.
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_select_single_audio:
                // A tap less than 1000 ms after the last accepted one is ignored. For example,
                // with taps at 5000 and 5600 ms only the first opens the picker.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // flag becomes 1 when the picked file comes back, so a cancelled pick keeps the
                // earlier one.
                pickAudio();
                break;

            case R.id.btn_select_multi_audio:
                // Opens the library picker with its recorder option and a cap of 9 files. Its
                // answer arrives under request code 768.
                Intent pickIntent = new Intent(this, AudioPickActivity.class);
                pickIntent.putExtra("IsNeedRecorder", true);
                pickIntent.putExtra("MaxNumber", 9);
                startActivityForResult(pickIntent, 768);
                break;

            case R.id.btn_continue:
                // "audio_path" carries the single file and "audio_uri" carries the list for
                // several files. Both branches also send option and total_files.
                if (flag==1) {
                    Intent intent = new Intent(SelectionActivity.this, CompressionActivity.class);
                    intent.putExtra("audio_path", mInputfilepath.toString());
                    intent.putExtra("option", mSELECTED_OPTION);
                    intent.putExtra("total_files", mTotalAudios);
                    startActivity(intent);

                } else if (flag==2) {
                    Intent intent = new Intent(SelectionActivity.this, CompressionActivity.class);
                    intent.putParcelableArrayListExtra("audio_uri", mselectedAudiosList);
                    intent.putExtra("option", mSELECTED_OPTION);
                    intent.putExtra("total_files", mTotalAudios);
                    startActivity(intent);

                }
                break;
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Whenever the screen resumes with no multi selection stored, Continue falls back to the
        // single-file mode.
        if(mselectedAudiosList.isEmpty())
        {
            flag=1;
        }


    }



    /**
     * Closes the start-side drawer only when it is open.
     */
    private void closeDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

}
