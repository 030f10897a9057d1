/*
 * Finishes a delete for the adapter's pendingPosition once a network check reports in. Logged-in
 * users get a server request when online, or a toast and a closed dialog when offline. Other users
 * get the area removed locally.
 */
package com.weather.spt.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import co.xmjfryuk.tf2yfkyf3g.R;

import com.weather.spt.util.SpUtils;

class DeleteMessageHandler extends Handler {

    final PlaceEditAdapter adapter;

    DeleteMessageHandler(PlaceEditAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A missing "value" key reads as false, which is treated as offline.
        boolean netWorkStatus = msg.getData().getBoolean("value");
        if (SpUtils.getBoolean("isLogin", false, adapter.context)) {
            if (netWorkStatus) {
                adapter.requestDelete(adapter.pendingPosition);
            } else {
                Toast.makeText(adapter.context, R.string.net_null, Toast.LENGTH_SHORT).show();
                adapter.progressDialog.cancel();
            }
        } else {
            adapter.removeArea(adapter.pendingPosition);
        }
    }
}
