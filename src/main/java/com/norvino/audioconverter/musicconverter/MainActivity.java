/*
 * Lets the user pick one audio file, shows its path, reserves a unique output name, then hands the
 * input to the compression screen. onCreate wires the three buttons and requests storage
 * permissions. A single-file pick goes through the system content picker and returns in
 * onActivityResult, which resolves the Uri to a path, prepares the output directory and reveals
 * the continue button. The multi-select picker uses request code 768, whose result is only passed
 * on to the superclass.
 */
package com.norvino.audioconverter.musicconverter;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvino.audioconverter.musicconverter.ads.AdIntegration;
import com.audiocompressor.mp3compressor.compressmp3.R;
import com.renbemex.audioconverter.mp3compressor.ImageFilePath;
import com.renbemex.audioconverter.mp3compressor.Util;
import com.renbemex.audioconverter.mp3compressor.activities.CompressionActivity;
import com.vincent.filepicker.activity.AudioPickActivity;

import java.io.File;

public class MainActivity extends AdIntegration implements View.OnClickListener {

    Button btn_select_single_audio, btn_continue,btn_select_multi_audio;
    LinearLayout layout_banner;

    /**
     * Request code that onActivityResult matches to recognise a single-file pick.
     */
    public static int PICK_AUDIO = 213;
    /**
     * Set by createAppDirectory to the absolute path of a .mp3 name that did not yet exist in
     * CompressedAudio.
     */
    String mOutputfilepath;
    /**
     * Null until a single-file pick succeeds; the continue button sends it on.
     */
    Uri mInputfilepath;
    TextView tv_audio_path;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        layout_banner = findViewById(R.id.layout_banner);
        // The banner is shown only after the layout is inflated, because the container it fills
        // must already exist.
        super.showAdd(this, layout_banner);

        tv_audio_path = findViewById(R.id.tv_audio_path);
        btn_continue = findViewById(R.id.btn_continue);

        btn_select_single_audio = findViewById(R.id.btn_select_single_audio);
        btn_select_single_audio.setOnClickListener(this);
        btn_continue.setOnClickListener(this);


        btn_select_multi_audio = findViewById(R.id.btn_select_multi_audio);
        btn_select_multi_audio.setOnClickListener(this);


        // The action bar can be absent depending on the theme, so it is tinted only when present.
        if(getSupportActionBar()!=null)
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(com.vincent.filepicker.R.color.colorPrimaryDark)));

        // Both permissions are requested without waiting for the user's answer.
        Util.requestPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        Util.requestPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }


    public void pickAudio() {
        Intent intent = new Intent();
        intent.setType("audio/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, PICK_AUDIO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == PICK_AUDIO && resultCode == RESULT_OK) {
            // Stores whatever path string ImageFilePath resolves from the picked Uri, parsed back
            // into a Uri.
            mInputfilepath = Uri.parse(ImageFilePath.getPath(getApplicationContext(), data.getData()));

                tv_audio_path.setText(String.valueOf(mInputfilepath));
                createAppDirectory();
                // Continue stays hidden until a pick succeeds, so clicking it normally finds
                // mInputfilepath set.
                btn_continue.setVisibility(View.VISIBLE);
        }

        // The super call also receives results this method ignores, such as request 768.
        super.onActivityResult(requestCode, resultCode, data);
    }



    private void createAppDirectory() {
        String _path = Environment.getExternalStorageDirectory().getPath();
        if (!_path.endsWith("/")) {
            _path = _path + "/";
        }
        // For example, "/storage/emulated/0" becomes "/storage/emulated/0/CompressedAudio/".
        _path = _path + "CompressedAudio/";

        // the output directory
        File _dir = new File(_path);

        // create the directory
        if (!_dir.exists())
            _dir.mkdirs();

        // Seconds since the epoch, so two runs within the same second produce the same base name.
        Long timestamp = System.currentTimeMillis() / 1000;
        String name = timestamp.toString();
        File file = new File(_path, name + ".mp3");


        if (file.exists())
            file.mkdirs();

        // append a counter starting at 1 until the name is free
        int count = 0;
        // If "T.mp3" exists, this tries "T1.mp3", "T2.mp3" and so on, with no separator, until one
        // is free.
        while (file.exists()) {
            count++;
            file = new File(_path, name + count + ".mp3");
        }
        mOutputfilepath = file.getAbsolutePath();


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.btn_select_single_audio:
                pickAudio();
                break;

            case R.id.btn_select_multi_audio:
                Intent intent1 = new Intent(this, AudioPickActivity.class);
                intent1.putExtra("IsNeedRecorder", true);
                intent1.putExtra("MaxNumber", 9);
                // Opens the external picker with recording allowed and at most 9 selections.
                startActivityForResult(intent1, 768);
                break;

            case R.id.btn_continue:
                Intent intent=new Intent(MainActivity.this,CompressionActivity.class);
                // The Uri travels as a Parcelable extra under the key "audio_uri".
                intent.putExtra("audio_uri",  mInputfilepath);
                startActivity(intent);
                break;
        }
    }
}
