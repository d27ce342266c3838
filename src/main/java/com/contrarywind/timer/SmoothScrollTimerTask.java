/*
 * Eases a wheel through a fixed scroll offset. Each run moves the total scroll by a tenth of what
 * is left (at least 1 pixel), posts message 1000 and takes the step off what is left.
 * cancelFuture() and message 3000 end it.
 */
package com.contrarywind.timer;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class SmoothScrollTimerTask extends TimerTask {
    public final WheelView wheelView;
    public int offset;
    public int realTotalOffset;
    public int realOffset;

    public SmoothScrollTimerTask(WheelView wheel, int offset) {
        this.wheelView = wheel;
        this.offset = offset;
        // sentinel: the remaining offset is taken from offset on the first run
        this.realTotalOffset = Integer.MAX_VALUE;
        this.realOffset = 0;
    }

    @Override
    public final void run() {
        if (this.realTotalOffset == Integer.MAX_VALUE) {
            this.realTotalOffset = this.offset;
        }
        // Example: an offset of 25 moves 2, 2 and 2, then 1 a run from 19 left, and ends once 1 is
        // left.
        this.realOffset = (int) (this.realTotalOffset * 0.1f);
        if (this.realOffset == 0) {
            if (this.realTotalOffset < 0) {
                this.realOffset = -1;
            } else {
                this.realOffset = 1;
            }
        }
        // This is checked before moving, so an offset of 0 or ±1 ends at once.
        if (Math.abs(this.realTotalOffset) <= 1) {
            this.wheelView.cancelFuture();
            this.wheelView.getHandler().sendEmptyMessage(3000);
            return;
        }
        this.wheelView.setTotalScrollY(this.wheelView.getTotalScrollY() + this.realOffset);
        if (!this.wheelView.isLoop()) {
            float itemHeight = this.wheelView.getItemHeight();
            float top = (-this.wheelView.getInitPosition()) * itemHeight;
            float bottom = ((this.wheelView.getItemsCount() - 1) - this.wheelView.getInitPosition()) * itemHeight;
            // On a wheel that doesn't loop, a step that reaches the first or last item's bound is
            // undone and the scroll ends there.
            if (this.wheelView.getTotalScrollY() <= top || this.wheelView.getTotalScrollY() >= bottom) {
                this.wheelView.setTotalScrollY(this.wheelView.getTotalScrollY() - this.realOffset);
                this.wheelView.cancelFuture();
                this.wheelView.getHandler().sendEmptyMessage(3000);
                return;
            }
        }
        this.wheelView.getHandler().sendEmptyMessage(1000);
        this.realTotalOffset -= this.realOffset;
    }
}
