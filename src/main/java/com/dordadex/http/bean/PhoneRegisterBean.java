/*
 * Holds the phone registration answer: nick_name, slug and tel inside data. Unlike LoginResult, it
 * also gives a nick_name.
 */
package com.dordadex.http.bean;

/**
 * Answer of the registration with a phone number.
 */
public class PhoneRegisterBean extends ResponeBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String nick_name;
        private String slug;
        private String tel;

        public String getNick_name() {
            return nick_name;
        }

        public String getSlug() {
            return slug;
        }

        public String getTel() {
            return tel;
        }
    }
}
