/*
 * Shows a splash screen that starts loading an interstitial ad, spins an image with a rotate
 * animation, and opens MainActivity when the animation ends. It shows the ad at that point only if
 * it has finished loading. The ad wrapper is kept in a field so the animation callback reaches the
 * same ad instance that onCreate started loading.
 */
package com.norvino.audioconverter.musicconverter.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvino.audioconverter.musicconverter.ads.InterstialClass;
import com.audiocompressor.mp3compressor.compressmp3.R;
import com.renbemex.audioconverter.mp3compressor.activities.MainActivity;

public class SplashActivity extends AppCompatActivity {

    InterstialClass mInterstialClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        mInterstialClass = new InterstialClass();
        // The load begins here, so the ad has the length of the animation to arrive.
        mInterstialClass.showAdd(SplashActivity.this);

        final ImageView img = findViewById(R.id.imageView);
        Animation anim= AnimationUtils.loadAnimation(getBaseContext(), R.anim.rotate);
        img.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                Intent i = new Intent(getBaseContext(), MainActivity.class);
                // The main screen is started first and the ad is shown after it.
                startActivity(i);
                // If the ad has not loaded by the end of the animation, the user just lands on
                // MainActivity with no ad.
                if (mInterstialClass.getAd().isLoaded()){
                    mInterstialClass.getAd().show();
                }
            }
        });
    }
}
