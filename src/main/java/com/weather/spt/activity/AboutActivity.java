/*
 * Shows the app's version name and build time, and lets the user go back or start a manual update
 * check. checkUpdate shows a blocking progress dialog, stores the check time under "lastChecked",
 * and passes an UpdateCheckListener built with this activity to UpdateDialogHelper.
 * dismissLoadingDialog and showUpdateDialog are package-visible so that such helpers can close the
 * dialog and offer an update, with UpdateConfirmListener handling the confirm button. Page start
 * and end are reported to MobclickAgent under the tag "关于我们".
 */
package com.weather.spt.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import co.weather.app.R;

import com.umeng.analytics.MobclickAgent;
import com.weather.spt.bean.UpdateInfo;
import com.weather.spt.common.BaseActivity;
import com.weather.spt.util.AppUtils;
import com.weather.spt.util.SpUtils;
import com.weather.spt.util.UpdateDialogHelper;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * A click starts a check only while this is false.
     */
    boolean isUpdating;
    private ProgressDialog pd;
    private final String tag = "关于我们";

    Button updateButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        pageTag = "about";

        ImageView iv_icon = (ImageView) this.findViewById(R.id.app_icon);
        TextView tv_name = (TextView) this.findViewById(R.id.app_version_name);
        TextView tv_build = (TextView) this.findViewById(R.id.app_version_time);
        ImageView backImageView = (ImageView) this.findViewById(R.id.back);
        updateButton = (Button) this.findViewById(R.id.update);

        // Each view is null-checked, so a layout without one of these ids does not crash.
        if (iv_icon != null) {
            // The icon gets this listener, but onClick has no case for its id, so a tap on it does
            // nothing.
            iv_icon.setOnClickListener(this);
        }
        if (backImageView != null) {
            backImageView.setOnClickListener(this);
        }
        if (updateButton != null) {
            updateButton.setOnClickListener(this);
        }

        if (tv_name != null) {
            tv_name.setText(AppUtils.getVersionName(this));
        }

        if (tv_build != null) {
            tv_build.setText(getResources().getString(R.string.build_time));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page end is reported before the session pause, the mirror of onResume's order.
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.update:
                if (!isUpdating) {
                    checkUpdate();
                }
                break;
            default:
                break;
        }
    }

    private void showLoadingDialog() {
        // Indeterminate and not cancelable, so the user cannot dismiss it. Only
        // dismissLoadingDialog closes it.
        pd = ProgressDialog.show(this, "检查更新", "获取最新版本信息……", true, false);
        pd.show();
    }

    final void dismissLoadingDialog() {
        // Does nothing if no dialog was ever created or it is already closed.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    protected void checkUpdate() {
        showLoadingDialog();
        // The time is stored before the request, so it records the attempt even if the check then
        // fails.
        SpUtils.putLong("lastChecked", System.currentTimeMillis(), this);
        UpdateDialogHelper.requestUpdateCheck(new UpdateCheckListener(this));
    }

    void showUpdateDialog(final UpdateInfo updateInfo) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable: only a button closes it, and the cancel button has no listener beyond
        // dismissing.
        builder.setCancelable(false);
        builder.setTitle("更新提示");
        builder.setMessage(updateInfo.getVersion_desc());
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.setPositiveButton(getString(R.string.update), new UpdateConfirmListener(this));
        builder.show();
    }
}
