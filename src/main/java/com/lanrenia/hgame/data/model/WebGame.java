/*
 * Holds one game's settings, filled through setters. The tests get it from the XML parser, which
 * fills the ids, keys and page URL, and from the application, which also sets the channel.
 */
package com.lanrenia.hgame.data.model;

/**
 * The game this shell plays: its ids and keys, its page and the channel it was installed from.
 */
public class WebGame {

    private String appId;
    private String appKey;
    private String tgKey;
    private String url;
    /**
     * Not among the parsed XML fields, so it stays null until the application sets it, and
     * toString then prints channelID='null'.
     */
    private String channelID;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getTgKey() {
        return tgKey;
    }

    public void setTgKey(String tgKey) {
        this.tgKey = tgKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    /**
     * Prints all five fields, keys included; a null field shows as 'null', which the parse test
     * compares against.
     */
    @Override
    public String toString() {
        return "WebGame{appId='" + appId + "', appKey='" + appKey + "', tgKey='" + tgKey
                + "', url='" + url + "', channelID='" + channelID + "'}";
    }
}
