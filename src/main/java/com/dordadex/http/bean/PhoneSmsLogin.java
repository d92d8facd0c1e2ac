/*
 * Holds the SMS code login answer: account, slug and tel inside data. Unlike LoginResult's data,
 * it also names the account.
 */
package com.dordadex.http.bean;

/**
 * Answer of the SMS code login.
 */
public class PhoneSmsLogin extends ResponeBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String account;
        private String slug;
        private String tel;

        public String getAccount() {
            return account;
        }

        public String getSlug() {
            return slug;
        }

        public String getTel() {
            return tel;
        }
    }
}
