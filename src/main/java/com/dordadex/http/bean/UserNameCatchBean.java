/*
 * Pairs a list of usernames with a string-to-string map. The one-argument constructor sets only
 * the map, leaving the list null until setUsernameInfo is called. Both constructors keep the
 * caller's collections as given, so later changes to them show through the getters.
 */
package com.dordadex.http.bean;

import java.util.List;
import java.util.Map;

public class UserNameCatchBean {

    private List<String> usernameInfo;
    private Map<String, String> userpwdInfo;

    public UserNameCatchBean(List<String> usernameInfo, Map<String, String> userpwdInfo) {
        this.usernameInfo = usernameInfo;
        this.userpwdInfo = userpwdInfo;
    }

    public UserNameCatchBean(Map<String, String> userpwdInfo) {
        this.userpwdInfo = userpwdInfo;
    }

    public List<String> getUsernameInfo() {
        return usernameInfo;
    }

    public Map<String, String> getUserpwdInfo() {
        return userpwdInfo;
    }

    public void setUsernameInfo(List<String> usernameInfo) {
        this.usernameInfo = usernameInfo;
    }

    public void setUserpwdInfo(Map<String, String> userpwdInfo) {
        this.userpwdInfo = userpwdInfo;
    }
}
