// Stand-in for Glide's RequestListener (d.b.a.r.e_2): a() when the picture is ready, b() when the
// load failed; returning true means the listener handled it and the view is left alone.
package d.b.a.r;

import d.b.a.n.a_2;
import d.b.a.n.n.q;
import d.b.a.r.j.h_2;

public interface e_2<R> {
    boolean a(R resource, Object model, h_2<R> target, a_2 dataSource, boolean isFirstResource);

    boolean b(q e, Object model, h_2<R> target, boolean isFirstResource);
}
