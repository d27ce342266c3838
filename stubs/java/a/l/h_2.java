// Stand-in for androidx LifecycleOwner: a() gives the owner's lifecycle.
package a.l;

public interface h_2 {
    g_2 a();
}
