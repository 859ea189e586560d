/*
 * Share text made of a name, content and link, either read from getShareInfo or built locally from
 * an invite code.
 */
package com.pridatra.panda.entity;

import com.blankj.utilcode.util.StringUtils;
import com.pridatra.panda.R;

public class ShareInfo {
    private String name;
    private String content;
    private String link;

    public ShareInfo() {
    }

    /**
     * Fallback used when the server gives no share text.
     */
    public ShareInfo(String inviteCode) {
        this.name = "每天免费抽好礼，快来一起参与吧！";
        // inviteCode is concatenated as it is, so a null code puts the text "null" into the
        // content.
        this.content = "我的邀请码：" + inviteCode + "，参与抽奖赢积分，积分兑换好礼。";
        // link is read from the share_url string resource, not taken from the server.
        this.link = StringUtils.getString(R.string.share_url);
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }
}
