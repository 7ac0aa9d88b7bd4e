/*
 * Settings screen for the clock. setContent binds each row, sets the checkbox icons and seek bars
 * from CommonPref, and routes clicks to onClick and drags to seek bar listeners. Those handlers
 * write straight to CommonPref, so there is no separate save step. The interstitialAd field is
 * state shared across the class: loadInter fills it asynchronously, and the navigation and back
 * paths show it when it is present. Most click actions run 100 ms later through a Handler post
 * rather than at once.
 */
package evrevel.leddigiclock.livewp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import evrevel.leddigiclock.livewp.util.AdManagerBanner;
import evrevel.leddigiclock.livewp.util.CheckableRelativeLayout;
import evrevel.leddigiclock.livewp.util.CommonPref;
import evrevel.leddigiclock.livewp.util.blackConst;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;

public class SettingsActivity extends Activity implements View.OnClickListener {
	
	Button btnBack;
	CheckableRelativeLayout layoutClock;
	CommonPref pref;
	TextView txtPrivacyPolicy;
	SeekBar seekBar;
	SeekBar seekHorizontal, seekVertical;
	
	CheckableRelativeLayout layoutTimeFormat, layoutShowSeconds, layoutDate, layoutDateFormat;
	CheckableRelativeLayout layoutDayOfWeek, layoutBatteryInfo;
	CheckableRelativeLayout layoutColor, layoutClockBackground, layoutSize, layoutGlow;
	ImageView imgTimeFormat, imgShowSeconds, imgDate, imgDayOfWeek, imgBatteryInfo, imgGlow;
	TextView txtTimeFormat1;
	/**
	 * Null until loadInter's callback delivers an ad. It becomes null again after a load failure
	 * or after a goto method has shown it. Every show site checks for null before calling show.
	 */
	InterstitialAd interstitialAd;


