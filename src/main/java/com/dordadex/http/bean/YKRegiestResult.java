/*
 * Holds the proposed guest account's name and password inside data, next to the code and message
 * every answer inherits.
 */
package com.dordadex.http.bean;

/**
 * The guest account the server proposes.
 */
public class YKRegiestResult extends ResponeBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String account;
        private String password;

        public String getAccount() {
            return account;
        }

        public String getPassword() {
            return password;
        }
    }
}
