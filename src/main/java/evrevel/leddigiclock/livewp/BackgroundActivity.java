/*
 * Shows the app's bundled background images in a two-column grid, each loaded from the assets
 * folder with Picasso, and lets the user pick one. Tapping a tile saves background mode 2 and the
 * tile's index in CommonPref, then closes the screen. Views and helpers are set up 100 ms after
 * onCreate by a posted Handler callback, which also starts loading an interstitial ad. The adapter
 * reads commonUtility and commonPref from the enclosing activity, so it works only after
 * setContent has assigned them.
 */
package evrevel.leddigiclock.livewp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import evrevel.leddigiclock.livewp.util.CommonPref;
import evrevel.leddigiclock.livewp.util.CommonUtility;
import evrevel.leddigiclock.livewp.util.blackConst;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.squareup.picasso.Picasso;

public class BackgroundActivity extends Activity implements View.OnClickListener {
    /**
     * Assigned in setContent, so this and commonUtility stay null until the delayed callback runs.
     */
    CommonPref commonPref;
    CommonUtility commonUtility;
    BackgroundAdapter backgroundAdapter;

    Button btnBack;
    RecyclerView backgroundGrid;
    /**
     * Null until the load callback delivers an ad, and reset to null if loading fails; every close
     * path shows it only when it is non-null.
     */
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.backgroundselectionactivity);

        // Setup is deferred by 100 ms on the main thread; nothing may read the fields above before
        // then.
        new Handler().postDelayed(this::setContent, 100);
    }

    private void setContent() {
        commonPref = new CommonPref(this);
        commonUtility = new CommonUtility(this);

        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);

        backgroundGrid = findViewById(R.id.clock);
        backgroundAdapter = new BackgroundAdapter();
        // Two tiles per row; the row count follows from bg_drawable's length.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
        backgroundGrid.setLayoutManager(layoutManager);
        backgroundGrid.setAdapter(backgroundAdapter);

        loadInter(this);
    }

    /**
     * Builds a default AdRequest for the unit id in blackConst; the result arrives asynchronously,
     * so interstitialAd may still be null when the user leaves.
     */
    public void loadInter(Context context) {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(context, blackConst.INTER_AD_PUB_ID, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnBack) {
            finish();
            if (interstitialAd != null) {
                interstitialAd.show(this);
            }
        }
    }


    /**
     * One tile per entry in commonUtility.bg_drawable; tile position i shows and selects entry i.
     */
    public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder> {

        public class BackgroundViewHolder extends RecyclerView.ViewHolder {
            protected ImageView imageView;

            public BackgroundViewHolder(View v) {
                super(v);
                imageView = v.findViewById(R.id.imageView);
            }
        }

        @Override
        public int getItemCount() {
            return commonUtility.bg_drawable.length;
        }

        @Override
        public void onBindViewHolder(BackgroundViewHolder holder, int position) {
            final String path = "file:///android_asset/evrevel/" + commonUtility.bg_drawable[position];

            // The placeholder shows until loading ends, and the image is scaled to CommonUtility's
            // bitmap size.
            Picasso.get()
                    .load(path)
                    .placeholder(R.mipmap.ic_placeholder)
                    .resize(commonUtility.getBitmapWidth(), commonUtility.getBitmapHeight())
                    .into(holder.imageView);

            // Set again on each bind, replacing the listener of a recycled view; the position is
            // read when the tap happens, not when the tile was bound.
            holder.itemView.setOnClickListener(view -> {
                // The selection screen writes 0 for default, 1 for a colour and 3 for a photo;
                // this screen writes 2, and the index saved next chooses the asset.
                commonPref.setBackgroundPref(2);
                commonPref.setWallpaperBackgroundPref(holder.getAbsoluteAdapterPosition());

                finish();
                if (interstitialAd != null) {
                    interstitialAd.show(BackgroundActivity.this);
                }
            });

        }

        @Override
        public BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the item view to the grid itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_backgrounds, parent, false);
            return new BackgroundViewHolder(view);
        }
    }
}
