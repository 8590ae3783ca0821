/*
 * Shows a JavaScript-enabled WebView as the whole screen. onCreate reads the intent once: it sets
 * the title, builds the hiding script, installs a client that runs the script after each page
 * load, and then loads the url. Back presses step through the WebView's history before they leave
 * the activity.
 */
package com.talvonor.lib.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;

/**
 * The in-app web view that NavigationUtil.getWebIntent opens: loads "url", titles the screen
 * with the "screenTitle" string resource, and hides the site's own chrome (the elements with
 * the ids in "hide_html_elements" and with the classes in "hide_html_classes").
 */
public class WebViewActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0, which is no resource id, so the default title stays.
        int titleResId = getIntent().getIntExtra("screenTitle", 0);
        if (titleResId != 0) {
            setTitle(titleResId);
        }
        // The script is built once, before any load, so every page this WebView finishes,
        // including pages reached by links, gets the same hiding pass.
        final String hideScript = buildHideScript(
                getIntent().getStringArrayListExtra("hide_html_elements"),
                getIntent().getStringArrayListExtra("hide_html_classes"));

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                view.evaluateJavascript(hideScript, null);
            }
        });
        setContentView(webView);

        // With no url extra, the activity shows an empty WebView.
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * All statements go inside one immediately invoked function, so its var e stays local.
     * Example: ids ["header"] and classes ["nav"] give one getElementById call that hides header
     * if it exists, then a loop that hides every element of class nav. Null lists add nothing and
     * leave an empty function.
     */
    static String buildHideScript(ArrayList<String> ids, ArrayList<String> classes) {
        StringBuilder script = new StringBuilder("(function(){");
        if (ids != null) {
            for (String id : ids) {
                script.append("var e=document.getElementById('").append(id)
                        .append("');if(e){e.style.display='none';}");
            }
        }
        if (classes != null) {
            for (String cls : classes) {
                script.append("Array.prototype.forEach.call(document.getElementsByClassName('")
                        .append(cls).append("'),function(e){e.style.display='none';});");
            }
        }
        return script.append("})();").toString();
    }

    @Override
    public void onBackPressed() {
        // On the first page canGoBack is false, so back closes the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
