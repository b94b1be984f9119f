/*
 * Full-screen image pager. showImagePrivew packs a start index and the URL list into the intent.
 * initView reads them back, builds a PagerAdapter that creates one ImageView per URL and loads it,
 * and then jumps to the index. Tapping any image closes the activity.
 */
package com.dianping.movieheaven.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dianping.movieheaven.R;
import com.milk.base.BaseActivity;
import com.milk.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏查看图片
 */
public class ImagePreviewActivity extends BaseActivity {

    public static void showImagePrivew(Activity activity, int index, List<String> urls) {
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putExtra("index", index);
        // The list is copied into an ArrayList because putStringArrayListExtra only accepts that
        // type.
        intent.putStringArrayListExtra("urls", new ArrayList<>(urls));
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_preview;
    }

    @Override
    protected boolean fullScreen() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        final List<String> urls = getIntent().getStringArrayListExtra("urls");
        ViewPager viewPager = (ViewPager) findViewById(R.id.image_preview_viewpager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is its own ImageView, so an identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePreviewActivity.this);
                // The activity itself is the click listener for every page, so onClick below runs
                // for any image tapped.
                imageView.setOnClickListener(ImagePreviewActivity.this);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ImageUtils.loadImage(urls.get(position), imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages that leave the pager's retained range are removed, and they are rebuilt
                // with a new image load when revisited.
                container.removeView((View) object);
            }
        });
        // Without an index extra the pager starts at page 0. ViewPager clamps an out-of-range
        // index to the first or last page.
        viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
