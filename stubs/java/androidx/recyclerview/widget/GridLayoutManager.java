// Stand-in for AndroidX GridLayoutManager: spanCount columns on the RecyclerView stand-in.
package androidx.recyclerview.widget;

import android.content.Context;
import android.widget.AbsListView;

public class GridLayoutManager extends LinearLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        super(context, RecyclerView.VERTICAL, false);
        this.spanCount = spanCount;
    }

    /** A row's size; the grid makes every row as wide as its column. */
    public static class LayoutParams extends AbsListView.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
