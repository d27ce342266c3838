// Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder (d.d.a.a.a.b_2).
package d.d.a.a.a;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class b_2 extends RecyclerView.ViewHolder {
    public a_2<?, ?> adapter;

    public b_2(View view) {
        super(view);
    }

    /** addOnClickListener: a click on this child counts as a click on the row. */
    public void N(int viewId) {
        P(viewId).setOnClickListener(v -> adapter.onItemClick(v, getAdapterPosition()));
    }

    /** getView */
    public <V extends View> V P(int viewId) {
        return itemView.findViewById(viewId);
    }

    /** setGone: shown ? VISIBLE : GONE */
    public void R(int viewId, boolean shown) {
        P(viewId).setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
