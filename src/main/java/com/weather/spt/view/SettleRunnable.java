package com.weather.spt.view;

/**
 * After a drag, turns the ring a few degrees a frame to the nearest item slot (slots are 60 degrees
 * apart), then reports the item at the top to the menu listener. The offset is the drag's rotation
 * as settleRotation folds it: its remainder by 60 below 30 is turned back, otherwise forward to the
 * next slot.
 */
class SettleRunnable implements Runnable {
    private static final int STEP = 3;
    final CircleMenuView menuView;
    private int remaining;
    private final int direction;

    SettleRunnable(CircleMenuView menuView, int offsetDeg) {
        this.menuView = menuView;
        int rest = offsetDeg % 60;
        if (rest < 30) {
            remaining = rest;
            direction = -1;
        } else {
            remaining = 60 - rest;
            direction = 1;
        }
    }

    @Override
    public void run() {
        if (remaining > 0) {
            menuView.isAnimating = true;
            int step = Math.min(STEP, remaining);
            remaining -= step;
            menuView.startAngle += direction * step;
            menuView.requestLayout();
            menuView.postDelayed(this, 16);
            return;
        }
        menuView.isAnimating = false;
        if (menuView.menuListener != null) {
            int tag = menuView.findTopItemTag();
            if (tag != -1) {
                menuView.menuListener.onItemClick(menuView, tag);
            }
        }
    }
}
