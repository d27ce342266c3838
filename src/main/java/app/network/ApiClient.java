/*
 * Creates and caches three Retrofit clients, one per base URL, each with its own OkHttp client
 * from createHttpClient, and wraps three requests in asynchronous helpers. A helper gets its
 * client from a getter, which builds it on first use and reuses the static field afterwards, makes
 * an ApiService proxy and enqueues the call. Responses and failures go to ResultCallback; for
 * suggestions, only responses go to SuccessCallback. Recommendations use the paint host on its
 * default port, sketch records use the same host on port 51702, and suggestions use the main host.
 */
package app.network;

import com.brirovik.internet.bean.ResultBean;
import com.brirovik.internet.bean.TuseBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * API客户端
 * 封装所有网络请求，提供统一的API调用接口
 */
public class ApiClient {
    /** 主服务实例（端口51702） */
    public static volatile Retrofit mainService;
    /** 涂色服务实例 */
    public static volatile Retrofit paintService;
    /** 涂色端口服务实例（端口51702） */
    public static volatile Retrofit paintPortService;

    /**
     * 创建oktp客户端
     * 配置拦截器、超时时间、连接池等
     * 
     * @return OkHttpClient实例
     */
    public static OkHttpClient createHttpClient() {
        // 创建日志拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        // At BODY level the interceptor formats request and response headers and bodies, but
        // HttpLogger drops every line, so nothing is printed.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // 配置OkHttpClient
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        // 设置连接池：最大空闲连接数8，空闲连接保持时间10分钟
        okHttpClientBuilder.connectionPool(new ConnectionPool(8, 10, TimeUnit.MINUTES));
        // 设置超时时间为600秒
        okHttpClientBuilder.readTimeout(600, TimeUnit.SECONDS);
        // 添加日志拦截器
        okHttpClientBuilder.addInterceptor(loggingInterceptor);
        // 设置超时时间为10秒
        okHttpClientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        // Repeats the 600-second read timeout; the builder keeps the last value set, so a change
        // must be made here, not only in the earlier call.
        okHttpClientBuilder.readTimeout(600, TimeUnit.SECONDS);
        // 设置超时时间为10秒
        okHttpClientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        // Lets OkHttp retry a request after a connection-level failure before reporting it as
        // failed.
        okHttpClientBuilder.retryOnConnectionFailure(true);
        return okHttpClientBuilder.build();
    }

    /**
     * 网络请求日志回调，不输出任何日志
     */
    public static class HttpLogger implements HttpLoggingInterceptor.Logger {
        @Override
        public void log(String s) {
        }
    }

    /**
     * 获取主服务实例
     * 首次调用时创建
     * 
     * @return Retrofit实例
     */
    public static Retrofit getMainService() {
        // Created on the first call; every later call returns that same instance with the same
        // OkHttp client, adapter and converter.
        if (mainService == null) {
            // 构建Retrofit实例
            Retrofit.Builder retrofitMainBuilder = new Retrofit.Builder();
            // Same port as getPaintPortService but on another host. ApiService paths begin with
            // '/', so Retrofit resolves them from the host root.
            retrofitMainBuilder.baseUrl("http://www.vendor-two.example:51702/");
            retrofitMainBuilder.client(createHttpClient());
            // 添加调用适配器工厂
            retrofitMainBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            // 添加数据转换器工厂
            retrofitMainBuilder.addConverterFactory(GsonConverterFactory.create());
            mainService = retrofitMainBuilder.build();
        }
        return mainService;
    }

    /**
     * 获取涂色服务实例
     * 首次调用时创建
     * 
     * @return Retrofit实例
     */
    public static Retrofit getPaintService() {
        if (paintService == null) {
            Retrofit.Builder retrofitPaintBuilder = new Retrofit.Builder();
            // No port is given, so HTTP's default port 80 is used.
            retrofitPaintBuilder.baseUrl("http://canvas.vendor-one.example");
            retrofitPaintBuilder.client(createHttpClient());
            retrofitPaintBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            retrofitPaintBuilder.addConverterFactory(GsonConverterFactory.create());
            paintService = retrofitPaintBuilder.build();
        }
        return paintService;
    }

