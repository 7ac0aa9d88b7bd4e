/*
 * Splash screen that starts the ads SDK, requests one interstitial and races it against a 5-second
 * timeout. Whichever finishes first opens MainActivity and finishes this activity, and a loaded ad
 * is shown over the main screen.
 */
package evrevel.leddigiclock.livewp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import evrevel.leddigiclock.livewp.util.blackConst;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class SplashActivity extends Activity{
	/**
	 * Holds the pending timeout. onAdLoaded and onDestroy cancel it by removing this same Runnable
	 * instance.
	 */
	private Handler handler = new Handler();
	private Runnable splashTimeoutRunnable = this::gotoHome;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);

		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {}
		});

		loadInterAdmobHigh();
		// 5000 ms is the longest the splash waits for an ad. A load failure does nothing, so in
		// that case this timeout is the only way forward.
		handler.postDelayed(splashTimeoutRunnable, 5000);
	}

	private void loadInterAdmobHigh() {
		AdRequest adRequest = new AdRequest.Builder().build();
		InterstitialAd.load(this, blackConst.SPLASH_AD_PUB_ID, adRequest, new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd interstitialAd) {
				// An ad that arrives after the timeout, or after the user left, is not shown.
				if (isFinishing()) return;
				// Cancelling the timeout first stops it from launching MainActivity a second time.
				handler.removeCallbacks(splashTimeoutRunnable);
				gotoHome();
				interstitialAd.show(SplashActivity.this);
			}
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {}
		});

	}

	@Override
	protected void onDestroy() {
		// Drops any pending timeout so a destroyed splash never starts MainActivity.
		handler.removeCallbacks(splashTimeoutRunnable);
		super.onDestroy();
	}

	private void gotoHome() {
		startActivity(new Intent(SplashActivity.this, MainActivity.class));
		finish();
	}

}
