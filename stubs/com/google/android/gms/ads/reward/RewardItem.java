// Stand-in for the ad SDK (no registry serves it): no rewarded video ever fills.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
