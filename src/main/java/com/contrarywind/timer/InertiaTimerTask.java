/*
 * Plays out a wheel fling one step per run. Each run moves the wheel's total scroll by the speed
 * over 100, brings the speed 20 nearer to zero and posts message 1000 to the wheel's handler.
 * Because the first speed is capped at ±2000, a fling takes at most 99 steps.
 */
package com.contrarywind.timer;

import android.os.Handler;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class InertiaTimerTask extends TimerTask {
    public final WheelView mWheelView;
    public final float mFirstVelocityY;
    public float mCurrentVelocityY;

    public InertiaTimerTask(WheelView wheel, float velocityY) {
        this.mWheelView = wheel;
        this.mFirstVelocityY = velocityY;
        // sentinel: the current velocity is taken from mFirstVelocityY on the first run
        this.mCurrentVelocityY = 2.14748365E9f;
    }

    @Override
    public final void run() {
        if (this.mCurrentVelocityY == 2.14748365E9f) {
            if (Math.abs(this.mFirstVelocityY) > 2000.0f) {
                this.mCurrentVelocityY = this.mFirstVelocityY > 0.0f ? 2000.0f : -2000.0f;
            } else {
                this.mCurrentVelocityY = this.mFirstVelocityY;
            }
        }
        // Once the speed is within ±20 the fling ends: cancelFuture() runs and message 2000 is sent
        // instead of 1000.
        if (Math.abs(this.mCurrentVelocityY) >= 0.0f && Math.abs(this.mCurrentVelocityY) <= 20.0f) {
            this.mWheelView.cancelFuture();
            Handler handler = this.mWheelView.getHandler();
            handler.sendEmptyMessage(2000);
            return;
        }
        // A positive speed lowers the total scroll. The int cast means a speed under 100 in size
        // moves nothing on that run.
        int newY = (int) (this.mCurrentVelocityY / 100.0f);
        WheelView wheelView = this.mWheelView;
        wheelView.setTotalScrollY(wheelView.getTotalScrollY() - newY);
        if (!this.mWheelView.isLoop()) {
            float itemHeight = this.mWheelView.getItemHeight();
            float top = (-this.mWheelView.getInitPosition()) * itemHeight;
            float bottom = ((this.mWheelView.getItemsCount() - 1) - this.mWheelView.getInitPosition()) * itemHeight;
            double thRange = itemHeight * 0.25d;
            // Within a quarter item of an end, that end becomes the scroll from before this step.
            // A step toward it is then undone and the speed is set to ±40, which decays to ±20, so
            // the fling ends on the next run. Example: item height 80, top 0, scroll 30, speed
            // 1500. The step of 15 gives 15, which is below 0 + 20, so the scroll goes back to 30.
            if (this.mWheelView.getTotalScrollY() - thRange < top) {
                top = this.mWheelView.getTotalScrollY() + newY;
            } else if (this.mWheelView.getTotalScrollY() + thRange > bottom) {
                bottom = this.mWheelView.getTotalScrollY() + newY;
            }
            if (this.mWheelView.getTotalScrollY() <= top) {
                this.mCurrentVelocityY = 40.0f;
                this.mWheelView.setTotalScrollY((int) top);
            } else if (this.mWheelView.getTotalScrollY() >= bottom) {
                this.mWheelView.setTotalScrollY((int) bottom);
                this.mCurrentVelocityY = -40.0f;
            }
        }
        float f = this.mCurrentVelocityY;
        if (f < 0.0f) {
            this.mCurrentVelocityY = f + 20.0f;
        } else {
            this.mCurrentVelocityY = f - 20.0f;
        }
        this.mWheelView.getHandler().sendEmptyMessage(1000);
    }
}
