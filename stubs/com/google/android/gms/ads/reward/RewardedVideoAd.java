// Stand-in for the ad SDK (no registry serves it): a load always reports "no fill", so nothing
// is ever rewarded.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) listener.onRewardedVideoAdFailedToLoad(3);
            }
        });
    }

    public void show() {
    }

    public void destroy(Context context) {
        listener = null;
    }
}
