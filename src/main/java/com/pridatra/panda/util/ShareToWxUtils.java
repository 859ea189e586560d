/*
 * Shares a web page to WeChat, either to a chat or to the timeline. toShare starts an asynchronous
 * request for share entries, and the reply is handled on the main thread. There one entry is
 * picked at random, or a ShareInfo built from the cached invite code is used on an error or an
 * empty reply, and share then sends it. The chosen entry is kept in the shareInfo field, which
 * share and getMediaMessage read, so share must run only after that field is set.
 */
package com.pridatra.panda.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.blankj.utilcode.util.ToastUtils;
import com.pridatra.panda.R;
import com.pridatra.panda.entity.BaseResult;
import com.pridatra.panda.entity.ShareInfo;
import com.pridatra.panda.http.ApiImService;
import com.pridatra.panda.http.RetrofitUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Random;

public class ShareToWxUtils {
    private IWXAPI api;
    Context context;
    private int dest;
    private ShareInfo shareInfo;

    /**
     * dest stays 0 here, so shares go to a chat session.
     */
    public ShareToWxUtils(Context context) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * @param context
     * @param dest    当为 SendMessageToWX.Req.WXSceneSession为直接分享
     *                当为 SendMessageToWX.Req.WXSceneTimeline为朋友圈
     */
    public ShareToWxUtils(Context context, int dest) {
        this.context = context;
        this.dest = dest;
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
    }

    public void toShare() {
        getShareInfo();
    }

    /**
     * Returns false with a toast when WeChat is not installed; otherwise sends the request and
     * returns true without waiting for WeChat's response.
     */
    private boolean share() {
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort("未安装微信，分享失败！");
            return false;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        // Only a dest of 0 selects a chat session; any other value selects the timeline.
        req.scene = dest == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        req.message = getMediaMessage(shareInfo);
        api.sendReq(req);
        return true;
    }

    private WXMediaMessage getMediaMessage(ShareInfo shareInfo) {
        String url = shareInfo.getLink();
        // The invite code is appended only when the link has none yet: "page" becomes
        // "page?inviteCode=ABC" and "page?a=1" becomes "page?a=1&inviteCode=ABC".
        if (!url.contains("inviteCode")){
            if (url.contains("?")){
                url = url +"&inviteCode="+ UserInfoCache.getInstance().getInviteCode();
            }else {
                url = url +"?inviteCode="+ UserInfoCache.getInstance().getInviteCode();
            }
        }
        WXWebpageObject webpage = new WXWebpageObject(url);

        WXMediaMessage mediaMessage = new WXMediaMessage(webpage);
        mediaMessage.title = shareInfo.getName();
        // 描述内容
        mediaMessage.description = shareInfo.getContent();
        // The thumbnail is always the app logo, decoded from resources on each share.
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(),R.mipmap.logo);
        mediaMessage.setThumbImage(thumb);

        return mediaMessage;
    }

    private void getShareInfo() {
        RetrofitUtils.getInstance().get(ApiImService.class)
                .getShareInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<List<ShareInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<List<ShareInfo>> shareInfoBaseResult) {
                        if (shareInfoBaseResult.getErrno() == 0 && shareInfoBaseResult.getData() != null
                                && !shareInfoBaseResult.getData().isEmpty()){
                            // nextInt(size) returns 0 to size-1, so any entry of the reply can be
                            // chosen.
                            int position  = new Random().nextInt(shareInfoBaseResult.getData().size());
                            shareInfo =shareInfoBaseResult.getData().get(position);

                        }else {
                            shareInfo = new ShareInfo(UserInfoCache.getInstance().getInviteCode());
                        }
                        share();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request still shares, using the fallback entry built from the
                        // invite code.
                        shareInfo = new ShareInfo(UserInfoCache.getInstance().getInviteCode());
                        share();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
