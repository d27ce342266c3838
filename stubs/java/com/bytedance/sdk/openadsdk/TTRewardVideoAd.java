// Stand-in for the Pangle (bytedance openadsdk) TTRewardVideoAd: a loaded reward video. The
// stand-in's loads answer "no ad", so none is ever handed out.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTRewardVideoAd {
    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity);

    interface RewardAdInteractionListener {
        void onAdClose();
    }
}
