package com.umeng.socialize.weixin.view;

import android.app.Activity;

/**
 * Stand-in for Umeng Share's WeChat callback screen (the Umeng share SDK is not served): a plain
 * Activity for the app's WeChat entry screen to extend; it handles no share replies.
 */
public class WXCallbackActivity extends Activity {
}
