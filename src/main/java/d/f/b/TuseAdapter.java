/*
 * Binds picture list entries to rows. Each row's image is loaded with Glide from a primary URL
 * keyed by the entry's number, and on failure a second load is posted to a fallback host. One
 * entry number is first tried from a bundled raw resource. Every bind also logs an analytics event
 * and submits a view record.
 */
package d.f.b;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.brirovik.App;
import com.brirovik.R;
import com.brirovik.internet.bean.TuseBean;
import com.umeng.analytics.MobclickAgent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import app.network.ApiClient;
import app.network.ResultCallback;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({"ResourceType"})
public class TuseAdapter extends BaseQuickAdapter<TuseBean.DataBean, BaseViewHolder> {
   // Failure callbacks post their fallback loads to this handler, so the new request starts
   // outside the listener call.
   public final Handler handler = new Handler();
   public Activity activity;

   public TuseAdapter(List<TuseBean.DataBean> data, Activity parentActivity) {
      super(R.layout.tuselist_rv_item, data);
      this.activity = parentActivity;
   }

   @Override
   public void convert(BaseViewHolder helper, TuseBean.DataBean item) {
      // Routes image clicks to the adapter's item-child click listener.
      helper.addOnClickListener(R.id.imageView);

      RequestBuilder builder;
      RequestListener<Drawable> listener;
      // Only entry 19145 tries the bundled raw image first; every other number goes straight to
      // the network branch.
      if (item.getNumber() == 19145) {
         try {
            InputStream istr = this.activity.getResources().openRawResource(R.drawable.shilidata);
            Bitmap bitmap = BitmapFactory.decodeStream(istr);
            // decodeStream returns null when the resource can't be decoded, which sends this entry
            // to the same network loading as other entries.
            if (bitmap != null) {
               // Integer.MIN_VALUE is Glide's original-size marker, so the image is not
               // downsampled to the view's size.
               Glide.with(this.mContext).load(bitmap).override(Integer.MIN_VALUE, Integer.MIN_VALUE).into(helper.getView(R.id.imageView));
            } else {
               // The primary request gives up after 3000 ms, which then triggers onLoadFailed.
               builder = Glide.with(this.mContext).load("http://cdn.picture-host.example/pic/tusegao/shilidata?picnum=" + item.getNumber()).override(Integer.MIN_VALUE, Integer.MIN_VALUE).timeout(3000);
               builder.listener(new RequestListener<Drawable>() {
                  @Override
                  public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                     TuseAdapter.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                           // The fallback uses another host and port with default sizing and
                           // timeout and no listener, so a second failure is not retried.
                           Glide.with(TuseAdapter.this.mContext).load("http://www.picture-host.example:51701/pic/tusegao/shilidata?picnum=" + item.getNumber()).into(helper.getView(R.id.imageView));
                        }
                     });
                     // Returning true marks the failure handled, so the target's own failure
                     // handling is skipped while the posted retry runs.
                     return true;
                  }

                  @Override
                  public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                     // Returning false lets Glide set the drawable on the view as usual.
                     return false;
                  }
               });
               builder.into(helper.getView(R.id.imageView));
            }

            istr.close();
         } catch (Throwable error) {
            builder = Glide.with(this.mContext).load("http://cdn.picture-host.example/pic/tusegao/shilidata?picnum=" + item.getNumber()).override(Integer.MIN_VALUE, Integer.MIN_VALUE).timeout(3000);
            listener = new RequestListener<Drawable>() {
               @Override
               public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                  TuseAdapter.this.handler.post(new Runnable() {
                     @Override
                     public void run() {
                        Glide.with(TuseAdapter.this.mContext).load("http://www.picture-host.example:51701/pic/tusegao/shilidata?picnum=" + item.getNumber()).into(helper.getView(R.id.imageView));
                     }
                  });
                  return true;
               }

               @Override
               public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                  return false;
               }
            };
            builder.listener(listener);
            builder.into(helper.getView(R.id.imageView));
         }
      } else {
         builder = Glide.with(this.mContext).load("http://cdn.picture-host.example/pic/tusegao/shilidata?picnum=" + item.getNumber()).override(Integer.MIN_VALUE, Integer.MIN_VALUE).timeout(3000);
         listener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
               TuseAdapter.this.handler.post(new Runnable() {
                  @Override
                  public void run() {
                     Glide.with(TuseAdapter.this.mContext).load("http://www.picture-host.example:51701/pic/tusegao/shilidata?picnum=" + item.getNumber()).into(helper.getView(R.id.imageView));
                  }
               });
               return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
               return false;
            }
         };
         builder.listener(listener);
         builder.into(helper.getView(R.id.imageView));
      }

      // This runs on every bind, so a row scrolled back into view is logged and recorded again.
      MobclickAgent.onEvent(this.activity, "tuseListView");
      Map<String, String> map = new HashMap<>();
      map.put("uid", "" + App.getInstance().uid);
      // Spaces are stripped from the joined keyword; a prefix of "red car" with a suffix of "x"
      // gives "redcar_x".
      map.put("keywords", (App.getInstance().keywordPrefix + "_" + App.getInstance().keywordSuffix).replace(" ", ""));
      map.put("number", "" + item.getNumber());
      map.put("kind", String.valueOf(10));
      // Both outcomes are ignored; binding neither waits for nor reacts to the submission.
      ApiClient.submitRecord(map, new ResultCallback() {
         @Override
         public <T> void onSuccess(T t) {
         }

         @Override
         public void onFailure() {
         }
      });
   }
}
