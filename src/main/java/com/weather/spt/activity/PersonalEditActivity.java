/*
 * Lets the user edit nickname, email, sex, province, city and avatar, starting from the UserBean
 * passed in the launching intent under userInfo. onCreate builds the image options, wires the
 * views, makes this activity the UserPresenter callback, starts LoadUserInfoRunnable on a new
 * thread and fills the form from the bean. Province and city choices come from popup menus that
 * write straight into the shared userInfo object, while saveUserInfo validates the fields,
 * shortens the names and sends them to the presenter. Avatar changes go from camera or album to
 * the system crop screen and then to an upload whose outcome reaches the handler as a message
 * code.
 */
package com.weather.spt.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import co.xmjfryuk.tf2yfkyf3g.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.weather.spt.app.AppState;
import com.weather.spt.bean.City;
import com.weather.spt.bean.Province;
import com.weather.spt.bean.UserBean;
import com.weather.spt.common.BaseActivity;
import com.weather.spt.data.AppDataStore;
import com.weather.spt.event.EventMessage;
import com.weather.spt.presenter.HomeSchoolCallback;
import com.weather.spt.presenter.UserPresenter;
import com.weather.spt.util.AdsUtils;
import com.weather.spt.util.CommonUtils;
import com.weather.spt.util.NetworkUtils;
import com.weather.spt.util.SpUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 ** 编辑用户信息
 */
public class PersonalEditActivity extends BaseActivity implements View.OnClickListener, HomeSchoolCallback {
    /**
     * Page name reported to MobclickAgent in onResume and onPause, so the analytics page start and
     * end pair up.
     */
    private final String pageName;
    TextView cityText, provinceText;
    private Bitmap avatarBitmap;
    private RadioButton maleButton, femaleButton;
    private LinearLayout picChanger;
    private ImageView backButton;
    ImageView userPicView;
    private Button confirmButton;
    private EditText nicknameEdit, emailEdit;
    private UserBean userBean;
    /**
     * userCenter and userInfo are taken from userBean in fillUserInfo and edited in place. Both
     * stay null when the intent carries no userInfo extra, yet the city menu and saveUserInfo
     * dereference them.
     */
    private UserBean.UserCenterBean userCenter;
    UserBean.UserInfoBean userInfo;
    /**
     * provinces and cities back the two popup menus. onClick opens a popup only when its list is
     * non-null and non-empty.
     */
    List<Province> provinces;
    List<City> cities;
    private PopupMenu provincePopup, cityPopup;
    private Menu provinceMenu;
    private Menu cityMenu;
    ProgressBar saveProgress;
    ProgressBar loadingProgress;
    UserPresenter userPresenter;
    /**
     * The Handler is built in the constructor, so it uses the looper of the thread creating the
     * activity. Its callback object receives the codes 202 and 303 that the avatar callbacks send.
     */
    public PersonalEditActivity() {
        this.pageName = "编辑个人信息页";
        handler = new Handler(new PersonalEditMessageHandler(this));
    }

    /**
     * Built in onCreate before initViews, which already uses it to show the placeholder. The
     * circle displayer makes every avatar round, and RGB_565 stores 2 bytes per pixel instead of
     * the 4 of ARGB_8888.
     */
    DisplayImageOptions imageOptions;
    private void initViews() {
        provinceText = (TextView)findViewById(R.id.user_province);
        cityText = (TextView) findViewById(R.id.user_city);
        picChanger = (LinearLayout) findViewById(R.id.changer_userpic);
        backButton = (ImageView)findViewById(R.id.back);
        userPicView= (ImageView)findViewById(R.id.user_pic);
        // Shows the fixed drawable URI as a placeholder until fillUserInfo replaces it; the same
        // URI stands for no photo later in this class.
        ImageLoader.getInstance().displayImage("drawable://2130837731", userPicView,imageOptions);
        nicknameEdit = (EditText)findViewById(R.id.username_et);
        emailEdit = (EditText)findViewById(R.id.user_email_et);
        confirmButton = (Button)findViewById(R.id.bt_confirm);
        maleButton = (RadioButton)findViewById(R.id.sex_male);
        femaleButton = (RadioButton)findViewById(R.id.sex_female);
        saveProgress = (ProgressBar)findViewById(R.id.loading_progressbar);
        loadingProgress = (ProgressBar)findViewById(R.id.loading_progress);
        // 设置监听器
        picChanger.setOnClickListener(this);
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        provinceText.setOnClickListener(this);
        cityText .setOnClickListener(this);
    }
    // 根据所选省份生成城市列表
    void loadCities(int index) {
        // Builds the city list for the province at index. When the province id equals its first
        // city's id, that first city's areas are copied into new City objects and offered as
        // cities; otherwise the province's own city list is used. Example: a province whose first
        // city shares its id and holds four areas yields four menu items. The province must have
        // at least one city, because get(0) is read in the check.
        cities = new ArrayList<>();
        if (provinces.get(index).getProvinceId() == provinces.get(index).getCityList().get(0).getCityId()) {
            cities = new ArrayList<>();
            for (int k = 0; k<provinces.get(index).getCityList().get(0).getAreaList().size(); k++) {
                City city = new City();
                city.setCityId(provinces.get(index).getCityList().get(0).getAreaList().get(k).getAreaId());
                city.setCityName(provinces.get(index).getCityList().get(0).getAreaList().get(k).getAreaName());
                cities.add(city);
            }
        } else {
            cities = provinces.get(index).getCityList();
        }
        // 更新地区的菜单项
        showCityMenu();
    }

