package com.cybefen.clustersdk.bean;

import com.dordadex.http.bean.ResponeBean;

/**
 * Answer of the YSDK balance query.
 */
public class BalanceBean extends ResponeBean {

    private DataBean data;

    public DataBean getData() {
        return data;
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
