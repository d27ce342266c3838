// Stand-in for AndroidX RecyclerView (androidx.recyclerview.widget.RecyclerView) under the short
// member names the shrunk app calls. The framework's GridView does the layout, scrolling and view
// recycling: a LinearLayoutManager gives one column, a GridLayoutManager its span count. Rows come
// from the adapter (g): q() creates a holder, o() binds it, g() tells the list the data changed.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;

public class RecyclerView extends GridView {
    public static final int VERTICAL = 1;

    public LinearLayoutManager layoutManager;
    public final ArrayList<t> scrollListeners = new ArrayList<>();
    /** Pixels scrolled from the top at the last scroll callback, to report dy. */
    public int lastOffset;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scroll state changes and scrolls go on to every listener added with l().
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // AbsListView's idle/touch/fling are 0/1/2, as RecyclerView's idle/dragging/settling.
                for (t listener : scrollListeners) listener.a(RecyclerView.this, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
                // Rows are all one height here, so the offset is rows above times row height.
                int offset = getChildCount() == 0 ? 0
                        : first / getNumColumns() * getChildAt(0).getHeight() - getChildAt(0).getTop();
                int dy = offset - lastOffset;
                lastOffset = offset;
                for (t listener : scrollListeners) listener.b(RecyclerView.this, 0, dy);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(g<?> adapter) {
        Rows rows = new Rows((g<ViewHolder>) adapter);
        adapter.rows = rows;
        super.setAdapter(rows);
    }

    public void setLayoutManager(LinearLayoutManager manager) {
        layoutManager = manager;
        manager.recyclerView = this;
        setNumColumns(manager.spanCount);
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    /** Rows keep the size the adapter gives them either way, so the hint changes nothing here. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /** addOnScrollListener */
    public void l(t listener) {
        scrollListeners.add(listener);
    }

    /** Hands the adapter's rows to the GridView, reusing a scrapped row's holder when its type fits. */
    public class Rows extends BaseAdapter {
        public final g<ViewHolder> adapter;

        public Rows(g<ViewHolder> adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.c();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = adapter.e(position);
            ViewHolder holder = convertView == null ? null : (ViewHolder) convertView.getTag();
            if (holder == null || holder.itemViewType != type) {
                holder = adapter.q(RecyclerView.this, type);
                holder.itemViewType = type;
                ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
                holder.fillHeight = params != null && params.height == ViewGroup.LayoutParams.MATCH_PARENT;
                // GridView's measure asks for row 0 before the list has a size; such a row may be
                // sized from that 0 (ColorAdapter uses the parent's height), so it is not reused.
                holder.itemView.setTag(getHeight() > 0 ? holder : null);
            }
            // Like RecyclerView, a match_parent row is as high as the list (GridView would wrap it).
            if (holder.fillHeight && getHeight() > 0) {
                holder.itemView.getLayoutParams().height = getHeight() - getPaddingTop() - getPaddingBottom();
            }
            holder.position = position;
            adapter.o(holder, position);
            return holder.itemView;
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        public int itemViewType;
        public int position;
        public boolean fillHeight;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The position this holder was last bound at. */
        public final int getAdapterPosition() {
            return position;
        }
    }

    /** Adapter: c() counts the rows, e() gives a row's view type, q() creates, o() binds, g() notifies. */
    public abstract static class g<VH extends ViewHolder> {
        public Rows rows;

        public abstract VH q(ViewGroup parent, int viewType);

        public abstract void o(VH holder, int position);

        public abstract int c();

        public int e(int position) {
            return 0;
        }

        /** notifyDataSetChanged */
        public final void g() {
            if (rows != null) rows.notifyDataSetChanged();
        }
    }

    /** OnScrollListener: a(rv, newState) on state changes, b(rv, dx, dy) after scrolls and layouts. */
    public abstract static class t {
        public void a(RecyclerView recyclerView, int newState) {
        }

        public void b(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
