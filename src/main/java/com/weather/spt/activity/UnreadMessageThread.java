package com.weather.spt.activity;

/**
 * Tells the personal centre, from a worker thread, whether the user has unread messages: message 1
 * when one of the message states was "1", 0 otherwise.
 */
class UnreadMessageThread extends Thread {
    final PersonalActivity activity;
    final boolean hasStatusOne;

    UnreadMessageThread(PersonalActivity activity, boolean hasStatusOne) {
        this.activity = activity;
        this.hasStatusOne = hasStatusOne;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(hasStatusOne ? 1 : 0);
    }
}
