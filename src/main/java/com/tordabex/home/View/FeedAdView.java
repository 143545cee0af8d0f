/*
 * A vertical LinearLayout built in code: a TextView for the title over an ImageView. bindData
 * fills both from a Baidu feed item and loads the image through the AQuery it is given.
 */
package com.tordabex.home.View;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.baidu.mobads.nativecpu.IBasicCPUData;

/**
 * One item of the content feed: its title above its image.
 */
public class FeedAdView extends LinearLayout {

    private final TextView titleView;
    private final ImageView imageView;

    public FeedAdView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 12 dp in pixels: at density 2.0 the padding is 24 px, and the cast drops any fraction.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        addView(titleView);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Full width and a fixed 120 dp high, e.g. 360 px at density 3.0; centre-crop fills that
        // box.
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (120 * getResources().getDisplayMetrics().density)));
    }

    public void bindData(IBasicCPUData data, AQuery query) {
        titleView.setText(data.getTitle());
        query.id(imageView).image(data.getThumbUrl());
    }
}
