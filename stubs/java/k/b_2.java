// Stand-in for Retrofit's Call (k.b_2): Y(callback) enqueues the okhttp call, reads a successful
// body with the converter (a failed status gives a null body) and calls back on the main looper.
package k;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class b_2<T> {
    private final Call call;
    private final Type bodyType;
    private final k.y.a.a_2 converter;

    b_2(Call call, Type bodyType, k.y.a.a_2 converter) {
        this.call = call;
        this.bodyType = bodyType;
        this.converter = converter;
    }

    // 异步请求
    public void Y(d_2<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                main.post(() -> callback.b(b_2.this, e));
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call c, Response response) {
                T body;
                try (ResponseBody responseBody = response.body()) {
                    body = response.isSuccessful() ? (T) converter.convert(responseBody, bodyType) : null;
                } catch (Throwable e) {
                    main.post(() -> callback.b(b_2.this, e));
                    return;
                }
                main.post(() -> callback.a(b_2.this, new r<>(body)));
            }
        });
    }
}
