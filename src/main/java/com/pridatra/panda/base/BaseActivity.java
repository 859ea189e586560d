/*
 * Base activity that stores itself as mContext for subclasses and offers a white status bar set-up
 * and a back handler for layouts to call.
 */
package com.pridatra.panda.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.pridatra.panda.R;

public class BaseActivity extends AppCompatActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /**
     * Status bar: white with dark text.
     */
    public void initTranslate() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarEnable(false)
                .init();
    }

    /**
     * Public and taking a View so that a layout's onClick attribute can bind to it; it only
     * finishes the screen.
     */
    public void back(View view) {
        finish();
    }
}
