/*
 * Runs the home screen, with a navigation drawer, a banner ad and two buttons that open
 * MainActivity or the saved audios list. onCreate inflates the layout, then findViews does the
 * wiring: it looks up views, loads the banner, attaches click and drawer listeners, sets up the
 * toolbar toggle and requests storage read and write permissions. The banner and the divider line
 * under it appear only after an ad loads. Drawer items open the privacy policy URL in a browser,
 * open the about or saved audios screen, or end the process.
 */
package com.renbemex.audioconverter.mp3compressor.activities;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.renbemex.audioconverter.mp3compressor.R;
import com.renbemex.audioconverter.mp3compressor.Util;

public class IndexActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {

    private Button btn_select_file, btn_outputfolder;
    public ActionBarDrawerToggle mDrawerTogle;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    ImageView iv_horizontal_line;
    private LinearLayout layoutBanner;
    AdView mAdView;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        findViews();
    }

    private void findViews() {
        toolbar = findViewById(R.id.mToolbar);
        iv_horizontal_line = findViewById(R.id.iv_horizontal_line);
        layoutBanner = findViewById(R.id.layout_banner);
        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Both views start with whatever visibility the layout gives them and are revealed
                // only on a successful load.
                mAdView.setVisibility(View.VISIBLE);
                iv_horizontal_line.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // On failure the ad view becomes INVISIBLE and still keeps its space, while the
                // divider becomes GONE and takes no space.
                mAdView.setVisibility(View.INVISIBLE);
                iv_horizontal_line.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
        btn_outputfolder = findViewById(R.id.btn_outputfolder);
        btn_select_file = findViewById(R.id.btn_select_file);
        btn_select_file.setOnClickListener(this);
        btn_outputfolder.setOnClickListener(this);
        drawerLayout = findViewById(R.id.drawerLayout);
        navigationView = findViewById(R.id.navigationView);
        navigationView.setNavigationItemSelectedListener(this);
        setSupportActionBar(toolbar);
        initToolbar();
        // Read and write storage permissions are requested through Util each time this screen is
        // created.
        Util.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        Util.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        // The toggle links the drawer to the toolbar's navigation button; the two strings describe
        // the open and closed states for accessibility.
        mDrawerTogle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(mDrawerTogle);
        // syncState makes the toolbar icon match the drawer's current open or closed state.
        mDrawerTogle.syncState();

    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by comparing the view's identity with the stored buttons, so any
        // other view registered here falls through with no effect.
        if (v == btn_select_file) {
            Intent intent = new Intent(IndexActivity.this, MainActivity.class);
            // Both flags are kept. Without FLAG_ACTIVITY_NEW_TASK, FLAG_ACTIVITY_CLEAR_TASK has no
            // effect.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else if (v == btn_outputfolder) {
            Intent i = new Intent(IndexActivity.this, SavedAudiosActivity.class);
            startActivity(i);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Item ids that match no case are ignored.
        switch (menuItem.getItemId()) {
            case R.id.nav_privacy_policy:
                String privacyPolicyUrl = getResources().getString(R.string.privacy_policy_url);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(privacyPolicyUrl));
                startActivity(browserIntent);
                break;
            case R.id.nav_about_us:
                Intent i = new Intent(IndexActivity.this, AboutusActivity.class);
                startActivity(i);
                break;
            case R.id.nav_compressed_audios:
                Intent savedAudios = new Intent(this, SavedAudiosActivity.class);
                startActivity(savedAudios);
                break;
            case R.id.nav_exit:
                // Exit sends the task to the background, then kills this process; System.exit is
                // reached only if the kill has not already ended it.
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
                break;
        }
        // Returning false tells NavigationView not to mark the tapped item as checked.
        return false;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
