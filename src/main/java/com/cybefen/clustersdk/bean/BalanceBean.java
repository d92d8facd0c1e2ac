package com.cybefen.clustersdk.bean;

/**
 * Answer of the YSDK balance query.
 */
public class BalanceBean {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean {

        private int balance;
        /**
         * The game currency's rate; YsdkUserApi divides 100 by it.
         */
        private int rate;

        public int getBalance() {
            return balance;
        }

        public int getRate() {
            return rate;
        }
    }
}
