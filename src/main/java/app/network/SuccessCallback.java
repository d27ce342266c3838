package app.network;

/**
 * 成功回调接口
 * 用于处理需要返回结果的成功操作
 * 支持泛型结果类型
 */
public interface SuccessCallback {
    /**
     * 成功回调方法 返回结果数据
     * 
     * @param result 返回结果对象
     */
    <T> void onSuccess(T result);
}
