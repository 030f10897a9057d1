package com.umeng.socialize.media;

import android.content.Context;

/** Stand-in for Umeng share's picture (Umeng share is not served here): a drawable resource. */
public class UMImage {
    final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
