package com.weather.spt.view;

/**
 * Keeps the ring turning after a fling, slowing each frame, then settles it on the nearest slot.
 */
class FlingRunnable implements Runnable {
    final CircleMenuView menuView;
    private float speed;
    private int turned;

    FlingRunnable(CircleMenuView menuView, float velocityX, float velocityY) {
        this.menuView = menuView;
        // degrees per frame: a tenth of the fling's pixels per frame (60 frames a second)
        this.speed = (float) Math.hypot(velocityX, velocityY) / 600f * Math.signum(velocityY);
    }

    @Override
    public void run() {
        if (Math.abs(speed) < 1) {
            menuView.isAnimating = false;
            int offset = turned < 0 ? (turned % 60) + 60 : turned;
            menuView.post(new SettleRunnable(menuView, offset));
            return;
        }
        menuView.isAnimating = true;
        menuView.startAngle += (int) speed;
        turned += (int) speed;
        menuView.requestLayout();
        speed *= 0.9f;
        menuView.postDelayed(this, 16);
    }
}
