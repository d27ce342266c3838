// Stand-in for Leonids' ParticleSystem: plain ImageViews added to the activity's decor view fly
// from a point, fall, fade and are removed after their time.
package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

public class ParticleSystem {
    public final Activity activity;
    public final int max;
    public final Drawable drawable;
    public final long ttl;
    public final Random random = new Random();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public float speedMin, speedMax;          // px per ms
    public int angleMin, angleMax;            // degrees, 0 = right, 90 = down
    public float scaleMin = 1, scaleMax = 1;
    public float accel;                       // px per ms²
    public int accelAngle;
    public int alive;

    public ParticleSystem(Activity activity, int max, Drawable drawable, long ttl) {
        this.activity = activity;
        this.max = max;
        this.drawable = drawable;
        this.ttl = ttl;
    }

    // speed range and direction range
    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int angleMin, int angleMax) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        this.angleMin = angleMin;
        this.angleMax = angleMax;
        return this;
    }

    public ParticleSystem setScaleRange(float scaleMin, float scaleMax) {
        this.scaleMin = scaleMin;
        this.scaleMax = scaleMax;
        return this;
    }

    // constant acceleration and its direction
    public ParticleSystem setAcceleration(float accel, int angle) {
        this.accel = accel;
        this.accelAngle = angle;
        return this;
    }

    // emits perSecond particles a second from (x, y) for ms milliseconds
    public void emit(int x, int y, int perSecond, int ms) {
        final long end = SystemClock.uptimeMillis() + ms;
        final long step = Math.max(1, 1000 / Math.max(1, perSecond));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (alive < max) {
                    spawn(x, y);
                }
                if (SystemClock.uptimeMillis() + step <= end) {
                    handler.postDelayed(this, step);
                }
            }
        });
    }

    /**
     * Each particle is a separate ImageView in the decor view, whereas the library draws all
     * particles on a single view of its own.
     */
    public void spawn(int x, int y) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final ImageView view = new ImageView(activity);
        view.setImageDrawable(drawable);
        int w = drawable.getIntrinsicWidth(), h = drawable.getIntrinsicHeight();
        decor.addView(view, new FrameLayout.LayoutParams(w, h));
        alive++;
        float scale = scaleMin + random.nextFloat() * (scaleMax - scaleMin);
        view.setScaleX(scale);
        view.setScaleY(scale);
        double angle = Math.toRadians(angleMin + random.nextInt(Math.max(1, angleMax - angleMin)));
        float speed = speedMin + random.nextFloat() * (speedMax - speedMin);
        final float vx = (float) (speed * Math.cos(angle)), vy = (float) (speed * Math.sin(angle));
        double a = Math.toRadians(accelAngle);
        final float ax = (float) (accel * Math.cos(a)), ay = (float) (accel * Math.sin(a));
        final float x0 = x - w / 2f, y0 = y - h / 2f;
        ValueAnimator anim = ValueAnimator.ofFloat(0, ttl);
        anim.setDuration(ttl);
        anim.addUpdateListener(va -> {
            float t = (float) va.getAnimatedValue();
            view.setTranslationX(x0 + vx * t + ax * t * t / 2);
            view.setTranslationY(y0 + vy * t + ay * t * t / 2);
            // Every particle fades linearly over its whole lifetime; in the library a particle
            // keeps its alpha unless setFadeOut was called.
            view.setAlpha(1 - t / ttl);
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                decor.removeView(view);
                alive--;
            }
        });
        anim.start();
    }
}
