// Stand-in for OkHttp's HttpLoggingInterceptor (g.h0.a_2, level enum a_3, logger b_2): hands on to
// okhttp3.logging.HttpLoggingInterceptor, whose lines go to the given logger.
package g.h0;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class a_2 implements Interceptor {
    public enum a_3 {
        BODY
    }

    public interface b_2 {
        void a(String message);
    }

    private final HttpLoggingInterceptor interceptor;

    public a_2(b_2 logger) {
        interceptor = new HttpLoggingInterceptor(logger::a);
    }

    // 设置日志级别
    public a_2 d(a_3 level) {
        interceptor.setLevel(HttpLoggingInterceptor.Level.valueOf(level.name()));
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return interceptor.intercept(chain);
    }
}
