/*
 * Holds the app's custom permission name as a string constant.
 */
package com.lanrenia.hgame;

public final class Manifest {

    public static final class permission {

        public static final String JPUSH_MESSAGE="com.lanrenia.hgame.jxhc.permission.JPUSH_MESSAGE";
    }

}
