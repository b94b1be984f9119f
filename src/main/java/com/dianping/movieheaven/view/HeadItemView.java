/*
 * Header row with a title, subtitle and divider that hides itself when there is no title and opens
 * a link on tap. The child views are only looked up in onFinishInflate, so the view must be
 * inflated from a layout that contains header_title, header_subtitle and divider before setHeader
 * or showDivider is used.
 */
package com.dianping.movieheaven.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianping.movieheaven.R;

/**
 * 显示标题的类
 */
public class HeadItemView extends RelativeLayout {

    private TextView titleView;

    private TextView subTitleView;

    private View divider;

    public HeadItemView(Context context) {
        super(context);
    }

    public HeadItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleView = (TextView) findViewById(R.id.header_title);
        subTitleView = (TextView) findViewById(R.id.header_subtitle);

        divider = findViewById(R.id.divider);
    }

    /**
     * With an empty or null title the row is hidden and the method returns early, which leaves any
     * click listener from an earlier call in place.
     */
    public void setHeader(final String title, String subTitle, final String url) {
        if (TextUtils.isEmpty(title)) {
            this.setVisibility(GONE);
            return;
        } else {
            this.setVisibility(VISIBLE);
            titleView.setText(title);
            subTitleView.setText(subTitle);
        }
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty url, taps do nothing; otherwise the url is opened with ACTION_VIEW
                // through the view's context.
                if (!TextUtils.isEmpty(url)) {
                    HeadItemView.this.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse(url)));
                }
            }
        });
    }

    public void showDivider(boolean isShow) {
        if (isShow) {
            divider.setVisibility(VISIBLE);
        } else {
            divider.setVisibility(GONE);
        }
    }

}
