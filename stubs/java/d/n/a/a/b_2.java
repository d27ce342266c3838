// Stand-in for a library's no-argument callback interface (shrunk name d.n.a.a.b).
package d.n.a.a;

public interface b_2 {
    void a();
}
