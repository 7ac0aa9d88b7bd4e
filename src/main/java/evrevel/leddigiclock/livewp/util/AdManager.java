/*
 * Loads an interstitial ad in the background and shows it on every second request. The request
 * count is kept in shared preferences, so the rhythm survives restarts. The constructor starts the
 * first load, and showInter shows whatever ad has arrived, then asks for a new one.
 */
package evrevel.leddigiclock.livewp.util;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdManager {
    Context context;
    InterstitialAd interstitialAd;

    public AdManager(Context context) {
        this.context=context;
        loadInter(context);
    }

    /**
     * Loading is asynchronous: interstitialAd stays null until onAdLoaded runs, and a failed load
     * sets it back to null.
     */
    public void loadInter(Context context) {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(context, blackConst.INTER_AD_PUB_ID, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAd=ad;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                interstitialAd=null;
            }
        });
    }
    public void showInter(Activity activity) {
        // With the stored count starting at 1, the first call sets it to 2 and returns; the second
        // resets it to 1, shows the ad if one is loaded and starts a reload.
        if(new CommonPref(context).getInterCountPref()<2){
            new CommonPref(context).setInterCountPref(new CommonPref(context).getInterCountPref()+1);
        }else {
            new CommonPref(context).setInterCountPref(1);

            if(interstitialAd!=null){
                try{
                    interstitialAd.show(activity);
                }catch (Exception ignore){
                }
            }
            loadInter(context);

        }
    }
}
