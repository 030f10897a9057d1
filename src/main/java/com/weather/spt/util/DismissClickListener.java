package com.weather.spt.util;

import android.content.DialogInterface;

/**
 * Confirm button of the update message: closes the dialog.
 */
class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