    /**
     ** 填充用户信息
     */
    private void fillUserInfo() {
        // Reads the bean from the intent and copies its values into the form. Nothing is fetched
        // here, so the form shows whatever the caller passed.
        Intent intent = getIntent();
        userBean = (UserBean) intent.getSerializableExtra("userInfo");
        if (userBean != null) {
            userCenter = userBean.getUser_center();
            userInfo = userBean.getUser_info();
            // A null or empty nickname leaves the field blank; otherwise the cursor is placed
            // after the last character.
            if (userBean.getUser_info().getNickname()!= null && !"".equals(userBean.getUser_info().getNickname())) {
                nicknameEdit.setText(userBean.getUser_info().getNickname());
                nicknameEdit.setSelection(userBean.getUser_info().getNickname().length());
            }
            // 设置省
            if (userBean.getUser_info().getProvince() != null) {
                provinceText.setText(userBean.getUser_info().getProvince());
            } else {
                // With no province or city in the bean, the field shows the placeholder string
                // that saveUserInfo later rejects as unset.
                provinceText.setText(getString(R.string.province_nonull));
            }
            // 设置市
            if (userBean.getUser_info().getCity() != null) {
                cityText.setText(userBean.getUser_info().getCity());
            } else {
                cityText.setText(getString(R.string.city_nonull));
            }
            // 设置性别checkbox的选中状态
            if (userBean.getUser_info().getSex() != null) {
                // Sex is compared with the male button's label text, so a stored value must equal
                // that label to check it. Any other non-null value checks the female button, and
                // null checks neither.
                if (maleButton.getText().equals(userBean.getUser_info().getSex())) {
                    maleButton.setChecked(true);
                } else {
                    femaleButton.setChecked(true);
                }
            }
            // 设置邮箱
            emailEdit.setText(userBean.getUser_center().getEmail());
            // 设置头像
            if (userBean.getUser_info().getPhoto() != null) {
                // An empty photo, or one whose URL contains moreng.png, counts as no photo and
                // shows the fixed drawable instead of fetching the URL.
                if ("".equals(userBean.getUser_info().getPhoto()) ||userBean.getUser_info().getPhoto().contains("moreng.png")) {
                    ImageLoader.getInstance().displayImage("drawable://2130837731",userPicView,imageOptions );
                } else {
                    ImageLoader.getInstance().displayImage(userBean.getUser_info().getPhoto(),userPicView,imageOptions );
                }
            } else {
                ImageLoader.getInstance().displayImage("drawable://2130837731",userPicView,imageOptions );
            }
        }
    }
    // 构建省份菜单
    final void showProvinceMenu() {
        // Each province becomes an item whose id is its index plus one and whose order is its
        // index, so a click handler can get the list index back as item id minus one. Example: the
        // third province gets id 3 and order 2. The popup is rebuilt on each call and only shown
        // from onClick.
        provincePopup  = new PopupMenu(this,provinceText);
        provinceMenu= provincePopup.getMenu();
        for (int i = 0; i < provinces.size(); i++) {
            provinceMenu.add(Menu.NONE, i+1, i, provinces.get(i).getProvinceName());
        }
        provincePopup.setOnMenuItemClickListener(new PersonalEditMenuItemClickListener(this));
    }
    // 构建城市菜单
    final void showCityMenu() {
        // Rebuilt each time loadCities runs, so the popup lists the cities of the last chosen
        // province, using the same id-plus-one scheme as the province menu.
        cityPopup =new PopupMenu(this,cityText);
        cityMenu = cityPopup.getMenu();
        for (int i=0; i<cities.size(); i++) {
            cityMenu.add(Menu.NONE,i+1,i,cities.get(i).getCityName());
        }
        cityPopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The choice goes both to the label, which saveUserInfo validates, and to
                // userInfo, whose value it sends.
                cityText.setText(item.getTitle());
                userInfo.setCity(String.valueOf(item.getTitle()));
                return true;
            }
        });
    }
    private void loadUserInfo() {
        // Runs LoadUserInfoRunnable on a new plain thread, so onCreate goes on to fillUserInfo
        // without waiting for it.
        new Thread(new LoadUserInfoRunnable(this)).start();
    }

    // 校验并提交用户修改的信息
    private void saveUserInfo() {
        // Checks run in order and stop at the first failure, marking that field with an error and
        // focusing it: empty nickname, illegal characters, unset province, unset city, then a
        // malformed email. Only after all pass are the values written into userInfo and userCenter
        // and, with a network present, sent to the presenter. The progress bar stays visible until
        // onUserUpdated or onUpdateFailed hides it.
        String email = emailEdit.getText().toString();
        String nickname = nicknameEdit.getText().toString();
        String province = provinceText.getText().toString();
        String city = cityText.getText().toString();
        if (TextUtils.isEmpty(nickname)) {
            nicknameEdit.setError(getString(R.string.nickname_nonull));
            nicknameEdit.requestFocus();
            return;
        } else if (CommonUtils.hasIllegalChars(nickname)){
            // 昵称规则验证
            nicknameEdit.setError(getString(R.string.nickname_error));
            nicknameEdit.requestFocus();
            return;
        } else if (TextUtils.isEmpty(province) || getString(R.string.province_nonull).equals(province)) {
            // 省份规则验证
            provinceText.setError(getString(R.string.province_nonull));
            provinceText.requestFocus();
            return;
        } else if (TextUtils.isEmpty(city) || getString(R.string.city_nonull).equals(city)) {
            // 地区规则验证
            cityText.setError(getString(R.string.city_nonull));
            cityText.requestFocus();
            return;
        } else if (!"未设置".equals(email) ){
            // An empty field passes as well, so clearing the email saves an empty string.
            if (email.length()>0 && !CommonUtils.isEmail(email)) {
                // 邮箱规则验证
                emailEdit.setError(getString(R.string.email_error));
                emailEdit.requestFocus();
                return;
            } else {
                // 上传保存个人信息
                userCenter.setEmail(email);
                userInfo.setNickname(nickname);
                // Provinces whose names hold 黑 or 内 keep three characters, all others two.
                // Example: a five-character name with 黑 keeps its first three. These read the
                // userInfo values the menus set, and a name shorter than the cut length throws.
                if (userInfo.getProvince().contains("黑")||userInfo.getProvince().contains("内"))
                    userInfo.setProvince(userInfo.getProvince().substring(0,3));
                else
                    userInfo.setProvince(userInfo.getProvince().substring(0, 2));

                // A city name loses its last character when it contains 区 or 市, or when it
                // contains 县 and has more than two characters. Example: a three-character name
                // ending in 县 keeps its first two, while a two-character one keeps both.
                if (userInfo.getCity().contains("区")|| (userInfo.getCity().length()>2 &&userInfo.getCity().contains("县"))||userInfo.getCity().contains("市"))
                    userInfo.setCity(userInfo.getCity().substring(0,userInfo.getCity().length() -1 ));

                // When neither radio button is checked, the female label is stored.
                if (maleButton.isChecked()) {
                    userInfo.setSex(maleButton.getText().toString());
                } else {
                    userInfo.setSex(femaleButton.getText().toString());
                }
                userBean.setUser_center(userCenter);
                userBean.setUser_info(userInfo);
            }
        } else {
            // Keeps the placeholder as the email and applies the same nickname, province, city and
            // sex handling as the branch above.
            userCenter.setEmail("未设置");
            //验证上传本地用户数据
            userInfo.setNickname(nickname);
            if (userInfo.getProvince().contains("黑") || userInfo.getProvince().contains("内"))
                userInfo.setProvince(userInfo.getProvince().substring(0, 3));
            else
                userInfo.setProvince(userInfo.getProvince().substring(0, 2));
            if (userInfo.getCity().contains("区") || (userInfo.getCity().length() > 2 && userInfo.getCity().contains("县")) ||userInfo.getCity().contains("市"))
                userInfo.setCity(userInfo.getCity().substring(0, userInfo.getCity().length() - 1));

            if (maleButton.isChecked())
                userInfo.setSex(maleButton.getText().toString());
            else
                userInfo.setSex(femaleButton.getText().toString());

            userBean.setUser_center(userCenter);
            userBean.setUser_info(userInfo);
        }
        // 修改用户信息
        if (NetworkUtils.getNetworkType(PersonalEditActivity.this)==0) {
            Toast toast= Toast.makeText(PersonalEditActivity.this, getString(R.string.net_null), Toast.LENGTH_SHORT);
            toast.show();
        } else {
            // JSONObject.put declares a checked exception for a null key. The keys here are
            // literals, and the catch only prints the trace.
            JSONObject params = new JSONObject();
            try {
                params.put("city", userBean.getUser_info().getCity());
                params.put("province", userBean.getUser_info().getProvince());
                params.put("nickname", userBean.getUser_info().getNickname());
                params.put("sex", userBean.getUser_info().getSex());
                params.put("email", userBean.getUser_center().getEmail());
            } catch (Exception e) {
                e.printStackTrace();
            }
            saveProgress.setVisibility(View.VISIBLE);
            // The request carries the stored mobile number, the device id and the stored token.
            // The reply arrives in onUserUpdated or onUpdateFailed.
            userPresenter.updateUserInfo(SpUtils.getString("mobile", this), CommonUtils.getDeviceId(this),
                    SpUtils.getString("token", this), params);
        }
    }
    private void showPhotoDialog() {
        // The item order fixes the index PhotoChoiceListener receives: 0 for camera, 1 for album.
        AlertDialog.Builder builder=new AlertDialog.Builder(this, R.style.AlertDialogStyle2);
        builder.setTitle(getString(R.string.select));
        builder.setItems(new String[] { getString(R.string.camera), getString(R.string.album)}, new PhotoChoiceListener(this));
        builder.show();
    }
    /**
     * 图片裁剪
     * @param uri 图片的Uri
     */
    public void cropImage(Uri uri) {
        // Asks the system crop activity for a square crop of 200 by 200 pixels, returned inline as
        // a bitmap because of return-data. onActivityResult reads it from the extras under data
        // for request code 5500.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 5500);
    }


    @Override
    public void onUserUpdated(UserBean bean) {
        // Status 0 is success. The returned bean becomes AppState.currentUser and is saved as JSON
        // under UserBean, while the locally edited userBean and an EventMessage with code 4 are
        // posted on EventBus before the screen closes. Any other status keeps the screen open with
        // a failure toast.
        if (bean.getStatus() == 0) {
            saveProgress.setVisibility(View.GONE);
            Toast.makeText(PersonalEditActivity.this, getString(R.string.update_success), Toast.LENGTH_SHORT).show();
            AppState.currentUser = bean;
            SpUtils.putString("UserBean",new Gson().toJson(bean, UserBean.class),PersonalEditActivity.this);
            EventBus.getDefault().post(userBean);
            EventBus.getDefault().post(new EventMessage(4));
            finish();
        } else {
            saveProgress.setVisibility(View.GONE);
            Toast.makeText(PersonalEditActivity.this, getString(R.string.update_failure), Toast.LENGTH_SHORT).show();
        }
    }

    Handler handler;
    /**
     * photoUrl holds the last uploaded avatar URL. onClick returns it under photo only when
     * photoChanged is true and the bean's photo is not empty.
     */
    String photoUrl = null;
    boolean photoChanged = false;
    @Override
    public void onAvatarUploaded(UserBean bean) {
        // A non-zero status is a failed upload, like a reply without a photo.
        if (bean.getStatus() == 0) {
            // Code 202 is sent only after photoUrl is updated; 303 covers every other outcome,
            // including onAvatarFailed.
            if (bean.getPhoto() != null) {
                photoUrl = bean.getPhoto();
                handler.sendEmptyMessage(202);
            } else {
                handler.sendEmptyMessage(303);
            }
        } else {
            handler.sendEmptyMessage(303);
        }
    }

    @Override
    public void onUpdateFailed(Throwable throwable) {
        // Hides the progress bar that saveUserInfo showed; the form keeps its edits, so the user
        // can tap confirm again.
        saveProgress.setVisibility(View.GONE);
        Toast.makeText(PersonalEditActivity.this, getString(R.string.failure), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAvatarFailed(Throwable throwable) {
        handler.sendEmptyMessage(303);
    }

    /**
     * Part of HomeSchoolCallback; this screen ignores string lists.
     */
    @Override
    public void onStringList(List<String> stringList) {

    }

    AppDataStore appDataStore;
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data) {
        // Three request codes form a chain: 3300 after a camera shot and 4400 after an album pick
        // both lead to cropImage, and 5500 receives the crop and starts the upload.
        switch (requestCode) {
            /**
             ** 拍照获取相片
             */
            case 3300:
                if (resultCode==RESULT_OK) {
                    // 拍照保存的图片文件
                    File picture= new File(Environment.getExternalStorageDirectory(), "test.jpg");
                    // The camera result is not read for data; the shot is read back from test.jpg
                    // at the root of external storage.
                    cropImage(Uri.fromFile(picture));
                }
                break;
            case 4400:
                // 裁剪从相册选取的图片
                if (resultCode==RESULT_OK) {
                    // The album result's data URI is passed straight to the crop step.
                    cropImage(data.getData());
                }
                break;
            case 5500:
                // The bitmap comes from the extras when present, as return-data requests.
                // Otherwise it is loaded from the result URI through MediaStore.
                if (data!= null) {
                    Bundle extras = data.getExtras();
                    if(extras != null) {
                        avatarBitmap = extras.getParcelable("data");
                    } else {
                        if(data.getData()!= null) {
                            ContentResolver cr = this.getContentResolver();
                            try {
                                avatarBitmap = MediaStore.Images.Media.getBitmap(cr, data.getData());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // encodeBitmap runs once as a check and again to produce the upload argument,
                    // and a null from it skips the upload. The reply lands in onAvatarUploaded or
                    // onAvatarFailed.
                    if(avatarBitmap!= null && AdsUtils.encodeBitmap(avatarBitmap) != null) {
                        saveProgress.setVisibility(View.VISIBLE);
                        userPresenter.uploadAvatar(CommonUtils.getDeviceId(this),
                                SpUtils.getString("userId", this), SpUtils.getString("token", this),
                                AdsUtils.encodeBitmap(avatarBitmap));
                    }
                }
                break;
        }
        // super runs for every request code, after the codes above are handled.
        super.onActivityResult(requestCode,resultCode,data);
    }
    @Override
    public void onBackPressed() {
        // The same as the back button, which hands a new photo back to the caller.
        backButton.performClick();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changer_userpic:
                // 改变头像
                showPhotoDialog();
                break;
            // The popups come from showProvinceMenu and showCityMenu; a tap does nothing while the
            // matching list is null or empty.
            case R.id.user_province:
                // 改变省
                if (provinces != null && provinces.size() > 0)
                    provincePopup.show();
                break;
            case R.id.user_city:
                // 改变市
                if (cities != null && cities.size() > 0)
                    cityPopup.show();
                break;
            // The photo result is set before saving, so the caller receives the new avatar URL
            // even when validation stops the save.
            case R.id.bt_confirm:
                // 保存修改
                if (!"".equals(userBean.getUser_info().getPhoto()) && photoChanged) {
                    Intent res = new Intent();
                    res.putExtra("photo", photoUrl);
                    setResult(Activity.RESULT_OK, res);
                }
                saveUserInfo();
                break;
            // Uses the same result logic as confirm, then closes without saving the form.
            case R.id.back:
                // 返回
                if (!"".equals(userBean.getUser_info().getPhoto()) && photoChanged) {
                    Intent res = new Intent();
                    res.putExtra("photo", photoUrl);
                    setResult(Activity.RESULT_OK, res);
                }
                finish();
                break;
        }
    }
    /**
     ** 初始化 activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: imageOptions must exist before initViews, the views before
        // fillUserInfo writes to them, and the presenter callback before any request can answer.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_edit);
        pageTag = "personalEdit";
        appDataStore = AppDataStore.getInstance(this);
        // 头像显示选项
        imageOptions= new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer())
                .build();
        initViews();
        userPresenter = new UserPresenter();
        userPresenter.setCallback(this);
        loadUserInfo();
        // 填充个人信息资料
        fillUserInfo();
    }
    @Override
    public void onPause() {
        // Ends the analytics page before pausing the session, the reverse of onResume's
        // start-then-resume order.
        super.onPause();
        MobclickAgent.onPageEnd(this.pageName);
        MobclickAgent.onPause(PersonalEditActivity.this);
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.pageName);
        MobclickAgent.onResume(PersonalEditActivity.this);
    }
}
