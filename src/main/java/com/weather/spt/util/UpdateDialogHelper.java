/*
 * Builds and shows a one-button update dialog that can't be cancelled, and starts an update check.
 * The check's Retrofit request is subscribed on a new thread and observed on the Android main
 * thread, and its result goes to an UpdateSubscriber built from the caller's callback.
 */
package com.weather.spt.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import co.weather.app.R;

import com.weather.spt.api.client.ApiClient;
import com.weather.spt.api.UpdateApi;

public class UpdateDialogHelper {

    public static void showUpdateDialog(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The back key and touches outside the dialog don't close it.
        builder.setCancelable(false);
        builder.setTitle("检查更新");
        builder.setMessage(message);
        builder.setPositiveButton(context.getString(R.string.confirm), new DismissClickListener());
        builder.show();
    }

    //请求检查更新，结果交给callback
    public static void requestUpdateCheck(UpdateCallback callback) {
        ApiClient.getRetrofit()
                .create(UpdateApi.class)
                .checkUpdate()
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new UpdateSubscriber(callback));
    }
}
