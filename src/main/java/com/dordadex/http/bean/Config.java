/*
 * Plain holder for the three strings client, landing_page_id and plan_id, with a getter and setter
 * each; with no constructor declared, every field starts null.
 */
package com.dordadex.http.bean;

public class Config {

    private String client;
    private String landing_page_id;
    private String plan_id;

    public String getClient() {
        return client;
    }

    public String getLanding_page_id() {
        return landing_page_id;
    }

    public String getPlan_id() {
        return plan_id;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setLanding_page_id(String landing_page_id) {
        this.landing_page_id = landing_page_id;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }
}
