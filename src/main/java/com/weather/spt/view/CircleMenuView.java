/*
 * Lays out a ring of tappable menu items around an optional center view and lets the user spin the
 * ring by dragging. setMenuItems stores the icon, text and tag arrays and inflates one child per
 * item. onMeasure sizes the children from menuSize, and onLayout places each non-center child on a
 * circle, starting at startAngle and advancing by 360 divided by the count of ring children.
 * dispatchTouchEvent turns finger movement into changes of startAngle and requests a new layout,
 * and on release posts a SettleRunnable with the leftover offset. menuSize is only set in
 * onMeasure, so the angle helpers and the layout rely on a measure pass having run first.
 */
package com.weather.spt.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import co.xmjfryuk.tf2yfkyf3g.R;

import com.weather.spt.activity.AlmanacActivity;
import com.weather.spt.activity.CommWebViewActivity;
import com.weather.spt.app.AppState;
import com.weather.spt.api.ApiUrls;

public class CircleMenuView extends ViewGroup {

    /**
     * Kept so openAlmanac and openWeatherTrend can start activities from it.
     */
    Context context; // 上下文

    private int itemCount;
    /**
     * Angle in degrees where onLayout places the first ring item. Screen y grows downward, so 270
     * gives sin = -1 and puts that item straight above the center; onLayout advances it per item,
     * and dragging shifts it.
     */
    int startAngle = 270;
    private float lastTouchX, lastTouchY, itemPadding;
    private String[] itemTexts;
    private int[] itemIcons,itemTags;
    /**
     * spinOffset sums the degrees rotated since the latest ACTION_DOWN; menuSize is the side
     * length in pixels chosen by onMeasure.
     */
    private int spinOffset,menuSize;
    /**
     * Fraction of menuSize used for the center item's width and height; a 1000px menu gives a
     * 260px center.
     */
    private float centerScale = 0.26f;

    private View[] itemViews;

    /**
     * isAnimating or isLocked makes ACTION_DOWN consume the touch without passing it to children;
     * isDragging is set by a move and cleared by the following ACTION_UP.
     */
    boolean isDragging= false,isAnimating,isLocked;

    MenuListener menuListener;

    /**
     * 查找当前布局中，纵坐标（Y）最小的Item
     *
     * @return 返回该Item的标记
     */
    final int findTopItemTag() {
        // The highest visible non-center child gives the tag; -1 comes back when there is none.
        int topTag = -1;
        int count = getChildCount();
        float y = Float.MAX_VALUE;

        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view.getId() == R.id.id_circle_menu_item_center
                    || view.getVisibility() == View.GONE) {
                continue;
            }

