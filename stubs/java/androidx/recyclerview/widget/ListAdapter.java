// Stand-in for AndroidX ListAdapter: holds the submitted list; submitList() swaps it in and
// notifies the list only when the diff callback finds a row that changed.
package androidx.recyclerview.widget;

import java.util.Collections;
import java.util.List;

public abstract class ListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public final DiffUtil.ItemCallback<T> diffCallback;
    public List<T> list = Collections.emptyList();

    public ListAdapter(DiffUtil.ItemCallback<T> diffCallback) {
        this.diffCallback = diffCallback;
    }

    /** getItem */
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /** submitList: null counts as an empty list; the same list object again changes nothing. */
    public void submitList(List<T> newList) {
        if (newList == null) newList = Collections.emptyList();
        if (newList == list) return;
        boolean same = newList.size() == list.size();
        for (int i = 0; same && i < newList.size(); i++) {
            T oldItem = list.get(i);
            T newItem = newList.get(i);
            same = diffCallback.areItemsTheSame(oldItem, newItem) && diffCallback.areContentsTheSame(oldItem, newItem);
        }
        list = newList;
        if (!same) notifyDataSetChanged();
    }
}
