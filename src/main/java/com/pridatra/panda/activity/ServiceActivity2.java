/*
 * Shows the customer-service WeChat id and its QR image, with a line telling the user to mention
 * the page they came from. actionStart stores that page name under the "from" key, and onCreate
 * reads it back under the same key. The copy button puts the id on the clipboard through
 * PandaUtils.copyContent. The save button passes the QR view's bitmap to PandaUtils.saveBitmap.
 */
package com.pridatra.panda.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.pridatra.panda.R;
import com.pridatra.panda.base.BaseActivity;
import com.pridatra.panda.util.PandaUtils;

/**
 * 联系客服: the service WeChat id to copy and its QR picture to save; "from" names the page the user came from.
 */
public class ServiceActivity2 extends BaseActivity {

    public static void actionStart(Context context, String from) {
        Intent intent = new Intent(context, ServiceActivity2.class);
        // This key must match the getStringExtra call in onCreate.
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        initTranslate();
        // Null when the activity is started without the extra; string concatenation then prints
        // "null" inside the prompt.
        String from = getIntent().getStringExtra("from");
        // A single value from the service_wx string resource feeds both the label and the copy
        // button.
        String wx = StringUtils.getString(R.string.service_wx);
        TextView tvFrom = findViewById(R.id.tv_from);
        TextView tvWx = findViewById(R.id.tv_wx);
        ImageView imgQr = findViewById(R.id.img_qr);
        tvFrom.setText("添加客服时请说明您来自「" + from + "」");
        tvWx.setText("客服微信：" + wx);

        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_copy).setOnClickListener(v -> PandaUtils.copyContent(mContext, wx));
        findViewById(R.id.tv_save).setOnClickListener(v -> {
            // Takes the bitmap from whatever drawable the ImageView currently shows, so the saved
            // picture is the one set by the layout.
            Bitmap bitmap = ((BitmapDrawable) imgQr.getDrawable()).getBitmap();
            PandaUtils.saveBitmap(mContext, bitmap);
        });
    }
}
