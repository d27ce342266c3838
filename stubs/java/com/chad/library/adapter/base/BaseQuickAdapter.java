// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter: rows inflated from one layout
// and filled by convert(), an item-click listener, and a load-more footer (drawn by
// SimpleLoadMoreView) as the last row while load more is on and there is data.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    /** View type of the footer row; data rows are type 0. */
    public static final int LOADING_VIEW = 546;

    public final int layoutRes;
    public final List<T> data;
    /** The list's context, set when the first row is created. */
    public Context mContext;
    public OnItemClickListener itemClickListener;
    public RequestLoadMoreListener loadMoreListener;
    public RecyclerView recyclerView;
    public int preloadCount = 1;
    /** True from asking for more until loadMoreComplete/loadMoreEnd/loadMoreFail. */
    public boolean loadingMore;
    public final LoadMoreView footer = new SimpleLoadMoreView();

    /** Keeps the caller's list, so items it adds show after notifyDataSetChanged(). */
    public BaseQuickAdapter(int layoutRes, List<T> data) {
        this.layoutRes = layoutRes;
        this.data = data == null ? new ArrayList<>() : data;
    }

    public abstract void convert(VH holder, T item);

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Turns the footer row on; the listener runs posted on the list. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        this.recyclerView = recyclerView;
    }

    /** Binding one of the last n rows asks for more. */
    public void setPreLoadNumber(int preloadNumber) {
        preloadCount = preloadNumber;
    }

    /** Footer back to default (hidden) until the next request. */
    public void loadMoreComplete() {
        setFooterMode(1);
    }

    /** Footer shows "end" and no more requests are made. */
    public void loadMoreEnd() {
        setFooterMode(4);
    }

    /** Footer shows "failed"; a tap on it asks again. */
    public void loadMoreFail() {
        setFooterMode(3);
    }

    public void setFooterMode(int mode) {
        loadingMore = false;
        footer.setLoadMoreStatus(mode);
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
        return position < data.size() ? 0 : LOADING_VIEW;
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        BaseViewHolder holder;
        if (viewType == LOADING_VIEW) {
            holder = new BaseViewHolder(inflater.inflate(footer.getLayoutId(), parent, false));
            holder.itemView.setOnClickListener(v -> {
                // Back to default: binding the footer again asks for more.
                if (footer.getLoadMoreStatus() == 3) setFooterMode(1);
            });
        } else {
            holder = new BaseViewHolder(inflater.inflate(layoutRes, parent, false));
            BaseViewHolder row = holder;
            holder.itemView.setOnClickListener(v -> onItemClick(v, row.getAdapterPosition()));
        }
        holder.adapter = this;
        // The app's holders are BaseViewHolder itself.
        return (VH) holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        autoLoadMore(position);
        if (getItemViewType(position) == LOADING_VIEW) {
            footer.convert(holder);
        } else {
            convert(holder, data.get(position));
        }
    }

    /** Asks for more once a row within preloadCount of the end is bound and the footer is idle. */
    public void autoLoadMore(int position) {
        if (!hasFooter() || footer.getLoadMoreStatus() != 1 || position < getItemCount() - preloadCount) return;
        footer.setLoadMoreStatus(2);
        if (!loadingMore) {
            loadingMore = true;
            recyclerView.post(loadMoreListener::onLoadMoreRequested);
        }
    }

    public void onItemClick(View view, int position) {
        if (itemClickListener != null) itemClickListener.onItemClick(this, view, position);
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
