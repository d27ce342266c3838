// Stand-in for Retrofit's Response (k.r): a() is the converted body.
package k;

public class r<T> {
    private final T body;

    r(T body) {
        this.body = body;
    }

    public T a() {
        return body;
    }
}