            // Strict comparison keeps the earlier child when two items share the same Y.
            if (view.getY() < y) {
                y = view.getY();
                topTag = (Integer) view.getTag();
            }
        }

        return topTag;
    }

    /**
     * 计算点X，Y相对于中心的角度值
     *
     * @param x 计算点的x值
     * @param y 计算点的y值
     */
    final int angleOf(float x, float y) {
        // Moves the point into coordinates centered on the menu, whose center is half of menuSize
        // on both axes.
        double mx = x - (menuSize / 2d);
        double my = y - (menuSize / 2d);
        double len = Math.hypot(mx, my);
        // asin only yields -90 to 90, so it tells how far above or below the center the point is
        // but not which side; quadrantOf supplies the side. A point 10px right and 10px up gives
        // my/len ≈ -0.707, so -45. At the exact center len is 0, the result is NaN and the int
        // cast turns it into 0.
        return (int) (Math.asin(my / len) * 180 / Math.PI);
    }

    /**
     * 获取触摸点在圆中所属的象限
     *
     * @param x 触摸点x值
     * @param y 触摸点y值
     */
    final int quadrantOf(float x, float y) {
        // Because screen y grows downward, 1 is upper-right, 2 upper-left, 3 lower-left and 4
        // lower-right; points on an axis fall into 4, 1 or 3 through the >= tests.
        int tx = (int) (x - menuSize / 2);
        int ty = (int) (y - menuSize / 2);
        if (tx >= 0 && ty >= 0) {
            return 4;
        }
        if (tx >= 0 && ty < 0) {
            return 1;
        }
        if (tx < 0 && ty >= 0) {
            return 3;
        }
        return 2;
    }



    public CircleMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Padding is cleared so positions computed from menuSize alone match the drawn area.
        setPadding(0, 0, 0, 0);
        // A ViewGroup skips onDraw by default; this flag turns drawing back on.
        setWillNotDraw(false);
    }

    private void addMenuItems() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The count is fixed at six, so the icon, text and tag arrays must each hold at least six
        // entries.
        for (int i = 0; i < 6; i++) {
            // Inflating with this as root but not attached gives the item layout params from this
            // view; addView below attaches it.
            View item = inflater.inflate(R.layout.circle_menu_item, this, false);

            ImageView iv = (ImageView) item.findViewById(R.id.id_circle_menu_item_image);
            TextView tv = (TextView) item.findViewById(R.id.id_circle_menu_item_text);

            if (iv != null && itemIcons != null) {
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(itemIcons[i]);
            }

            if (tv != null && itemTexts != null) {
                tv.setVisibility(View.VISIBLE);
                tv.setText(itemTexts[i]);
            }
            item.setTag(itemTags[i]);
            item.setOnClickListener(new ItemClickListener(this, i));
            itemViews[i] = item;
            this.addView(item);
        }
    }

    private int getScreenMinSize() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(outMetrics);
        }

        // Takes the shorter screen side so a square menu fits in either orientation.
        return Math.min(outMetrics.widthPixels, outMetrics.heightPixels);
    }

    /**
     * 根据角度及所在象限判断其所在扇区
     *
     * @param angle    角度值
     * @param quadrant 象限
     * @return 返回所在扇区角度值
     */
    final int sectorAngleOf(float angle, float quadrant) {
        // angle comes from angleOf and quadrant from quadrantOf. The pair is mapped to one
        // of six 60° slots centered at 270, 330, 30, 90, 150 and 210, the same spacing onLayout
        // uses from startAngle 270. For example, -60 in quadrant 1 gives 330. A pair outside every
        // band, such as 50 in quadrant 4, returns -1. Order matters at shared edges: 40 in
        // quadrant 3 hits the 90 branch before the 150 one.
        Log.d("original","角度："+angle+" 象限："+quadrant);
        int sectorAngle = -1;
        if (angle < -50 && angle > -74 && quadrant == 2) {
            sectorAngle = 270;
        } else if (angle <= -50 && angle >= -70 && quadrant == 1) {
            sectorAngle = 330;
        }
        else if (angle >= 0 && angle <= 40 && quadrant == 4) {
            sectorAngle = 30;
        } else if (angle >= 40 && angle <= 70 && quadrant == 3) {
            sectorAngle = 90;
        }
        else if (angle >= 0 && angle < 40 && quadrant == 3) {
            sectorAngle = 150;
        } else if (angle <= 0 && angle >= -50 && quadrant == 2) {
            sectorAngle = 210;
        }
        return sectorAngle;
    }


    /**
     * 打开万年历界面
     */
    final void openAlmanac() {
        Intent intent = new Intent();
        // The location extras are only added when a current city exists; otherwise the almanac
        // starts without them.
        if (AppState.currentCity != null) {
            intent.putExtra("latitude", AppState.currentCity.getLatitude());
            intent.putExtra("longitude", AppState.currentCity.getLongitude());
            intent.putExtra("city", AppState.currentCity.getCity());
        }
        intent.setClass(context, AlmanacActivity.class);
        intent.setAction("12111");
        context.startActivity(intent);
    }

    /**
     * 打开天气追踪界面
     */
    final void openWeatherTrend() {
        Intent intent = new Intent();
        intent.setClass(context, CommWebViewActivity.class);
        // CommWebViewActivity gets its page title and address through the "title" and "url"
        // extras.
        intent.putExtra("title", "天气追踪");
        intent.putExtra("url", ApiUrls.WEATHER_TRACKING_URL);
        context.startActivity(intent);
    }


    /**
     * 手指离开Item后，调整Item的位置居中
     */
    public void settleRotation() {
        // Only acts while a drag is in progress, that is, after a move and before ACTION_UP clears
        // isDragging.
        if (isDragging) {
            // Negative offsets are folded into 1 to 60: -130 % 60 is -10, plus 60 gives 50, while
            // -60 becomes 60. Positive offsets are kept as they are, so 130 stays 130.
            spinOffset = (spinOffset < 0) ? (spinOffset % 60) + 60 : spinOffset; // 负角度调整为正角度
            int absOffset = Math.abs(spinOffset);
            // An offset of 0 or 1 degree posts nothing, leaving the ring where it stopped.
            if (Math.abs(spinOffset) > 1) {
                post(new SettleRunnable(this, absOffset));
            }
        }
    }

    /**
     * 手指滑动Item后，处理Item惯性
     */
    public void startFling(float velocityX, float velocityY) {
        // A velocity of exactly zero on either axis ends the call, so purely horizontal or
        // vertical flings are ignored, as is any fling while an animation runs.
        if (velocityX == 0 || velocityY == 0 || isAnimating) {
            return;
        }

        post(new FlingRunnable(this, velocityX, velocityY));
    }

    /**
     * 点击 position 处的 Item
     *
     * @param position item 位置,0,1,2...
     */
    public void clickItem(int position) {
        // Only the upper bound is checked, so position must not be negative. performClick runs the
        // item's listener as a tap would.
        if (position < itemCount) {
            itemViews[position].performClick();
        }
    }

    /**
     * 更换menu item
     *
     * @param oldItemTag 被替换的item的tag
     * @param newItemTag 替换后的item的tag
     */
    public void replaceItem(int oldItemTag, int newItemTag) {
        // The matched tag values themselves become the index into the item arrays, so both tags
        // must be valid indices; the child carrying the old tag is removed (the center child comes
        // first, so a tag is not a child position). If no tag matches, both indices stay 0.
        int oldIndex = 0, newIndex = 0;
        for (int i = 0; i < itemTags.length; i++) {
            if (oldItemTag == itemTags[i]) {
                oldIndex = itemTags[i];
                removeView(findViewWithTag(oldItemTag));
            }
            if (newItemTag == itemTags[i]) {
                newIndex = itemTags[i];
            }
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View item = inflater.inflate(R.layout.circle_menu_item, this, false);

        ImageView iv = (ImageView) item.findViewById(R.id.id_circle_menu_item_image);
        TextView tv = (TextView) item.findViewById(R.id.id_circle_menu_item_text);

        if (iv != null && itemIcons != null) {
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(itemIcons[newIndex]);
        }

        if (tv != null && itemTexts != null) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(itemTexts[newIndex]);
        }

        item.setTag(newIndex);
        item.setOnClickListener(new ReplaceItemClickListener(this, newIndex));
        itemViews[oldIndex] = item;
        // The new item is appended as the last child, so onLayout gives it the last angle in the
        // ring.
        this.addView(item);
    }

    /**
     * 添加菜单项点击事件监听
     *
     * @param menuListener 实现了MenuListener的监听器
     */
    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    /**
     * 设置菜单项数据源
     *
     * @param itemIconsRes 图标ID数组，不需显示图标时为null
     * @param itemTextsRes 文本数组，不需显示文本时为null
     */
    public void setMenuItems(final int[] itemIconsRes, final String[] itemTextsRes, int[] itemTagsIndex) {

        // The arrays are stored before the null check, so a rejected call still replaces the
        // previous ones.
        itemIcons = itemIconsRes;
        itemTexts = itemTextsRes;
        itemTags = itemTagsIndex;

        if (itemIconsRes == null && itemTextsRes == null) {
            throw new IllegalArgumentException("菜单项文本和图片至少设置其一");
        }

        // itemViews is sized from the icon count, or from the text count when icons are null. If
        // both arrays are given, itemCount is narrowed to the shorter length afterward, so
        // itemViews can be longer than itemCount.
        itemCount = (itemIconsRes == null) ?  itemTextsRes.length : itemIconsRes.length;
        itemViews = new View[itemCount];

        if (itemIconsRes != null && itemTextsRes != null) {
            itemCount = Math.min(itemIconsRes.length, itemTextsRes.length);
        }

        // 添加菜单项
        addMenuItems();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = x;
                lastTouchY = y;
                // Each gesture measures its own rotation from zero.
                spinOffset = 0;

                // While animating or locked, the down event is consumed here and never reaches the
                // items.
                if (isAnimating || isLocked) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:

                int lastAngle = angleOf(lastTouchX, lastTouchY);
                int angle = angleOf(x, y);

                // angleOf only tracks vertical position. On the right half, moving down is
                // clockwise and raises the angle; on the left half the same downward move is
                // counterclockwise, so the difference is negated. A right-side move from -45 to
                // -30 adds 15, and the same move on the left subtracts 15.
                if(quadrantOf(x,y)==1||quadrantOf(x,y)==4){
                    startAngle += (angle - lastAngle);
                    spinOffset += (angle - lastAngle);
                }else{
                    startAngle += (lastAngle - angle);
                    spinOffset += (lastAngle - angle);
                }
                // onLayout reads the updated startAngle to reposition the items.
                requestLayout(); // 再次执行onLayout方法布局Item位置

                lastTouchX = x;
                lastTouchY = y;

                isDragging = true;
                break;

            case MotionEvent.ACTION_UP:
                isDragging = false;
                spinOffset = (spinOffset < 0) ? (spinOffset % 60) + 60 : spinOffset; // 负角度调整为正角度

                int absOffset = Math.abs(spinOffset);
                if (Math.abs(spinOffset) > 1) {
                    // Returning true here keeps the up event from reaching an item, so a drag of
                    // more than one degree does not also click it.
                    post(new SettleRunnable(this, absOffset));
                    return true;
                }
                break;
        }

        // Keeps a scrolling parent from taking over the gesture while the ring is being dragged.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * 覆盖onInterceptTouchEvent方法
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 中心点的位置
        int centerCx = menuSize / 2;
        int centerCy = menuSize / 2;

        // 获得子item的个数
        int childCount = getChildCount();
        // Same 0.25 ratio onMeasure uses, so each item is placed at the size it was measured to.
        int childWidth = (int) (menuSize * 0.25f);

        // The center child, when there is one, is not on the ring, so six ring items give 60°
        // steps with or without it.
        int sizedAngle = 360 / (getChildCount() - (findViewById(R.id.id_circle_menu_item_center) != null ? 1 : 0)); // 每个item间隔的角度

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getId() == R.id.id_circle_menu_item_center) {
                continue;
            }

            if (child.getVisibility() == GONE) {
                continue;
            }

            // The field itself advances per item, so six visible items at 60° add 360° and the
            // next layout starts at the same angle.
            startAngle %= 360;

            // 计算 布局子item 的位置
            float radius = menuSize / 2f - childWidth / 2 - itemPadding;

            // Half of childWidth is subtracted to turn the item's center into its left and top. At
            // 270° with the numbers above, xx = 600 - 150 = 450 and yy = 600 - 370 - 150 = 80.
            int xx = centerCx + (int) Math.round(radius * Math.cos(Math.toRadians(startAngle)) - 0.5f * childWidth);
            int yy = centerCy + (int) Math.round(radius * Math.sin(Math.toRadians(startAngle)) - 0.5f * childWidth);

            // 定位item
            child.layout(xx, yy, xx + childWidth, yy + childWidth);

            // 叠加角度
            startAngle += sizedAngle;
        }

        // 布局中心item
        View cView = findViewById(R.id.id_circle_menu_item_center);
        if (cView != null) {
            // The center click listener is set again on every layout pass.
            cView.setOnClickListener(new CenterClickListener(this));

            int cl = centerCx - cView.getMeasuredWidth() / 2;
            int cr = cl + cView.getMeasuredWidth();

            // Using cl as the top works because the center view is square and centerCx equals
            // centerCy.
            cView.layout(cl, cl, cr, cr);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width, height;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Only when both sides are exact is the smaller one used for both. Otherwise each side
        // falls back from its suggested minimum to the shorter screen side, so width and height
        // may differ.
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            width = height = Math.min(widthSize, heightSize);
        } else {
            width = getSuggestedMinimumWidth();
            width = width == 0 ? getScreenMinSize() : width;
            height = getSuggestedMinimumHeight();
            height = height == 0 ? getScreenMinSize() : height;
        }

        setMeasuredDimension(width, height);

        // menuSize takes the larger measured side.
        menuSize = Math.max(getMeasuredWidth(), getMeasuredHeight()); // 菜单布局尺寸
        int childCount = getChildCount();
        // Items are forced to a quarter of menuSize and the center to centerScale of it, both
        // exactly.
        int childSize = (int) (menuSize * 0.25f);

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);

            if (child.getVisibility() == GONE) {
                continue;
            }

            int makeMeasureSpec;
            if (child.getId() == R.id.id_circle_menu_item_center) {
                makeMeasureSpec = MeasureSpec.makeMeasureSpec((int) (menuSize * centerScale), MeasureSpec.EXACTLY);
            } else {
                makeMeasureSpec = MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY);
            }
            child.measure(makeMeasureSpec, makeMeasureSpec);
        }
        // itemPadding is a fifteenth of menuSize (80px at 1200) and is recomputed on each measure
        // before onLayout reads it.
        itemPadding = 0.2f / 3 * menuSize;
    }

    /**
     * 覆盖onTouchEvent
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims touches that land between items, so the move and up events keep
        // reaching dispatchTouchEvent.
        return true;
    }

}
