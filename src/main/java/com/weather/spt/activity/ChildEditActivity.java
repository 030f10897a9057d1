/*
 * Lets the user add or edit one child entry (name, school, school address and coordinates, sex,
 * photo) in the shared AppState.userHomeAndSchool list, at position childIndex. onCreate reads the
 * index and operation type from the launching intent, builds the image display options, wires the
 * views and presenter listeners, and fills in the fields when editing. Saving, deleting and photo
 * uploads go through AddHomePresenter. Its callbacks update the shared list, store it as JSON
 * under "HomeAndSchoolBean" with SpUtils, and finish with result -1 plus operType and childNo
 * extras. Photo picking chains camera or album requests 3300/4400 into crop request 5500, and
 * school selection returns through request 6000.
 */
package com.weather.spt.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import co.weather.client.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weather.spt.app.AppState;
import com.weather.spt.bean.ChildrenBean;
import com.weather.spt.bean.TXPoiAddressBean;
import com.weather.spt.bean.UserHomeAndChildSchool;
import com.weather.spt.common.BaseActivity;
import com.weather.spt.data.AppDataStore;
import com.weather.spt.presenter.AddHomePresenter;
import com.weather.spt.presenter.ChildApiListener;
import com.weather.spt.presenter.DeleteListener;
import com.weather.spt.presenter.UploadListener;
import com.weather.spt.util.AdsUtils;
import com.weather.spt.util.CommonUtils;
import com.weather.spt.util.NetworkUtils;
import com.weather.spt.util.SpUtils;
import com.weather.spt.view.LoadingDialog;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**编辑小孩详细信息（包括添加）
 */
public class ChildEditActivity extends BaseActivity implements View.OnClickListener, ChildApiListener, UploadListener, DeleteListener {
    ImageView childPicView;
    private EditText nameEdit;
    private EditText schoolEdit;
    private TXPoiAddressBean selectedPoi;
    private TextView addressView;
    LoadingDialog progressDialog;
    /**
     * The JSON last passed to saveChild. onAddChildSuccess copies the saved values back from it,
     * so it must be set before the request goes out.
     */
    private JSONObject pendingChild;
    TextView schoolLengthHint;
    AppDataStore sessionStore;  // 存储数据
    AddHomePresenter childRequester;    // 添加小孩请求presenter
    private Bitmap croppedBitmap;
    /**
     * Photo string, taken either from the existing child or from the "photo" field of an upload
     * response. It is added to the save request only when non-null.
     */
    String childLogo;   //小孩头像
    DisplayImageOptions displayOptions; //展示选项
    /**
     * Zero-based position in the shared children list. onCreate derives it from the 1-based extra,
     * and results report childIndex+1 back as childNo.
     */
    int childIndex = 0;  // 小孩序号

    /**
     * 1106 selects edit mode in fillChildData. It is read only when the intent carries "areaType",
     * so otherwise it stays 0 and no fields are filled in.
     */
    private int operType;
    private Button confirmButton;
    private RadioButton maleRadio;
    private RadioButton femaleRadio;
    private ImageView backView;
    private LinearLayout changePicLayout;
    private TextView deleteView;
    ProgressBar loadingProgress;
    /**
     * Stored as "longitude,latitude", taken from the existing child or from a picked place. It is
     * sent with the save request together with schoolAreacode.
     */
    private String schoolLnglat;
    private String schoolAreacode;

