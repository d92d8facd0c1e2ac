package com.cybefen.clustersdk.bean;

import com.dordadex.http.bean.ResponeBean;

/**
 * Answer of the YSDK server login. The game receives its data, with the token set from the
 * Authorization header.
 */
public class LoginResultBean extends ResponeBean {

    private DataBean data;

    public DataBean getData() {
        return data;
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