    /**
     * 获取涂色端口服务实例
     * 首次调用时创建
     * 
     * @return Retrofit实例
     */
    public static Retrofit getPaintPortService() {
        if (paintPortService == null) {
            Retrofit.Builder retrofitPortBuilder = new Retrofit.Builder();
            retrofitPortBuilder.baseUrl("http://canvas.vendor-one.example:51702/");
            retrofitPortBuilder.client(createHttpClient());
            retrofitPortBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            retrofitPortBuilder.addConverterFactory(GsonConverterFactory.create());
            paintPortService = retrofitPortBuilder.build();
        }
        return paintPortService;
    }

    /**
     * URL编码工具方法
     * 
     * @param url 要编码的URL字符串
     * @return 编码后的URL字符串
     */
    public static String urlEncode(String url) {
        try {
            // Form-style encoding: spaces become '+' and reserved characters are percent-escaped,
            // e.g. "a b&c" becomes "a+b%26c". Java always supports UTF-8, so the catch branch is
            // not expected to run.
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // 不支持的编码异常，抛出非法参数异常
            throw new IllegalArgumentException("Unsupported Encoding Exception", e);
        }
    }

    /**
     * 获取推荐数据
     * 从服务器获取推荐列表
     * 
     * @param body   请求参数
     * @param result 结果回调
     */
    public static void fetchTusegao(Map<String, String> body, ResultCallback result) {
        // A new ApiService proxy is made on each call from the cached Retrofit. enqueue runs the
        // request off the caller's thread, and on Android Retrofit delivers the callback on the
        // main thread.
        ApiClient.getPaintService().create(ApiService.class).getTusegaoRecommend(body).enqueue(new Callback<TuseBean>() {
            @Override
            public void onResponse(Call<TuseBean> call, Response<TuseBean> r) {
                // Every HTTP response reaches onSuccess whatever its status; for non-2xx codes
                // body() is null, so the callback receives null.
                result.onSuccess(r.body());
            }

            @Override
            public void onFailure(Call<TuseBean> call, Throwable throwable) {
                // 请求失败回调
                result.onFailure();
            }
        });
    }

    /**
     * 提交素描记录
     * 上传素描作品记录到服务器
     * 
     * @param params 请求参数
     * @param result 结果回调
     */
    public static void submitRecord(Map<String, String> params, ResultCallback result) {
        // Uses the paint host on port 51702; the same null-body rule applies as in fetchTusegao.
        ApiClient.getPaintPortService().create(ApiService.class).postSketchRecord(params).enqueue(new Callback<ResultBean>() {
            @Override
            public void onResponse(Call<ResultBean> call, Response<ResultBean> r) {
                result.onSuccess(r.body());
            }

            @Override
            public void onFailure(Call<ResultBean> call, Throwable throwable) {
                // 请求失败回调
                result.onFailure();
            }
        });
    }

    /**
     * 提交用户建议
     * 将用户反馈的建议发送到服务器
     * 
     * @param params  请求参数，包含建议内容
     * @param success 成功回调
     */
    public static void submitSuggestion(Map<String, String> params, SuccessCallback success) {
        // Failures are not passed on, so the caller hears only of responses, which may carry a
        // null body on error statuses.
        ApiClient.getMainService().create(ApiService.class).postSuggestion(params).enqueue(new Callback<ResultBean>() {
            @Override
            public void onResponse(Call<ResultBean> call, Response<ResultBean> r) {
                success.onSuccess(r.body());
            }

            @Override
            public void onFailure(Call<ResultBean> call, Throwable throwable) {
                // 提交失败时不处理
            }
        });
    }
}