	/**
	 * Only the layout is set here. View lookup and listener wiring run 100 ms later in setContent,
	 * so every view field stays null until that post runs.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settingsactivity);
		new Handler().postDelayed(this::setContent, 100);
	}
	
	/**
	 * Must run after setContentView, because each findViewById here depends on the inflated
	 * settingsactivity layout. It also creates the CommonPref instance that every handler below
	 * uses.
	 */
	private void setContent() {
		pref = new CommonPref(this);

		btnBack = findViewById(R.id.btnBack);
		layoutClock = findViewById(R.id.layoutClock);
		layoutColor = findViewById(R.id.layoutColor);
		layoutClockBackground = findViewById(R.id.layoutClockBackground);
		layoutSize = findViewById(R.id.layoutSize);
		layoutDateFormat = findViewById(R.id.layoutDateformat);

		layoutTimeFormat = findViewById(R.id.layoutTimeformat);
		layoutShowSeconds = findViewById(R.id.layoutShowSeconds);
		layoutDate = findViewById(R.id.layoutDate);
		layoutDayOfWeek = findViewById(R.id.layoutDayofweek);
		layoutBatteryInfo = findViewById(R.id.layoutBatteryInfo);
		layoutGlow = findViewById(R.id.layoutGlow);

		txtPrivacyPolicy = findViewById(R.id.txtPrivacyPolicy);
		btnBack.setOnClickListener(this);
		layoutClock.setOnClickListener(this);
		layoutColor.setOnClickListener(this);
		layoutClockBackground.setOnClickListener(this);
		layoutSize.setOnClickListener(this);
		layoutDateFormat.setOnClickListener(this);
		
		layoutTimeFormat.setOnClickListener(this);
		layoutShowSeconds.setOnClickListener(this);
		layoutDate.setOnClickListener(this);
		layoutDayOfWeek.setOnClickListener(this);
		layoutBatteryInfo.setOnClickListener(this);
		layoutGlow.setOnClickListener(this);
		
		txtPrivacyPolicy.setOnClickListener(this);

		Intent in = getIntent();
		// A caller can pass isNightClock=1 to hide the background row. A missing extra reads as 0
		// and leaves the row visible.
		int isNightClock = in.getIntExtra("isNightClock", 0);
		if (isNightClock == 1)
			layoutClockBackground.setVisibility(View.GONE );

		imgTimeFormat = findViewById(R.id.imgTimeformat);
		imgShowSeconds = findViewById(R.id.imgShowSeconds);
		imgDate = findViewById(R.id.imgDate);
		imgDayOfWeek = findViewById(R.id.imgDayofweek);
		imgBatteryInfo = findViewById(R.id.imgBatteryInfo);
		imgGlow = findViewById(R.id.imgGlow);

		txtTimeFormat1 = findViewById(R.id.txtTimeformat1);

		// A true flag is paired with the 24-hour sample 13:00 and a false flag with the 12-hour
		// sample 1:00 AM. The layoutTimeformat branch in onClick keeps the same pairing.
		if (pref.getTimeFormatPref()) {
			imgTimeFormat.setImageResource(R.mipmap.ic_checkbox_checked);
			txtTimeFormat1.setText("13:00");
		} else {
			imgTimeFormat.setImageResource(R.mipmap.ic_checkbox);
			txtTimeFormat1.setText("1:00 AM");
		}
		// Each remaining flag maps to either the checked or the empty checkbox icon. These icons
		// are the only place the flags are shown.
		if (pref.getShowSecondsPref())
			imgShowSeconds.setImageResource(R.mipmap.ic_checkbox_checked);
		else
			imgShowSeconds.setImageResource(R.mipmap.ic_checkbox);

		if (pref.getShowDatePref())
			imgDate.setImageResource(R.mipmap.ic_checkbox_checked);
		else
			imgDate.setImageResource(R.mipmap.ic_checkbox);
		
		if (pref.getShowDayofweekPref())
			imgDayOfWeek.setImageResource(R.mipmap.ic_checkbox_checked);
		else
			imgDayOfWeek.setImageResource(R.mipmap.ic_checkbox);
		
		if (pref.getShowBatteryInfoPref())
			imgBatteryInfo.setImageResource(R.mipmap.ic_checkbox_checked);
		else
			imgBatteryInfo.setImageResource(R.mipmap.ic_checkbox);
		
		if (pref.getGlowPref())
			imgGlow.setImageResource(R.mipmap.ic_checkbox_checked);
		else
			imgGlow.setImageResource(R.mipmap.ic_checkbox);

		seekBar = findViewById(R.id.seekBar1);
		// The stored size is applied while the bar still has its default maximum of 100, then
		// setMax(60) clamps it. A stored 75 therefore shows as 60. The listener is attached
		// afterwards, so the stored 75 stays unchanged until the user moves the bar.
		seekBar.setProgress(pref.getClockSizePref());
		seekBar.setMax(60);

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
									      boolean fromUser) {
				// Saves on every progress step of a drag, not only on release, so the stored size
				// follows the thumb.
				pref.setClockSizePref(progress);
			}
		});
		
		seekVertical = findViewById(R.id.seekVertical);
		// The position bars run from 0 to 100, which equals the default maximum, so setting
		// progress before setMax clamps nothing here.
		seekVertical.setProgress(pref.getClockPosVerPref());
		seekVertical.setMax(100);		
		seekVertical.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				pref.setClockPosVerPref(progress);
			}
		});

		seekHorizontal = findViewById(R.id.seekHorizontal);
		seekHorizontal.setProgress(pref.getClockPosHorPref());
		seekHorizontal.setMax(100);		
		seekHorizontal.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				pref.setClockPosHorPref(progress);
			}
		});

		// Two separate rectangle banners are loaded, one into each container.
		new AdManagerBanner().loadRectBanner(findViewById(R.id.ad_view_container), this);
		new AdManagerBanner().loadRectBanner(findViewById(R.id.ad_view_container2), this);

		// Stores true in CommonPref each time setContent runs.
		pref.setSettingsPref(true);
		// The interstitial is requested only at the end of setup. A navigation tap before the load
		// callback fires opens the next screen without an ad.
		loadInter(this);
	}
	/**
	 * Requests one interstitial with the ad unit ID from blackConst. The result arrives later on
	 * the callback and simply replaces the field, so a newer result overwrites any ad still
	 * waiting.
	 */
	public void loadInter(final Context context) {
		AdRequest adRequest = new AdRequest.Builder().build();
		InterstitialAd.load(context, blackConst.INTER_AD_PUB_ID, adRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(InterstitialAd ad) {
						// The interstitialAd reference will be null until
						// an ad is loaded.
						interstitialAd = ad;
					}

					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						// A failed load clears the field so the show sites skip it. Nothing here
						// retries the load.
						interstitialAd = null;
					}
				});

	}
	/**
	 * Builds a new dialog on every call. The saturation/value bar and the opacity bar are linked
	 * to the wheel, so their changes feed into colorPicker.getColor().
	 */
	private void openColorPickerDialog() {
		LayoutInflater inflater = getLayoutInflater();
	    View alertLayout = inflater.inflate(R.layout.color_picker_dialog, null);
	    
	    if (alertLayout == null)
	    	return;
	    
	    final ColorPicker colorPicker = alertLayout.findViewById(R.id.picker);
	    SVBar svBar = alertLayout.findViewById(R.id.svbar);
	    final OpacityBar opacityBar = alertLayout.findViewById(R.id.opacitybar);
	    final TextView hexCode = alertLayout.findViewById(R.id.hex_code);
	    
		colorPicker.addSVBar(svBar);
	    colorPicker.addOpacityBar(opacityBar);
	    // The old center shows the saved color for comparison, and setColor starts the wheel at
	    // that same color.
	    colorPicker.setOldCenterColor(pref.getClockColorPref());
	    colorPicker.setColor(pref.getClockColorPref());
	    // Integer.toHexString includes the alpha byte, so half-transparent red 0x80FF0000 shows as
	    // #80FF0000. An alpha below 0x10 loses its leading zero and gives fewer than eight digits.
	    colorPicker.setOnColorChangedListener(color -> hexCode.setText("#" + Integer.toHexString(color).toUpperCase()));
	    AlertDialog.Builder alert = new AlertDialog.Builder(this);
	    
	    alert.setView(alertLayout);
	    alert.setTitle("Choose your color");
	    alert.setCancelable(true);
	    alert.setNegativeButton("Cancel", null);
	    // Only OK writes the color. Cancel, or dismissing the dialog, leaves the stored color as
	    // it was.
	    alert.setPositiveButton("OK", (dialogInterface, i) -> {
			pref.setClockColorPref(colorPicker.getColor());
		});
	    
	    AlertDialog dialog = alert.create();
	    dialog.show();
	}
	/**
	 * Starts the next screen first and then shows the interstitial, so the ad appears on top of
	 * the newly started screen.
	 */
	private void gotoClock() {
		Intent intent = new Intent(this, ClockSelectionActivity.class);
		startActivity(intent);
		if( interstitialAd != null)
			interstitialAd.show(this);
		// A shown ad can't be shown again, so the next screen doesn't reuse it.
		interstitialAd = null;
	}
	/**
	 * Same launch-then-show order as gotoClock, but for the background picker.
	 */
	private void gotoBackgrounds() {
    	Intent intent = new Intent(this, BackgroundSelectionActivity.class);
    	startActivity(intent);
		if( interstitialAd != null)
			interstitialAd.show(this);
		interstitialAd = null;
	}
	/**
	 * Same launch-then-show order as gotoClock, but for the date format picker.
	 */
	private void gotoDateFormatSelection() {
    	Intent intent = new Intent(this, DateformateSelectionActivity.class);
    	startActivity(intent);
		if( interstitialAd != null)
			interstitialAd.show(this);
		interstitialAd = null;
	}
	/**
	 * Hands the policy URL from blackConst to whichever app handles ACTION_VIEW for it.
	 */
	private void openPrivacyPolicy() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(blackConst.PRIVACY_POLICY_LINK));
		startActivity(intent);
	}
	
	/**
	 * Dispatches by view ID. Every branch except back defers its work 100 ms on a new Handler.
	 * Quick repeated taps each queue their own post, so a checkbox tapped twice flips twice.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			// The ad is shown after finish() is called, so it appears as this screen closes. This
			// branch leaves the field set.
			finish();
			if( interstitialAd != null)
				interstitialAd.show(this);
			break;

		case R.id.layoutColor:
			new Handler().postDelayed(this::openColorPickerDialog, 100);
			break;
		case R.id.layoutClock:
			new Handler().postDelayed(this::gotoClock, 100);
			break;
		case R.id.layoutDateformat:
			new Handler().postDelayed(this::gotoDateFormatSelection, 100);
			break;
		case R.id.layoutClockBackground:
			new Handler().postDelayed(this::gotoBackgrounds, 100);
			break;
		case R.id.layoutTimeformat:
			new Handler().postDelayed(()->{
				// Each toggle reads the stored flag, not the icon. It then updates the icon, any
				// sample text and the pref together, so the display and the stored value match.
				if (pref.getTimeFormatPref()) {
					imgTimeFormat.setImageResource(R.mipmap.ic_checkbox);
					txtTimeFormat1.setText("1:00 AM");
					pref.setTimeFormatPref(false);
				} else {
					imgTimeFormat.setImageResource(R.mipmap.ic_checkbox_checked);
					txtTimeFormat1.setText("13:00");
					pref.setTimeFormatPref(true);
				}
			}, 100);
			break;
		case R.id.layoutShowSeconds:
			new Handler().postDelayed(()->{
				if (pref.getShowSecondsPref()) {
					imgShowSeconds.setImageResource(R.mipmap.ic_checkbox);
					pref.setShowSecondsPref(false);
				} else {
					imgShowSeconds.setImageResource(R.mipmap.ic_checkbox_checked);
					pref.setShowSecondsPref(true);
				}
			}, 100);
			break;
		case R.id.layoutDate:
			new Handler().postDelayed(()->{
				if (pref.getShowDatePref()) {
					imgDate.setImageResource(R.mipmap.ic_checkbox);
					pref.setShowDatePref(false);
				} else {
					imgDate.setImageResource(R.mipmap.ic_checkbox_checked);
					pref.setShowDatePref(true);
				}
			}, 100);
			break;
		case R.id.layoutDayofweek:
			new Handler().postDelayed(()->{
				if (pref.getShowDayofweekPref()) {
					imgDayOfWeek.setImageResource(R.mipmap.ic_checkbox);
					pref.setShowDayofweekPref(false);
				} else {
					imgDayOfWeek.setImageResource(R.mipmap.ic_checkbox_checked);
					pref.setShowDayofweekPref(true);
				}
			}, 100);
			break;
		case R.id.layoutBatteryInfo:
			new Handler().postDelayed(()->{
				if (pref.getShowBatteryInfoPref()) {
					imgBatteryInfo.setImageResource(R.mipmap.ic_checkbox);
					pref.setShowBatteryInfoPref(false);
				} else {
					imgBatteryInfo.setImageResource(R.mipmap.ic_checkbox_checked);
					pref.setShowBatteryInfoPref(true);	
				}
			}, 100);
			break;
		case R.id.layoutGlow:
			new Handler().postDelayed(()->{
				if (pref.getGlowPref()) {
					imgGlow.setImageResource(R.mipmap.ic_checkbox);
					pref.setGlowPref(false);
				} else {
					imgGlow.setImageResource(R.mipmap.ic_checkbox_checked);
					pref.setGlowPref(true);
				}
			}, 100);
			break;
		case R.id.txtPrivacyPolicy:
			new Handler().postDelayed(this::openPrivacyPolicy, 100);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Same order as the btnBack branch: close first, then show any loaded ad.
		super.onBackPressed();
		if( interstitialAd != null)
			interstitialAd.show(this);
	}
}
