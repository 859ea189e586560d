/*
 * Shows full-screen pictures in a ViewPager, opened at the given position. actionStart passes the
 * URL list and the start index in the intent. The pager's adapter builds one ImageView per page,
 * loads its URL through GlideUtils, and removes the view when the pager drops that page.
 */
package com.pridatra.panda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pridatra.panda.R;
import com.pridatra.panda.base.BaseActivity;
import com.pridatra.panda.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图: the pictures in a pager, opened at the tapped one.
 */
public class LookPhotoActivity extends BaseActivity {

    private List<String> urls;

    public static void actionStart(Context context, List<String> urls, int position) {
        Intent intent = new Intent(context, LookPhotoActivity.class);
        intent.putStringArrayListExtra("urls", new ArrayList<>(urls));
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_photo);
        initTranslate();
        // A missing extra becomes an empty list, so getCount returns 0 instead of failing on null.
        urls = getIntent().getStringArrayListExtra("urls");
        if (urls == null) {
            urls = new ArrayList<>();
        }
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // check is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The page must be added to the container here; the pager only keeps the returned
                // object to hand back to destroyItem.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                GlideUtils.load(mContext, urls.get(position), imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // A removed page is built again by instantiateItem, with a fresh image load, when
                // the user swipes back to it.
                container.removeView((View) object);
            }
        });
        // false jumps straight to the page without scrolling; ViewPager clamps a position outside
        // the list into range.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0), false);
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }
}
