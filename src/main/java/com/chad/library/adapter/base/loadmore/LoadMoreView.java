package com.chad.library.adapter.base.loadmore;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {

    public int mLoadMoreStatus = 1;
    public boolean mLoadMoreEndGone = false;

    public LoadMoreView() {
    }

    /**
     * Mode 1 passes false for all three views. Modes 2, 3 and 4 pass true only for the view id
     * from getLoadingViewId(), getLoadFailViewId() and getLoadEndViewId() respectively. Any other
     * mode returns without touching the holder.
     */
    public void convert(BaseViewHolder holder) {
        switch (mLoadMoreStatus) {
            case 1:
                visibleLoading(holder, false);
                visibleLoadFail(holder, false);
                break;
            case 2:
                visibleLoading(holder, true);
                visibleLoadFail(holder, false);
                break;
            case 3:
                visibleLoading(holder, false);
                visibleLoadFail(holder, true);
                break;
            case 4:
                visibleLoading(holder, false);
                visibleLoadFail(holder, false);
                visibleLoadEnd(holder, true);
                return;
            default:
                return;
        }
        visibleLoadEnd(holder, false);
    }

    public abstract int getLayoutId();

    public abstract int getLoadEndViewId();

    public abstract int getLoadFailViewId();

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    public abstract int getLoadingViewId();

    /**
     * When getLoadEndViewId() is 0 this is always true, whatever mLoadMoreEndGone holds.
     */
    public final boolean isLoadEndMoreGone() {
        return getLoadEndViewId() == 0 ? true : mLoadMoreEndGone;
    }

    public final void setLoadMoreEndGone(boolean flag) {
        this.mLoadMoreEndGone = flag;
    }

    public void setLoadMoreStatus(int mode) {
        this.mLoadMoreStatus = mode;
    }

    /**
     * getLoadEndViewId() may be 0, and then setGone is not called at all.
     */
    public final void visibleLoadEnd(BaseViewHolder holder, boolean flag) {
        int viewId = getLoadEndViewId();
        if (viewId != 0) {
            holder.setGone(viewId, flag);
        }
    }

    public final void visibleLoadFail(BaseViewHolder holder, boolean flag) {
        holder.setGone(getLoadFailViewId(), flag);
    }

    public final void visibleLoading(BaseViewHolder holder, boolean flag) {
        holder.setGone(getLoadingViewId(), flag);
    }
}
