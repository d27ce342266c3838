// Stand-in for AndroidX DiffUtil; only its ItemCallback is used.
package androidx.recyclerview.widget;

public class DiffUtil {

    /** ItemCallback: whether two items are the same item, and whether their contents are the same. */
    public abstract static class ItemCallback<T> {
        public abstract boolean areItemsTheSame(T oldItem, T newItem);

        public abstract boolean areContentsTheSame(T oldItem, T newItem);
    }
}
