/*
 * getInstance hands out one shared helper, which holds a single interstitial for the whole app.
 * The interstitial is created and starts loading on the first canShowAds call, so that first call
 * usually returns false. Each time the ad is closed, the helper reloads it for the next call.
 */
package app.daily.petrol.diesel.price.HelperClasses;

import android.content.Context;

import app.daily.petrol.diesel.price.Activity.Dashboard;
import app.daily.petrol.diesel.price.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads the banner and the interstitial ads. canShowAds shows a loaded interstitial when remote
 * config allows it; the caller then sets interstitialListener, whose closedAd() runs once the user
 * has closed the ad.
 */
public class AdManager {
    private static AdManager instance;
    private InterstitialAd interstitial;
    /**
     * This field is read only when the ad closes, so only the listener set last is told.
     */
    public InterstitialListener interstitialListener;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void showBannerAds(Context context, AdView adView) {
        adView.setAdUnitId(context.getString(R.string.banner_ad_unit_id));
        adView.loadAd(new AdRequest.Builder().build());
    }

    public boolean canShowAds(Context context) {
        // The interstitial is built with the first caller's context and kept for all later calls.
        if (interstitial == null) {
            interstitial = new InterstitialAd(context);
            interstitial.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id));
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    if (interstitialListener != null) {
                        interstitialListener.closedAd();
                    }
                    // Reloading after every close lets a later canShowAds call find an ad ready.
                    interstitial.loadAd(new AdRequest.Builder().build());
                }
            });
            interstitial.loadAd(new AdRequest.Builder().build());
        }
        // Returns false when the flag is off or no ad has loaded yet, so the caller can go on at
        // once.
        if (Dashboard.interstitialAd && interstitial.isLoaded()) {
            interstitial.show();
            return true;
        }
        return false;
    }
}
