// Stand-in for Retrofit's Callback (k.d_2): a = response arrived, b = the call failed.
package k;

public interface d_2<T> {
    void a(b_2<T> call, r<T> response);

    void b(b_2<T> call, Throwable throwable);
}
