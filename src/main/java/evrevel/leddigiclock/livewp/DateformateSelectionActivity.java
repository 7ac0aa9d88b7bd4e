/*
 * Lists thirteen sample dates, each written in a different format, and stores the index of the
 * tapped row through CommonPref while the screen stays open. As on the other screens, onCreate
 * posts setContent to run 100 ms later. That call fills the list, wires the back button, loads a
 * banner and starts loading an interstitial. Leaving by the back button or system back finishes
 * the activity and shows the interstitial only if its load has succeeded.
 */
package evrevel.leddigiclock.livewp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;

import evrevel.leddigiclock.livewp.util.AdManagerBanner;
import evrevel.leddigiclock.livewp.util.CommonPref;
import evrevel.leddigiclock.livewp.util.DateFormateListViewAdapter;
import evrevel.leddigiclock.livewp.util.DateformateItem;
import evrevel.leddigiclock.livewp.util.blackConst;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;

/**
 * Lets the user pick a date format; the stored value is the row position in dateFormatLabels.
 */
public class DateformateSelectionActivity extends Activity  implements View.OnClickListener {
    private Context context;
    Button btnBack;
    CommonPref commonPref;
    InterstitialAd interstitialAd;

    /**
     * Order matters: the stored preference is the position in this array, 0 for the first label up
     * to 12 for the last.
     */
    private final String[] dateFormatLabels = new String[] {"15 January 2014" ,"January 15, 2014","15 Jan 2014","Jan 15, 2014","01/15/2014","15/01/2014","2014/01/15","01-15-2014" ,"15-01-2014","2014-01-15","01.15.2014","15.01.2014","2014.01.15" };
    ListView listView;
    ArrayList<DateformateItem> listArray = new ArrayList<DateformateItem>();
    DateFormateListViewAdapter listViewAdapter;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dateformatselectionactivity);
        Handler handler = new Handler();
        handler.postDelayed(this::setContent, 100);
    }

    private void setContent() {
        context = this;
        commonPref = new CommonPref(context);
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);

        // Adds one item per label in array order, so a row's position equals its label's index.
        for (String label : dateFormatLabels) {
            listArray.add(new DateformateItem(label));
        }


        listView = findViewById(R.id.listView1);
        listViewAdapter = new DateFormateListViewAdapter(this, R.layout.listitem_textstyle, listArray);
        listView.setAdapter(listViewAdapter);
        listView.setOnItemClickListener(((adapterView, view1, i, l) -> {
            // i is the tapped row's position, so the row "Jan 15, 2014" stores 3.
            // notifyDataSetChanged then rebinds the rows after the preference has changed.
            commonPref.setDateFormatPref(i);
            listViewAdapter.notifyDataSetChanged();
        }));

        AdManagerBanner adManagerBanner = new AdManagerBanner();
        adManagerBanner.loadRectBanner(findViewById(R.id.ad_view_container), context);
        loadInter(this);
    }

    /**
     * Asynchronous; until onAdLoaded runs, interstitialAd stays null and the exits below show
     * nothing.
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

    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            // The ad is shown over the finishing screen only when a load has already succeeded.
            finish();
            if (interstitialAd != null) {
                interstitialAd.show(DateformateSelectionActivity.this);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }
    }
}
