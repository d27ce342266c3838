// Stand-in for Glide's RequestManager: starts a request for a Bitmap or a URL.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;

public class RequestManager {
    public final Context context;

    public RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder load(Bitmap bitmap) {
        return new RequestBuilder(context, bitmap);
    }

    public RequestBuilder load(String url) {
        return new RequestBuilder(context, url);
    }
}
