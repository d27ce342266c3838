package app.network;

import com.brirovik.internet.bean.ResultBean;
import com.brirovik.internet.bean.TuseBean;

import g.j_2;
import g.x;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import k.r;
import k.s;
import k.x.a.g_2;

/**
 * API客户端
 * 封装所有网络请求，提供统一的API调用接口
 */
public class ApiClient {
    /** 主服务实例（端口51702） */
    public static volatile s mainService;
    /** 涂色服务实例 */
    public static volatile s paintService;
    /** 涂色端口服务实例（端口51702） */
    public static volatile s paintPortService;

    /**
     * 创建oktp客户端
     * 配置拦截器、超时时间、连接池等
     * 
     * @return OkHttpClient实例
     */
    public static x createHttpClient() {
        // 创建日志拦截器
        g.h0.a_2 loggingInterceptor = new g.h0.a_2(new HttpLogger());
        loggingInterceptor.d(g.h0.a_2.a_3.BODY);

        // 配置OkHttpClient
        x.b_2 okHttpClientBuilder = new x.b_2();
        // 设置连接池：最大空闲连接数8，空闲连接保持时间10分钟
        okHttpClientBuilder.d(new j_2(8, 10, TimeUnit.MINUTES));
        // 设置超时时间为600秒
        okHttpClientBuilder.i(600, TimeUnit.SECONDS);
        // 添加日志拦截器
        okHttpClientBuilder.a(loggingInterceptor);
        // 设置超时时间为10秒
        okHttpClientBuilder.k(10, TimeUnit.SECONDS);
        okHttpClientBuilder.i(600, TimeUnit.SECONDS);
        // 设置超时时间为10秒
        okHttpClientBuilder.c(10, TimeUnit.SECONDS);
        okHttpClientBuilder.j(true);
        return okHttpClientBuilder.b();
    }

    /**
     * 网络请求日志回调，不输出任何日志
     */
    public static class HttpLogger implements g.h0.a_2.b_2 {
        @Override
        public void a(String s) {
        }
    }

    /**
     * 获取主服务实例
     * 首次调用时创建
     * 
     * @return s实例
     */
    public static s getMainService() {
        if (mainService == null) {
            // 构建Retrofit实例
            s.b_2 retrofitMainBuilder = new s.b_2();
            retrofitMainBuilder.c("http://www.vendor-two.example:51702/");
            retrofitMainBuilder.g(createHttpClient());
            // 添加调用适配器工厂
            retrofitMainBuilder.a(g_2.d());
            // 添加数据转换器工厂
            retrofitMainBuilder.b(k.y.a.a_2.f());
            mainService = retrofitMainBuilder.e();
        }
        return mainService;
    }

    /**
     * 获取涂色服务实例
     * 首次调用时创建
     * 
     * @return s实例
     */
    public static s getPaintService() {
        if (paintService == null) {
            s.b_2 retrofitPaintBuilder = new s.b_2();
            retrofitPaintBuilder.c("http://canvas.vendor-one.example");
            retrofitPaintBuilder.g(createHttpClient());
            retrofitPaintBuilder.a(g_2.d());
            retrofitPaintBuilder.b(k.y.a.a_2.f());
            paintService = retrofitPaintBuilder.e();
        }
        return paintService;
    }

    /**
     * 获取涂色端口服务实例
     * 首次调用时创建
     * 
     * @return s实例
     */
    public static s getPaintPortService() {
        if (paintPortService == null) {
            s.b_2 retrofitPortBuilder = new s.b_2();
            retrofitPortBuilder.c("http://canvas.vendor-one.example:51702/");
            retrofitPortBuilder.g(createHttpClient());
            retrofitPortBuilder.a(g_2.d());
            retrofitPortBuilder.b(k.y.a.a_2.f());
            paintPortService = retrofitPortBuilder.e();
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
        ApiClient.getPaintService().b(ApiService.class).getTusegaoRecommend(body).Y(new k.d_2<TuseBean>() {
            @Override
            public void a(k.b_2<TuseBean> call, r<TuseBean> r) {
                result.onSuccess(r.a());
            }

            @Override
            public void b(k.b_2<TuseBean> call, Throwable throwable) {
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
        ApiClient.getPaintPortService().b(ApiService.class).postSketchRecord(params).Y(new k.d_2<ResultBean>() {
            @Override
            public void a(k.b_2<ResultBean> call, r<ResultBean> r) {
                result.onSuccess(r.a());
            }

            @Override
            public void b(k.b_2<ResultBean> call, Throwable throwable) {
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
        ApiClient.getMainService().b(ApiService.class).postSuggestion(params).Y(new k.d_2<ResultBean>() {
            @Override
            public void a(k.b_2<ResultBean> call, r<ResultBean> r) {
                success.onSuccess(r.a());
            }

            @Override
            public void b(k.b_2<ResultBean> call, Throwable throwable) {
                // 提交失败时不处理
            }
        });
    }
}
