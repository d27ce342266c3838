package d.e.c;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.contrarywind.view.WheelView;

public final class a_2 extends GestureDetector.SimpleOnGestureListener {
    public final WheelView a;

    public a_2(WheelView wheel) {
        this.a = wheel;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only the vertical velocity is used, and returning true marks the fling as handled.
        this.a.q(velocityY);
        return true;
    }
}
