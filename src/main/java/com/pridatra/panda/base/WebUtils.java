/*
 * Static helpers that each open WebActivity with a page address read from a string resource and a
 * fixed Chinese title for its header.
 */
package com.pridatra.panda.base;

import android.content.Context;

import com.blankj.utilcode.util.StringUtils;
import com.pridatra.panda.R;
import com.pridatra.panda.activity.WebActivity;

/**
 * Opens the app's web pages; their addresses are string resources.
 */
public class WebUtils {

    /**
     * StringUtils reads the resource through the application utilcode was initialised with, so the
     * passed context is used only to start the activity.
     */
    public static void toUserXieyi(Context context) {
        WebActivity.actionStart(context, StringUtils.getString(R.string.url_xieyi), "用户协议");
    }

    public static void toYinsi(Context context) {
        WebActivity.actionStart(context, StringUtils.getString(R.string.url_yinsi), "隐私政策");
    }

    public static void toGonglue(Context context) {
        WebActivity.actionStart(context, StringUtils.getString(R.string.url_gonglue), "抽奖攻略");
    }
}
