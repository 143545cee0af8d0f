// Stand-in for the guide-page library (not served): a pager of full-screen images with a row of
// indicator dots and, on the last page, a button that ends the guide.
package com.click.guide.guide_lib;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.click.guide.guide_lib.b.a_2;

public class GuideCustomViews extends FrameLayout {

    private final ViewPager pager;
    private final LinearLayout dots;
    private final Button endButton;
    private int[] dotImages;
    private a_2 callback;

    public GuideCustomViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        endButton = new Button(context);
        endButton.setText("立即体验");
        endButton.setOnClickListener(v -> {
            if (callback != null) {
                callback.b();
            }
        });
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        buttonParams.bottomMargin = 120;
        addView(endButton, buttonParams);
    }

    /**
     * A page for each of pageImages; dotImages holds the dot of the page shown, then the dot of
     * the other pages.
     */
    public void a(final int[] pageImages, int[] dotImages, a_2 callback) {
        this.dotImages = dotImages;
        this.callback = callback;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageImages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = new ImageView(container.getContext());
                page.setScaleType(ImageView.ScaleType.FIT_XY);
                page.setImageResource(pageImages[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
                if (GuideCustomViews.this.callback != null) {
                    GuideCustomViews.this.callback.a(position);
                }
            }
        });
        dots.removeAllViews();
        for (int i = 0; i < pageImages.length; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(12, 24, 12, 24);
            dots.addView(dot);
        }
        showPosition(0);
    }

    private void showPosition(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            ((ImageView) dots.getChildAt(i)).setImageResource(i == position ? dotImages[0] : dotImages[1]);
        }
        endButton.setVisibility(position == dots.getChildCount() - 1 ? VISIBLE : GONE);
    }

    /** Releases the pages and the callback. */
    public void a() {
        pager.clearOnPageChangeListeners();
        pager.setAdapter(null);
        callback = null;
    }
}
