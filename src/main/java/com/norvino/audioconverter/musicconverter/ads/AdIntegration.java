/*
 * Builds a banner AdView in code for the given context, sizes it with AdaptiveAds, adds it to the
 * given layout and then requests an ad. The activity base class keeps no state of its own for
 * this.
 */
package com.norvino.audioconverter.musicconverter.ads;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.audiocompressor.mp3compressor.compressmp3.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.renbemex.audioconverter.mp3compressor.ads.AdaptiveAds;

/**
 * Base screen that puts an adaptive banner into a layout of the screen.
 */
public class AdIntegration extends AppCompatActivity {

    public void showAdd(Context context, LinearLayout layout) {
        AdView adView = new AdView(context);
        adView.setAdUnitId(context.getString(R.string.banner_ad_unit_id));
        adView.setAdSize(new AdaptiveAds(context).getAdSize());
        layout.addView(adView);
        // The unit id and the ad size are both set before loadAd, which is the order an AdView
        // needs.
        adView.loadAd(new AdRequest.Builder().build());
    }
}
