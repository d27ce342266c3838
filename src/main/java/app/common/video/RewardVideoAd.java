package app.common.video;

import android.app.Activity;
import android.content.Context;

import app.common.ad.AdManagerHolder;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

// 激励视频广告。show() loads a reward video from the ad service and shows it; the callback runs
// when the ad closes, or at once on an error, so the user goes on. The ad service answers on the
// main thread.
public class RewardVideoAd {
    public final Activity activity;
    public final Context context;
    public final String codeId;
    public final int orientation;

    public RewardVideoAd(Activity activity, Context context, String codeId, int orientation) {
        this.activity = activity;
        this.context = context;
        this.codeId = codeId;
        this.orientation = orientation;
    }

    public void show(final Callback callback) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setOrientation(orientation)
                .build();
        AdManagerHolder.get().createAdNative(context).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                callback.onComplete();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                ad.setRewardAdInteractionListener(callback::onComplete);
                ad.showRewardVideoAd(activity);
            }
        });
    }

    public interface Callback {
        void onComplete();
    }
}
