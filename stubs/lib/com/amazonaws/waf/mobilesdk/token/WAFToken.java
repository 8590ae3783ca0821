/*
 * Stand-in for the AWS WAF mobile SDK (com.amazonaws.waf.mobilesdk.token), which AWS hands out
 * outside any Maven registry. Only the members the app calls.
 */
package com.amazonaws.waf.mobilesdk.token;

public final class WAFToken {
    private final String value;

    WAFToken(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
