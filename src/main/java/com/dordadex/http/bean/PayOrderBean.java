package com.dordadex.http.bean;

/**
 * Answer of the order creation; fs_number is the server's order number.
 */
public class PayOrderBean extends ResponeBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String fs_number;

        public String getFs_number() {
            return fs_number;
        }
    }
}
