/*
 * Declares an empty manager class with no fields or methods.
 */
package com.lanrenia.hgame.net.okhttp;

public class OkHttpMgr {
}
