// Stand-in for OkHttp's OkHttpClient (g.x) and its Builder (x.b_2): hands every setting on to a
// real okhttp3.OkHttpClient, which does the calls.
package g;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class x {
    public final OkHttpClient client;

    x(OkHttpClient client) {
        this.client = client;
    }

    public static class b_2 {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // 连接池
        public b_2 d(j_2 pool) {
            builder.connectionPool(pool.pool);
            return this;
        }

        // 读超时
        public b_2 i(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        // 拦截器
        public b_2 a(Interceptor interceptor) {
            builder.addInterceptor(interceptor);
            return this;
        }

        // 写超时
        public b_2 k(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        // 连接超时
        public b_2 c(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        // 连接失败时重试
        public b_2 j(boolean retry) {
            builder.retryOnConnectionFailure(retry);
            return this;
        }

        public x b() {
            return new x(builder.build());
        }
    }
}
