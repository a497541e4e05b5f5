/*
 * Receives an OAuth result as an integer status and message.
 */
package com.ralsalia.android.oauth;

public interface Callback {

    void onResult(int status, String message);
}
