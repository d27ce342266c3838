// Stand-in for Android-PickerView's WheelView (com.contrarywind.view): a vertical wheel of text
// items. Flings run InertiaTimerTask on a Timer, then SmoothScrollTimerTask snaps to the nearest
// item; both report through this view's handler (1000 redraw, 2000 snap, 3000 settled).
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.listener.LoopViewGestureListener;
import com.contrarywind.timer.InertiaTimerTask;
import com.contrarywind.timer.SmoothScrollTimerTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WheelView extends View {
    public List<String> items = new ArrayList<>();
    public boolean loop;
    public int initPosition;
    public int selectedItem;
    public int visibleCount = 7;
    public volatile float totalScrollY;
    public float itemHeight;
    public float lastY;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Timer timer = new Timer(true);
    public TimerTask task;
    public final GestureDetector gestureDetector;
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                invalidate();
            } else if (msg.what == 2000) {
                snap();
            } else if (msg.what == 3000) {
                // A settled position only updates selectedItem and redraws; no selection listener
                // is called, unlike the library's WheelView, which hands the index to its
                // OnItemSelectedListener.
                selectedItem = indexAt(Math.round(totalScrollY / itemHeight));
                invalidate();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        itemHeight = paint.getTextSize() * 2;
        gestureDetector = new GestureDetector(context, new LoopViewGestureListener(this));
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public float getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(float y) {
        totalScrollY = y;
    }

    public boolean isLoop() {
        return loop;
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public int getItemsCount() {
        return items.size();
    }

    // fling with the given vertical speed (px/s)
    public void scrollBy(float velocityY) {
        cancelFuture();
        task = new InertiaTimerTask(this, velocityY);
        timer.schedule(task, 0, 5);
    }

    // stops the running fling or snap
    public void cancelFuture() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    // scrolls to the nearest item
    public void snap() {
        cancelFuture();
        int offset = (int) (((totalScrollY % itemHeight) + itemHeight) % itemHeight);
        offset = offset > itemHeight / 2 ? (int) (itemHeight - offset) : -offset;
        task = new SmoothScrollTimerTask(this, offset);
        timer.schedule(task, 0, 10);
    }

    public int indexAt(int step) {
        int n = items.size();
        int index = initPosition + step;
        return loop && n > 0 ? ((index % n) + n) % n : index;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                totalScrollY += lastY - event.getRawY();
                lastY = event.getRawY();
                if (!loop) {
                    float top = -initPosition * itemHeight;
                    float bottom = (items.size() - 1 - initPosition) * itemHeight;
                    totalScrollY = Math.max(top, Math.min(bottom, totalScrollY));
                }
                invalidate();
                break;
            default:
                // A release that is not a fling only snaps to the nearest item, whereas the
                // library's WheelView also scrolls a tapped item to the centre.
                if (!flung) {
                    handler.sendEmptyMessage(2000);
                }
        }
        return true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (itemHeight * visibleCount));
    }

    /**
     * Items are drawn flat and evenly spaced, unlike the library's WheelView, which draws them
     * bent around a drum.
     */
    @Override
    public void onDraw(Canvas canvas) {
        float centre = getHeight() / 2f;
        int first = (int) Math.floor(totalScrollY / itemHeight);
        float shift = totalScrollY - first * itemHeight;
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, centre - itemHeight / 2, getWidth(), centre - itemHeight / 2, paint);
        canvas.drawLine(0, centre + itemHeight / 2, getWidth(), centre + itemHeight / 2, paint);
        for (int k = -visibleCount / 2 - 1; k <= visibleCount / 2 + 1; k++) {
            int index = indexAt(first + k);
            if (index < 0 || index >= items.size()) {
                continue;
            }
            float y = centre + k * itemHeight - shift;
            paint.setColor(Math.abs(y - centre) < itemHeight / 2 ? Color.BLACK : Color.GRAY);
            canvas.drawText(items.get(index), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
