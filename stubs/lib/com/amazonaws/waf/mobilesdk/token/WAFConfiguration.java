/*
 * Stand-in for the AWS WAF mobile SDK (com.amazonaws.waf.mobilesdk.token), which AWS hands out
 * outside any Maven registry. Only the members the app calls.
 */
package com.amazonaws.waf.mobilesdk.token;

/** Where the token provider asks for tokens, for which domain, and whether it keeps them fresh. */
public final class WAFConfiguration {
    final String applicationIntegrationURL;
    final String domainName;
    final boolean setTokenCookie;
    final boolean backgroundRefreshEnabled;

    private WAFConfiguration(Builder builder) {
        applicationIntegrationURL = builder.applicationIntegrationURL;
        domainName = builder.domainName;
        setTokenCookie = builder.setTokenCookie;
        backgroundRefreshEnabled = builder.backgroundRefreshEnabled;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String applicationIntegrationURL;
        private String domainName;
        private boolean setTokenCookie = true;
        private boolean backgroundRefreshEnabled = true;

        public Builder applicationIntegrationURL(String url) {
            applicationIntegrationURL = url;
            return this;
        }

        public Builder domainName(String domain) {
            domainName = domain;
            return this;
        }

        public Builder setTokenCookie(boolean enabled) {
            setTokenCookie = enabled;
            return this;
        }

        public Builder backgroundRefreshEnabled(boolean enabled) {
            backgroundRefreshEnabled = enabled;
            return this;
        }

        public WAFConfiguration build() {
            return new WAFConfiguration(this);
        }
    }
}
