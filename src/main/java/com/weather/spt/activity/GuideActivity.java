/*
 * Shows a first-run guide, turning each drawable in guideImages into a full-screen page of a
 * ClickableViewPager through GuideAdapter. The screen closes through the enter button, or through
 * onNextPage on the last page. The back key is swallowed, so those are the only exits. The
 * isFirstOpen preference is set to false by the enter button and by onNextPage, whether it
 * advances or closes the guide.
 */
package com.weather.spt.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import co.xmjfryuk.tf2yfkyf3g.R;

import com.bumptech.glide.Glide;
import com.weather.spt.adapter.GuideAdapter;
import com.weather.spt.common.BaseActivity;
import com.weather.spt.util.SpUtils;
import com.weather.spt.view.ClickableViewPager;
import com.weather.spt.view.PageChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 */
public class GuideActivity extends BaseActivity implements OnPageChangeListener, View.OnClickListener, PageChangeListener {

    LinearLayout dotsLayout;
    Button enterButton;
    ClickableViewPager viewPager;
    private List<View> pages;
    /**
     * Sets the page count; onNextPage treats index length - 1 as the last page.
     */
    private int[] guideImages;
    /**
     * Nothing here changes it from 0, so onNextPage always moves to item 1. With two images,
     * onNextPage(0) goes to item 1 and onNextPage(1) finishes.
     */
    private int currentPage = 0;

    public GuideActivity() {
        //导航页面图片
        guideImages = new int[]{
                R.drawable.guide_1,
                R.drawable.guide_2,
        };

    }

    private void initViews() {
        dotsLayout = (LinearLayout) findViewById(R.id.ll_dots);
        enterButton = (Button) findViewById(R.id.btn_enter);
        viewPager = (ClickableViewPager) findViewById(R.id.vp_guide);
        pages = new ArrayList<>();
    }

    /**
     * Each drawable gets its own ImageView stretched with FIT_XY and filled by Glide. The activity
     * is registered both as the standard page listener, whose methods do nothing, and as the
     * PageChangeListener that receives onNextPage.
     */
    private void initPages() {
        LinearLayout.LayoutParams params;
        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        for (int guideImage : guideImages) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(this).load(Integer.valueOf(guideImage)).into(imageView);
            pages.add(imageView);
        }

        GuideAdapter adapter = new GuideAdapter(pages);   //pages的图片适配器
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setPageChangeListener(this);

    }

    private void bindListeners() {
        enterButton.setOnClickListener(this);

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
    }

    @Override
    public void onNextPage(int position) {
        if (position != guideImages.length - 1) {
            SpUtils.putBoolean("isFirstOpen", false, this);
            viewPager.setCurrentItem(currentPage + 1, false);
        } else {
            SpUtils.putBoolean("isFirstOpen", false, this);
            finish();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_enter:
                // Marks the guide as seen before finishing.
                SpUtils.putBoolean("isFirstOpen", false, this);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        pageTag = "guide";
        initViews();
        initPages();
        bindListeners();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
