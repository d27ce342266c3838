// Stand-in for AndroidX PagerSnapHelper: when a scroll settles, the list glides so one
// row starts at the top: the next row if the top row is more than half gone, else the top row.
package androidx.recyclerview.widget;

import android.view.View;

public class PagerSnapHelper {

    /** attachToRecyclerView */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                int position = rv.getLayoutManager().findFirstVisibleItemPosition();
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
