// Stand-in for BaseRecyclerViewAdapterHelper's SimpleLoadMoreView: the footer layout
// quick_view_load_more with its loading, failed and end views.
package com.chad.library.adapter.base.loadmore;

import com.brirovik.R;

public class SimpleLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.quick_view_load_more;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }
}
