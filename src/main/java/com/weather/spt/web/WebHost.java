package com.weather.spt.web;

/**
 * The screen that hosts a web page with full-screen video: CustomWebChromeClient and
 * MyWebViewClient report loading and full-screen changes to it.
 */
public interface WebHost {

    void onLoadFinished();

    void onProgressChanged(int newProgress);

    void showWebView();

    void hideWebView();

    void showFullScreenView();

    void hideFullScreenView();

    void onLoadError();
}
