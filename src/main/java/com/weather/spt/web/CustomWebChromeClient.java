/*
 * Connects a WebView to its MovieWebViewActivity host. Page progress goes to the host, and the
 * arrival of a title is recorded in titleReceived. File chooser requests open an image picker
 * whose callback is kept until the activity passes the result to handleMultiResult. Full-screen
 * video swaps the web view for the custom view in landscape, then swaps back in portrait.
 */
package com.weather.spt.web;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import co.xmjfryuk.tf2yfkyf3g.R;

import com.weather.spt.activity.MovieWebViewActivity;

public class CustomWebChromeClient extends WebChromeClient
{

    public static int FILE_REQUEST_CODE = 1;

    /**
     * The image picker is started with this code, so results carrying it belong to
     * handleMultiResult.
     */
    public static int IMAGE_REQUEST_CODE = 2;

    // 上传消息
    private ValueCallback<Uri> uploadMessage;

    private ValueCallback<Uri[]> uploadMessageArray;

    private View customView;

    private CustomViewCallback customViewCallback;

    private WebHost webHost;

    private MovieWebViewActivity activity;

    private View videoLoadingProgressView;

    boolean titleReceived;

    public CustomWebChromeClient(WebHost webHost){
        this.webHost = webHost;
        // The host must be a MovieWebViewActivity, or this cast throws ClassCastException.
        this.activity = (MovieWebViewActivity) webHost;
    }

    private void openFileChooser(ValueCallback<Uri[]> filePathCallback)
    {
        // Keeps the page's callback until handleMultiResult delivers a result; a second chooser
        // opened before then replaces it.
        uploadMessageArray = filePathCallback;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "图片选择");
        activity.startActivityForResult(chooserIntent, IMAGE_REQUEST_CODE);
    }

    public void handleSingleResult(Intent intent, int resultCode){
        if(uploadMessage != null){
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }
    }

    public boolean hasCustomView(){
        return customView != null;
    }

    public void handleMultiResult(Intent intent, int resultCode){
        if (uploadMessageArray == null)
            return;
        // A cancelled or empty result sends an empty array rather than nothing, so the page's
        // pending chooser completes. Clearing the callback means any later result is ignored.
        Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
        if(result != null){

            uploadMessageArray.onReceiveValue(new Uri[]{result});
        }
        else{
            uploadMessageArray.onReceiveValue(new Uri[0]);
        }
        uploadMessageArray = null;
    }

    public boolean isTitleReceived() {
        return titleReceived;
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Inflated once, then reused for every later call.
        if(videoLoadingProgressView == null) {
            videoLoadingProgressView = LayoutInflater.from(activity).inflate(R.layout.video_loading_progress, null);
        }
        return videoLoadingProgressView;
    }

    @Override
    public void onHideCustomView()
    {
        if (customView == null)
            return;

        // Restores portrait and removes the custom view, then tells WebView the view is hidden
        // before showing the web page again.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        customView.setVisibility(View.GONE);

        // 从视图中删除自定义的视图
        if (activity.getFullScreenContainer() != null) {
            activity.getFullScreenContainer().removeView(customView);
        }
        customView = null;
        webHost.hideFullScreenView();
        customViewCallback.onCustomViewHidden();
        webHost.showWebView();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {
        super.onProgressChanged(view, newProgress);
        webHost.onProgressChanged(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title)
    {
        super.onReceivedTitle(view, title);
        // Only records that a title arrived; the title itself is not kept.
        titleReceived = true;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback)
    {
        // The orientation change and the hiding of the web view run before the check. A second
        // request while a view is already shown is therefore refused through its callback, with
        // the screen left in landscape.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        webHost.hideWebView();
        if (customView != null)
        {
            callback.onCustomViewHidden();
            return;
        }
        // 添加到自定义的视图里
        activity.showCustomView(view);
        customView = view;
        customViewCallback = callback;
        webHost.showFullScreenView();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams)
    {
        openFileChooser(filePathCallback);
        // Returning true tells WebView that this client handles the chooser and will call the
        // callback.
        return true;
    }

}
