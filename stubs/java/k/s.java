// Stand-in for Retrofit (k.s) and its Builder (s.b_2). b(Class) makes the service: each method
// carries its GET path in @k.z.d_2 and its query parameters in a @k.z.q map; calling it builds the
// okhttp request on the base URL and returns a k.b_2 call whose body is read as the method's
// k.b_2<...> type argument.
package k;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class s {
    final HttpUrl baseUrl;
    final OkHttpClient client;
    final k.y.a.a_2 converter;

    s(HttpUrl baseUrl, OkHttpClient client, k.y.a.a_2 converter) {
        this.baseUrl = baseUrl;
        this.client = client;
        this.converter = converter;
    }

    public <T> T b(Class<T> service) {
        return service.cast(Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
            HttpUrl.Builder url = baseUrl.resolve(method.getAnnotation(k.z.d_2.class).value()).newBuilder();
            Annotation[][] annotations = method.getParameterAnnotations();
            for (int i = 0; i < annotations.length; i++) {
                for (Annotation annotation : annotations[i]) {
                    if (annotation instanceof k.z.q) {
                        for (Map.Entry<?, ?> e : ((Map<?, ?>) args[i]).entrySet()) {
                            url.addQueryParameter(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                        }
                    }
                }
            }
            Type bodyType = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
            return new k.b_2<>(client.newCall(new Request.Builder().url(url.build()).build()), bodyType, converter);
        }));
    }

    public static class b_2 {
        private HttpUrl baseUrl;
        private OkHttpClient client;
        private k.y.a.a_2 converter;

        // 基础地址
        public b_2 c(String baseUrl) {
            this.baseUrl = HttpUrl.get(baseUrl);
            return this;
        }

        public b_2 g(g.x client) {
            this.client = client.client;
            return this;
        }

        // The services return plain calls, so the call-adapter factory has nothing to adapt.
        public b_2 a(k.x.a.g_2 factory) {
            return this;
        }

        public b_2 b(k.y.a.a_2 converter) {
            this.converter = converter;
            return this;
        }

        public s e() {
            return new s(baseUrl, client, converter);
        }
    }
}
