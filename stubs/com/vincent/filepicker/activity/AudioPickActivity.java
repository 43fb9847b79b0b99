// Stand-in for the file picker library's audio list picker: lists the audio files under external
// storage, lets the user tick up to "MaxNumber" of them, and Done returns them as
// "ResultPickAudio", a list of AudioFile. Back cancels.
package com.vincent.filepicker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.vincent.filepicker.filter.entity.AudioFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class AudioPickActivity extends AppCompatActivity {
    private static final String[] AUDIO_EXTENSIONS =
            {".mp3", ".wav", ".m4a", ".aac", ".ogg", ".oga", ".opus", ".flac", ".amr", ".wma"};

    private final ArrayList<AudioFile> audioFiles = new ArrayList<>();
    private ListView listView;
    private int maxNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxNumber = getIntent().getIntExtra("MaxNumber", 9);
        // Unlike the library, which queries the device's media store for audio, this walks every
        // folder under external storage in sorted name order and matches on file extension only.
        collect(Environment.getExternalStorageDirectory());
        ArrayList<String> names = new ArrayList<>();
        for (AudioFile audioFile : audioFiles) {
            names.add(new File(audioFile.getPath()).getName());
        }

        listView = new ListView(this);
        listView.setId(android.R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_multiple_choice, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listView.getCheckedItemCount() > maxNumber) {
                listView.setItemChecked(position, false);
                Toast.makeText(this, "Up to " + maxNumber + " files", Toast.LENGTH_SHORT).show();
            }
        });

        Button done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText("Done");
        done.setOnClickListener(v -> returnPicked());

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(listView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(done);
        setContentView(layout);
    }

    private void collect(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file);
            } else if (isAudio(file.getName())) {
                audioFiles.add(new AudioFile(file.getAbsolutePath()));
            }
        }
    }

    private static boolean isAudio(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String extension : AUDIO_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    private void returnPicked() {
        ArrayList<AudioFile> picked = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < audioFiles.size(); i++) {
            if (checked.get(i)) {
                picked.add(audioFiles.get(i));
            }
        }
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("ResultPickAudio", picked));
        finish();
    }
}
