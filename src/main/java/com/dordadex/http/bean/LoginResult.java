/*
 * Holds the account login answer: slug and tel inside data, next to the code and message inherited
 * from ResponeBean.
 */
package com.dordadex.http.bean;

/**
 * Answer of the account login.
 */
public class LoginResult extends ResponeBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String slug;
        private String tel;

        public String getSlug() {
            return slug;
        }

        public String getTel() {
            return tel;
        }
    }
}
