/*
 * Keeps every link inside the WebView and passes page events on to the WebHost. A finished page
 * and a failed main page are each reported through their own host callback, so the host can switch
 * between the page and its error state.
 */
package com.weather.spt.web;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps navigation inside the WebView and tells the host when a page has loaded or failed.
 */
public class MyWebViewClient extends WebViewClient {

    private final WebHost webHost;

    public MyWebViewClient(WebHost webHost) {
        this.webHost = webHost;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps the navigation in this view, so the system
        // does not hand the link to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webHost.onLoadFinished();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only a failed main page counts; a failed sub-resource, such as an image or a script,
        // does not report the whole page as failed.
        if (request.isForMainFrame()) {
            webHost.onLoadError();
        }
    }
}
