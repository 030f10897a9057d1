package com.weather.spt.common;

import android.webkit.WebViewClient;

/**
 * Keeps the pages a web screen opens inside its own WebView.
 */
public class AppWebViewClient extends WebViewClient {
}
