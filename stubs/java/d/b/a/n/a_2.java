// Stand-in for Glide's DataSource (d.b.a.n.a_2): where a loaded picture came from.
package d.b.a.n;

public enum a_2 {
    LOCAL,
    REMOTE
}
