package com.weather.spt.activity;

import android.content.Intent;
import android.view.View;

import com.weather.spt.bean.AlertInfo;
import com.weather.spt.bean.AlertMean;

import rx.Subscriber;

/**
 * Opens the meaning screen for the tapped alert, with the meaning from the server; when the lookup
 * fails the screen opens with the alert alone.
 */
class AlertMeanSubscriber extends Subscriber<AlertMean> {
    final AlertInfoDetailActivity activity;
    private final AlertInfo info;

    AlertMeanSubscriber(AlertInfoDetailActivity activity, AlertInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        open(null);
    }

    @Override
    public void onNext(AlertMean alertMean) {
        open(alertMean);
    }

    private void open(AlertMean alertMean) {
        activity.loadingBar.setVisibility(View.GONE);
        Intent intent = new Intent(activity, AlertInfoMeanActivity.class);
        if (alertMean != null) {
            // The meaning page's address needs the alert's own area.
            if (alertMean.getAreaCode() == null) {
                alertMean.setAreaCode(info.getAreaCode());
            }
            intent.putExtra("alertmean", alertMean);
        }
        intent.putExtra("alertInfo", info);
        activity.startActivity(intent);
    }
}
