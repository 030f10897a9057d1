/*
 * Progress dialog that neither back nor an outside touch can dismiss, showing a custom round
 * progress layout in a window sized to its content.
 */
package com.weather.spt.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import co.weather.app.R;

public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    private void setupWindow(Context context) {
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        setContentView(R.layout.round_progress_dialog);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the custom layout replaces the content the progress dialog
        // set up, and the window attributes exist to be resized.
        setupWindow(this.getContext());
    }

    @Override
    public void show() {
        super.show();
    }
}
