/*
 * Keeps at most one loading dialog visible app-wide through a static field: showing a new one
 * first dismisses any dialog still showing, and stopLoading dismisses the current one.
 */
package com.pridatra.panda.util;

import android.content.Context;

import com.pridatra.panda.dialog.LoadingDialog;

public class LoadUtils {
    public static LoadingDialog loadingDialog;

    public static void showLoading(Context context){
        showLoading(context,"正在加载中...");
    }
    public static void showLoading(Context context,String desc){

        if(loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        loadingDialog = new LoadingDialog(context,desc);
        loadingDialog.show();

    }
    public static void stopLoading(){
        if(loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

}
