// Stand-in for AndroidX ListAdapter (a.p.a.m): holds the submitted list; z() swaps it in and
// notifies the list only when the diff callback finds a row that changed.
package a.p.a;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public abstract class m<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.g<VH> {
    public final h_2.d_2<T> diffCallback;
    public List<T> list = Collections.emptyList();

    public m(h_2.d_2<T> diffCallback) {
        this.diffCallback = diffCallback;
    }

    /** getItem */
    public T y(int position) {
        return list.get(position);
    }

    @Override
    public int c() {
        return list.size();
    }

    /** submitList: null counts as an empty list; the same list object again changes nothing. */
    public void z(List<T> newList) {
        if (newList == null) newList = Collections.emptyList();
        if (newList == list) return;
        boolean same = newList.size() == list.size();
        for (int i = 0; same && i < newList.size(); i++) {
            T oldItem = list.get(i);
            T newItem = newList.get(i);
            same = diffCallback.a(oldItem, newItem) && diffCallback.b(oldItem, newItem);
        }
        list = newList;
        if (!same) g();
    }
}
