package com.dordadex.http.bean;

/**
 * The fields every server answer carries.
 */
public class ResponeBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
