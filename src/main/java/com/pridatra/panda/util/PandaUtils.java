/*
 * Static helpers for display formatting, clipboard copying, saving images and filtering goods
 * lists. No method keeps state between calls. Each one returns a new value or acts on the view,
 * context or storage it is given, and the date and decimal formatters are created anew on each
 * call.
 */
package com.pridatra.panda.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pridatra.panda.entity.GoodsInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PandaUtils {

    //前4位后插入空格
    public static String formatCode(String code) {
        // code must have at least four characters or substring throws; "12345678" becomes "1234
        // 5678".
        return code.substring(0, 4) + " " + code.substring(4, code.length());
    }

    public static String getCurTime() {
        Date date = new Date(System.currentTimeMillis());

        // Eight digits, year then month then day, in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        return simpleDateFormat.format(date);
    }

    public static List<String> getGoodsPhoto(String photo) {
        // split drops trailing empty parts, so "a,b," gives [a, b]; Arrays.asList returns a
        // fixed-size list, so add or remove on it throws.
        return Arrays.asList(photo.split(","));
    }
    public static void setTextViewStyles(TextView tv) {
        //静态方式
        Shader shader = new LinearGradient(0, 0, 0, tv.getPaint().getTextSize(),
                Color.parseColor("#FFFF5A98"), Color.parseColor("#FFFFC000"),
                Shader.TileMode.CLAMP);

        // The gradient runs top to bottom over one text-size height, and CLAMP keeps the end color
        // for anything drawn below that height.
        tv.getPaint().setShader(shader);//设置渲染
        tv.invalidate();//刷新视图
    }
    public static void setLotCode(TextView textView, String openCode, String code) {
        SpanUtils spanUtils = new SpanUtils();
        // Characters of code that match openCode at the same index are red, the others black.
        for(int i = 0 ; i < openCode.length(); i++){
            // Returning here skips setText, so a code shorter than openCode leaves the view
            // unchanged.
            if (i >= code.length()){
                return;
            }
            String codeDigit = code.charAt(i)+"";
            String openDigit =openCode.charAt(i)+"";
            // For openCode "123" and code "193", 1 and 3 come out red and 9 black; characters of
            // code beyond openCode's length are never appended.
            spanUtils.append(code.charAt(i)+"").setForegroundColor(Color.parseColor(codeDigit.equals(openDigit)?"#F54A45":"#000000"));
        }

        textView.setText(spanUtils.create());

    }
    public static String formatMoblie(String moblie){
        if (moblie == null ) return "";

        // Eleven or more characters keep the first three and characters 7 to 10, so "13812345678"
        // becomes "138****5678"; anything past the eleventh is dropped, and shorter input is
        // returned unchanged.
        if (moblie.length() >= 11){
            return moblie.substring(0,3) +"****"+moblie.substring(7,11);
        }else {
            return moblie ;
        }
    }
    public static String formatMoney(String money) {
        // parseDouble throws on null or non-numeric text.
        return formatMoney(Double.parseDouble(money));

    }
    public static String formatMoney(double money) {
        // Math.floor rounds down, so 9.99 gives "9" and -1.5 gives "-2"; values beyond int range
        // saturate at Integer.MIN_VALUE or Integer.MAX_VALUE.
        return ((int) Math.floor(money)) + "";

    }

    //复制内容到剪切板
    public static void copyContent(Context context, String content) {
        // 获取系统剪贴板
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
// 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
        ClipData clip = ClipData.newPlainText("Label", content);
// 把剪贴数据集设置（复制）到剪贴板
        clipboard.setPrimaryClip(clip);
        ToastUtils.showShort("已复制到剪切板");
    }
    /**
     * 保存图片到SD卡上
     *
     * @param context     activity
     * @param bmp image
     */
    public static void saveBitmap(Context context, Bitmap bmp) {
        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "pandaMall";
        File dir = new File(savePath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        // Each file is named after the current millisecond, so saves made in different
        // milliseconds never overwrite each other.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            //通知相册更新
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            context.sendBroadcast(intent);
            ToastUtils.showShort("保存成功！");

        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showShort("保存失败！");

        }
    }

    public static List<GoodsInfo> filterJifen(List<GoodsInfo> goodsList, boolean isJifen) {
        List<GoodsInfo> goodsInfoList = new ArrayList<>();
        for (int i = 0 ; i< goodsList.size(); i++){
            // Keeps the items whose integral flag equals isJifen in a new list, in input order,
            // and leaves the input list unchanged.
            if (goodsList.get(i).isIntegral() ==  isJifen)
                goodsInfoList.add(goodsList.get(i));
        }
        return goodsInfoList;
    }
    //保留1位小数
    public static String get1Money(double money) {
        // DecimalFormat rounds half-even, uses the default locale's decimal separator and adds no
        // grouping; 2.25 gives "2.2".
        DecimalFormat df = new DecimalFormat("###0.0");
        return df.format(money);
    }
    //保留2位小数
    public static String get2Money(double money) {
        // Same rounding as get1Money but with two digits: 0.125 gives "0.12" and 3 gives "3.00".
        DecimalFormat df = new DecimalFormat("###0.00");
        return df.format(money);
    }
    //保留2位小数，返回double
    public static double get2Money2(double money) {
        // Formatted with a dot whatever the default locale, because parseDouble reads only a dot.
        DecimalFormat df = new DecimalFormat("###0.00", DecimalFormatSymbols.getInstance(Locale.US));
        // 3.14159 formats to "3.14", which is parsed back to the double 3.14.
        return Double.parseDouble(df.format(money));
    }

}
