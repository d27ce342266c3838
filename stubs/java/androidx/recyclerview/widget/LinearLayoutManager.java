// Stand-in for AndroidX LinearLayoutManager: a one-column vertical list on the RecyclerView
// stand-in (its GridView lays the rows out), and reads the first/last visible position.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager {
    public RecyclerView recyclerView;
    public int spanCount = 1;

    /** Only the vertical, not reversed, layout the app asks for is drawn. */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }

    /** findFirstVisibleItemPosition: the first row with some part on screen (-1 if none). */
    public int findFirstVisibleItemPosition() {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            if (recyclerView.getChildAt(i).getBottom() > recyclerView.getPaddingTop()) {
                return recyclerView.getFirstVisiblePosition() + i;
            }
        }
        return -1;
    }

    /** findLastVisibleItemPosition: the last row with some part on screen (-1 if none). */
    public int findLastVisibleItemPosition() {
        int bottom = recyclerView.getHeight() - recyclerView.getPaddingBottom();
        for (int i = recyclerView.getChildCount() - 1; i >= 0; i--) {
            if (recyclerView.getChildAt(i).getTop() < bottom) {
                return recyclerView.getFirstVisiblePosition() + i;
            }
        }
        return -1;
    }
}
