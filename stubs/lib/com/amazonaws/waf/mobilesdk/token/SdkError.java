/*
 * Stand-in for the AWS WAF mobile SDK (com.amazonaws.waf.mobilesdk.token), which AWS hands out
 * outside any Maven registry. Only the members the app calls.
 */
package com.amazonaws.waf.mobilesdk.token;

public final class SdkError {
    private final String value;

    SdkError(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
