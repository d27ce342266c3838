// Stand-in for Glide's GlideException (d.b.a.n.n.q): why a load failed.
package d.b.a.n.n;

public class q extends Exception {
    public q(String message, Throwable cause) {
        super(message, cause);
    }
}
