// Stand-in for Glide's Target; the app only names the type.
package com.bumptech.glide.request.target;

public interface Target<R> {
}
