// Stand-in for Glide's RequestBuilder<Drawable> (d.b.a.i_2): u0() loads the model into an ImageView.
// A Bitmap is shown at once; a URL is fetched with HttpURLConnection on a worker thread, decoded
// with BitmapFactory and delivered on the main looper to the listener (w0) and the view. A newer
// request for the same view drops the older one's result, as rows of a list get reused. A URL the
// app has already loaded comes from memory at once, so rebound rows keep their pictures.
package d.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import d.b.a.n.a_2;
import d.b.a.n.n.q;
import d.b.a.r.e_2;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class i_2 {
    /** The newest request of each view (touched on the main thread only). */
    public static final Map<ImageView, i_2> current = new WeakHashMap<>();
    /** The memory cache: loaded pictures by URL, for each app (touched on the main thread only). */
    public static final Map<Context, Map<Object, Bitmap>> memory = new WeakHashMap<>();

    public final Context context;
    public final Object model;
    /** Integer.MIN_VALUE (Target.SIZE_ORIGINAL) keeps the picture's own size. */
    public int width = Integer.MIN_VALUE;
    public int height = Integer.MIN_VALUE;
    public int timeoutMs = 2500;
    public e_2<Drawable> listener;

    public i_2(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    /** override(width, height) */
    public i_2 O(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /** timeout(ms) for connecting and for reading */
    public i_2 d0(int timeoutMs) {
        this.timeoutMs = timeoutMs;
        return this;
    }

    /** listener */
    public i_2 w0(e_2<Drawable> listener) {
        this.listener = listener;
        return this;
    }

    /** into(view) */
    public void u0(ImageView view) {
        current.put(view, this);
        Bitmap cached = memory.computeIfAbsent(context.getApplicationContext(), c -> new HashMap<>()).get(model);
        if (model instanceof Bitmap || cached != null) {
            deliver(view, cached != null ? cached : (Bitmap) model, null);
            return;
        }
        // No placeholder: the view is empty until the picture comes.
        view.setImageDrawable(null);
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                Bitmap bitmap = fetch();
                main.post(() -> deliver(view, bitmap, null));
            } catch (Exception e) {
                q error = e instanceof q ? (q) e : new q("Failed to load " + model, e);
                main.post(() -> deliver(view, null, error));
            }
        }, "image-load").start();
    }

    public Bitmap fetch() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL((String) model).openConnection();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) throw new q("HTTP " + code + " for " + model, null);
            try (InputStream in = connection.getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) throw new q("Cannot decode " + model, null);
                return bitmap;
            }
        } finally {
            connection.disconnect();
        }
    }

    /** On the main thread: the listener first; the view gets the picture unless a() returns true. */
    public void deliver(ImageView view, Bitmap bitmap, q error) {
        if (bitmap != null && model instanceof String) memory.get(context.getApplicationContext()).put(model, bitmap);
        if (current.get(view) != this) return;
        current.remove(view);
        // The target is not passed on: the app's listeners never read it.
        if (error != null) {
            if (listener != null) listener.b(error, model, null, true);
            return;
        }
        if (width > 0 && height > 0) bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        a_2 source = model instanceof Bitmap ? a_2.LOCAL : a_2.REMOTE;
        if (listener == null || !listener.a(drawable, model, null, source, true)) {
            view.setImageDrawable(drawable);
        }
    }
}
