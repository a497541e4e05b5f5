package com.just.agentweb;

/**
 * Stand-in for the AgentWeb 4.0 library, which no registry serves: only the members this app calls.
 * Asked before a page is given a permission; true keeps the permission from the page.
 */
public interface PermissionInterceptor {

    boolean intercept(String url, String[] permissions, String action);
}
