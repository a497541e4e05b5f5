package com.lanrenia.hgame.data.model;

/**
 * The signed-in user the page reports, read from JSON with Gson.
 */
public class UserInfo {

    private String userID;
    private String loginType;

    public String getUserID() {
        return userID;
    }

    public String getLoginType() {
        return loginType;
    }

    @Override
    public String toString() {
        return "UserInfo{userID='" + userID + "', loginType='" + loginType + "'}";
    }
}
