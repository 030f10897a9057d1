/*
 * Lets the user pick which weather warning types, and at what level, to follow for one area, then
 * either returns the selection to the caller or sends it to the server. The starting selection
 * comes from the launch intent as a list of "type-level" strings in cityAlerts, and
 * restoreCheckedItems turns it into checked boxes, level labels and icons. After that, checkbox
 * changes add or remove entries through updateCityItem, and tapping a level label opens a popup
 * menu of the levels that type allows. On confirm, requestCode picks the path: 2200 returns the
 * list with result code 2202, and 2210 builds a WarningInformationAdd and submits it
 * asynchronously behind a progress dialog.
 */
package com.weather.spt.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import co.weather.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.weather.spt.api.WarningApi;
import com.weather.spt.api.client.ApiClient;
import com.weather.spt.bean.WarningInformationAdd;
import com.weather.spt.common.BaseActivity;
import com.weather.spt.util.CommonUtils;
import com.weather.spt.util.SpUtils;
import com.weather.spt.util.WeatherIconMapper;
import com.weather.spt.util.XmlDataParser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AlertTypeSetActivity extends BaseActivity implements View.OnClickListener, CheckBox.OnCheckedChangeListener
{
    /**
     * Page name passed to the analytics page start and end calls in onResume and onPause, so both
     * must use this same value.
     */
    private final String pageTitle = "自定义预警设置页";

    private Button confirmButton;
    private ImageView backImageView;
    private TextView cityNameTextView;
    private PopupMenu popupMenu;
    private ProgressDialog progressDialog;

    /**
     * One checkbox, level label and icon view per warning type, in parallel groups; the ten names
     * in each group line up with the ten type names in restoreCheckedItems and the ten type
     * constants below.
     */
    CheckBox taifengCheckBox, gaowenCheckBox, baoyuCheckBox,
            bingbaoCheckBox, dawuCheckBox, hanlengCheckBox,
            leiyuCheckBox, huoxianCheckBox, huimaiCheckBox, daoluCheckBox;
    TextView taifengTextView, gaowenTextView, baoyuTextView,
            bingbaoTextView, dawuTextView, hanlengTextView,
            leiyuTextView, huoxianTextView, huimaiTextView, daoluTextView;

    ImageView taifengImageView, gaowenImageView, baoyuImageView,
            bingbaoImageView, dawuImageView, hanlengImageView,
            leiyuImageView, huoxianImageView, huimaiImageView, daoluImageView;

    /**
     * Stays false until restoreCheckedItems has finished; onCheckedChanged ignores events while it
     * is false, so the setChecked calls made during restore do not overwrite the restored levels
     * with each box's default level.
     */
    boolean initialized = false;

    /**
     * These values are the keys that showPopupMenu switches on.
     */
    static final int taifengType = 10, gaowenType = 20, baoyuType = 30,
            bingbaoType = 40, dawuType = 50, hanlengType = 60,
            leiyuType = 70, huoxianType = 80, huimaiType = 90, daoluType = 100;


    private ImageLoader imageLoader;
    private WarningApi warningApi;

    /**
     * Copied from the launch intent; 0 if absent. Only 2200 and 2210 make the confirm button do
     * anything.
     */
    private int requestCode;
    /**
     * Area code from the launch intent, used both to look up the displayed region name and as the
     * area code sent to the server.
     */
    private int areaCode;
    /**
     * The working selection, one "type-level" string per entry, read from the intent and changed
     * by the checkbox handlers. It is package-private, so other classes in this package can reach
     * it; it is never null after initData.
     */
    List<String> cityAlerts;

    /**
     * Removes every entry whose part before the first '-' equals type, not just the first
     * match.
     */
    final void removeTypeFromAlerts(String type)
    {
        // Iterator so entries can be removed while iterating
        Iterator<String> iterator = cityAlerts.iterator();
        // Scans the whole list, so duplicates of the same type are all removed; an empty list is a
        // no-op.
        while (iterator.hasNext())
        {
            String item = iterator.next();
            // An entry with no '-' yields a one-element array whose first part is the whole
            // trimmed entry, so it is removed only if the entire entry equals type.
            String[] parts = item.trim().split("-");
            if (parts[0].equals(type))
            {
                iterator.remove();
            }
        }
    }

    /**
     * For each of the ten types, finds the highest level among its entries in cityAlerts and shows
     * it by checking the box, setting the level label and loading that entry's icon. Types with no
     * usable entry are left unchecked with their layout defaults. Must run after bindViews and
     * after imageLoader is set.
     */
    private void restoreCheckedItems()
    {
        // Index i here must match the case numbers in the switch below: case 0 drives the taifeng
        // views, case 9 the daolu views.
        final String[] types = {"台风", "高温", "暴雨", "冰雹", "大雾", "寒冷", "雷雨大风", "森林火险", "灰霾", "道路结冰"};
        // Level strings indexed by level code minus one, so a usable level code runs from 1 to 5.
        final int[] levels = {R.string.b11_1, R.string.b11_2, R.string.b11_3, R.string.b11_4, R.string.b11_5};
        // Sets the region name before the checkboxes; buildWarningInfo and the confirm handler
        // later read the area name back from this text view.
        cityNameTextView.setText(XmlDataParser.getRegionName(getApplication(), areaCode));
        for (int i = 0; i < types.length; i++)
        {
            // max stays 0 when the type has no entry or every entry's level fails to parse, and 0
            // means leave this type's views untouched.
            int max = 0;
            String warning = null;
            for (Iterator<String> it = cityAlerts.iterator(); it.hasNext(); )
            {
                String item = it.next();
                String warningItem = item.trim();
                String[] parts = warningItem.split("-");
                if (types[i].equals(parts[0]))
                {
                    int level = 0;
                    // A level code that cannot be parsed leaves level at 0, so that entry is
                    // skipped rather than aborting the restore.
                    try
                    {
                        level = Integer.parseInt(CommonUtils.getWeatherLevelCode(parts[1]));
                    }
                    catch (Exception e1)
                    {
                        e1.printStackTrace();
                    }
                    // Strict comparison keeps the first entry among equal levels. For example, if
                    // two entries of the same type give level codes 2 then 3, max ends at 3,
                    // warning holds the second entry and the label shows levels[2].
                    if (level > max)
                    {
                        max = level;
                        warning = item;
                    }
                }
            }
            // The ten cases differ only in which views they update; each uses max to choose the
            // label and the highest-level entry string to choose the icon.
            switch (i)
            {
                case 0:
                    if (max != 0)
                    {
                        taifengCheckBox.setChecked(true);
                        taifengTextView.setText(getResources().getString(levels[max - 1]));
                        imageLoader.displayImage("drawable://" + WeatherIconMapper.warningIconFromText(warning), taifengImageView);
                    }
                    break;
                case 1:
                    if (max != 0)
                    {
                        gaowenCheckBox.setChecked(true);
                        gaowenTextView.setText(getResources().getString(levels[max - 1]));
                        imageLoader.displayImage("drawable://" + WeatherIconMapper.warningIconFromText(warning), gaowenImageView);
                    }
                    break;
                case 2:
                    if (max != 0)
                    {
                        baoyuCheckBox.setChecked(true);
                        baoyuTextView.setText(getResources().getString(levels[max - 1]));
                        imageLoader.displayImage("drawable://" + WeatherIconMapper.warningIconFromText(warning), baoyuImageView);
                    }
                    break;
                case 3:
                    if (max != 0)
                    {
                        bingbaoCheckBox.setChecked(true);
                        bingbaoTextView.setText(getResources().getString(levels[max - 1]));
                        imageLoader.displayImage("drawable://" + WeatherIconMapper.warningIconFromText(warning), bingbaoImageView);
                    }
                    break;
                case 4:
                    if (max != 0)
                    {
                        dawuCheckBox.setChecked(true);
                        dawuTextView.setText(getResources().getString(levels[max - 1]));
                        imageLoader.displayImage("drawable://" + WeatherIconMapper.warningIconFromText(warning), dawuImageView);
                    }
                    break;
                case 5:
                    if (max != 0)
                    {
                        hanlengCheckBox.setChecked(true);
                        hanlengTextView.setText(getResources().getString(levels[max - 1]));
                        imageLoader.displayImage("drawable://" + WeatherIconMapper.warningIconFromText(warning), hanlengImageView);
                    }
                    break;
                case 6:
                    if (max != 0)
                    {
                        leiyuCheckBox.setChecked(true);
                        leiyuTextView.setText(getResources().getString(levels[max - 1]));
                        imageLoader.displayImage("drawable://" + WeatherIconMapper.warningIconFromText(warning), leiyuImageView);
                    }
                    break;
                case 7:
                    if (max != 0)
                    {
                        huoxianCheckBox.setChecked(true);
                        huoxianTextView.setText(getResources().getString(levels[max - 1]));
                        imageLoader.displayImage("drawable://" + WeatherIconMapper.warningIconFromText(warning), huoxianImageView);
                    }
                    break;
                case 8:
                    if (max != 0)
                    {
                        huimaiCheckBox.setChecked(true);
                        huimaiTextView.setText(getResources().getString(levels[max - 1]));
                        imageLoader.displayImage("drawable://" + WeatherIconMapper.warningIconFromText(warning), huimaiImageView);
                    }
                    break;
                case 9:
                    if (max != 0)
                    {
                        daoluCheckBox.setChecked(true);
                        daoluTextView.setText(getResources().getString(levels[max - 1]));
                        imageLoader.displayImage("drawable://" + WeatherIconMapper.warningIconFromText(warning), daoluImageView);
                    }
                    break;
            }
        }
        // Set only after every box is restored, which re-enables onCheckedChanged for user clicks.
        initialized = true;
    }

    /**
     * Looks up every view from the layout and routes all clicks and check changes to this
     * activity's onClick and onCheckedChanged, which tell the views apart by id.
     */
    private void bindViews()
    {
        taifengCheckBox = (CheckBox) findViewById(R.id.taifeng_checkbox);
        gaowenCheckBox = (CheckBox) findViewById(R.id.gaowen_checkbox);
        baoyuCheckBox = (CheckBox) findViewById(R.id.baoyu_checkbox);
        bingbaoCheckBox = (CheckBox) findViewById(R.id.bingbao_checkbox);
        dawuCheckBox = (CheckBox) findViewById(R.id.dawu_checkbox);
        hanlengCheckBox = (CheckBox) findViewById(R.id.hanleng_checkbox);
        leiyuCheckBox = (CheckBox) findViewById(R.id.leiyu_checkbox);
        huoxianCheckBox = (CheckBox) findViewById(R.id.huoxian_checkbox);
        huimaiCheckBox = (CheckBox) findViewById(R.id.huimai_checkbox);
        daoluCheckBox = (CheckBox) findViewById(R.id.daolu_checkbox);

        taifengTextView = (TextView) findViewById(R.id.taifeng_textview);
        gaowenTextView = (TextView) findViewById(R.id.gaowen_textview);
        baoyuTextView = (TextView) findViewById(R.id.baoyu_textview);
        bingbaoTextView = (TextView) findViewById(R.id.bingbao_textview);
        dawuTextView = (TextView) findViewById(R.id.dawu_textview);
        hanlengTextView = (TextView) findViewById(R.id.hanleng_textview);
        leiyuTextView = (TextView) findViewById(R.id.leiyu_textview);
        huoxianTextView = (TextView) findViewById(R.id.huoxian_textview);
        daoluTextView = (TextView) findViewById(R.id.daolu_textview);
        huimaiTextView = (TextView) findViewById(R.id.huimai_textview);

        cityNameTextView = (TextView) findViewById(R.id.city_name_textview);
        confirmButton = (Button) findViewById(R.id.bt_confirm);
        backImageView = (ImageView) findViewById(R.id.back);
        taifengImageView = (ImageView) findViewById(R.id.taifeng_ImageView);
        gaowenImageView = (ImageView) findViewById(R.id.gaowen_ImageView);
        baoyuImageView = (ImageView) findViewById(R.id.baoyu_ImageView);
        bingbaoImageView = (ImageView) findViewById(R.id.bingbao_ImageView);
        dawuImageView = (ImageView) findViewById(R.id.dawu_ImageView);
        hanlengImageView = (ImageView) findViewById(R.id.hanleng_ImageView);
        leiyuImageView = (ImageView) findViewById(R.id.leiyu_ImageView);
        huoxianImageView = (ImageView) findViewById(R.id.huoxian_ImageView);
        huimaiImageView = (ImageView) findViewById(R.id.huimai_ImageView);
        daoluImageView = (ImageView) findViewById(R.id.daolu_ImageView);

        // set listener
        confirmButton.setOnClickListener(this);
        // Level labels are clickable, and each one opens the level popup for its own type.
        backImageView.setOnClickListener(this);
        taifengTextView.setOnClickListener(this);
        gaowenTextView.setOnClickListener(this);
        baoyuTextView.setOnClickListener(this);
        bingbaoTextView.setOnClickListener(this);
        dawuTextView.setOnClickListener(this);
        hanlengTextView.setOnClickListener(this);
        leiyuTextView.setOnClickListener(this);
        huoxianTextView.setOnClickListener(this);
        huimaiTextView.setOnClickListener(this);
        daoluTextView.setOnClickListener(this);
        taifengCheckBox.setOnCheckedChangeListener(this);
        gaowenCheckBox.setOnCheckedChangeListener(this);
        baoyuCheckBox.setOnCheckedChangeListener(this);
        bingbaoCheckBox.setOnCheckedChangeListener(this);
        dawuCheckBox.setOnCheckedChangeListener(this);
        hanlengCheckBox.setOnCheckedChangeListener(this);
        leiyuCheckBox.setOnCheckedChangeListener(this);
        huoxianCheckBox.setOnCheckedChangeListener(this);
        huimaiCheckBox.setOnCheckedChangeListener(this);
        daoluCheckBox.setOnCheckedChangeListener(this);
    }

    /**
     * Reads the launch extras, creates the image loader and the Retrofit WarningApi, then restores
     * the selection; the image loader must exist before restoreCheckedItems calls it.
     */
    private void initData()
    {
        Intent intent = getIntent();
        requestCode = intent.getIntExtra("requestCode", 0);
        // The list comes from the "cityAlert" extra, while the confirm path returns it under
        // "cityAlertData".
        cityAlerts = intent.getStringArrayListExtra("cityAlert");
        // A missing extra becomes an empty list, so later code can iterate and size-check
        // cityAlerts without null checks.
        if (cityAlerts == null)
        {
            cityAlerts = new ArrayList<>();
        }
        areaCode = intent.getIntExtra("areaCode", 0);
        imageLoader = ImageLoader.getInstance();
        warningApi = ApiClient.getRetrofit().create(WarningApi.class);
        // Must come last, since it reads cityAlerts, areaCode and imageLoader set above.
        restoreCheckedItems();
    }

    /**
     * Builds a fresh popup from the five-item menu resource each time, fills only the items that
     * the given type supports, and shows it anchored to that type's label. Items run from the
     * b11_5 level at the top to b11_1 at the bottom; unsupported higher levels are hidden, for
     * example gaowenType hides the first two items and huimaiType leaves only the third.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void showPopupMenu(View anchor, final int type)
    {
        // Stored in a field, so it always refers to the popup shown most recently.
        popupMenu = new PopupMenu(this, anchor);
        getMenuInflater().inflate(R.menu.b1101, popupMenu.getMenu());
        Menu menu = popupMenu.getMenu();
        MenuItem itemOne = menu.findItem(R.id.item_one);
        MenuItem itemTwo = menu.findItem(R.id.item_two);
        MenuItem itemThree = menu.findItem(R.id.item_three);
        MenuItem itemFour = menu.findItem(R.id.item_four);
        MenuItem itemFive = menu.findItem(R.id.item_five);

        // type must be one of the ten constants; any other value shows the menu resource's items
        // without the icons and titles set here.
        switch (type)
        {
            case taifengType:
            {
                itemOne.setIcon(R.mipmap.a11b01_5);
                itemOne.setTitle(getResources().getString(R.string.b11_5));
                itemTwo.setIcon(R.mipmap.a11b01_4);
                itemTwo.setTitle(getResources().getString(R.string.b11_4));
                itemThree.setIcon(R.mipmap.a11b01_3);
                itemThree.setTitle(getResources().getString(R.string.b11_3));
                itemFour.setIcon(R.mipmap.a11b01_2);
                itemFour.setTitle(getResources().getString(R.string.b11_2));
                itemFive.setIcon(R.mipmap.a11b01_1);
                itemFive.setTitle(getResources().getString(R.string.b11_1));
            }
            break;

            case gaowenType:
            {
                // Hidden items leave the remaining items at the same positions, so a given item id
                // always stands for the same level string across types.
                itemOne.setVisible(false);
                itemTwo.setVisible(false);
                itemThree.setIcon(R.mipmap.a11b09_3);
                itemThree.setTitle(getResources().getString(R.string.b11_3));
                itemFour.setIcon(R.mipmap.a11b09_2);
                itemFour.setTitle(getResources().getString(R.string.b11_2));
                itemFive.setIcon(R.mipmap.a11b09_1);
                itemFive.setTitle(getResources().getString(R.string.b11_1));
            }
            break;

            case baoyuType:
            {
                itemOne.setVisible(false);
                itemTwo.setVisible(false);
                itemThree.setIcon(R.mipmap.a11b03_3);
                itemThree.setTitle(getResources().getString(R.string.b11_3));
                itemFour.setIcon(R.mipmap.a11b03_2);
                itemFour.setTitle(getResources().getString(R.string.b11_2));
                itemFive.setIcon(R.mipmap.a11b03_1);
                itemFive.setTitle(getResources().getString(R.string.b11_1));
            }
            break;

            case bingbaoType:
            {
                itemOne.setVisible(false);
                itemTwo.setVisible(false);
                itemThree.setVisible(false);
                itemFour.setIcon(R.mipmap.a11b15_2);
                itemFour.setTitle(getResources().getString(R.string.b11_2));
                itemFive.setIcon(R.mipmap.a11b15_1);
                itemFive.setTitle(getResources().getString(R.string.b11_1));
            }
            break;

            case dawuType:
            {
                itemOne.setVisible(false);
                itemTwo.setVisible(false);
                itemThree.setIcon(R.mipmap.a11b17_3);
                itemThree.setTitle(getResources().getString(R.string.b11_3));
                itemFour.setIcon(R.mipmap.a11b17_2);
                itemFour.setTitle(getResources().getString(R.string.b11_2));
                itemFive.setIcon(R.mipmap.a11b17_1);
                itemFive.setTitle(getResources().getString(R.string.b11_1));
            }
            break;

            case hanlengType:
            {
                itemOne.setVisible(false);
                itemTwo.setVisible(false);
                itemThree.setIcon(R.mipmap.a11b34_3);
                itemThree.setTitle(getResources().getString(R.string.b11_3));
                itemFour.setIcon(R.mipmap.a11b34_2);
                itemFour.setTitle(getResources().getString(R.string.b11_2));
                itemFive.setIcon(R.mipmap.a11b34_1);
                itemFive.setTitle(getResources().getString(R.string.b11_1));
            }
            break;

            case leiyuType:
            {
                itemOne.setVisible(false);
                itemTwo.setVisible(false);
                itemThree.setIcon(R.mipmap.a11b20_3);
                itemThree.setTitle(getResources().getString(R.string.b11_3));
                itemFour.setIcon(R.mipmap.a11b20_2);
                itemFour.setTitle(getResources().getString(R.string.b11_2));
                itemFive.setIcon(R.mipmap.a11b20_1);
                itemFive.setTitle(getResources().getString(R.string.b11_1));
            }
            break;

            case huoxianType:
            {
                itemOne.setVisible(false);
                itemTwo.setVisible(false);
                itemThree.setIcon(R.mipmap.a11b25_3);
                itemThree.setTitle(getResources().getString(R.string.b11_3));
                itemFour.setIcon(R.mipmap.a11b25_2);
                itemFour.setTitle(getResources().getString(R.string.b11_2));
                itemFive.setIcon(R.mipmap.a11b25_1);
                itemFive.setTitle(getResources().getString(R.string.b11_1));
            }
            break;

            case huimaiType:
            {
                itemOne.setVisible(false);
                itemTwo.setVisible(false);
                itemFour.setVisible(false);
                itemFive.setVisible(false);
                itemThree.setIcon(R.mipmap.a11b19_3);
                itemThree.setTitle(getResources().getString(R.string.b11_3));

            }
            break;

            case daoluType:
            {
                itemOne.setVisible(false);
                itemTwo.setVisible(false);
                itemThree.setIcon(R.mipmap.a11b21_3);
                itemThree.setTitle(getResources().getString(R.string.b11_3));
                itemFour.setIcon(R.mipmap.a11b21_2);
                itemFour.setTitle(getResources().getString(R.string.b11_2));
                itemFive.setIcon(R.mipmap.a11b21_1);
                itemFive.setTitle(getResources().getString(R.string.b11_1));
            }
            break;
        }

        // The listener receives the activity and the type, so one listener class can handle the
        // menus of all ten types.
        popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(this, type));

        // Reads the popup's private "mPopup" field by reflection to force item icons to show; if
        // the field is missing or unreadable, the error is only printed and the menu still opens.
        try
        {
            Field field = popupMenu.getClass().getDeclaredField("mPopup");
            field.setAccessible(true);
            MenuPopupHelper helper = (MenuPopupHelper) field.get(popupMenu);
            //这里设置显示图标
            helper.setForceShowIcon(true);
        }
        catch (IllegalAccessException | NoSuchFieldException e)
        {
            e.printStackTrace();
        }

        // Runs after the reflection step, so a failure there never stops the popup from opening.
        popupMenu.show();
    }

    /**
     * Dispatches all click events by view id: back closes the screen, confirm returns or submits
     * the selection, and each level label opens its type's popup.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.back:
                finish();
                break;

            case R.id.bt_confirm:
            {
                // An empty selection only shows the "select at least one" toast, on either request
                // code.
                if (cityAlerts.size() > 0)
                {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("cityAlertData", (ArrayList<String>) cityAlerts);
                    intent.putExtra("areaName", cityNameTextView.getText().toString());
                    intent.putExtra("areaCode", areaCode);
                    // 2210 submits to the server and leaves the screen open until the callback
                    // acts; the intent built above is passed back only on the 2200 path.
                    if (requestCode == 2210)
                    {
                        if (cityAlerts.size() > 0)
                        {
                            WarningInformationAdd warningInfo = buildWarningInfo();
                            String userId = SpUtils.getString("userId", getApplication());
                            submitWarning(userId, warningInfo);
                        }
                        else
                        {
                            Toast.makeText(getApplication(), "请至少选择一项", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else if (requestCode == 2200)
                    {
                        // Returns the selection, area name and area code to the caller under
                        // result code 2202, then closes.
                        setResult(2202, intent);
                        finish();
                    }
                }
                else
                {
                    Toast.makeText(getApplication(), "请至少选择一项", Toast.LENGTH_SHORT).show();
                }
            }
            break;

            case R.id.taifeng_textview:
                showPopupMenu(taifengTextView, taifengType);
                break;

            case R.id.gaowen_textview:
                showPopupMenu(gaowenTextView, gaowenType);
                break;

            case R.id.baoyu_textview:
                showPopupMenu(baoyuTextView, baoyuType);
                break;

            case R.id.bingbao_textview:
                showPopupMenu(bingbaoTextView, bingbaoType);
                break;

            case R.id.dawu_textview:
                showPopupMenu(dawuTextView, dawuType);
                break;

            case R.id.hanleng_textview:
                showPopupMenu(hanlengTextView, hanlengType);
                break;

            case R.id.leiyu_textview:
                showPopupMenu(leiyuTextView, leiyuType);
                break;

            case R.id.huoxian_textview:
                showPopupMenu(huoxianTextView, huoxianType);
                break;

            case R.id.daolu_textview:
                showPopupMenu(daoluTextView, daoluType);
                break;

            case R.id.huimai_textview:
                showPopupMenu(huimaiTextView, huimaiType);
                break;
        }
    }

    /**
     * Loads the user's saved warnings asynchronously, using the stored user id and this device's
     * id; the result is handled by FetchAlertsCallback, which is given this activity.
     */
    final void fetchUserAlerts()
    {
        String userId = SpUtils.getString("userId", getApplication());
        String clientId = CommonUtils.getDeviceId(this);
        warningApi.queryWarningInformation(userId, clientId).enqueue(new FetchAlertsCallback(this));
    }

    /**
     * Safe to call whether or not a dialog was ever shown, since it checks for null and for a
     * dialog already closed.
     */
    final void dismissProgress()
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows a blocking progress dialog, then sends the single warning record wrapped in a one-item
     * list; the result goes to AddWarningCallback with this activity.
     */
    private void submitWarning(String userId, WarningInformationAdd warningInfo)
    {
        showProgress("添加预警设置信息...");
        // The API takes a list, so one area's settings are sent as a list of length one.
        List<WarningInformationAdd> warnings = new ArrayList<>();
        warnings.add(warningInfo);
        ApiClient.getRetrofit()
                .create(WarningApi.class)
                .addWarningInformation(userId, warnings)
                .enqueue(new AddWarningCallback(this));
    }

    /**
     * Overrides the base activity's progress display and keeps the dialog in progressDialog so
     * dismissProgress can close it.
     */
    @Override
    protected void showProgress(String message)
    {
        // Indeterminate and not cancelable, so the user cannot dismiss it; code must call
        // dismissProgress.
        progressDialog = ProgressDialog.show(this, "温馨提示", message, true, false);
        progressDialog.show();
    }

    /**
     * Turns each "type-level" entry into a WeatherBean with server type and level codes, then
     * wraps them with area and device details. Every entry must contain a '-' followed by a level.
     */
    public WarningInformationAdd buildWarningInfo()
    {
        List<WarningInformationAdd.WeatherBean> items = new ArrayList<>();
        for (String cityAlert : cityAlerts)
        {
            WarningInformationAdd.WeatherBean item = new WarningInformationAdd.WeatherBean();
            // Trimmed before splitting, matching how removeTypeFromAlerts and restoreCheckedItems
            // read the same strings.
            String[] parts = cityAlert.trim().split("-");
            item.setWeather_type(CommonUtils.getWeatherTypeCode(parts[0]));
            item.setWeather_level(CommonUtils.getWeatherLevelCode(parts[1]));
            items.add(item);
        }
        WarningInformationAdd info = new WarningInformationAdd();
        // Fixed app type value sent with every record built here.
        info.setApp_type(2);
        // Taken from the text view set in restoreCheckedItems, so this relies on the restore
        // having run.
        info.setArea_name((cityNameTextView.getText().toString()));
        info.setArea_code(String.valueOf(areaCode));
        info.setClient_id(CommonUtils.getDeviceId(this));
        info.setWeather(items);
        return info;
    }

    /**
     * Applies one checkbox change for one type. Checking adds the type's default entry through
     * CommonUtils.updateAlertList and shows its level text and icon; unchecking removes every
     * entry of that type and resets the label and icon.
     */
    private void updateCityItem(boolean isChecked, String type, TextView textView, ImageView imageView, boolean isIntFormat)
    {
        if (isChecked)
        {
            // The type argument is a full "type-level" default such as "高温-黄色预警", split into its
            // type part and level part.
            String[] parts = type.split("-");
            String subType = parts[0];
            String s = parts[1];
            // Passes the list together with the type, the level and isIntFormat; only the huimai
            // box passes true.
            CommonUtils.updateAlertList(cityAlerts, isIntFormat, subType, s);
            textView.setText(CommonUtils.getLevelText(s));
            // The icon is looked up from the full default string, unlike the restore path, which
            // uses the restored entry's text.
            imageLoader.displayImage("drawable://" + WeatherIconMapper.yellowWarningIconFromText(type), imageView);

        }
        else
        {
            // Removes by type alone, so any level the user picked from the popup is dropped as
            // well.
            removeTypeFromAlerts(type.trim().split("-")[0]);
            textView.setText(getResources().getString(R.string.short_select_tip));
            imageView.setImageBitmap(null);
        }
    }

    /**
     * Maps each checkbox id to its type's fixed default entry and views, then hands off to
     * updateCityItem.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // ignore changes made while the saved selections are being restored
        if (!initialized)
        {
            return;
        }
        // Each box carries a fixed default; for example the taifeng box always starts at "台风-白色预警"
        // and the bingbao box at "冰雹-橙色预警", whatever level was shown before.
        switch (buttonView.getId())
        {
            case R.id.taifeng_checkbox:
            {
                updateCityItem(isChecked, "台风-白色预警", taifengTextView, taifengImageView, false);
            }
            break;

            case R.id.gaowen_checkbox:
            {
                updateCityItem(isChecked, "高温-黄色预警", gaowenTextView, gaowenImageView, false);
            }
            break;

            case R.id.baoyu_checkbox:
            {
                updateCityItem(isChecked, "暴雨-黄色预警", baoyuTextView, baoyuImageView, false);
            }
            break;

            case R.id.bingbao_checkbox:
            {
                updateCityItem(isChecked, "冰雹-橙色预警", bingbaoTextView, bingbaoImageView, false);
            }
            break;

            case R.id.dawu_checkbox:
            {
                updateCityItem(isChecked, "大雾-黄色预警", dawuTextView, dawuImageView, false);
            }
            break;

            case R.id.hanleng_checkbox:
            {
                updateCityItem(isChecked, "寒冷-黄色预警", hanlengTextView, hanlengImageView, false);
            }
            break;

            case R.id.leiyu_checkbox:
            {
                updateCityItem(isChecked, "雷雨大风-黄色预警", leiyuTextView, leiyuImageView, false);
            }
            break;

            case R.id.huoxian_checkbox:
            {
                updateCityItem(isChecked, "森林火险-黄色预警", huoxianTextView, huoxianImageView, false);
            }
            break;

            case R.id.daolu_checkbox:
            {
                updateCityItem(isChecked, "道路结冰-黄色预警", daoluTextView, daoluImageView, false);
            }
            break;

            case R.id.huimai_checkbox:
            {
                // The only box that passes true for isIntFormat.
                updateCityItem(isChecked, "灰霾-黄色预警", huimaiTextView, huimaiImageView, true);
            }
            break;
        }
    }

    /**
     * Shows a non-cancelable dialog titled str. With type 0 it has a single close button handled
     * by DismissListener; any other type adds a retry button, with close and retry each handled by
     * their own listener class.
     */
    private void showAlertDialog(int value, String str, int index, int modifySwitcherType, int type)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the dialog closes only through one of its buttons.
        builder.setCancelable(false);
        builder.setTitle(str);

        if (type == 0)
        {
            builder.setNegativeButton(getString(R.string.clos), new DismissListener(this));
            builder.show();
        }
        else
        {
            builder.setNegativeButton(getString(R.string.clos), new AlertTypeSetCancelListener(this));
            builder.setPositiveButton(getString(R.string.retry), new AlertTypeSetRetryListener(this));
            builder.show();
        }
    }


    /**
     * Sets the layout, tags the page, then binds views before loading data; initData writes into
     * the views, so the order cannot be swapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_type_set);
        pageTag = "alertTypeSet";

        // Must run before initData, or the restore would call methods on null view fields.
        bindViews();
        initData();
    }


    /**
     * Ends the analytics page started in onResume, using the same pageTitle.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd(pageTitle);
        MobclickAgent.onPause(this);
    }

    /**
     * Starts analytics page tracking each time the screen becomes visible; paired with onPause.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart(pageTitle);
        MobclickAgent.onResume(this);
    }
}
