/*
 * Hosts a WebView that shows a rain forecast page bundled in the app's assets. The constructor
 * configures the WebView once; loadRainingForecast then loads the local index.html and installs a
 * RainingWebViewClient holding the JSON data and two sizes of 15 dp converted to pixels.
 */
package com.weather.spt.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import co.xmjfryuk.tf2yfkyf3g.R;

import com.weather.spt.util.CommonUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WebRainingLayout extends FrameLayout {
    WebView webView;
    private Context context;
    public WebRainingLayout(@NonNull Context context) {
        this(context,null);
    }

    public WebRainingLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public WebRainingLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        initWebView(inflater);
    }

    /**
     * Scrollbars are off, the background is transparent so the parent shows through, and
     * JavaScript is on, while scripts in file-URL pages may not reach other file URLs or other
     * origins.
     */
    private void initWebView(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.fragment_home_web_raining_forecast, this);
        webView = (WebView) rootView.findViewById(R.id.minutes_raining_webview);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // 设置属性
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        int currentVersion = Build.VERSION.SDK_INT;
        if (currentVersion >= Build.VERSION_CODES.JELLY_BEAN) {    // 4.1.x Jelly Bean or greater
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
        } else {
            // Below Jelly Bean the setter is looked up by reflection; if it is absent or the call
            // fails, the stack trace is printed and the setting keeps its default.
            try {
                Class<?> clazz = webView.getSettings().getClass();
                Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(webView.getSettings(), false);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        }
    }

    public void loadRainingForecast(String jsonData){
        webView.loadUrl("file:///android_asset/index.html");
        // Both values are the pixel count for 15 dp on this device, handed to the client as
        // strings.
        String size = String.valueOf(CommonUtils.dp2px(getContext(), 15.0F));
        String fontsize = String.valueOf(CommonUtils.dp2px(getContext(), 15.0F));
        webView.setWebViewClient(new RainingWebViewClient(this, jsonData, fontsize, size));
    }
    /**
     * Any scroll request is replaced with (0, 0), so the layout itself never scrolls.
     */
    @Override
    public void scrollTo(int x, int y){
        super.scrollTo(0,0);
    }
}
