/*
 * Handles the level chosen from one alert type's popup menu. The type key given at construction
 * selects the type's name and its row of check box, text and icon views. The menu item's title is
 * the level. That level is written into activity.cityAlerts through CommonUtils.updateAlertList,
 * then shown both as text and as the icon that WeatherIconMapper finds for "name-level".
 */
package com.weather.spt.activity;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.weather.spt.util.CommonUtils;
import com.weather.spt.util.WeatherIconMapper;

/** The level picked for one alert type (type key 10..100): the row is ticked and its "type-level" entry set to it. */
class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final AlertTypeSetActivity activity;
    /**
     * The type key, fixed per menu; the switch below accepts only the ten multiples of 10 from 10
     * to 100.
     */
    private final int type;

    MenuItemClickListener(AlertTypeSetActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        String name;
        CheckBox checkBox;
        TextView textView;
        ImageView imageView;
        // Each key from 10 to 100, in steps of 10, picks one row. Any other key returns false, so
        // the menu click is reported as not handled.
        switch (type) {
            case 10: name = "台风"; checkBox = activity.taifengCheckBox; textView = activity.taifengTextView; imageView = activity.taifengImageView; break;
            case 20: name = "高温"; checkBox = activity.gaowenCheckBox; textView = activity.gaowenTextView; imageView = activity.gaowenImageView; break;
            case 30: name = "暴雨"; checkBox = activity.baoyuCheckBox; textView = activity.baoyuTextView; imageView = activity.baoyuImageView; break;
            case 40: name = "冰雹"; checkBox = activity.bingbaoCheckBox; textView = activity.bingbaoTextView; imageView = activity.bingbaoImageView; break;
            case 50: name = "大雾"; checkBox = activity.dawuCheckBox; textView = activity.dawuTextView; imageView = activity.dawuImageView; break;
            case 60: name = "寒冷"; checkBox = activity.hanlengCheckBox; textView = activity.hanlengTextView; imageView = activity.hanlengImageView; break;
            case 70: name = "雷雨大风"; checkBox = activity.leiyuCheckBox; textView = activity.leiyuTextView; imageView = activity.leiyuImageView; break;
            case 80: name = "森林火险"; checkBox = activity.huoxianCheckBox; textView = activity.huoxianTextView; imageView = activity.huoxianImageView; break;
            case 90: name = "灰霾"; checkBox = activity.huimaiCheckBox; textView = activity.huimaiTextView; imageView = activity.huimaiImageView; break;
            case 100: name = "道路结冰"; checkBox = activity.daoluCheckBox; textView = activity.daoluTextView; imageView = activity.daoluImageView; break;
            default: return false;
        }
        // The menu item's title text is used as the level as it stands, both in the alert list and
        // in the icon lookup.
        String level = item.getTitle().toString();
        // Ticking the row first adds its default level, which the picked one then replaces.
        checkBox.setChecked(true);
        // The second argument is true only for key 90.
        CommonUtils.updateAlertList(activity.cityAlerts, type == 90, name, level);
        textView.setText(level);
        // The icon is looked up with the same "name-level" form that the alert list entries use.
        imageView.setImageResource(WeatherIconMapper.warningIconFromText(name + "-" + level));
        // Returning true marks the menu click as consumed.
        return true;
    }
}
