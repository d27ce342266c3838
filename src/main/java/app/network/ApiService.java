package app.network;

import com.brirovik.internet.bean.ResultBean;
import com.brirovik.internet.bean.TuseBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * API服务接口 
 * 使用Retrofit注解定义网络请求方法
 */
public interface ApiService {
    /**
     * 获取推荐涂色稿列表
     * 使用查询参数的方式
     * 
     * @param params 请求参数
     * @return 请求调用对象
     */
    @GET("/list/tusegao/recommend")
    Call<TuseBean> getTusegaoRecommend(@QueryMap Map<String, String> params);

    /**
     * 上传素描数据
     * 将素描作品记录到服务器
     * 
     * @param params 查询参数
     * @return 请求调用对象
     */
    @GET("/data/sketch/record")
    Call<ResultBean> postSketchRecord(@QueryMap Map<String, String> params);

    /**
     * 提交建议
     * 将用户反馈的建议发送到服务器
     * 
     * @param params 查询参数，包含建议内容
     * @return 请求调用对象
     */
    @GET("/func/suggestion")
    Call<ResultBean> postSuggestion(@QueryMap Map<String, String> params);
}
