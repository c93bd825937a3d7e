/*
 * Splash screen that, when online, waits for an interstitial ad before opening MainActivity. A
 * Timer ticks every 500 ms and hands each check to the main-thread handler. If the ad has loaded
 * it is shown, and MainActivity opens when it closes; after the 15th tick without an ad,
 * MainActivity opens directly. Offline, MainActivity opens after SPLASH_TIME_OUT. The screen also
 * sets AppData.specialApiLevel for API 17 and for API 23 and above.
 */
package com.vallevia.photopenam.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.vallevia.photopenam.AppData;
import com.vallevia.photopenam.ConnectionDetector;
import com.vallevia.photopenam.MainActivity;
import com.vallevia.photopenam.R;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends AppCompatActivity {

	public boolean online;
	ConnectionDetector connectionDetector;
	final Handler handler = new Handler();

	/**
	 * Assigned only when online; it stays null otherwise and is cleared in onDestroy.
	 */
	public static InterstitialAd interstitialAd;

	Timer timer;
	TimerTask timerTask;
	/**
	 * Incremented on the Timer's thread once per tick and read in the posted check.
	 */
	int elapsedCount = 0;

	/**
	 * Errors from building or loading the request are caught and printed, so the splash still
	 * continues through the timer.
	 */
	private void loadInterstitialAd() {
		try {
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		connectionDetector = new ConnectionDetector(getApplicationContext());

		online = connectionDetector.isConnectingToInternet();

		int apiVersion = Build.VERSION.SDK_INT;
		// True for API 23 and above or exactly API 17; this code never sets it back to false.
		if (apiVersion >= Build.VERSION_CODES.M||apiVersion==Build.VERSION_CODES.JELLY_BEAN_MR1) {
			AppData.specialApiLevel = true;
		}


		if (online) {

			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getResources().getString(
					R.string.Interstitial_Ad_id));
			loadInterstitialAd();

			startTimer();

			interstitialAd.setAdListener(new AdListener() {



				// Starts a reload and then leaves for MainActivity.
				public void onAdClosed() {

					loadInterstitialAd();

					startintent();

				}

				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);

					//Print log on Logcat
					Log.v("=========", "   Add failed  ------------- " + errorCode);

				}

				public void onAdLoaded() {
					super.onAdLoaded();

					//Print log on Logcat
					Log.v("=========", "   Add loadded  ------------- ");
				}

			});

		} else {





			handler.postDelayed(new Runnable() {

				@Override
				public void run() {



					// This method will be executed once the timer is over
					// Start your app main activity


					startintent();

				}
			}, SPLASH_TIME_OUT);

		}

	}


	public void startTimer() {
		// set a new Timer
		timer = new Timer();

		// initialize the TimerTask's job
		initializeTimerTask();

		// No initial delay, so the first check is queued at once, then every 500 ms.
		timer.schedule(timerTask, 0, 500);
	}

	public void initializeTimerTask() {

		timerTask = new TimerTask() {

			@Override
			public void run() {
				// count ticks and check the ad state on the main thread

				elapsedCount++;

				handler.post(new Runnable() {
					public void run() {
						if (interstitialAd.isLoaded()) {

							interstitialAd.show();

							if (timer != null) {
								timer.cancel();
								timer = null;
								timerTask.cancel();
							}

						}

						else if (elapsedCount >14) {
							Log.e("splash", "hello world else if" + elapsedCount);

							// elapsedCount first exceeds 14 on the 15th tick, 7000 ms after start,
							// so an unloaded ad delays MainActivity by about 7 seconds.
							if (timer != null) {
								timer.cancel();
								timer = null;
								timerTask.cancel();
							}


							startintent();

						}
						else

							Log.e("splash", "hello world else else" + elapsedCount);

					}
				});
			}
		};
	}

	// Leaving the splash (Back) stops its wait, so nothing opens after the user left, and lets go
	// of the static ad, which would keep this finished screen.
	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		handler.removeCallbacksAndMessages(null);
		interstitialAd = null;
		super.onDestroy();
	}

	public void startintent() {

		// finish() only marks this activity to close, so the startActivity call after it still
		// runs.
		finish();
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
	}

	/**
	 * Milliseconds; used only on the offline path.
	 */
	private static final int SPLASH_TIME_OUT = 3000;
}
