package app.network;

import com.brirovik.internet.bean.ResultBean;
import com.brirovik.internet.bean.TuseBean;

import java.util.Map;

import k.z.q;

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
    @k.z.d_2("/list/tusegao/recommend")
    k.b_2<TuseBean> getTusegaoRecommend(@q Map<String, String> params);

    /**
     * 上传素描数据
     * 将素描作品记录到服务器
     * 
     * @param params 查询参数
     * @return 请求调用对象
     */
    @k.z.d_2("/data/sketch/record")
    k.b_2<ResultBean> postSketchRecord(@q Map<String, String> params);

    /**
     * 提交建议
     * 将用户反馈的建议发送到服务器
     * 
     * @param params 查询参数，包含建议内容
     * @return 请求调用对象
     */
    @k.z.d_2("/func/suggestion")
    k.b_2<ResultBean> postSuggestion(@q Map<String, String> params);
}
