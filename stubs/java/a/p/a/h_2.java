// Stand-in for AndroidX DiffUtil (a.p.a.h_2); only its ItemCallback (d_2) is used.
package a.p.a;

public class h_2 {

    /** ItemCallback: a() areItemsTheSame, b() areContentsTheSame. */
    public abstract static class d_2<T> {
        public abstract boolean a(T oldItem, T newItem);

        public abstract boolean b(T oldItem, T newItem);
    }
}
