/*
 * Called when a rewarded video finishes; asks the activity to download picture resources for the
 * stored category and the section of the list entry at the stored index.
 */
package d.f.a;

import com.brirovik.activity.TuseListActivity;

import app.common.video.RewardVideoAd;

public class AdCompleteCallback implements RewardVideoAd.Callback {
   public final int category;
   public final int item;
   public final TuseListActivity activity;

   public AdCompleteCallback(TuseListActivity activity, int category, int item) {
      this.activity = activity;
      this.category = category;
      this.item = item;
   }

   @Override
   public void onComplete() {
      // The list is read when the ad completes rather than at construction, so the item index must
      // still be valid then.
      this.activity.downloadPicResources(this.category, TuseListActivity.getDataList(this.activity).get(this.item).getSection());
   }
}
