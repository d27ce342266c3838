/*
 * Opens the Huatu screen for one image. The index travels only through the static
 * App.currentPicId, not the Intent, so it is set before the activity starts. The activity is then
 * started with request code 1 and a zoom transition, and any loading indicator is dismissed.
 */
package d.f.a;

import android.content.Intent;

import com.brirovik.App;
import com.brirovik.R;
import com.brirovik.activity.Huatu;
import com.brirovik.activity.TuseListActivity;

public class OpenHuatuTask implements Runnable {
   public final int imageIndex;
   public final TuseListActivity activity;

   public OpenHuatuTask(TuseListActivity activity, int imageIndex) {
      this.activity = activity;
      this.imageIndex = imageIndex;
   }

   @Override
   public void run() {
      App.currentPicId = this.imageIndex;
      Intent intent = new Intent(this.activity, Huatu.class);
      this.activity.startActivityForResult(intent, 1);
      this.activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
      if (this.activity.resumeCallback != null) {
         this.activity.resumeCallback.dismissLoading();
      }

   }
}
