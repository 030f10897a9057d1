package com.weather.spt.activity;

import android.content.DialogInterface;

/**
 * Leaves the child as it is when the delete question is answered no.
 */
class DeleteCancelListener implements DialogInterface.OnClickListener {
    final ChildEditActivity activity;

    DeleteCancelListener(ChildEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
