package com.brirovik.internet.bean;

/**
 * 提交结果（Gson 解析），return_code 为 66 表示成功
 */
public class ResultBean {
    public int return_code;

    public int getReturn_code() {
        return return_code;
    }
}
