// Stand-in for the Pangle (bytedance openadsdk) TTAdManager. No ad service exists here: every
// load (splash, banner, reward video) answers "no ad" through the listener's onError, posted on
// the main looper. Nothing is shown, downloaded or billed.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TTAdManager {
    public static final int NO_AD = 20001;

    public TTAdNative createAdNative(Context context) {
        final Handler main = new Handler(Looper.getMainLooper());
        return new TTAdNative() {
            @Override
            public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMs) {
                Log.i("TTAdManager", "splash " + slot.codeId + ": no ad");
                main.post(() -> listener.onError(NO_AD, "no ad"));
            }

            @Override
            public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
                Log.i("TTAdManager", "banner " + slot.codeId + ": no ad");
                main.post(() -> listener.onError(NO_AD, "no ad"));
            }

            @Override
            public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
                Log.i("TTAdManager", "reward video " + slot.codeId + ": no ad");
                main.post(() -> listener.onError(NO_AD, "no ad"));
            }
        };
    }

    public void requestPermissionIfNecessary(Context context) {
        // The stand-in needs no permissions.
    }
}
