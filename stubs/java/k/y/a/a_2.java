// Stand-in for Retrofit's Gson converter factory (k.y.a.a_2): f() = create(); reads response
// bodies with Gson into the requested type.
package k.y.a;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public class a_2 {
    private final Gson gson;

    private a_2(Gson gson) {
        this.gson = gson;
    }

    public static a_2 f() {
        return new a_2(new Gson());
    }

    public Object convert(ResponseBody body, Type type) {
        return gson.fromJson(body.charStream(), type);
    }
}
