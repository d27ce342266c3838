// Stand-in for Retrofit's RxJava2 call-adapter factory (k.x.a.g_2): d() = create(). The services
// return plain k.b_2 calls, so there is nothing for it to adapt.
package k.x.a;

public class g_2 {
    public static g_2 d() {
        return new g_2();
    }
}
