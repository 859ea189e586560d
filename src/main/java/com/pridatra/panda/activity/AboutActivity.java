/*
 * Shows the about screen with the app's version: onCreate reads versionName from the installed
 * package info and writes it after a fixed prefix; actionStart opens the screen from any context.
 */
package com.pridatra.panda.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.pridatra.panda.R;
import com.pridatra.panda.base.BaseActivity;

/**
 * 关于我们: logo, app name and version.
 */
public class AboutActivity extends BaseActivity {

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initTranslate();
        String version = "";
        // If the package lookup throws, the stack trace is printed and version stays "", so the
        // label shows the prefix with nothing after it.
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_version)).setText("版本号：V" + version);
    }
}
