// Stand-in for BaseRecyclerViewAdapterHelper's SimpleLoadMoreView: the footer layout
// quick_view_load_more with its loading, failed and end views.
package d.d.a.a.a.d;

import com.brirovik.R;

public class b_2 extends a_2 {

    @Override
    public int b() {
        return R.layout.quick_view_load_more;
    }

    @Override
    public int c() {
        return R.id.load_more_load_end_view;
    }

    @Override
    public int d() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    public int f() {
        return R.id.load_more_loading_view;
    }
}
