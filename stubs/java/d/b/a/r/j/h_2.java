// Stand-in for Glide's Target (d.b.a.r.j.h_2); the app only names the type.
package d.b.a.r.j;

public interface h_2<R> {
}
