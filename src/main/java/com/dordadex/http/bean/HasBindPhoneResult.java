/*
 * Response type that adds a nested data object and the account and yk strings to the fields of
 * ResponeBean, for Gson to fill from a server reply.
 */
package com.dordadex.http.bean;

public class HasBindPhoneResult extends ResponeBean{

    private DataBean data;
    private String account;
    private String yk;

    public String getAccount() {
        return account;
    }

    public DataBean getData() {
        return data;
    }

    public String getYk() {
        return yk;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setYk(String yk) {
        this.yk = yk;
    }

    public static class DataBean {

        private String phone;
        /**
         * Typed Object, so Gson accepts any JSON value here, keeping objects as maps and numbers
         * as doubles.
         */
        private Object token;
        private String uid;

        public String getPhone() {
            return phone;
        }

        public Object getToken() {
            return token;
        }

        public String getUid() {
            return uid;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setToken(Object token) {
            this.token = token;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
