package d.d.a.a.a.d;

import d.d.a.a.a.b_2;

public abstract class a_2 {

    public int a = 1;
    public boolean b = false;

    public a_2() {
    }

    /**
     * Mode 1 passes false for all three views. Modes 2, 3 and 4 pass true only for the view id
     * from f(), d() and c() respectively. Any other mode returns without touching the holder.
     */
    public void a(b_2 holder) {
        switch (a) {
            case 1:
                l(holder, false);
                k(holder, false);
                break;
            case 2:
                l(holder, true);
                k(holder, false);
                break;
            case 3:
                l(holder, false);
                k(holder, true);
                break;
            case 4:
                l(holder, false);
                k(holder, false);
                j(holder, true);
                return;
            default:
                return;
        }
        j(holder, false);
    }

    public abstract int b();

    public abstract int c();

    public abstract int d();

    public int e() {
        return a;
    }

    public abstract int f();

    /**
     * When c() is 0 this is always true, whatever b holds.
     */
    public final boolean g() {
        return c() == 0 ? true : b;
    }

    public final void h(boolean flag) {
        this.b = flag;
    }

    public void i(int mode) {
        this.a = mode;
    }

    /**
     * c() may be 0, and then R is not called at all.
     */
    public final void j(b_2 holder, boolean flag) {
        int viewId = c();
        if (viewId != 0) {
            holder.R(viewId, flag);
        }
    }

    public final void k(b_2 holder, boolean flag) {
        holder.R(d(), flag);
    }

    public final void l(b_2 holder, boolean flag) {
        holder.R(f(), flag);
    }
}
