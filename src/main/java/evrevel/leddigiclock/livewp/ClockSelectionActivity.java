/*
 * Shows twenty numbered clock styles in a RecyclerView, stores the chosen one through CommonPref,
 * then closes. onCreate only sets the layout and posts setContent to run 100 ms later on the main
 * thread. That posted call does every view lookup and fills the list, then loads a banner and
 * starts the interstitial load. Picking a style, the back button and the system back each finish
 * the activity and show the interstitial only if its load has already succeeded.
 */
package evrevel.leddigiclock.livewp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import evrevel.leddigiclock.livewp.util.AdManagerBanner;
import evrevel.leddigiclock.livewp.util.CommonPref;
import evrevel.leddigiclock.livewp.util.ContentItem;
import evrevel.leddigiclock.livewp.util.blackConst;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;

public class ClockSelectionActivity extends Activity  implements View.OnClickListener {
    Button btnBack;
    private Context context;
    RecyclerView clockList;
    CommonPref commonPref;
    ArrayList<ContentItem> arrayList = new ArrayList<ContentItem>();
    /**
     * Null until the load callback delivers an ad, and set back to null if loading fails; every
     * show site checks it first.
     */
    InterstitialAd interstitialAd;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.clockselectionactivity);
        Handler handler = new Handler();
        // Every field below except arrayList stays null until this posted call runs.
        handler.postDelayed(this::setContent, 100);
    }

    private void setContent() {
        context = this;
        commonPref = new CommonPref(context);
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);

        // Builds items with ids 1 to 20 and names style1 to style20 in that order, so an item's
        // list position is its id minus one.
        for (int i = 0; i < 20; i++) {
            ContentItem contentItem = new ContentItem();
            contentItem.setId(i + 1);
            contentItem.setName("style"+(i + 1));
            arrayList.add(contentItem);
        }
        displayList();

        AdManagerBanner adManagerBanner = new AdManagerBanner();
        adManagerBanner.loadRectBanner(findViewById(R.id.ad_view_container), context);
        loadInter(this);
    }

    /**
     * Starts an asynchronous load whose result reaches interstitialAd only through the callback,
     * so a tap before it completes shows no ad.
     */
    public void loadInter(Context context) {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, blackConst.INTER_AD_PUB_ID, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                interstitialAd = null;
            }
        });
    }

    private void displayList() {
        clockList = findViewById(R.id.clock);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        clockList.setLayoutManager(layoutManager);
        clockList.setItemAnimator(new DefaultItemAnimator());
        clockList.setAdapter(new ContentAdapter(context, arrayList, item -> {
            // The stored value is zero-based: tapping style5, whose id is 5, stores 4, so stored
            // values run from 0 to 19.
            commonPref.setClockStylePref(item.getId()-1);
            finish();
            if (interstitialAd != null) {
                interstitialAd.show(ClockSelectionActivity.this);
            }
        }));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The ad is shown after super.onBackPressed has begun finishing the activity, the same
        // order the other exits use.
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            finish();
            if (interstitialAd != null) {
                interstitialAd.show(this);
            }
        }
    }
}
