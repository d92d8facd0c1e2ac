package com.dordadex.http.bean;

import java.util.List;

/**
 * Answer of the Alipay pay order: the order strings handed to Alipay.
 */
public class AiliPayBean extends ResponeBean {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
