package app.common.video;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

// 激励视频广告。The ad service offers no reward video here, so show() reports "no ad" and the
// callback still runs (on the main thread) so the user goes on.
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

    public void show(Callback callback) {
        Log.i("RewardVideoAd", codeId + ": no ad");
        new Handler(Looper.getMainLooper()).post(callback::onComplete);
    }

    public interface Callback {
        void onComplete();
    }
}
