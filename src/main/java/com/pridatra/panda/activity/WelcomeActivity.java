/*
 * Welcome page with a single enter button. On tap it asks UserInfoCache whether the user is logged
 * in, starts MainActivity if so or LoginActivity otherwise, and finishes itself.
 */
package com.pridatra.panda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pridatra.panda.R;
import com.pridatra.panda.base.BaseActivity;
import com.pridatra.panda.util.UserInfoCache;

/**
 * First-launch page: goes on to login, or home when a token is stored.
 */
public class WelcomeActivity extends BaseActivity {

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, WelcomeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initTranslate();

        findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfoCache.getInstance().isLogin()) {
                    MainActivity.actionStart(mContext);
                } else {
                    LoginActivity.actionStart(mContext);
                }
                // Finishing removes the welcome page from the back stack, so pressing back on the
                // next screen does not return here.
                finish();
            }
        });
    }
}
