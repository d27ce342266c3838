package app.network;

/**
 * 结果回调接口
 * 用于处理网络请求的成功和失败回调
 * 支持泛型结果类型
 */
public interface ResultCallback {
    /**
     * 成功回调方法 返回结果数据
     * 
     * @param result 返回结果对象
     */
    <T> void onSuccess(T result);
    
    /**
     * 失败回调方法
     */
    void onFailure();
}
