// Stand-in for Glide's RequestBuilder<Drawable>: into() loads the model into an ImageView.
// A Bitmap is shown at once; a URL is fetched with HttpURLConnection on a worker thread, decoded
// with BitmapFactory and delivered on the main looper to the listener and the view. A newer
// request for the same view drops the older one's result, as rows of a list get reused. A URL the
// app has already loaded comes from memory at once, so rebound rows keep their pictures.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class RequestBuilder {
    /** The newest request of each view (touched on the main thread only). */
    public static final Map<ImageView, RequestBuilder> current = new WeakHashMap<>();
    /** The memory cache: loaded pictures by URL, for each app (touched on the main thread only). */
    public static final Map<Context, Map<Object, Bitmap>> memory = new WeakHashMap<>();

    public final Context context;
    public final Object model;
    /** Integer.MIN_VALUE (Target.SIZE_ORIGINAL) keeps the picture's own size. */
    public int width = Integer.MIN_VALUE;
    public int height = Integer.MIN_VALUE;
    public int timeoutMs = 2500;
    public RequestListener<Drawable> listener;

    public RequestBuilder(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    public RequestBuilder override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /** For connecting and for reading. */
    public RequestBuilder timeout(int timeoutMs) {
        this.timeoutMs = timeoutMs;
        return this;
    }

    public RequestBuilder listener(RequestListener<Drawable> listener) {
        this.listener = listener;
        return this;
    }

    public void into(ImageView view) {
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
                GlideException error = e instanceof GlideException ? (GlideException) e : new GlideException("Failed to load " + model, e);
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
            if (code != HttpURLConnection.HTTP_OK) throw new GlideException("HTTP " + code + " for " + model, null);
            try (InputStream in = connection.getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) throw new GlideException("Cannot decode " + model, null);
                return bitmap;
            }
        } finally {
            connection.disconnect();
        }
    }

    /** On the main thread: the listener first; the view gets the picture unless onResourceReady returns true. */
    public void deliver(ImageView view, Bitmap bitmap, GlideException error) {
        if (bitmap != null && model instanceof String) memory.get(context.getApplicationContext()).put(model, bitmap);
        if (current.get(view) != this) return;
        current.remove(view);
        // The target is not passed on: the app's listeners never read it.
        if (error != null) {
            if (listener != null) listener.onLoadFailed(error, model, null, true);
            return;
        }
        if (width > 0 && height > 0) bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        DataSource source = model instanceof Bitmap ? DataSource.LOCAL : DataSource.REMOTE;
        if (listener == null || !listener.onResourceReady(drawable, model, null, source, true)) {
            view.setImageDrawable(drawable);
        }
    }
}
