/*
 * Gson model for the recommended colouring-page list. It holds a list of entries, each carrying a
 * picture number, width, height and section count read from the JSON.
 */
package com.brirovik.internet.bean;

import java.util.List;

/**
 * 推荐涂色稿列表（Gson 解析 /list/tusegao/recommend 的返回）
 * data 中每项为一张图：编号、宽、高、分区数
 */
public class TuseBean {
    /**
     * Gson leaves this null when the reply has no data field.
     */
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /** 图片编号 */
        public int number;
        public int width;
        public int height;
        /** 分区数 */
        public int section;

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getSection() {
            return section;
        }

        public void setSection(int section) {
            this.section = section;
        }
    }
}
