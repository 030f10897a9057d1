/*
 * Handles a choice on the share board. A custom button, which comes with no media, shows a toast.
 * For WeChat, WeChat Moments, QQ or Qzone, it builds a web link to the share URL with the app icon
 * as its thumbnail. It checks that the matching client is installed, then shares through
 * ShareAction and reports to the activity's shareListener. Any other platform still builds the
 * link but shares nothing.
 */
package com.weather.spt.activity;

import android.util.Log;
import android.widget.Toast;

import co.weather.app.R;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.weather.spt.api.ApiUrls;
import com.weather.spt.util.CommonUtils;

class MainShareListener implements ShareBoardlistener {

    final MainActivity activity;

    MainShareListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
        Log.d("share", "begin share ");
        // A null media marks a custom board button rather than a platform, so only its keyword is
        // checked.
        if (share_media == null) {
            if (snsPlatform.mKeyword.equals("umeng_sharebutton_custom")) {
                Toast.makeText(activity, "add button", Toast.LENGTH_SHORT).show();
            }
        } else {
            UMImage image = new UMImage(activity, R.mipmap.application_icon1);
            UMWeb web = new UMWeb(ApiUrls.SHARE_URL);
            web.setTitle("停课铃APP");//标题
            web.setThumb(image);  //缩略图
            web.setDescription(" ");//描述
            // WeChat and Moments share one install check, and QQ and Qzone share the other below.
            if (share_media.equals(SHARE_MEDIA.WEIXIN) || share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                if (!CommonUtils.isWeChatInstalled(activity.getContext())) {
                    Toast.makeText(activity.getContext(), "您还未安装微信", Toast.LENGTH_SHORT).show();
                } else {
                    new ShareAction(activity).setPlatform(share_media)
                            .setCallback(activity.shareListener)
                            .withMedia(web)
                            .share();
                }
            } else if (share_media.equals(SHARE_MEDIA.QQ) || share_media.equals(SHARE_MEDIA.QZONE)) {
                if (!CommonUtils.isQQInstalled(activity.getContext())) {
                    Toast.makeText(activity.getContext(), "您还未安装QQ", Toast.LENGTH_SHORT).show();
                } else {
                    new ShareAction(activity).setPlatform(share_media)
                            .setCallback(activity.shareListener)
                            .withMedia(web)
                            .share();
                }
            }
        }
    }
}
