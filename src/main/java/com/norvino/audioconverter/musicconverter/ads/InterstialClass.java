package com.norvino.audioconverter.musicconverter.ads;

import android.content.Context;

import com.audiocompressor.mp3compressor.compressmp3.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Wraps one InterstitialAd that reloads itself after every listener event but a successful load.
 */
public class InterstialClass {
    InterstitialAd mInterstitialAd;

    public void showAdd(Context context) {
        adsDisplay(context);
    }

    /**
     * Builds a new InterstitialAd each call, replacing any earlier one held in mInterstitialAd.
     */
    public void adsDisplay(Context context) {

        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();

        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.intitstial_ad_unit_id));
        mInterstitialAd.loadAd(adRequest);

        // Every callback but onAdLoaded issues a fresh loadAd with the same request, so a loaded
        // ad waits to be shown and loading repeats after each failure.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(adRequest);

                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                mInterstitialAd.loadAd(adRequest);

                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                mInterstitialAd.loadAd(adRequest);

                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                mInterstitialAd.loadAd(adRequest);

                super.onAdOpened();
            }

            // A loaded ad is kept until it is shown; no new request replaces it.
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }

    /**
     * Null until showAdd or adsDisplay has been called.
     */
    public InterstitialAd getAd(){
        return mInterstitialAd;
    }
}
