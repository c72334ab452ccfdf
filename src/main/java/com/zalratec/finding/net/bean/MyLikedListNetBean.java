/*
 * Serializable entry for a user that was liked: id, name, avatar URL and the names of that user's
 * skill categories.
 */
package com.zalratec.finding.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我赞过的用户
 */
public class MyLikedListNetBean implements Serializable {

    private String userId;
    private String userName;
    private String userHead;
    /**
     * The list of category names is null until set, and the getter returns this same list rather
     * than a copy.
     */
    private ArrayList<String> skillCateName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public ArrayList<String> getSkillCateName() {
        return skillCateName;
    }

    public void setSkillCateName(ArrayList<String> skillCateName) {
        this.skillCateName = skillCateName;
    }
}
