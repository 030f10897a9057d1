package com.weather.spt.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/**
 * What every screen shares: its log page tag and a progress dialog.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Names the screen in the usage logs. */
    protected String pageTag;

    private ProgressDialog progressDialog;

    protected void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    protected void closeProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public Context getContext() {
        return this;
    }
}
