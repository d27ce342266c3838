/*
 * Common base for screens: each activity registers with the App on create, unregisters on destroy,
 * and copies the App's screen size. Pause and resume keep a shared foreground count and report to
 * analytics. On start, a splash ad activity may be launched when ads are allowed and the user has
 * been away long enough.
 */
package d.f.a;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brirovik.App;
import com.brirovik.activity.SplashAd;
import com.umeng.analytics.MobclickAgent;

import callback.LoadingDismiss;

public abstract class BaseActivity extends AppCompatActivity {
   public int screenWidth = 1080;
   public int screenHeight = 1920;
   public boolean adShown = false;
   public LoadingDismiss resumeCallback = null;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.getWindow().getDecorView().setBackground(null);
      App.getInstance().addActivity(this);
      App.onActivityCreate();
      // The screen is measured only while the App's height still equals 1917; otherwise the stored
      // size is reused.
      if (App.getInstance().screenHeight == 1917) {
         App.getInstance().measureScreen(this);
      }

      this.screenWidth = App.getInstance().screenWidth;
      this.screenHeight = App.getInstance().screenHeight;
   }

   @Override
   public void onStart() {
      super.onStart();
      // lastTime is stamped in onPause, so the ad shows only after more than 5000 ms away, e.g.
      // paused at t and started at t+6000.
      if (SplashState.mode == 1 && App.getInstance().adEnabled && !App.getInstance().adFree && App.getInstance().splashAdEnabled && System.currentTimeMillis() - SplashState.lastTime > 5000L) {
         Intent intent = new Intent(this, SplashAd.class);
         this.startActivityForResult(intent, 83);
      }

   }

   @Override
   public void onDestroy() {
      this.adShown = false;
      App.getInstance().removeActivity(this);
      super.onDestroy();
   }

   @Override
   public void onPause() {
      super.onPause();
      SplashState.lastTime = System.currentTimeMillis();
      // The guard keeps the count from going below zero if pauses outnumber resumes.
      if (App.foregroundCount > 0) {
         --App.foregroundCount;
      }

      MobclickAgent.onPause(this);
   }

   @Override
   public void onResume() {
      super.onResume();
      ++App.foregroundCount;
      MobclickAgent.onResume(this);
      if (this.resumeCallback != null) {
         this.resumeCallback.dismissLoading();
      }

   }
}
