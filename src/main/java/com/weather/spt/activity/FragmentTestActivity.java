/*
 * Shows a SwipeRefreshLayout whose pull-to-refresh logs a line and, 2 seconds later, runs
 * StopRefreshTask with this activity. The layout lookup is null-checked, so a layout without that
 * id simply gets no colours and no listener.
 */
package com.weather.spt.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;

import co.xmjfryuk.tf2yfkyf3g.R;

import com.weather.spt.common.BaseActivity;

public class FragmentTestActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mytest);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperereshlayout);
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_purple,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            refreshLayout.setOnRefreshListener(this);
        }
    }

    @Override
    public void onRefresh() {
        Log.i("BaseActivity", "onRefresh: ");
        // onRefresh runs on the UI thread, so the new Handler posts StopRefreshTask back to that
        // thread after 2000 ms.
        new Handler().postDelayed(new StopRefreshTask(this), 2000);
    }
}
