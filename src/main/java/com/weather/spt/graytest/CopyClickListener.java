package com.weather.spt.graytest;

import android.content.ClipData;
import android.view.View;

/**
 * Copy button of a gray test row: puts the row's value on the clipboard.
 */
class CopyClickListener implements View.OnClickListener {
    final GrayTestContentHolder holder;

    CopyClickListener(GrayTestContentHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        CharSequence text = holder.content.getText();
        holder.adapter.clipboardManager.setPrimaryClip(ClipData.newPlainText(holder.label.getText(), text));
    }
}
