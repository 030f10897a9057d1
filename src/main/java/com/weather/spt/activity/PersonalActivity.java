/*
 * Shows the signed-in user's profile and account actions. The user record comes from
 * AppState.currentUser or, when that is null, from a UserPresenter request built from the stored
 * mobile, device id and token, and showUserInfo then copies it into the views. Presenter results
 * come back through the listener callbacks below and drive logout, WeChat bind and unbind, and the
 * area-list check that starts UnreadMessageThread. State is shared through AppState static fields,
 * SpUtils preferences and EventBus messages: code 4 is posted when a user record is stored and
 * code 3 when it is cleared. onCreate runs initPresenters before initViews because initViews
 * already displays an image with imageOptions.
 */
package com.weather.spt.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.dorvevio.tingkeling.wxapi.WXEntryActivity;
import co.xmjfryuk.tf2yfkyf3g.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.weather.spt.app.AppState;
import com.weather.spt.app.WeatherApplication;
import com.weather.spt.bean.LogsBean;
import com.weather.spt.bean.Province;
import com.weather.spt.bean.ResponseResult;
import com.weather.spt.bean.UserBean;
import com.weather.spt.common.ActivityHelper;
import com.weather.spt.common.BaseActivity;
import com.weather.spt.db.Area;
import com.weather.spt.event.EventMessage;
import com.weather.spt.presenter.AreaListListener;
import com.weather.spt.presenter.BindPresenter;
import com.weather.spt.presenter.HomeSchoolCallback;
import com.weather.spt.presenter.UserInfoListener;
import com.weather.spt.presenter.UserPresenter;
import com.weather.spt.service.PostLogService;
import com.weather.spt.util.CommonUtils;
import com.weather.spt.util.SpUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalActivity extends BaseActivity implements View.OnClickListener, UserInfoListener, HomeSchoolCallback, AreaListListener {

    /**
     * Page name passed to MobclickAgent; onResume starts the page under it and onPause ends it, so
     * the two must keep using the same value.
     */
    private final String title = "个人中心页";

    UserPresenter userPresenter;
    BindPresenter bindPresenter;
    /**
     * Built in initPresenters. Every avatar load here uses it, so each image is cached and drawn
     * as a circle.
     */
    DisplayImageOptions imageOptions;

    List<Province> provinces;
    private ImageView userPicView;
    TextView messageText;
    private TextView mobileText, usernameText, emailText, provinceText, cityText, nicknameText;
    private ImageView sexView;
    private Button weChatButton;
    private TextView weChatStatusText;
    ProgressBar loadingBar;
    private UserBean userBean;
    /**
     * Set only by onAreaListResult and then handed to UnreadMessageThread through runCheck.
     */
    private boolean hasStatusOne;
    /**
     * Mirrors the WeChat binding shown on screen and decides whether the WeChat button binds or
     * asks to unbind. bindStatus "0" sets it to true and "1" sets it to false.
     */
    private boolean bound = false;
    /**
     * Holds only the dialog from the latest showProgress call, so dismissProgress can close no
     * other dialog.
     */
    private ProgressDialog progressDialog;
    BindPresenter bindingPresenter;

    /**
     * Starts a new thread on every call. Each area-list result therefore launches its own check.
     */
    private void runCheck(boolean status) {
        new UnreadMessageThread(this, status).start();
    }

    /**
     * Messages sent to this handler go to a PersonalHandlerCallback that holds this activity.
     */
    Handler handler = new Handler(new PersonalHandlerCallback(this));

    public void initPresenters() {

        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, and EXIF orientation is
        // honoured. The circle displayer crops every avatar round.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer()).build();

        // Each presenter gets this activity as its listener, so its results arrive in the callback
        // methods further down.
        userPresenter = new UserPresenter();
        userPresenter.setListener(this);
        bindPresenter = new BindPresenter();
        bindPresenter.setListener(this);
        bindingPresenter = new BindPresenter();
        bindingPresenter.setListener(this);
    }

    private void loadUserInfoOnUiThread() {
        // loadUserInfo shows a ProgressDialog, which only a thread with a Looper can create.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadUserInfo();
            }
        });
    }

    /**
     * A cached AppState.currentUser is shown with no network call. Otherwise a progress dialog
     * opens and the request starts. Both onUserInfoResult and onUserInfoError close that dialog.
     */
    final void loadUserInfo() {

        if (AppState.currentUser != null) {
            showUserInfo();
        } else {
            if (AppState.currentUser == null) {
                showProgress("正在加载用户信息...");
                userPresenter.requestUserInfo(SpUtils.getString("mobile", PersonalActivity.this), CommonUtils.getDeviceId(PersonalActivity.this), SpUtils.getString("token", PersonalActivity.this));
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermissions() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(PersonalActivity.this);
                dialog.setCancelable(false);
                dialog.setMessage("无法取得相应权限，是否获取权限？");
                dialog.setNegativeButton(getString(R.string.clos), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                dialog.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                            requestPermissions(
                                    new String[]{Manifest.permission.READ_PHONE_STATE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.CAMERA}, 129);
                        }
                    }
                });
                // 显示对话框
                dialog.show();
            }
        }
    }

    /**
     * Copies AppState.currentUser into userBean and fills the views from it. A missing nickname
     * falls back to the account name. A missing email shows a placeholder text. Both fallbacks are
     * also written into the bean, so later readers such as the edit page see them.
     */
    private void showUserInfo() {

        userBean = AppState.currentUser;

        UserBean.UserInfoBean user_info = userBean.getUser_info();
        UserBean.UserCenterBean user_center = userBean.getUser_center();

        // The photo loads only when its URL is non-empty and does not contain "moreng.png".
        // Otherwise the placeholder set in initViews stays.
        if (userBean.getUser_info().getPhoto() != null && !"".equals(userBean.getUser_info().getPhoto()) && !userBean.getUser_info().getPhoto().contains("moreng.png")) {
            // When canRefreshPhoto allows it, this URL is evicted from both the disk and memory
            // caches, so the loader fetches it again instead of showing an older copy.
            if (CommonUtils.canRefreshPhoto(PersonalActivity.this)) {
                com.nostra13.universalimageloader.utils.DiskCacheUtils.removeFromCache(userBean.getUser_info().getPhoto(), ImageLoader.getInstance().getDiskCache());
                com.nostra13.universalimageloader.utils.MemoryCacheUtils.removeFromCache(userBean.getUser_info().getPhoto(), ImageLoader.getInstance().getMemoryCache());
            }
            ImageLoader.getInstance().displayImage(userBean.getUser_info().getPhoto(), userPicView, imageOptions, new UserPhotoLoadingListener(this));
        }

        if (userBean.getUser_info().getNickname() != null) {
            usernameText.setText(userBean.getUser_info().getNickname());
            nicknameText.setText(userBean.getUser_info().getNickname());
        } else {
            usernameText.setText(userBean.getUser_center().getAccount());
            nicknameText.setText(userBean.getUser_center().getAccount());
            user_info.setNickname(userBean.getUser_center().getAccount());
        }
        if (userBean.getUser_center().getEmail() != null) {
            emailText.setText(userBean.getUser_center().getEmail());
        } else {
            emailText.setText("未设置");
            user_center.setEmail("未设置");
        }
        showLocation();
        mobileText.setText(userBean.getUser_center().getMobile());
        // Only a sex equal to the male string shows the male icon. Any other non-null value shows
        // the female icon, and null leaves the icon as it was.
        if (userBean.getUser_info().getSex()!=null){
            if (userBean.getUser_info().getSex().equals(getString(R.string.male))) {
                sexView.setBackgroundResource(R.mipmap.male);
            } else {
                sexView.setBackgroundResource(R.mipmap.female);
            }
        }

        // A bindStatus other than "0" or "1" changes neither bound nor the WeChat labels.
        if ("0".equals(userBean.getUser_info().getBindStatus())) {
            bound = true;
            weChatButton.setText(R.string.to_unbinding_wechat);
            weChatStatusText.setText(R.string.has_binding_wechat);
        } else if ("1".equals(userBean.getUser_info().getBindStatus())) {
            bound = false;
            weChatButton.setText(R.string.to_binding_wechat);
            weChatStatusText.setText(R.string.no_binding_wechat);
        }
        // Writes both sections back onto the bean, including the nickname and email fallbacks set
        // above.
        userBean.setUser_center(user_center);
        userBean.setUser_info(user_info);
    }

    /**
     * Updates only when both province and city are non-null. If either is missing, both labels
     * keep their earlier text.
     */
    private void showLocation() {
        if (userBean.getUser_info().getProvince() != null && userBean.getUser_info().getCity() != null) {
            provinceText.setText(userBean.getUser_info().getProvince());
            cityText.setText(userBean.getUser_info().getCity());
        }
    }

    /**
     * Does nothing when no dialog exists yet or it is already closed. That lets callbacks call it
     * more than once; onLogoutResult calls it twice.
     */
    private void dismissProgress() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Retry sends the same user-info request again but shows no progress dialog. A second failure
     * reaches onUserInfoError and shows this dialog again. Close finishes the activity.
     */
    private void showLoadFailedDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(PersonalActivity.this);
        builder.setCancelable(false);
        builder.setTitle("获取用户信息失败，是否重试？");
        builder.setNegativeButton(getString(R.string.clos), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PersonalActivity.this.finish();
            }
        });
        builder.setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                userPresenter.requestUserInfo(SpUtils.getString("mobile", PersonalActivity.this), CommonUtils.getDeviceId(PersonalActivity.this), SpUtils.getString("token", PersonalActivity.this));
            }
        });
        builder.show();
    }

    /**
     * Reached when the user-info response has a non-zero status. It removes the stored
     * credentials, marks the app logged out, clears the session and cached user, then replaces
     * this page with LoginActivity.
     */
    private void handleTokenExpired() {

        Toast.makeText(PersonalActivity.this, "Token已失效，请重新登录", Toast.LENGTH_SHORT).show();
        SpUtils.remove(PersonalActivity.this, "mobile", "token", "userId");
        SpUtils.putBoolean("isLogin", false, PersonalActivity.this);

        AppState.clearSession(PersonalActivity.this);
        clearUserCache();

        startActivity(new Intent(PersonalActivity.this, LoginActivity.class));
        PersonalActivity.this.finish();
    }

    private void bindWeChat() {

        WXEntryActivity.startWeChatLogin(PersonalActivity.this, WeatherApplication.weChatApi, true);
    }

    private void showUnbindDialog() {

        // A stored id with a decimal part is cut at the first dot before it is sent; for example
        // "1234.0" is saved back as "1234".
        String userId = SpUtils.getString("userId", PersonalActivity.this);
        if (userId.contains("."))
            SpUtils.putString("userId", userId.substring(0, userId.indexOf(".")), PersonalActivity.this);
        AlertDialog.Builder builder = new AlertDialog.Builder(PersonalActivity.this);
        builder.setTitle(getString(R.string.msg_binding_wechat));
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The bar stays visible until onUnbindResult or onUnbindError hides it.
                loadingBar.setVisibility(View.VISIBLE);
                userPresenter.unbindWeChat(SpUtils.getString("mobile", PersonalActivity.this),
                        SpUtils.getString("token", PersonalActivity.this),
                        SpUtils.getString("userId", PersonalActivity.this));
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.show();
    }

    /**
     * Asks before clearing the cache through ActivityHelper. The clear only runs on API 8 (FROYO)
     * or later; older versions get a toast instead.
     */
    private void showClearCacheDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.delete_file_tips));
        builder.setPositiveButton(getString(R.string.exit_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    ActivityHelper.clearCache(getContext());
                    Toast.makeText(PersonalActivity.this, "缓存已清除！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PersonalActivity.this, "当前手机版本不支持本功能！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.show();
        // Runs as soon as the dialog is shown, not after the user chooses.
        dismissProgress();
    }

    /**
     * Of the views found here, only userPicView gets a listener without a null check, so the
     * layout must contain user_pic. The others are wired only if they exist.
     */
    public void initViews() {

        ImageView backImageView = (ImageView) findViewById(R.id.back);
        Button exitButton = (Button) findViewById(R.id.exit);
        userPicView = (ImageView) findViewById(R.id.user_pic);
        weChatButton = (Button) findViewById(R.id.btn_weChat_binding);
        weChatStatusText = (TextView) findViewById(R.id.user_weChat);
        loadingBar = (ProgressBar) findViewById(R.id.loading_progressbar);
        Button clear_cahce = (Button) findViewById(R.id.clear_cahce);
        ImageView editView = (ImageView) findViewById(R.id.edit);

        if (exitButton != null) exitButton.setOnClickListener(this);
        if (backImageView != null) backImageView.setOnClickListener(this);
        if (editView != null) editView.setOnClickListener(this);
        if (clear_cahce != null) clear_cahce.setOnClickListener(this);
        if (weChatButton != null) weChatButton.setOnClickListener(this);
        userPicView.setOnClickListener(this);

        // Shows a built-in drawable until showUserInfo loads the real photo. It goes through
        // imageOptions, so the placeholder is also circular.
        ImageLoader.getInstance().displayImage("drawable://2130837731", userPicView, imageOptions);

        mobileText = (TextView) findViewById(R.id.user_mobile);
        usernameText = (TextView) findViewById(R.id.username_textview);
        emailText = (TextView) findViewById(R.id.user_email);
        provinceText = (TextView) findViewById(R.id.user_province);
        cityText = (TextView) findViewById(R.id.user_city);
        nicknameText = (TextView) findViewById(R.id.nickname);
        sexView = (ImageView) findViewById(R.id.sex_ImageView);
        messageText = (TextView) findViewById(R.id.user_message);


        // From KitKat on, the status bar is made translucent so content draws under it. The action
        // bar then gets a 50 px top margin (setMargins takes pixels) to stay clear of the status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            RelativeLayout rl_actionbar = (RelativeLayout) findViewById(R.id.rl_actionbar);
            RelativeLayout.LayoutParams layoutParams = null;
            if (rl_actionbar != null) {
                layoutParams = (RelativeLayout.LayoutParams) rl_actionbar.getLayoutParams();
            }
            if (layoutParams != null) {
                layoutParams.setMargins(0, 50, 0, 0);
            }
            if (rl_actionbar != null) {
                rl_actionbar.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onLogoutResult(ResponseResult result) {

        dismissProgress();
        AppState.clearSession(this);
        LogsBean logsBean = new LogsBean();

        logsBean.setDevID(CommonUtils.getDeviceId(this));
        logsBean.setMobile(userBean.getMobile());
        logsBean.setUserID(userBean.getUser_id());
        logsBean.setEventType("logout");
        String lastArea = SpUtils.getString("last_area", PersonalActivity.this);
        // postLog sits inside the try. Bad area JSON or a non-numeric coordinate or code therefore
        // skips sending the log, but the local cleanup below still runs.
        try {
            if (!TextUtils.isEmpty(lastArea) && !lastArea.contains("Unknown")) {
                Gson gson = new Gson();
                Area area = gson.fromJson(lastArea, Area.class);
                logsBean.setLat(Double.parseDouble(area.getLat()));
                logsBean.setLng(Double.parseDouble(area.getLng()));
                logsBean.setAreaNum(Integer.valueOf(area.getAreaCode()));
            }
            PostLogService.postLog(getApplicationContext(), logsBean);
        } catch (Exception e) {
            Log.i("BaseActivity", " error = " + e.getLocalizedMessage());
        }

        // Besides the credentials, this drops the session key and the cached HomeAndSchoolBean and
        // UserBean JSON. Nothing can then restore the old user on the next start.
        SpUtils.remove(PersonalActivity.this, "mobile", "token", "userId",
                AppState.sessionPrefKey, "HomeAndSchoolBean", "UserBean");
        SpUtils.putBoolean("isLogin", false, PersonalActivity.this);
        AppState.sessionLoaded = false;
        AppState.sessionSynced = false;
        clearUserCache();
        dismissProgress();
        finish();
        Toast.makeText(this, "已退出", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUserInfoResult(UserBean userBeanResponse) {

        if (userBeanResponse.getStatus() == 0) {
            AppState.currentUser = userBeanResponse;
            Gson gson = new Gson();
            String userBeanJson = gson.toJson(userBeanResponse, UserBean.class);
            Log.d("userbean", userBeanJson);
            SpUtils.putString("UserBean", userBeanJson, this);
            dismissProgress();
            EventBus.getDefault().post(new EventMessage(4));
            showUserInfo();
        } else {
            dismissProgress();
            handleTokenExpired();
        }
    }

    @Override
    protected void showProgress(String title) {

        progressDialog = ProgressDialog.show(PersonalActivity.this, "提示", title, true, false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    public void onLogoutError(Throwable error) {

        dismissProgress();
        Toast.makeText(this, "注销用户失败，请重试！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBindResult(HashMap<String, Object> bindResponseBean) {

        if (bindResponseBean.get("status").toString().equals("0.0")) {
            Toast.makeText(PersonalActivity.this, R.string.binding_wechat_success, Toast.LENGTH_SHORT).show();
            weChatButton.setText(R.string.to_unbinding_wechat);
            weChatStatusText.setText(R.string.has_binding_wechat);
            // Updates the shared user as well, so a later showUserInfo on this record still shows
            // the account as bound.
            AppState.currentUser.getUser_info().setBindStatus("0");
            bound = true;
        } else {
            Toast.makeText(PersonalActivity.this, R.string.binding_wechat_failed, Toast.LENGTH_SHORT).show();
        }
        loadingBar.setVisibility(View.GONE);
        weChatButton.setClickable(true);
    }

    /**
     * The logout request is sent first and the progress dialog opened after it. onLogoutResult or
     * onLogoutError closes that dialog.
     */
    public void showExitConfirm() {

        AlertDialog.Builder builder = new AlertDialog.Builder(PersonalActivity.this);

        builder.setTitle(getString(R.string.exit_tips));
        builder.setPositiveButton(getString(R.string.exit_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                userPresenter.logout(SpUtils.getString("mobile", PersonalActivity.this), SpUtils.getString("token", PersonalActivity.this));
                showProgress("正在退出...");
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.show();
    }

    @Override
    public void onUpdateUserResult(UserBean userBeanResponse) {

    }

    @Override
    public void onUserInfoError(Throwable error) {

        dismissProgress();
        showLoadFailedDialog();
    }

    @Override
    public void onUnbindResult(HashMap<String, Object> bindResponseBean) {

        loadingBar.setVisibility(View.GONE);
        if (bindResponseBean.get("status").toString().equals("0.0")) {
            Toast.makeText(PersonalActivity.this, R.string.unbinding_wechat_success, Toast.LENGTH_SHORT).show();
            AppState.currentUser.getUser_info().setBindStatus("1");
            weChatButton.setText(R.string.to_binding_wechat);
            weChatStatusText.setText(R.string.no_binding_wechat);
            bound = false;
        } else {
            Toast.makeText(PersonalActivity.this, R.string.unbinding_wechat_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears the in-memory user plus the children and home held in AppState.userHomeAndSchool. It
     * then posts EventMessage 3 so subscribers can drop their copies.
     */
    public void clearUserCache() {

        AppState.currentUser = null;
        // This requires userHomeAndSchool and its data to be non-null.
        AppState.userHomeAndSchool.getData().setChildren(null);
        AppState.userHomeAndSchool.getData().setHome(null);

        EventBus.getDefault().post(new EventMessage(3));
    }

    @Override
    public void onBindStatusError(Throwable error) {
    }

    @Override
    public void onAreaListResult(List<String> areaList) {
        if (areaList.size() > 0) {
            // Only an entry equal to "1" sets the flag; ["0", "10"] gives false.
            hasStatusOne = areaList.contains("1");
        } else {
            hasStatusOne = false;
        }
        runCheck(hasStatusOne);
    }

    @Override
    public void onBindError(Throwable error) {
        loadingBar.setVisibility(View.GONE);
        weChatButton.setClickable(true);
        Toast.makeText(PersonalActivity.this, R.string.binding_wechat_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUnbindError(Throwable error) {

        loadingBar.setVisibility(View.GONE);
        Toast.makeText(PersonalActivity.this, R.string.unbinding_wechat_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 7777: result of the personal edit page
        if (requestCode == 7777 && resultCode == RESULT_OK) {
            userBean.getUser_info().setPhoto(data.getStringExtra("photo"));
            com.nostra13.universalimageloader.utils.DiskCacheUtils.removeFromCache(data.getStringExtra("photo"), ImageLoader.getInstance().getDiskCache());
            com.nostra13.universalimageloader.utils.MemoryCacheUtils.removeFromCache(data.getStringExtra("photo"), ImageLoader.getInstance().getMemoryCache());
            ImageLoader.getInstance().displayImage(data.getStringExtra("photo"), userPicView, imageOptions, new EditedPhotoLoadingListener(this));
        }
    }

    @Override
    public void onClick(final View v) {

        final Intent intent;
        switch (v.getId()) {
            case R.id.back:
                PersonalActivity.this.finish();
                break;
            case R.id.edit:
                if (userBean != null) {
                    intent = new Intent(PersonalActivity.this, PersonalEditActivity.class);
                    intent.putExtra("userInfo", userBean);
                    PersonalActivity.this.startActivityForResult(intent, 7777);
                }
                break;
            case R.id.user_pic:
                if (userBean != null) {
                    intent = new Intent(PersonalActivity.this, PersonalEditActivity.class);
                    intent.putExtra("userInfo", userBean);
                    PersonalActivity.this.startActivityForResult(intent, 7777);
                }
                break;
            case R.id.btn_weChat_binding:
                if (!bound)
                    bindWeChat();
                else
                    showUnbindDialog();
                break;
            case R.id.exit:
                showExitConfirm();
                break;
            case R.id.clear_cahce:
                showClearCacheDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_personal);

        // Registered before any load starts, so UserBean events posted from then on reach
        // onEventMainThread. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        pageTag = "personal";

        initPresenters();
        initViews();

        checkPermissions();

        // Loading starts here only when the phone-state permission is already held. Otherwise it
        // waits for the permission callback, which starts just the user info load and does not run
        // queryByMobile or register.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            loadUserInfoOnUiThread();
            userPresenter.queryByMobile(SpUtils.getString("mobile", PersonalActivity.this));
            // The activity is added to ActivityHelper only on this path, not when loading waits
            // for the permission callback.
            ActivityHelper.addActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserBean userBean) {

        AppState.currentUser = userBean;
        this.userBean=userBean;

        mobileText.setText(userBean.getUser_center().getMobile());
        usernameText.setText(userBean.getUser_info().getNickname());
        emailText.setText(userBean.getUser_center().getEmail());
        nicknameText.setText(userBean.getUser_info().getNickname());
        showLocation();
        if (userBean.getUser_info().getSex()!=null){
            if (userBean.getUser_info().getSex().equals(getString(R.string.male))) {
                sexView.setBackgroundResource(R.mipmap.male);
            } else {
                sexView.setBackgroundResource(R.mipmap.female);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(title);
        MobclickAgent.onPause(PersonalActivity.this);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 129) {

            boolean allSuc = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allSuc = false;
                }
            }

            if (allSuc) {
                loadUserInfoOnUiThread();
            } else {
                PersonalActivity.this.finish();
            }

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(title);
        MobclickAgent.onResume(PersonalActivity.this);
    }

}
