/*
 * Thin wrappers over Glide that load a URL into an ImageView, either as is or center-cropped and
 * then given rounded corners.
 */
package com.pridatra.panda.util;

import android.content.Context;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class GlideUtils {

    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Loads with rounded corners of radius dp.
     */
    public static void loadRound(Context context, String url, ImageView imageView, int radius) {
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped image. The
        // radius is converted from dp to px, so 8 dp at density 2 gives 16 px.
        Glide.with(context)
                .load(url)
                .transform(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(radius)))
                .into(imageView);
    }

    public static void loadRound8(Context context, String url, ImageView imageView) {
        loadRound(context, url, imageView, 8);
    }
}
