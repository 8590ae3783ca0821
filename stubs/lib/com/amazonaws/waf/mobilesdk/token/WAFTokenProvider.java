/*
 * Stand-in for the AWS WAF mobile SDK (com.amazonaws.waf.mobilesdk.token), which AWS hands out
 * outside any Maven registry. Only the members the app calls.
 */
package com.amazonaws.waf.mobilesdk.token;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Fetches a token for the configured domain from the integration URL (GET url/token?domain=..,
 * the body is the token) and hands it to the callback; with background refresh on, fetches a
 * new one every five minutes.
 */
public final class WAFTokenProvider {
    private static final long REFRESH_MINUTES = 5;
    private final WAFConfiguration configuration;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "waf-token");
        thread.setDaemon(true);
        return thread;
    });

    public WAFTokenProvider(Context context, WAFConfiguration configuration) {
        this.configuration = configuration;
    }

    public void onTokenReady(WAFTokenResultCallback callback) {
        executor.execute(() -> deliver(callback));
        if (configuration.backgroundRefreshEnabled) {
            executor.scheduleWithFixedDelay(() -> deliver(callback), REFRESH_MINUTES, REFRESH_MINUTES, TimeUnit.MINUTES);
        }
    }

    private void deliver(WAFTokenResultCallback callback) {
        try {
            String url = configuration.applicationIntegrationURL.replaceAll("/+$", "") + "/token?domain="
                    + URLEncoder.encode(String.valueOf(configuration.domainName), "UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                callback.onTokenResult(null, new SdkError("Token request failed with HTTP " + status));
                return;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                callback.onTokenResult(new WAFToken(out.toString(StandardCharsets.UTF_8.name()).trim()), null);
            }
        } catch (Exception e) {
            callback.onTokenResult(null, new SdkError("Token request failed: " + e.getMessage()));
        }
    }
}