    /**
     * Uses displayOptions for the default picture, which is why onCreate builds it first.
     * Registers this activity as all three presenter listeners, so every request result arrives in
     * this class.
     */
    private void initViews(){
        changePicLayout = (LinearLayout)findViewById(R.id.change_child_pic);
        backView = (ImageView)findViewById(R.id.back);
        childPicView = (ImageView)findViewById(R.id.child_pic);
        deleteView = (TextView)findViewById(R.id.child_edit_delete);
        // 设置小孩的默认头像
        ImageLoader.getInstance().displayImage("drawable://2130837731", childPicView, displayOptions);
        // 载入对话框
        progressDialog = new LoadingDialog(this,R.style.RoundProgressDialog);
        schoolLengthHint = (TextView)findViewById(R.id.school_et_length_hint);
        nameEdit = (EditText)findViewById(R.id.child_name_et);
        schoolEdit = (EditText)findViewById(R.id.child_edit_school);
        // schoolWatcher is a field initializer, so it already exists when onCreate reaches this
        // line.
        schoolEdit.addTextChangedListener(schoolWatcher);
        addressView = (TextView)findViewById(R.id.child_edit_address);
        confirmButton = (Button)findViewById(R.id.bt_confirm);
        maleRadio = (RadioButton)findViewById(R.id.sex_male);
        femaleRadio = (RadioButton)findViewById(R.id.sex_female);
        loadingProgress = (ProgressBar)findViewById(R.id.loading_progress);
        changePicLayout.setOnClickListener(this);
        addressView.setOnClickListener(this);
        backView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        childRequester = new AddHomePresenter();
        childRequester.setChildListener(this);
        childRequester.setUploadListener(this);
        childRequester.setDeleteListener(this);

    }

