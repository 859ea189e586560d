/*
 * Prompts for an app update using the content text from an UpdateInfo. The confirm button opens
 * the download URL with an ACTION_VIEW intent, after adding the user's invite code as a query
 * parameter when the URL has none. An isUpdate value of 2 marks the update as mandatory: the close
 * icon is hidden and isCancelAble reports false.
 */
package com.pridatra.panda.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.pridatra.panda.R;
import com.pridatra.panda.entity.UpdateInfo;
import com.pridatra.panda.util.UserInfoCache;

public class UploadDialog extends BaseDialog {

    private TextView tvContent;


    private ImageView imgClose;
    private Button btnConfirm;

    private UpdateInfo updateInfo;
    Activity context;

    public UploadDialog(@NonNull Activity context, UpdateInfo updateInfo) {
        super(context);
        this.updateInfo = updateInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_splash_df);
        initView();
    }

    private void initView() {
        btnConfirm = findViewById(R.id.bt_confirm);
        imgClose = findViewById(R.id.img_close);
        tvContent = findViewById(R.id.tv_content);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                update();
            }
        });
        if (updateInfo.getIsUpdate() == 2) {
            imgClose.setVisibility(View.GONE);
        }
        tvContent.setText(updateInfo.getContent());
    }

    private void update() {
        // Any URL not starting with "http" is rejected with a toast and nothing is opened; "https"
        // URLs pass this prefix test.
        if (!updateInfo.getUrl().startsWith("http")) {
            ToastUtils.showShort("下载地址有误！");
            return;
        }
        String url = updateInfo.getUrl();
        // A URL that already contains "inviteCode" anywhere is left as it is. Otherwise, a URL
        // ending in app.apk becomes app.apk?inviteCode= plus the code, and one ending in ?a=1
        // becomes ?a=1&inviteCode= plus the code.
        if(!url.contains("inviteCode")){
            if(url.contains("?")){
                url = url+"&inviteCode="+ UserInfoCache.getInstance().getInviteCode();
            }else{
                url = url+"?inviteCode="+ UserInfoCache.getInstance().getInviteCode();
            }
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        getContext().startActivity(intent);
    }

    @Override
    public void init(Context context) {
        // Centres a window sized to its content, with the decor padding cleared.
        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomAnim);
        window.setGravity(Gravity.CENTER);

        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
    }

    @Override
    public boolean isCancelAble() {
        return updateInfo.getIsUpdate() != 2;
    }
}
