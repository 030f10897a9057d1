/*
 * Checks network reachability on whatever thread runs it and posts the answer to the adapter's
 * updateHandler.
 */
package com.weather.spt.adapter;

import android.os.Bundle;
import android.os.Message;

import com.weather.spt.util.CommonUtils;

/** Sends the network state (Bundle "value") to the adapter's DeleteMessageHandler. */
class RefreshRunnable implements Runnable {
    final PlaceEditAdapter adapter;

    RefreshRunnable(PlaceEditAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // obtainMessage takes a pooled message already aimed at updateHandler, so sendMessage
        // delivers it on that handler's thread.
        Message message = adapter.updateHandler.obtainMessage();
        Bundle data = new Bundle();
        data.putBoolean("value", CommonUtils.isNetworkAvailable(adapter.context));
        message.setData(data);
        adapter.updateHandler.sendMessage(message);
    }
}
