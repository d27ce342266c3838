// Stand-in for AndroidX PagerSnapHelper (a.p.a.q): when a scroll settles, the list glides so one
// row starts at the top: the next row if the top row is more than half gone, else the top row.
package a.p.a;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class q {

    /** attachToRecyclerView */
    public void b(RecyclerView recyclerView) {
        recyclerView.l(new RecyclerView.t() {
            @Override
            public void a(RecyclerView rv, int newState) {
                int position = rv.getLayoutManager().X1();
                if (newState != 0 || position < 0) return;
                View top = rv.getChildAt(position - rv.getFirstVisiblePosition());
                int offset = top.getTop() - rv.getPaddingTop();
                if (offset >= 0) return;
                if (-offset > top.getHeight() / 2) {
                    if (!rv.canScrollList(1)) return;
                    position++;
                }
                rv.smoothScrollToPositionFromTop(position, 0);
            }
        });
    }
}
