package d.e.d;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class c_2 extends TimerTask {
    public final WheelView d;
    public int c;
    public int a;
    public int b;

    public c_2(WheelView wheel, int offset) {
        this.d = wheel;
        this.c = offset;
        // sentinel: the remaining offset is taken from c on the first run
        this.a = Integer.MAX_VALUE;
        this.b = 0;
    }

    @Override
    public final void run() {
        if (this.a == Integer.MAX_VALUE) {
            this.a = this.c;
        }
        // The step is a tenth of what remains, but never less than 1 in size. For example, 55
        // gives 5, and 7 gives 1.
        this.b = (int) (this.a * 0.1f);
        if (this.b == 0) {
            if (this.a < 0) {
                this.b = -1;
            } else {
                this.b = 1;
            }
        }
        // A remaining offset of ±1 or less ends the scroll with message 3000, and no step is
        // applied.
        if (Math.abs(this.a) <= 1) {
            this.d.b();
            this.d.getHandler().sendEmptyMessage(3000);
            return;
        }
        this.d.setTotalScrollY(this.d.getTotalScrollY() + this.b);
        // A step that reaches either limit is undone and ends the scroll early.
        if (!this.d.i()) {
            float itemHeight = this.d.getItemHeight();
            float top = (-this.d.getInitPosition()) * itemHeight;
            float bottom = ((this.d.getItemsCount() - 1) - this.d.getInitPosition()) * itemHeight;
            if (this.d.getTotalScrollY() <= top || this.d.getTotalScrollY() >= bottom) {
                this.d.setTotalScrollY(this.d.getTotalScrollY() - this.b);
                this.d.b();
                this.d.getHandler().sendEmptyMessage(3000);
                return;
            }
        }
        this.d.getHandler().sendEmptyMessage(1000);
        // The remaining offset shrinks only after a step that was kept.
        this.a -= this.b;
    }
}
