// Stand-in for AndroidX RecyclerView (androidx.recyclerview.widget.RecyclerView). The framework's
// GridView does the layout, scrolling and view recycling: a LinearLayoutManager gives one column, a
// GridLayoutManager its span count. Rows come from the Adapter: onCreateViewHolder() creates a
// holder, onBindViewHolder() binds it, notifyDataSetChanged() tells the list the data changed.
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
    public final ArrayList<OnScrollListener> scrollListeners = new ArrayList<>();
    /** Pixels scrolled from the top at the last scroll callback, to report dy. */
    public int lastOffset;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scroll state changes and scrolls go on to every listener added with addOnScrollListener().
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // AbsListView's idle/touch/fling are 0/1/2, as RecyclerView's idle/dragging/settling.
                for (OnScrollListener listener : scrollListeners) listener.onScrollStateChanged(RecyclerView.this, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
                // Rows are all one height here, so the offset is rows above times row height.
                int offset = getChildCount() == 0 ? 0
                        : first / getNumColumns() * getChildAt(0).getHeight() - getChildAt(0).getTop();
                int dy = offset - lastOffset;
                lastOffset = offset;
                for (OnScrollListener listener : scrollListeners) listener.onScrolled(RecyclerView.this, 0, dy);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter<?> adapter) {
        Rows rows = new Rows((Adapter<ViewHolder>) adapter);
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
    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    /** Hands the adapter's rows to the GridView, reusing a scrapped row's holder when its type fits. */
    public class Rows extends BaseAdapter {
        public final Adapter<ViewHolder> adapter;

        public Rows(Adapter<ViewHolder> adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getItemCount();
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
            int type = adapter.getItemViewType(position);
            ViewHolder holder = convertView == null ? null : (ViewHolder) convertView.getTag();
            if (holder == null || holder.itemViewType != type) {
                holder = adapter.onCreateViewHolder(RecyclerView.this, type);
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
            adapter.onBindViewHolder(holder, position);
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

    /** Adapter: counts the rows, gives a row's view type, creates and binds holders, notifies. */
    public abstract static class Adapter<VH extends ViewHolder> {
        public Rows rows;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /** notifyDataSetChanged */
        public final void notifyDataSetChanged() {
            if (rows != null) rows.notifyDataSetChanged();
        }
    }

    /** OnScrollListener: state changes, and scrolls by (dx, dy) after scrolls and layouts. */
    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
