package com.cybefen.clustersdk.bean;

/**
 * Answer of the YSDK server login. The game receives its data, with the token set from the
 * Authorization header.
 */
public class LoginResultBean {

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

        private String slug;
        private String token;

        public String getSlug() {
            return slug;
        }

        public String getToken() {
            return token;
        }

        public void setSlug(String slug) {
            this.slug = slug;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
