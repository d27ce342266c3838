package d.e.d;

import android.os.Handler;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class a_2 extends TimerTask {
    public final WheelView c;
    public final float b;
    public float a;

    public a_2(WheelView wheel, float velocityY) {
        this.c = wheel;
        this.b = velocityY;
        // sentinel: the current velocity is taken from b on the first run
        this.a = 2.14748365E9f;
    }

    @Override
    public final void run() {
        if (this.a == 2.14748365E9f) {
            // The starting speed is clamped to ±2000. For example, -3500 becomes -2000.
            if (Math.abs(this.b) > 2000.0f) {
                this.a = this.b > 0.0f ? 2000.0f : -2000.0f;
            } else {
                this.a = this.b;
            }
        }
        // Once the speed is within ±20 the fling ends: b() runs and message 2000 is sent instead
        // of 1000.
        if (Math.abs(this.a) >= 0.0f && Math.abs(this.a) <= 20.0f) {
            this.c.b();
            Handler handler = this.c.getHandler();
            handler.sendEmptyMessage(2000);
            return;
        }
        // The step is one hundredth of the speed, truncated. At 2000 the step is 20 per run, and
        // below 100 it is 0.
        int newY = (int) (this.a / 100.0f);
        WheelView wheelView = this.c;
        wheelView.setTotalScrollY(wheelView.getTotalScrollY() - newY);
        // The limits span from the first item to the last, measured from the initial position in
        // item heights.
        if (!this.c.i()) {
            float itemHeight = this.c.getItemHeight();
            float top = (-this.c.getInitPosition()) * itemHeight;
            float bottom = ((this.c.getItemsCount() - 1) - this.c.getInitPosition()) * itemHeight;
            double thRange = itemHeight * 0.25d;
            // Within a quarter item of a limit, that limit moves to the position before this step,
            // so the check below snaps back to it.
            if (this.c.getTotalScrollY() - thRange < top) {
                top = this.c.getTotalScrollY() + newY;
            } else if (this.c.getTotalScrollY() + thRange > bottom) {
                bottom = this.c.getTotalScrollY() + newY;
            }
            // Reaching a limit sets the speed to ±40. It decays to ±20 in this same run, so the
            // next run ends the fling.
            if (this.c.getTotalScrollY() <= top) {
                this.a = 40.0f;
                this.c.setTotalScrollY((int) top);
            } else if (this.c.getTotalScrollY() >= bottom) {
                this.c.setTotalScrollY((int) bottom);
                this.a = -40.0f;
            }
        }
        // Speed falls by 20 per run toward zero. From 2000 it takes 99 runs to reach 20.
        float f = this.a;
        if (f < 0.0f) {
            this.a = f + 20.0f;
        } else {
            this.a = f - 20.0f;
        }
        this.c.getHandler().sendEmptyMessage(1000);
    }
}
