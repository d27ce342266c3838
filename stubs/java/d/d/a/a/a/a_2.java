// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (d.d.a.a.a.a_2): rows inflated
// from one layout and filled by G(), an item-click listener, and a load-more footer (drawn by
// d.d.a.a.a.d.b_2) as the last row while load more is on and there is data.
package d.d.a.a.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class a_2<T, VH extends b_2> extends RecyclerView.Adapter<VH> {
    /** View type of the footer row; data rows are type 0. */
    public static final int FOOTER = 546;

    public final int layoutRes;
    public final List<T> data;
    /** The list's context, set when the first row is created. */
    public Context y;
    public OnItemClickListener itemClickListener;
    public RequestLoadMoreListener loadMoreListener;
    public RecyclerView recyclerView;
    public int preloadCount = 1;
    /** True from asking for more until d0/e0/g0. */
    public boolean loadingMore;
    public final d.d.a.a.a.d.a_2 footer = new d.d.a.a.a.d.b_2();

    /** Keeps the caller's list, so items it adds show after notifyDataSetChanged(). */
    public a_2(int layoutRes, List<T> data) {
        this.layoutRes = layoutRes;
        this.data = data == null ? new ArrayList<>() : data;
    }

    public abstract void G(VH holder, T item);

    /** setOnItemClickListener */
    public void o0(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** setOnLoadMoreListener: turns the footer row on; the listener runs posted on the list. */
    public void p0(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        this.recyclerView = recyclerView;
    }

    /** setPreLoadNumber: binding one of the last n rows asks for more. */
    public void q0(int preloadNumber) {
        preloadCount = preloadNumber;
    }

    /** loadMoreComplete: footer back to default (hidden) until the next request. */
    public void d0() {
        setFooterMode(1);
    }

    /** loadMoreEnd: footer shows "end" and no more requests are made. */
    public void e0() {
        setFooterMode(4);
    }

    /** loadMoreFail: footer shows "failed"; a tap on it asks again. */
    public void g0() {
        setFooterMode(3);
    }

    public void setFooterMode(int mode) {
        loadingMore = false;
        footer.i(mode);
        notifyDataSetChanged();
    }

    public boolean hasFooter() {
        return loadMoreListener != null && !data.isEmpty();
    }

    @Override
    public int getItemCount() {
        return data.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < data.size() ? 0 : FOOTER;
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        y = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(y);
        b_2 holder;
        if (viewType == FOOTER) {
            holder = new b_2(inflater.inflate(footer.b(), parent, false));
            holder.itemView.setOnClickListener(v -> {
                // Back to default: binding the footer again asks for more.
                if (footer.e() == 3) setFooterMode(1);
            });
        } else {
            holder = new b_2(inflater.inflate(layoutRes, parent, false));
            b_2 row = holder;
            holder.itemView.setOnClickListener(v -> onItemClick(v, row.getAdapterPosition()));
        }
        holder.adapter = this;
        // The app's holders are b_2 itself.
        return (VH) holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        autoLoadMore(position);
        if (getItemViewType(position) == FOOTER) {
            footer.a(holder);
        } else {
            G(holder, data.get(position));
        }
    }

    /** Asks for more once a row within preloadCount of the end is bound and the footer is idle. */
    public void autoLoadMore(int position) {
        if (!hasFooter() || footer.e() != 1 || position < getItemCount() - preloadCount) return;
        footer.i(2);
        if (!loadingMore) {
            loadingMore = true;
            recyclerView.post(loadMoreListener::a);
        }
    }

    public void onItemClick(View view, int position) {
        if (itemClickListener != null) itemClickListener.a(this, view, position);
    }

    public interface OnItemClickListener {
        void a(a_2<?, ?> adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void a();
    }
}
