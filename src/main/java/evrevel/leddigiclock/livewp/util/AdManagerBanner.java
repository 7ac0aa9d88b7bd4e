/*
 * Builds a medium-rectangle banner ad, starts loading it and adds it to the caller's frame layout,
 * swallowing any setup exception so the ad is simply absent.
 */
package evrevel.leddigiclock.livewp.util;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdManagerBanner {

    public AdManagerBanner() {
    }

    public void loadRectBanner(FrameLayout frameLayout, Context context) {

        try {
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId(blackConst.RECT_BANNER_AD_PUB_ID);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // Each call adds another AdView, so calling twice on one layout puts two banners in
            // it.
            frameLayout.addView(adView);
        }catch (Exception ignore){
        }
    }

}
