// Stand-in for Google Mobile Ads (not served by any registry here): a blank interstitial. Loads and shows
// answer later on the main thread, never inside the call; a test may make loads fail with failLoadsWith.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd
{
    private static LoadAdError loadError;
    private FullScreenContentCallback fullScreenContentCallback;

    /** Makes every later load fail with this error; null lets loads succeed again. */
    public static void failLoadsWith(LoadAdError error)
    {
        loadError = error;
    }

    /**
     * This stub ignores context, adUnitId and adRequest and fetches nothing, unlike Google Mobile
     * Ads, which requests an ad for that unit.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest, final InterstitialAdLoadCallback callback)
    {
        final LoadAdError error = loadError;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onAdFailedToLoad(error);
                } else {
                    callback.onAdLoaded(new InterstitialAd());
                }
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback)
    {
        fullScreenContentCallback = callback;
    }

    /** Reports the blank ad shown, then dismissed, through the content callback set by then. */
    public void show(Activity activity)
    {
        // Nothing appears on screen, and dismissal comes at once, unlike the real ad, which
        // reports it only when the user closes it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fullScreenContentCallback != null) {
                    fullScreenContentCallback.onAdShowedFullScreenContent();
                    fullScreenContentCallback.onAdDismissedFullScreenContent();
                }
            }
        });
    }
}
