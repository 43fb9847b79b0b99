package com.renbemex.audioconverter.mp3compressor.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.renbemex.audioconverter.mp3compressor.R;

/**
 * Same self-reloading interstitial wrapper, built against this package's resources.
 */
public class InterstialClass {
    InterstitialAd mInterstitialAd;

    public void showAdd(Context context) {
        adsDisplay(context);
    }

    /**
     * Each call creates a new ad object and begins loading it at once.
     */
    public void adsDisplay(Context context) {

        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();

        mInterstitialAd = new InterstitialAd(context);
        // The ad unit id is read from this package's string resources.
        mInterstitialAd.setAdUnitId(context.getString(R.string.intitstial_ad_unit_id));
        mInterstitialAd.loadAd(adRequest);

        // The listener reloads after every event but a successful load, so an ad that opens or
        // fails is requested again straight away, and a loaded ad waits to be shown.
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
     * Returns null until adsDisplay has run.
     */
    public InterstitialAd getAd() {
        return mInterstitialAd;
    }

}
