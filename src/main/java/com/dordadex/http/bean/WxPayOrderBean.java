package com.dordadex.http.bean;

/**
 * Answer of the WeChat pay order: the pay page and the Referer to load it with.
 */
public class WxPayOrderBean extends ResponeBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String referer;
        private String url;

        public String getReferer() {
            return referer;
        }

        public String getUrl() {
            return url;
        }
    }
}
