// Stand-in for OkHttp's ConnectionPool (g.j_2): wraps a real okhttp3.ConnectionPool.
package g;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;

public class j_2 {
    public final ConnectionPool pool;

    public j_2(int maxIdleConnections, long keepAliveDuration, TimeUnit timeUnit) {
        pool = new ConnectionPool(maxIdleConnections, keepAliveDuration, timeUnit);
    }
}