    /**
     * 填充小孩数据，如果有的话页面显示小孩数据
     */
    private void fillChildData(){
        // Fields are filled in only when the shared list holds at least one child and operType is
        // 1106. A non-empty list with any other operType leaves the form empty and keeps the
        // default picture set in initViews.
        if(AppState.userHomeAndSchool!=null&&AppState.userHomeAndSchool.getData().getChildren()!=null&&AppState.userHomeAndSchool.getData().getChildren().size()>0){
            if(operType==1106){
                // The delete link appears only in edit mode.
                deleteView.setVisibility(View.VISIBLE);
                schoolEdit.setFocusable(true);
                schoolEdit.setFocusableInTouchMode(true);
                nameEdit.setText(AppState.userHomeAndSchool.getData().getChildren().get(childIndex).getChild_name());
                schoolEdit.setText(AppState.userHomeAndSchool.getData().getChildren().get(childIndex).getChild_school());
                // Longer than 10 characters shows the length hint; for example, an 11-character
                // school name makes it visible.
                if(schoolEdit.getText().length()>10){
                    schoolLengthHint.setVisibility(View.VISIBLE);
                }
                addressView.setText(AppState.userHomeAndSchool.getData().getChildren().get(childIndex).getChild_address());
                // "0" is male; any other value, including null, checks the female button.
                if("0".equals(AppState.userHomeAndSchool.getData().getChildren().get(childIndex).getChild_sex())){
                    maleRadio.setChecked(true);
                }else{
                    femaleRadio.setChecked(true);
                }
                schoolLnglat =AppState.userHomeAndSchool.getData().getChildren().get(childIndex).getSchool_lnglat();
                schoolAreacode =AppState.userHomeAndSchool.getData().getChildren().get(childIndex).getSchool_areacode();
                // Only a non-null logo replaces the default picture, and the load listener
                // receives this activity.
                if(AppState.userHomeAndSchool.getData().getChildren().get(childIndex).getChild_logo()!=null){
                    childLogo= AppState.userHomeAndSchool.getData().getChildren().get(childIndex).getChild_logo();
                    ImageLoader.getInstance().displayImage(childLogo, childPicView, displayOptions, new ChildLogoLoadListener(this));
                }
            }
        }else{
            // 设置小孩的默认头像
            ImageLoader.getInstance().displayImage("drawable://2130837731", childPicView, displayOptions);
        }
    }
    /**
     * 提交小孩(信息)
     */
    private void submitChild() {
        // 0男1女
        String name = nameEdit.getText().toString();
        String school = schoolEdit.getText().toString();
        // Checks run in this order: name empty, name has illegal characters, address empty, school
        // empty, school has illegal characters. The first failure shows an error on its field and
        // nothing is sent.
        if (TextUtils.isEmpty(name)) {
            nameEdit.requestFocus();
            nameEdit.setError(getString(R.string.nickname_nonull));
        } else if (CommonUtils.hasIllegalChars(name)) {
            nameEdit.requestFocus();
            nameEdit.setError(getString(R.string.nickname_error));
        } else if (TextUtils.isEmpty(addressView.getText().toString())) {
            addressView.requestFocus();
            addressView.setError("请填写学校地址");
        } else if (TextUtils.isEmpty(school)) {
            schoolEdit.requestFocus();
            schoolEdit.setError(getString(R.string.school_nonnull));
        } else if (CommonUtils.hasIllegalChars(school)) {
            schoolEdit.setError(getString(R.string.school_error));
        } else {
            String sex;
            // Anything other than the male button counts as "1", so a form with neither button
            // checked is sent as female.
            if (maleRadio.isChecked()) {
                sex = "0";
            } else {
                sex = "1";
            }
            // Network type 0 is treated as offline: a toast is shown and no request is made.
            if (NetworkUtils.getNetworkType(this) == 0) {
                Toast.makeText(this, getString(R.string.net_null), Toast.LENGTH_SHORT).show();
            } else {
                JSONObject children = new JSONObject();
                try {
                    children.put("user_id", SpUtils.getString("userId", this));
                    children.put("client_id", SpUtils.getString("clientId", this));
                    children.put("token", SpUtils.getString("token", this));
                    children.put("child_name", nameEdit.getText().toString());
                    children.put("child_school", schoolEdit.getText().toString());
                    // When these are still null (no place picked and nothing filled in),
                    // JSONObject.put leaves the keys out.
                    children.put("school_lnglat", schoolLnglat);
                    children.put("school_areacode", schoolAreacode);
                    children.put("child_sex", sex);
                    children.put("child_address",addressView.getText().toString());
                    if (childLogo != null) {
                        children.put("child_logo", childLogo);
                    }
                    // child_id is added only when an entry already exists at childIndex. For
                    // example, with one child in the list and childIndex 1, no id is sent.
                    if (AppState.userHomeAndSchool.getData().getChildren().size() > childIndex) {
                        children.put("child_id",AppState.userHomeAndSchool.getData().getChildren().get(childIndex).getId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressDialog.show();
                pendingChild = children;
                // 日志中不输出token
                try {
                    // Logging works on a copy, so removing the token does not change the object
                    // that saveChild receives.
                    JSONObject logged = new JSONObject(pendingChild.toString());
                    logged.remove("token");
                    Log.d("addschool", logged.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                childRequester.saveChild(children);
            }
        }
    }
    /**
     * 显示选择照片的选择框
     */
    private void showPhotoChooser(){
        // The items are listed in the order camera, album, and PicSourceClickListener handles the
        // choice.
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AlertDialogStyle2);
        builder.setTitle(getString(R.string.select));
        builder.setItems(new String[]{getString(R.string.camera), getString(R.string.album)},new PicSourceClickListener(this));
        builder.show();
    }
    /**
    *删除地址确认
     */
    private void confirmDelete(){
        // Cancel is handled by DeleteCancelListener; the actual deletion starts from
        // DeleteConfirmListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("警告");
        builder.setMessage("是否确认删除该地址？");
        builder.setNegativeButton("取消", new DeleteCancelListener(this));
        builder.setPositiveButton("确定", new DeleteConfirmListener(this));
        builder.show();
    }

    /**
     * 从相机或者相册获取的图片进行编辑
     * @param uri
     */
    public void cropImage(Uri uri) {
        // Asks the system crop action for a square 200x200 image returned inline ("return-data").
        // The answer arrives on request 5500, where onActivityResult turns it into an upload.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop","true");
        intent.putExtra("aspectX", 1);// aspectX aspectY 是宽高的比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);// outputX outputY 是裁剪图片宽高
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 5500);
    }

    @Override
    public void onUploadError(IOException e) {
        Log.d("upload",e.toString());
        progressDialog.cancel();
        handler.sendEmptyMessage(303);
    }

    @Override
    public void onAddChildError(Throwable e) {
        progressDialog.cancel();
        Toast.makeText(ChildEditActivity.this,"添加小孩失败，请重试",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAddChildSuccess(JSONObject response) {
        // Adds an empty ChildrenBean when the saved child is new, so that childIndex points at a
        // real entry. This happens when the list is empty, or when it has one entry and childIndex
        // is 1; for example, size 1 with childIndex 1 becomes size 2 and the new child sits at
        // index 1.
        int size = AppState.userHomeAndSchool.getData().getChildren().size();
        if (size == 0 || (size == 1 && childIndex == 1)) {
            AppState.userHomeAndSchool.getData().getChildren().add(new ChildrenBean());
        }
        try {
            // The id comes from the response and every other field from pendingChild. The place
            // fields may have been left out (null), which optString keeps as null.
            AppState.userHomeAndSchool.getData().getChildren().get(childIndex).setId(response.getInt("id"));
            AppState.userHomeAndSchool.getData().getChildren().get(childIndex).setChild_address(pendingChild.getString("child_address"));
            AppState.userHomeAndSchool.getData().getChildren().get(childIndex).setChild_name(pendingChild.getString("child_name"));
            AppState.userHomeAndSchool.getData().getChildren().get(childIndex).setChild_school(pendingChild.getString("child_school"));
            AppState.userHomeAndSchool.getData().getChildren().get(childIndex).setSchool_lnglat(pendingChild.optString("school_lnglat", null));
            AppState.userHomeAndSchool.getData().getChildren().get(childIndex).setSchool_areacode(pendingChild.optString("school_areacode", null));
            AppState.userHomeAndSchool.getData().getChildren().get(childIndex).setChild_sex(pendingChild.getString("child_sex"));
            if (childLogo != null) {
                AppState.userHomeAndSchool.getData().getChildren().get(childIndex).setChild_logo(childLogo);
            }
            // The whole structure is written back so the stored copy matches the in-memory list.
            SpUtils.putString("HomeAndSchoolBean", new com.google.gson.Gson().toJson(AppState.userHomeAndSchool, UserHomeAndChildSchool.class),ChildEditActivity.this);
            //更新小孩成功后，传递新的小孩数据过去
            Intent intent = getIntent();
            intent.putExtra("child",AppState.userHomeAndSchool.getData().getChildren().get(childIndex));
            intent.putExtra("operType",1105);
            intent.putExtra("childNo",childIndex+1);
            setResult(RESULT_OK,intent);
            progressDialog.cancel();
            Toast.makeText(ChildEditActivity.this,"保存小孩成功！",Toast.LENGTH_SHORT).show();
            ChildEditActivity.this.finish();
        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.cancel();
            Toast.makeText(ChildEditActivity.this,"添加小孩失败！",Toast.LENGTH_SHORT).show();
        }
    }



    @Override
    public void onPhotoUploaded(String response) {
        progressDialog.cancel();
        try {
            JSONObject object = new JSONObject(response);
            childLogo = object.getString("photo");
//更新本地的小孩信息
            if (AppState.userHomeAndSchool.getData().getChildren() != null && AppState.userHomeAndSchool.getData().getChildren().size() > childIndex) {
                AppState.userHomeAndSchool.getData().getChildren().get(childIndex).setChild_logo(childLogo);
                SpUtils.putString("HomeAndSchoolBean", new com.google.gson.Gson().toJson(AppState.userHomeAndSchool, UserHomeAndChildSchool.class),ChildEditActivity.this);

            }
            handler.sendEmptyMessage(202);

        } catch (JSONException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(303);
        }
    }

    /*选择地址后的回调以及选择图片后的回调都是这里*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request codes: 3300 camera, 4400 album, 5500 crop result, 6000 picked school place.
        switch (requestCode){
            case 3300:
                if (resultCode == RESULT_OK) {
                    // The camera result is read from test.jpg in the external storage root, not
                    // from the returned intent.
                    File temp = new File(Environment.getExternalStorageDirectory(), "test.jpg");
                    cropImage(Uri.fromFile(temp));
                }
                break;
            case 4400:
                if (resultCode == RESULT_OK) {
                    // The album result carries the picked image's Uri in the intent data.
                    Uri uri = data.getData();
                    cropImage(uri);
                }
                break;
            case 5500:
                // The crop result is taken from the inline "data" extra when extras exist. The Uri
                // is tried only when there are no extras.
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        croppedBitmap = extras.getParcelable("data");
                    }else{
                        if(data.getData()!=null){
                            ContentResolver cr = this.getContentResolver();
                            try {
                                croppedBitmap = MediaStore.Images.Media.getBitmap(cr, data.getData());
                            }catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if(croppedBitmap!=null){
                        // A null encoding stops here without uploading or showing a message.
                        String encoded = AdsUtils.encodeBitmap(croppedBitmap);
                        if(encoded!=null){
                            progressDialog.show();
                            // childId stays empty when no entry exists yet at childIndex. The slot
                            // name is "c" followed by CommonUtils.formatIndex(childIndex).
                            String childId= "";
                            if(AppState.userHomeAndSchool.getData().getChildren().size()>childIndex){
                                childId = AppState.userHomeAndSchool.getData().getChildren().get(childIndex).getId()+"";
                            }
                            childRequester.uploadPhoto(SpUtils.getString("userId", ChildEditActivity.this), SpUtils.getString("clientId", ChildEditActivity.this), SpUtils.getString("token", ChildEditActivity.this),
                                    "c" + CommonUtils.formatIndex(childIndex), childId, encoded);
                        }
                    }else{
                        // Shown when no bitmap was decoded from the crop result.
                        Toast.makeText(ChildEditActivity.this,"上传失败",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
          case 6000:
                // Handled whenever data is present, whatever the result code. For longitude 113.26
                // and latitude 23.13, schoolLnglat becomes "113.26,23.13".
                if (data != null) {
                    selectedPoi = (TXPoiAddressBean) data.getSerializableExtra("address");
                    addressView.setText(selectedPoi.getAddress());
                    schoolEdit.setText(selectedPoi.getTitle());
                    schoolLnglat =selectedPoi.getLongitude()+","+ selectedPoi.getLatitude();
                    schoolAreacode= selectedPoi.getAdcode();
                    schoolEdit.setFocusable(true);
                    schoolEdit.setFocusableInTouchMode(true);
                    // Uses the same 10-character threshold as fillChildData, but here a shorter
                    // name also hides the hint again.
                    if(schoolEdit.getText().length()>10){
                        schoolLengthHint.setVisibility(View.VISIBLE);
                    }else{
                        schoolLengthHint.setVisibility(View.GONE);
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*校园view listener*/
    TextWatcher schoolWatcher = new SchoolTextWatcher(this);

    /**
     * Created during construction, so messages 202 and 303 run on the thread that created the
     * activity, through ChildEditMessageHandler.
     */
    private Handler handler = new Handler(new ChildEditMessageHandler(this));

    @Override
    public void onDeleteChildError(Throwable e) {
        // Closes the dialog and leaves the entry and the screen unchanged.
        progressDialog.cancel();
        Toast.makeText(ChildEditActivity.this,"删除孩子失败,请重试!",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDeleteChildSuccess(JSONObject response) {
        Toast.makeText(ChildEditActivity.this,"删除孩子成功",Toast.LENGTH_SHORT).show();
        //同样传递信息过去
        Intent intent = getIntent();
        intent.putExtra("operType",1107);
        intent.putExtra("childNo",childIndex+1);
        setResult(RESULT_OK,intent);
        //修改本地数据
        AppState.userHomeAndSchool.getData().getChildren().remove(childIndex);
        SpUtils.putString("HomeAndSchoolBean", new com.google.gson.Gson().toJson(AppState.userHomeAndSchool),ChildEditActivity.this);
        progressDialog.cancel();
        ChildEditActivity.this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                ChildEditActivity.this.finish();
                break;
            case R.id.bt_confirm:
                submitChild();
                break;
            case R.id.child_edit_delete:
                confirmDelete();
                break;
            case R.id.change_child_pic:
                showPhotoChooser();
                break;
            case R.id.child_edit_address:
                // Passes the current address as "address" only when the text is non-empty; the
                // picked place comes back on request 6000.
                Intent intent =new Intent(this,TXPoiKeywordSearchActivity.class);
                if(!addressView.getText().toString().equals("")){
                    intent.putExtra("address",addressView.getText().toString());
                }
                this.startActivityForResult(intent, 6000);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_child_edit);
        Intent intent =getIntent();
        if(intent.hasExtra("areaType")){
            // The extra is read under the key "chlidNo", which is 1-based with a default of 1. For
            // example, chlidNo 2 gives childIndex 1. The operType default here is 1105.
            childIndex = intent.getIntExtra("chlidNo",1)-1;
            operType = intent.getIntExtra("operType",1105);
        }
        sessionStore = AppDataStore.getInstance(this);
        // 图片展示选项
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)   // 缩放类型
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)   // bitmap读取格式
                .displayer(new com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer())
                .build();
        // initViews must run before fillChildData, because fillChildData writes into the views it
        // looks up.
        initViews();
        fillChildData();
    }
}
