/*
 * Stand-in for the AWS WAF mobile SDK (com.amazonaws.waf.mobilesdk.token), which AWS hands out
 * outside any Maven registry. Only the members the app calls.
 */
package com.amazonaws.waf.mobilesdk.token;

public interface WAFTokenResultCallback {
    void onTokenResult(WAFToken token, SdkError error);
}
